/*
 * Background task built around an image upload. doInBackground produces a typed result off the
 * main thread, and onPostExecute passes it to the callback's onResponse on the UI thread. A static
 * helper decodes an InputStream as UTF-8 text in fixed-size chunks.
 */
package com.miderex.network;

import android.os.AsyncTask;

import com.miderex.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ImageUploaderTask<T> extends AsyncTask<Void, Void, T> {
	private static final String TAG = "200apps.ImageUploaderTask";
	private static final int BUF_SIZE = 1024;
	private String filePath;
	private Class<T> responseClass;
	private RequestObject requestObject;
	private ResponseAndErrorCallback<T> responseCallback;

	public ImageUploaderTask(String filePath, RequestObject requestObject, Class<T> responseClass, ResponseAndErrorCallback<T> responseCallback) {
		this.requestObject = requestObject;
		this.filePath = filePath;
		this.responseClass = responseClass;
		this.responseCallback = responseCallback;
	}
	
	@Override
	protected T doInBackground(Void... params) {
		T response = null;
		try {
			response = uploadImage();
		} catch (IOException ex) {
			Log.e(this, "IOException " + ex);
			Log.d(this, "done");
		}
		
		return response;
	}

	@Deprecated
	private T uploadImage()throws IOException {
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		// Runs on the UI thread; responseCallback must be non-null or this throws.
		responseCallback.onResponse(result);
	}
	
	/**
	 * Reads until read returns -1 and leaves closing the stream to the caller. Example: 2500
	 * characters arrive as chunks of 1024, 1024 and 452, and then -1 ends the loop.
	 */
	public static String readInputStreamAsString(InputStream inputStream) throws IOException {
		char[] buffer = new char[BUF_SIZE];
		StringBuilder out = new StringBuilder();
		Reader in = new InputStreamReader(inputStream, "UTF-8");
		for (;;) {
			int rsz = in.read(buffer, 0, buffer.length);
			if (rsz < 0)
				break;
			out.append(buffer, 0, rsz);
		}
		return out.toString();
	}
	
}

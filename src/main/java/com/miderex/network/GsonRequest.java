/*
 * Adapts Volley's Request to a typed result. Volley sends the map from getParams as the POST body
 * and hands the raw answer to parseNetworkResponse, which decodes it with the answer's charset
 * into an instance of clazz. A success goes to deliverResponse and on to the listener; an unknown
 * charset or bad JSON becomes a ParseError for the error listener.
 */
package com.miderex.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POSTs form params to the request object's URL (the given ones, else the object's own) and parses
 * the answer body with Gson.
 */
public class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Map<String, String> params;
	private final Response.Listener<T> listener;

	public GsonRequest(RequestObject object, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(Method.POST, object.getUrl(), errorListener);
		this.clazz = clazz;
		// A null map falls back to the object's params; a non-null map is used even when empty.
		this.params = params != null ? params : object.getParams();
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The cache entry is built from the answer's headers, so Volley's cache follows them.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}

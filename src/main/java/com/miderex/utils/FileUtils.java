/*
 * Reads a whole asset into a String by decoding it as UTF-8 in chunks of up to 1024 chars, and
 * returns null when opening or reading fails.
 */
package com.miderex.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

    /**
     * Returns the whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String loadAssetContent(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                Reader reader = new InputStreamReader(in, "UTF-8");
                StringBuilder out = new StringBuilder();
                char[] buffer = new char[1024];
                int read;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((read = reader.read(buffer)) >= 0) {
                    out.append(buffer, 0, read);
                }
                return out.toString();
            } finally {
                // Runs in finally, so the asset stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            Log.e(FileUtils.class, "can't read asset " + assetName + " " + e);
            return null;
        }
    }
}

/*
 * Single-method callback: ServiceClient passes either a result with a null error, or a null result
 * with the error.
 */
package com.miderex.network;

import com.android.volley.VolleyError;

public interface ResponseCallback<T>{
	public void onResponse(T result, VolleyError error);
}

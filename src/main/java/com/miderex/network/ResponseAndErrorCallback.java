/*
 * Callback with separate success and Volley error methods; ServiceClient calls one of them for
 * each completed request.
 */
package com.miderex.network;

import com.android.volley.VolleyError;

public interface ResponseAndErrorCallback<T>{
	public void onResponse(T result);

	public void onError(VolleyError error);
}

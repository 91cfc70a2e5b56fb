/*
 * Wraps one shared Volley RequestQueue behind a lazily created singleton and offers GET and POST
 * calls that report back through ResponseCallback or ResponseAndErrorCallback. String calls return
 * the raw body. JSON calls serialize a request object with Gson into a JSONObject body and map the
 * JSON reply back into a caller-given class with Gson. Each method builds a Volley request,
 * attaches a retry policy and queues it, so results arrive later through the listeners, never as
 * return values. RequestHelper is a builder over the same queue for callers that need their own
 * method, timeout, retry count or both callback styles.
 */
package com.miderex.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miderex.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceClient {
	protected static final String TAG = "200apps.ServiceClient";
	/**
	 * Created by the first get call; every later request, including those from RequestHelper,
	 * shares its single queue.
	 */
	private static ServiceClient instance;
	private RequestQueue queue;
	@SuppressWarnings("unused")
	private Context context;

	private ServiceClient(Context context) {
		this.context = context;
		// Volley.newRequestQueue creates and starts the queue, so requests added later run without
		// any further setup.
		queue = Volley.newRequestQueue(context);
	}
	
	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static ServiceClient get(Context context) {
		  if (instance == null) {
			  instance = new ServiceClient(context);
		  }
		  return instance;
	}
	
	/**
	 * Delivers the body as a string with a null error on success, or a null string with the
	 * VolleyError on failure.
	 */
	public <T> void performeStringGetRequest(String url, final ResponseCallback<String> responseCallback) { 
		 StringRequest sr = new StringRequest(Request.Method.GET, url,
				 new Response.Listener<String>() { 
					 @Override
					 public void onResponse(String retVal) {
						 responseCallback.onResponse(retVal, null);
					 }
		 }, 
		 new Response.ErrorListener() { 
			 @Override
			 public void onErrorResponse(VolleyError error) { 
				 responseCallback.onResponse(null, error);
			 }
		 }) {
			 @Override
			 public Map<String, String> getHeaders() throws AuthFailureError {
				 Map<String, String> params = new HashMap<String, String>();
				 params.put("Authorization", "aaaa");
				 return params;
			 }
		 }; 
		 
		 Log.d(this, sr.toString());
		 // Volley's DefaultRetryPolicy grows the timeout by the multiplier on each retry: 5000 ms
		 // for the first attempt, then 5000 + 5000*1 = 10000 ms for the single retry, so there are
		 // at most two attempts.
		 sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
		 // The call only queues the request; Volley delivers the listener callbacks later on the
		 // main thread.
		 queue.add(sr); 
	 }
	
	/**
	 * Volley encodes the map from requestObject.getParams() as a form body; a null or empty map
	 * sends no body.
	 */
	public <T> void performeStringPostRequest(final RequestObject requestObject, final ResponseCallback<String> responseCallback) { 
		 StringRequest sr = new StringRequest(Request.Method.POST, requestObject.getUrl(),
				 new Response.Listener<String>() { 
					 @Override
					 public void onResponse(String retVal) {
						 responseCallback.onResponse(retVal, null);
					 }
		 }, 
		 new Response.ErrorListener() { 
			 @Override
			 public void onErrorResponse(VolleyError error) { 
				 responseCallback.onResponse(null, error);
			 }
		 }) {
			 // Called by Volley when it builds the body, so the map is read at send time, not when
			 // this method runs.
			 @Override
			protected Map<String, String> getParams() throws AuthFailureError {

				 return requestObject.getParams();
			}
		 }; 
		 
		 Log.d(this, requestObject.toString());
		 Log.d(this, sr.toString());
		 sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
		 queue.add(sr); 
	 }
	
	public <T> void performePostRequest(final RequestObject requestObject, Class<T> responseClass,final ResponseCallback <T> responseCallback) {
		// Passes null as the third GsonRequest argument, where RequestHelper.send passes
		// object.getParams().
		GsonRequest<T> gsonObjRequest = new GsonRequest<T>( requestObject , 
				responseClass,
				null ,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						Log.d(TAG, "respnse is " + response);
						// Success reaches the callback as a result with a null error; the error
						// path passes a null result instead.
						responseCallback.onResponse(response , null );	
					}
				}, 
				new Response.ErrorListener() { 
					@Override 
					public void onErrorResponse(VolleyError error) {
						 Log.e(TAG, "Error with the request to: "+requestObject.getUrl() );
						 Log.e(TAG, "respnse error " + error);
						 responseCallback.onResponse(null , error );
					 }
				}
				);
		gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
		queue.add(gsonObjRequest);
	}

    /**
     * Sends a bodyless GET with exactly the caller's headers and converts the reply with Gson: the
     * JSONObject is turned back into text, then parsed into responseClass.
     */
    public <T> void performJsonGetRequest(String url, final Map<String, String> headers, final Class<T> responseClass, final ResponseAndErrorCallback<T> responseCallback) {
        // One Gson per call, captured by the success listener for the later conversion.
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response is " + response);
                        // A null callback is allowed; the response is then only logged.
                        if (responseCallback != null) {
                            responseCallback.onResponse(gson.fromJson(response.toString(), responseClass));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "response error " + error);
                        if (responseCallback != null) {
                            responseCallback.onError(error);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the caller's map as is, so Volley's default headers are not added to it.
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        queue.add(jsObjRequest);
    }

	/**
	 * Gson serializes the runtime object, so every non-transient field of the implementing class
	 * becomes a key of the JSON body.
	 */
	public <T> void performeJsonPostRequest(final BasicRequestObject requestObject, final Class<T> responseClass, final ResponseAndErrorCallback<T> responseCallback) {
		final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		JSONObject jsonBody = null;
		try {
			// If the Gson output cannot be parsed as a JSONObject, jsonBody stays null, nothing is
			// queued and neither callback method runs.
			jsonBody = new JSONObject(gson.toJson(requestObject));

		} catch (JSONException e) {
			Log.e(this, "JSONException : " + e);
			e.printStackTrace();
		}
		Log.d(this, "request (" + requestObject.getUrl() + ") : " + jsonBody);
		//TODO alert user to try again?
		if (jsonBody != null) {
			JsonObjectRequest jsObjRequest = new JsonObjectRequest
					(Request.Method.POST, requestObject.getUrl(), jsonBody, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.d(TAG, "response is " + response);
							if (responseCallback != null) {
								responseCallback.onResponse(gson.fromJson(response.toString(), responseClass));
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e(TAG, "response error " + error);
							if (responseCallback != null) {
								responseCallback.onError(error);
							}
						}
					});
			jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
			queue.add(jsObjRequest);
		}
	}

	/**
	 * Same flow as the overload above, with the caller's headers replacing Volley's in getHeaders.
	 */
	public <T> void performeJsonPostRequest(final BasicRequestObject requestObject, final Map<String, String> headers, final Class<T> responseClass, final ResponseAndErrorCallback<T> responseCallback) {
		final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		JSONObject jsonBody = null;
		try {
			jsonBody = new JSONObject(gson.toJson(requestObject));

		} catch (JSONException e) {
			Log.e(this, "JSONException : " + e);
			e.printStackTrace();
		}
		Log.d(this, "request (" + requestObject.getUrl() + ") : " + jsonBody);
		//TODO alert user to try again?
		if (jsonBody != null) {
			JsonObjectRequest jsObjRequest = new JsonObjectRequest
					(Request.Method.POST, requestObject.getUrl(), jsonBody, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Log.d(TAG, "response is " + response);
							if (responseCallback != null) {
								responseCallback.onResponse(gson.fromJson(response.toString(), responseClass));
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e(TAG, "response error " + error);
							if (responseCallback != null) {
								responseCallback.onError(error);
							}
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return headers;
				}
			};
			jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
			queue.add(jsObjRequest);
		}
	}

	
	/**
	 * Unlike the JSON calls, responseCallback is not null-checked here, so it must be non-null.
	 */
	public <T> void performePostRequest(final RequestObject requestObject, Class<T> responseClass,final ResponseAndErrorCallback <T> responseCallback) {
		GsonRequest<T> gsonObjRequest = new GsonRequest<T>( requestObject , 
				responseClass,
				null ,
				new Response.Listener<T>() {
					@Override
					public void onResponse(T response) {
						Log.d(TAG, "respnse is " + response);
						responseCallback.onResponse(response);	
					}
				}, 
				new Response.ErrorListener() { 
					@Override 
					public void onErrorResponse(VolleyError error) {
						 Log.e(TAG, "respnse error " + error);
						 responseCallback.onError(error);
					 }
				}
				);
		gsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
		queue.add(gsonObjRequest);
	}

	/**
	 * Builder over the shared queue: set method, timeout, retry count and callbacks, then call
	 * create or createJsonRequest. When both callback styles are set, both are called for the same
	 * result.
	 */
	public static class RequestHelper<T> {

		/**
		 * Volley's default initial timeout.
		 */
		public static final int DEFAULT_TIMEOUT = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
		private final Context context;
		/**
		 * Only sendJSON reads this; null there means POST.
		 */
		private RequestMethod method = null;
		/**
		 * DEFAULT_TIMEOUT is Volley's 2500 ms.
		 */
		private int requestTimeout = DEFAULT_TIMEOUT;
		/**
		 * Used as Volley's maximum retry count, so the default gives at most two attempts.
		 */
		private int retryCount = 1;
		private Class<T> responseType;
		private ResponseCallback<T> responseCallback;
		private ResponseAndErrorCallback<T> responseAndErrorCallback;

		public RequestHelper(Context context, Class<T> responseType) {
			this.context = context;
			this.responseType = responseType;
		}

		/**
		 * Returns this for chaining, but as the raw RequestHelper type, so later calls in a chain
		 * lose T.
		 */
		public RequestHelper setMethod(RequestMethod method) {
			this.method = method;
			return this;
		}

		public RequestHelper setCallBack(ResponseCallback<T> responseCallback) {
			this.responseCallback = responseCallback;
			return this;
		}

		public RequestHelper setTimeout(int timeout) {
			requestTimeout = timeout;
			return this;
		}

		/**
		 * Each retry grows the timeout by a multiplier of 1. With the defaults, the first attempt
		 * waits 2500 ms and the retry 5000 ms.
		 */
		public RequestHelper setMaxRetry(int retryCount) {
			this.retryCount = retryCount;
			return this;
		}

		public RequestHelper setCallBack(ResponseAndErrorCallback<T> responseAndErrorCallback) {
			this.responseAndErrorCallback = responseAndErrorCallback;
			return this;
		}

		public void createJsonRequest(BasicRequestObject object) {
			sendJSON(object);
		}

		public void create(RequestObject object) {
			send(object);
		}

		/**
		 * Passes the request's getParams map to GsonRequest and ignores method, so the HTTP method
		 * is whatever GsonRequest chooses.
		 */
		private void send(RequestObject object) {
			GsonRequest<T> request = new GsonRequest<T>(object, responseType, object.getParams(), new Response.Listener<T>() {
				@Override
				public void onResponse(T t) {
					if (responseCallback != null) {
						responseCallback.onResponse(t, null);
					}
					if (responseAndErrorCallback != null) {
						responseAndErrorCallback.onResponse(t);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (responseCallback != null) {
						responseCallback.onResponse(null, error);
					}
					if (responseAndErrorCallback != null) {
						responseAndErrorCallback.onError(error);
					}
				}
			});
			request.setRetryPolicy(new DefaultRetryPolicy(requestTimeout, retryCount, 1));
			// Goes through get, so the singleton's queue is reused; if no client exists yet, one
			// is created from this helper's context.
			ServiceClient.get(context).queue.add(request);


		}

		private void sendJSON(BasicRequestObject object) {
			final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			JSONObject jsonBody;
			try {
				jsonBody = new JSONObject(gson.toJson(object));
				// A method that was never set falls back to POST, and jsonBody is attached
				// whichever method is chosen.
				JsonObjectRequest request = new JsonObjectRequest(method != null ? method.getMethod() : Request.Method.POST, object.getUrl(), jsonBody, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The reply is converted once, and the same object goes to both callback
						// styles.
						T obj = gson.fromJson(response.toString(), responseType);
						if (responseCallback != null) {
							responseCallback.onResponse(obj, null);
						}
						if (responseAndErrorCallback != null) {
							responseAndErrorCallback.onResponse(obj);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (responseCallback != null) {
							responseCallback.onResponse(null, error);
						}
						if (responseAndErrorCallback != null) {
							responseAndErrorCallback.onError(error);
						}
					}
				});
				request.setRetryPolicy(new DefaultRetryPolicy(requestTimeout, retryCount, 1));
				ServiceClient.get(context).queue.add(request);
			} catch (JSONException e) {
				Log.e(this, "JSONException : " + e);
				e.printStackTrace();
			}

		}

		public enum RequestMethod {

			GET, POST;

			public int getMethod() {
				// Maps each constant to Volley's integer method code; the default branch covers
				// GET.
				switch (this) {
					case POST:
						return com.android.volley.Request.Method.POST;

					default:
						return com.android.volley.Request.Method.GET;
				}
			}
		}
	}
}

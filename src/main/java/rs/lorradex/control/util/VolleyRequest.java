/*
 * Sends Volley string requests through one queue shared by all instances and reports each stage to
 * mVolleyResponse. requestStarted fires before the request is queued. The answer arrives with the
 * url as its request name, and errors go to requestEndedWithError. The queue is rebuilt only when
 * a call passes a context from a different application.
 */
package rs.lorradex.control.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends string requests on one Volley queue and reports their progress to mVolleyResponse.
 */
public class VolleyRequest {

    private static final String TAG = VolleyRequest.class.getSimpleName();

    /**
     * Static, so every instance shares the queue; queueContext records which application context
     * it belongs to.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;

    /**
     * Has to be set before any request, because send and both callbacks call it without a null
     * check.
     */
    public VolleyResponseListener mVolleyResponse;

    public interface VolleyResponseListener {
        void onResponseReceived(String response, String requestName);

        void requestStarted();

        void requestEndedWithError(VolleyError error);
    }

    public void getRequest(Context context, String url) {
        send(context, new StringRequest(Request.Method.GET, url,
                response -> mVolleyResponse.onResponseReceived(response, url),
                error -> mVolleyResponse.requestEndedWithError(error)));
    }

    /**
     * Posts params as form fields; shouldCache lets Volley keep the answer in its cache.
     */
    public void postRequest(Context context, String url, HashMap<String, String> params, boolean shouldCache) {
        StringRequest request = new StringRequest(Request.Method.POST, url,
                response -> mVolleyResponse.onResponseReceived(response, url),
                error -> mVolleyResponse.requestEndedWithError(error)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as a form-encoded body; the map is read when the request
                // runs, not when it is built.
                return params;
            }
        };
        // Without caching, a repeated post reaches the server again rather than getting a stored
        // answer.
        request.setShouldCache(shouldCache);
        send(context, request);
    }

    private void send(Context context, StringRequest request) {
        Log.d(TAG, "send: url: " + request.getUrl());
        // The lock stops two threads from each building a queue at the same time and one of them
        // being lost.
        synchronized (VolleyRequest.class) {
            // One queue for the application; a new application gets its own.
            if (queueContext != context.getApplicationContext()) {
                queueContext = context.getApplicationContext();
                requestQueue = Volley.newRequestQueue(queueContext);
            }
        }
        // Reported before the request is queued, so the listener always sees it before any
        // response or error.
        mVolleyResponse.requestStarted();
        requestQueue.add(request);
    }
}

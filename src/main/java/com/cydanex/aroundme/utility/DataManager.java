/*
 * Wraps Volley's JsonObjectRequest so that a caller gives a method, a URL and an optional body,
 * and gets back either the parsed JSON or the VolleyError through VolleyJsonCallBack. A single
 * lazily created instance serves every caller.
 */
package com.cydanex.aroundme.utility;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Sends JSON requests through the app's request queue and hands the answer to a VolleyJsonCallBack.
 */
public class DataManager {
    private static DataManager instance;

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Volley calls both listeners on the main thread, so the callbacks may update views.
     */
    public void jsonObjectRequest(int method, String url, JSONObject body, final VolleyJsonCallBack callBack) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(error);
            }
        });
        // Goes on the app-wide queue that VolleyController holds.
        VolleyController.getInstance().addToRequestQueue(request);
    }

    public interface VolleyJsonCallBack {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }
}

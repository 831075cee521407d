/*
 * Lazily creates one Volley RequestQueue on first use and hands the same queue to every later
 * caller.
 */
package com.lansabex.it.services.coachtransport_driver.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, bound to the application context.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is used, and only its application context, so the
            // queue keeps no activity alive; later context arguments are ignored.
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}

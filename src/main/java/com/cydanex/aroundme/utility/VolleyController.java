/*
 * Holds the application-wide Volley request queue and image loader. Each is created lazily on
 * first use and then reused for the rest of the process. onCreate stores the application as the
 * static instance, so getInstance returns null until the system has created the application.
 * getImageLoader builds on getRequestQueue, so both share one network stack, and addToRequestQueue
 * tags every request with TAG before queuing it.
 */
package com.cydanex.aroundme.utility;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: one request queue and one image loader for every screen. When the system
 * property "aroundme.server" is set, requests to the Places and ATM APIs go to that server instead.
 */
public class VolleyController extends Application {
    public static final String TAG = VolleyController.class.getSimpleName();
    private static VolleyController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized VolleyController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The property is read only once, when the queue is first built; setting it later does
            // not change this process's queue.
            final String server = System.getProperty("aroundme.server");
            // A null rewriter leaves URLs unchanged; otherwise every URL passes through rewriteUrl
            // before its connection is opened.
            HurlStack stack = new HurlStack(server == null ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    return url.replaceFirst("^https?://(maps\\.googleapis\\.com|cashnocash\\.com)", server);
                }
            });
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so this LruCache counts entries, not bytes: at most 20
                // bitmaps are kept, whatever their size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // One shared tag on every request lets Volley cancel them all together by TAG.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}

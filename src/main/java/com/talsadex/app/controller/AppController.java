/*
 * Holds the app-wide Volley queue, the ObjectBox store and default Glide options, building the
 * queue and store lazily on first request. onCreate stores the instance so static callers can
 * reach it through getInstance, so they depend on onCreate having run first. Every request added
 * through addToRequestQueue is tagged with this class's simple name, and cancelAllPendingRequests
 * cancels by that same tag.
 */
package com.talsadex.app.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talsadex.app.model.MyObjectBox;

import java.io.File;

import io.objectbox.BoxStore;

/**
 * The Application: one Volley queue for every request and the ObjectBox store of the directory,
 * built on first use so that only the directory needs ObjectBox's native library.
 */
public class AppController extends Application {

    private static final String TAG = AppController.class.getSimpleName();
    /**
     * Null until onCreate runs; set once per process.
     */
    private static AppController instance;

    private RequestQueue requestQueue;
    private BoxStore boxStore;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The first call builds the queue, and later calls reuse it.
        if (requestQueue == null) {
            // What Volley.newRequestQueue builds on current Android, without its legacy HttpClient path.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // Volley's dispatchers only run after start, so requests added before it would never
            // be sent.
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The shared tag is what lets cancelAllPendingRequests find this request later.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelAllPendingRequests() {
        // If nothing was ever queued, this avoids building a queue just to cancel nothing.
        if (requestQueue != null)
            requestQueue.cancelAll(TAG);
    }

    /**
     * Synchronized so that two threads cannot both see null and build two stores.
     */
    public synchronized BoxStore getBoxStore() {
        if (boxStore == null)
            boxStore = MyObjectBox.builder().androidContext(this).build();
        return boxStore;
    }

    /**
     * The same drawable serves as placeholder and error image; ALL caches both the source and the
     * transformed result.
     */
    public static RequestOptions glideDefaultRequest(int placeholderResId) {
        return new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}

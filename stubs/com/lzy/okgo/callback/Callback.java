/*
 * Stand-in for OkGo 3's callback (com.lzy.okgo), which no registry serves: turns the answer into
 * T on the network thread; onStart, onSuccess and onError run on the main thread.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    public abstract void onSuccess(Response<T> response);

    /** No answer, an answer other than 2xx, or one that could not be read. */
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed: " + response.message(), response.getException());
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}

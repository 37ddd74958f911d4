/*
 * Stand-in for OkGo 3's StringCallback (com.lzy.okgo), which no registry serves: the body as text.
 */
package com.lzy.okgo.callback;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}

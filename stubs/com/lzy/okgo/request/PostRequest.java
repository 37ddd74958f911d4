/*
 * Stand-in for OkGo 3's POST request (com.lzy.okgo), which no registry serves: params go into
 * a form body.
 */
package com.lzy.okgo.request;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request toOkHttpRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] param : params) {
            form.add(param[0], param[1]);
        }
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).tag(tag).post(form.build()).build();
    }
}

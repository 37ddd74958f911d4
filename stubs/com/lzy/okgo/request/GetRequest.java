/*
 * Stand-in for OkGo 3's GET request (com.lzy.okgo), which no registry serves: params go into
 * the query string.
 */
package com.lzy.okgo.request;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request toOkHttpRequest() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (String[] param : params) {
            query.addQueryParameter(param[0], param[1]);
        }
        return new okhttp3.Request.Builder().url(query.build()).headers(headers.build()).tag(tag).get().build();
    }
}

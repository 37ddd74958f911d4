/*
 * Stand-in for OkGo 3's request (com.lzy.okgo), which no registry serves: url, tag, headers and
 * params, sent with okhttp3 either synchronously or with a callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    /** Name and value pairs, in the order they were given. */
    protected final List<String[]> params = new ArrayList<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** The okhttp3 request this one stands for. */
    public abstract okhttp3.Request toOkHttpRequest();

    /** Sends the request on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(toOkHttpRequest()).execute();
    }

    /** Sends the request; the callback hears of its start and of the answer on the main thread. */
    public void execute(final Callback<T> callback) {
        OkGo.getInstance().getDelivery().post(callback::onStart);
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(toOkHttpRequest()), callback, 0);
    }

    private void enqueue(Call call, final Callback<T> callback, final int attempt) {
        final Handler main = OkGo.getInstance().getDelivery();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(failed.clone(), callback, attempt + 1);
                } else {
                    final Response<T> response = Response.error(e, null);
                    main.post(() -> callback.onError(response));
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (!raw.isSuccessful()) {
                        throw new HttpException("HTTP " + raw.code() + " " + raw.message());
                    }
                    response = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable e) {
                    response = Response.error(e, raw);
                } finally {
                    raw.close();
                }
                final Response<T> answer = response;
                main.post(() -> {
                    if (answer.isSuccessful()) {
                        callback.onSuccess(answer);
                    } else {
                        callback.onError(answer);
                    }
                });
            }
        });
    }
}

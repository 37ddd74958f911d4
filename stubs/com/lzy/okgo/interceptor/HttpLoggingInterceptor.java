/*
 * Stand-in for OkGo 3's HttpLoggingInterceptor (com.lzy.okgo), which no registry serves: logs
 * each request and its answer (with the body when it is text) through java.util.logging.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike OkGo's interceptor, BODY logs no headers or request body here: only method, URL, status
 * and up to 64 KiB of a text, JSON or XML answer.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        String type = String.valueOf(response.header("Content-Type"));
        boolean text = type.startsWith("text") || type.contains("json") || type.contains("xml");
        logger.log(colorLevel, "<-- " + response.code() + " " + request.url()
                + (text ? "\n" + response.peekBody(64 * 1024).string() : ""));
        return response;
    }
}

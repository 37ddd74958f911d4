/*
 * Stand-in for OkGo 3's HttpException (com.lzy.okgo), which no registry serves. The server answered with a status other than 2xx.
 */
package com.lzy.okgo.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}

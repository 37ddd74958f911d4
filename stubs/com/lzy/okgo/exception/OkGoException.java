/*
 * Stand-in for OkGo 3's OkGoException (com.lzy.okgo), which no registry serves. The answer could not be used (no body).
 */
package com.lzy.okgo.exception;

public class OkGoException extends Exception {

    public OkGoException(String message) {
        super(message);
    }
}

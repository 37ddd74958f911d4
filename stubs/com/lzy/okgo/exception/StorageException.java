/*
 * Stand-in for OkGo 3's StorageException (com.lzy.okgo), which no registry serves. The download folder can't be written.
 */
package com.lzy.okgo.exception;

public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}

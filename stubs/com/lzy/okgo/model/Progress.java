/*
 * Stand-in for OkGo 3's Progress (com.lzy.okgo), which no registry serves: the record of one
 * download (where it goes, how far it got, its state and its error).
 */
package com.lzy.okgo.model;

import com.lzy.okgo.request.Request;

import java.io.File;

public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String folder;
    /** Set once the server has named the file. */
    public String fileName;
    public long totalSize = -1;
    public volatile long currentSize;
    /** From 0 to 1. */
    public volatile float fraction;
    public volatile int status = NONE;
    public Throwable exception;
    /** The request, so that a restored record can be started again. */
    public Request<File, ?> request;

    public File getFile() {
        return fileName == null ? null : new File(folder, fileName);
    }
}

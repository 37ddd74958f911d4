/*
 * Stand-in for OkServer 2's OkDownload (com.lzy.okserver), which no registry serves: keeps the
 * download tasks by tag and runs them on its thread pool, into the folder set.
 */
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {
    private static final OkDownload instance = new OkDownload();

    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private String folder;

    public static OkDownload getInstance() {
        return instance;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    /** The folder set, or <external storage>/download/. */
    public String getFolder() {
        return folder != null ? folder : new File(Environment.getExternalStorageDirectory(), "download").getPath();
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public synchronized DownloadTask removeTask(String tag) {
        return tasks.remove(tag);
    }

    /** The task of this tag, or a new one that downloads the request into the folder set. */
    public static DownloadTask request(String tag, Request<File, ?> request) {
        synchronized (instance) {
            DownloadTask task = instance.tasks.get(tag);
            if (task == null) {
                Progress progress = new Progress();
                progress.tag = tag;
                progress.folder = instance.getFolder();
                progress.request = request;
                task = new DownloadTask(progress);
                instance.tasks.put(tag, task);
            }
            return task;
        }
    }

    /** Makes tasks of the records that have none yet, so that they go on where they stopped. */
    public static List<DownloadTask> restore(List<Progress> progresses) {
        List<DownloadTask> restored = new ArrayList<>();
        synchronized (instance) {
            for (Progress progress : progresses) {
                DownloadTask task = instance.tasks.get(progress.tag);
                if (task == null && progress.request != null) {
                    task = new DownloadTask(progress);
                    instance.tasks.put(progress.tag, task);
                }
                if (task != null) {
                    restored.add(task);
                }
            }
        }
        return restored;
    }
}

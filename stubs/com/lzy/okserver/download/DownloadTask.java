/*
 * Stand-in for OkServer 2's DownloadTask (com.lzy.okserver), which no registry serves: downloads
 * one request into its folder, goes on from the bytes already there with a Range header, and can
 * be paused and removed. Listeners hear of it on the main thread.
 */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * Runs one download on OkDownload's pool and tells listeners on the main thread. Unlike OkServer's
 * task, which writes its record to the database as bytes arrive, this one puts the record into
 * DownloadManager only through save(). run() calls save() once it finishes, fails or stops
 * copying, so a task that was never saved has no record there while it loads.
 */
public class DownloadTask implements Runnable {
    private static final long PROGRESS_EVERY_MS = 300;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private Future<?> running;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /** Keeps the task's record in DownloadManager. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** A listener with the tag of one registered before takes its place. */
    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        final File done = progress.getFile();
        if (progress.status == Progress.FINISH && done != null && done.length() == progress.currentSize) {
            post(l -> l.onFinish(done, progress));
            return;
        }
        progress.status = Progress.WAITING;
        running = OkDownload.getInstance().getThreadPool().submit(this);
    }

    /** Stops after the bytes being written; start() goes on from there. */
    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            if (running != null) {
                running.cancel(false);
            }
        }
    }

    public void remove(boolean deleteFile) {
        pause();
        File file = progress.getFile();
        if (deleteFile && file != null) {
            file.delete();
        }
        OkDownload.getInstance().removeTask(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        post(l -> l.onRemove(progress));
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
            progress.exception = null;
        }
        post(l -> l.onStart(progress));
        try {
            File folder = new File(progress.folder);
            folder.mkdirs();
            if (!folder.isDirectory() || !folder.canWrite()) {
                throw new StorageException("SDCard isn't available");
            }
            File known = progress.getFile();
            long from = known != null && known.length() == progress.currentSize ? progress.currentSize : 0;
            okhttp3.Request.Builder request = progress.request.toOkHttpRequest().newBuilder();
            if (from > 0) {
                request.header("Range", "bytes=" + from + "-");
            }
            try (okhttp3.Response answer = OkGo.getInstance().getOkHttpClient().newCall(request.build()).execute()) {
                if (answer.code() != 200 && answer.code() != 206) {
                    throw new HttpException("HTTP " + answer.code() + " " + answer.message());
                }
                ResponseBody body = answer.body();
                if (body == null) {
                    throw new OkGoException("the answer has no body");
                }
                if (answer.code() == 200) {
                    from = 0;
                }
                if (progress.fileName == null) {
                    Matcher named = FILE_NAME.matcher(String.valueOf(answer.header("Content-Disposition")));
                    List<String> segments = answer.request().url().pathSegments();
                    progress.fileName = named.find() ? named.group(1) : segments.get(segments.size() - 1);
                }
                File file = progress.getFile();
                progress.currentSize = from;
                progress.totalSize = body.contentLength() < 0 ? -1 : from + body.contentLength();
                long shown = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, from > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; progress.status == Progress.LOADING && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                        if (System.currentTimeMillis() - shown >= PROGRESS_EVERY_MS) {
                            shown = System.currentTimeMillis();
                            post(l -> l.onProgress(progress));
                        }
                    }
                }
                synchronized (this) {
                    if (progress.status != Progress.LOADING) {
                        save();
                        return;
                    }
                    progress.status = Progress.FINISH;
                }
                progress.fraction = 1;
                save();
                post(l -> l.onProgress(progress));
                post(l -> l.onFinish(file, progress));
            }
        } catch (Throwable e) {
            synchronized (this) {
                if (progress.status == Progress.PAUSE) {
                    return;
                }
                progress.status = Progress.ERROR;
                progress.exception = e;
            }
            save();
            post(l -> l.onError(progress));
        }
    }

    private interface Event {
        void tell(DownloadListener listener);
    }

    private void post(final Event event) {
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener listener : new ArrayList<>(listeners.values())) {
                event.tell(listener);
            }
        });
    }
}

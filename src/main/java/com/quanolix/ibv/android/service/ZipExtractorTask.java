/*
 * Unzips and imports in the background. doInBackground walks every entry and writes it under
 * outDir unless the file exists and replaceAll is false. It publishes each change of whole percent
 * and then passes outDir to ManualManageService.importManualAfterUnzip. Progress and the outcome
 * reach the handler on the main thread through onProgressUpdate and onPostExecute. Any exception
 * is caught: its text is kept in error and null is returned.
 */
package com.quanolix.ibv.android.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.quanolix.ibv.android.updater.DataUpdater;
import com.quanolix.ibv.management.service.impl.manual.ManualManageService;
import com.quanolix.ibv.management.util.ZipHelper;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded manual package into a temporary folder and imports it. The handler gets
 * ZIP_PROGRESS with the percent unpacked, then IMPORT_MANUAL with the new manual's id, or
 * UPDATE_ERROR with the reason (the codes of DataUpdater).
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

    private final File zipFile;
    private final File outDir;
    private final Context context;
    private final boolean replaceAll;
    private final Handler handler;
    /**
     * Set only when doInBackground fails; onPostExecute sends it when the result is null.
     */
    private String error;

    /**
     * @param replaceAll whether a file already in outDir is replaced or kept
     */
    public ZipExtractorTask(String zipPath, String outDir, Context context, boolean replaceAll, Handler handler) {
        this.zipFile = new File(zipPath);
        this.outDir = new File(outDir);
        this.context = context;
        this.replaceAll = replaceAll;
        this.handler = handler;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            try (ZipFile zip = new ZipFile(zipFile)) {
                // At least 1, so an empty zip cannot divide by zero; with no entries the loop
                // never runs and no progress is sent.
                int total = Math.max(1, zip.size());
                int done = 0;
                // Starts at -1, so the first entry always publishes, even a value of 0.
                int percent = -1;
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // A skipped entry is still counted, so progress reaches 100 when files are
                    // kept.
                    if (replaceAll || !new File(outDir, entry.getName()).exists()) {
                        ZipHelper.unZipEntry(zip, entry, outDir);
                    }
                    done++;
                    // Only whole-percent changes are sent. With 3 entries the values are 33, 66
                    // and 100. With 400 entries, entry 1 sends 0 and entry 4 sends 1.
                    if (done * 100 / total != percent) {
                        percent = done * 100 / total;
                        publishProgress(percent);
                    }
                }
            }
            // The import runs after try-with-resources has closed the zip, and is skipped when an
            // entry threw.
            return new ManualManageService().importManualAfterUnzip(outDir);
        } catch (Exception e) {
            // Some exceptions carry no message, so toString gives the handler a non-null reason.
            error = e.getMessage() != null ? e.getMessage() : e.toString();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handler.obtainMessage(DataUpdater.ZIP_PROGRESS, values[0]).sendToTarget();
    }

    @Override
    protected void onPostExecute(Long manualId) {
        // setUnzipFinish is called on success and on failure alike, before the outcome message
        // goes out.
        ConfigService.getInstance().setUnzipFinish(context);
        if (manualId != null) {
            handler.obtainMessage(DataUpdater.IMPORT_MANUAL, manualId).sendToTarget();
        } else {
            handler.obtainMessage(DataUpdater.UPDATE_ERROR, error).sendToTarget();
        }
    }
}

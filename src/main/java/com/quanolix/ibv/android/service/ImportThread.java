/*
 * Imports a manual archive on a background thread and reports the result through the given
 * Handler. The archive is copied from filePath into the upload folder only when no file of that
 * name is there yet, and is then handed to ManualManageService. Success posts IMPORT_MANUAL with
 * the new manual id, and any exception posts UPDATE_ERROR with its message. ConfigService's
 * unzip-finished flag is set afterwards in both cases.
 */
package com.quanolix.ibv.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quanolix.ibv.android.updater.DataUpdater;
import com.quanolix.ibv.android.utils.FileUtil;
import com.quanolix.ibv.management.service.impl.manual.ManualManageService;
import com.quanolix.ibv.management.util.DirectoryHelper;

import java.io.File;

/**
 * 导入线程
 */
public class ImportThread extends Thread {

    private Handler mHandler;
    private String fileName;
    private String filePath;
    private Context context;

    public ImportThread(String fileName, String filePath, Handler mHandler,
            Context context) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mHandler = mHandler;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();

        try {
            ManualManageService mManualManageService = new ManualManageService();

            // The upload copy is named by fileName alone, so an existing file with that name is
            // reused and is not refreshed from filePath.
            String uploadFile = DirectoryHelper.getInstance().getUploadPath() + "/" + this.fileName;
            File f = new File(uploadFile);

            if (!f.exists()) {
                FileUtil.copyFile(context, filePath, uploadFile);
            }

            Long mid = mManualManageService.importManual(f);

            // A null id posts no message at all, but the flag below is still set.
            if (mid != null) {
                //send complete message
                Message msg = Message.obtain(mHandler, DataUpdater.IMPORT_MANUAL);
                msg.obj = mid;
                msg.sendToTarget();
            }
        } catch (Exception e) {
            //send error message
            Message msg = Message.obtain(mHandler, DataUpdater.UPDATE_ERROR);
            msg.obj = e.getMessage();
            msg.sendToTarget();
        }

        ConfigService.getInstance().setUnzipFinish(context);
    }

}

/*
 * Updates the supply database from a server download or a picked file. startUpdate downloads only
 * when the server version is higher than the version in SuplyVersionDao. afterDownload accepts
 * paths ending in "db", copies the file over the configured database path and deletes the source.
 * It then tells the handler with SUPLY_UPDATED and clears the download record.
 */
package com.quanolix.ibv.android.updater;

import android.content.Context;
import android.os.Handler;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.utils.FileUtil;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.dao.impl.download.SuplyVersionDao;
import com.quanolix.ibv.domain.download.DownloadInfo;

import java.io.File;

public class SuplyUpdater extends DownloadUpdater {

    DownloadInfo downloadInfo;

    Handler mHandler;

    public SuplyUpdater(DownloadInfo downloadInfo, Context context, Handler handler) {
        super(context);
        this.downloadInfo = downloadInfo;
        this.context = context;
        this.mHandler = handler;
    }

    @Override
    public void startUpdate(boolean isAuto) {
        // Missing info or version -1 leads to the offline prompt on the machine model, and to a
        // toast elsewhere.
        if (downloadInfo == null || downloadInfo.getSuplyVersion() == -1) {
            if (ConfigService.getInstance().isMachineModel(context)) {
                showNoConnectDialog();

            } else {
                ToastUtils.show(context, "无法使用,请先返回上一个界面重新进入!");
            }
        } else {
            SuplyVersionDao sDao = new SuplyVersionDao();
            if (downloadInfo.getSuplyVersion() > sDao.getSuplyVersion()) {
                download(downloadInfo.getSuplyDownloadUrl(),
                        downloadInfo.getToken());
            } else {
                // 没有更新信息提示
                if (!isAuto) {
                    ToastUtils.show(context, "网点信息已经是最新数据!");
                }
            }
        }
    }

    @Override
    public void afterDownload(String downloadFilePath, String downloadFileName) {
        // Any path ending in "db" passes, for example "x.db".
        if (downloadFilePath.endsWith("db")) {
            // 覆盖之前的数据库
            dealSuplyDb(downloadFilePath);
        } else {
            ToastUtils.show(context, "所选择的文件格式不对!");
        }
    }

    @Override
    public int getOffTypeId() {
        return DownloadService.typeSuplyOfflineID;
    }

    @Override
    public String getManualDir() {
        // An empty folder puts downloads directly in the temp path.
        return "";
    }

    private void dealSuplyDb(String pathFile) {
        FileUtil.copyFile(context, pathFile,
                ConfigService.getInstance().getSuplyDbPath());
        File file = new File(pathFile);
        if (file.exists()) {
            // The source is deleted after copying, including a file picked from a USB drive.
            file.delete();
        }
        mHandler.sendEmptyMessage(DownloadService.SUPLY_UPDATED);
        // Clearing the saved record stops the next download from restoring this finished task.
        removeDownloadRecord();

    }

}

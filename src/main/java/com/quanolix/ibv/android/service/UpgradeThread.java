/*
 * Imports a manual package on a background thread and reports the resulting manual id to a
 * Handler. run copies the file from filePath into the upload directory and then calls
 * ManualManageService. It calls upgradeManual when a car model is stored in preferences and
 * replaceManual otherwise. The id goes back in a DataUpdater.UPGRADE_IBV message, so it reaches
 * the Handler's own thread.
 */
package com.quanolix.ibv.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quanolix.ibv.android.updater.DataUpdater;
import com.quanolix.ibv.android.utils.FileUtil;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.management.service.impl.manual.ManualManageService;
import com.quanolix.ibv.management.util.DirectoryHelper;

import java.io.File;

/**
 * 异步导入手册文件，完成后通过Handler返回手册id
 */
public class UpgradeThread extends Thread{

	private String fileName;
	private String filePath;
	private Context context;
	
	private Handler mHandler;
	public UpgradeThread(String fileName, String filePath, Handler mHandler, Context context) {
		this.fileName = fileName;
		this.filePath = filePath;
		this.mHandler = mHandler;
		this.context = context;
	}
	
	@Override
	public void run() {
		super.run();
		ManualManageService mManualManageService = new ManualManageService();
		String uploadFile = DirectoryHelper.getInstance().getUploadPath() + "/" + fileName;
		File f = new File(uploadFile);
		// The copy is skipped when a file of that name already exists, so the existing file is
		// imported even if filePath holds different content.
		if(!f.exists()) FileUtil.copyFile(context, filePath, uploadFile);
		Long mid = null;
		try {
			String cheModel = "" + SPUtils.get(context, ConfigService.Cur_CARMODEL, "");
			if(StringUtils.isNotNullorEmpty(cheModel)){
				mid = mManualManageService.upgradeManual(fileName);
			}else{
				mid = mManualManageService.replaceManual(fileName);
			}
		} catch (Exception e) {
			// An exception leaves mid null, and the message is still sent, so the Handler must
			// accept a null obj.
			e.printStackTrace();
		}
		Message msg = Message.obtain(mHandler, DataUpdater.UPGRADE_IBV);
		msg.obj = mid;
		msg.sendToTarget();
	}

}

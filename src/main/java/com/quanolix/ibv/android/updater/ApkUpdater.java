/*
 * Updates the app itself from an APK fetched from the server or picked from storage. startUpdate
 * compares the installed versionCode with the version in the DownloadInfo. Missing info opens the
 * offline file picker, an equal or newer installed version stops there, and otherwise a download
 * starts. When a file is ready, afterDownload accepts it only if it ends in apk. installApk then
 * hands it to AutoInstall only when checkVersion finds the same package name, a higher versionCode
 * and the same signature set.
 */
package com.quanolix.ibv.android.updater;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.domain.download.DownloadInfo;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 手机应用apk更新，新的apk从服务端或手机SD卡中获取并更新
 */
public class ApkUpdater extends DownloadUpdater {

	DownloadInfo downloadInfo;

	public ApkUpdater(DownloadInfo downloadInfo, Context context) {
		super(context);
		this.downloadInfo = downloadInfo;
		this.context = context;
	}

	@Override
	public void startUpdate(boolean isAuto) {
		// With no info, or an APK version of -1, no download is attempted and the offline file
		// picker opens with the APK offline id.
		if (downloadInfo == null
				|| downloadInfo.getApkVersion() == -1) {
			showSelectDialog(DownloadService.typeApkOfflineID);
			return;
		}
		// Example: installed 12 and server 12 means no download, and the toast shows only for a
		// manual check (isAuto false). A failed getSelfVersion returns -1, which is below any
		// positive server version, so a download starts.
		if (getSelfVersion() >= downloadInfo.getApkVersion()) {
			if(!isAuto){
				ToastUtils.show(context, "已经是最新版本");
			}
			return;
		} else {
			download(downloadInfo.getApkDownloadUrl(),
					downloadInfo.getToken());
		}
	}

	@Override
	public void afterDownload(String filePath, String fileName) {
		// The suffix test is case-sensitive and looks only at the end of the path, so a file
		// ending in APK is rejected.
		if(!filePath.endsWith("apk")){
			ToastUtils.show(context, "所选择的文件格式不对!");
		}else{
			// installApk returns nothing, so the record below is removed even when the version or
			// signature check rejected the file.
			installApk(filePath);	
			//apk更新完成以后，删除下载记录
			removeDownloadRecord();		
		}
	}

	@Override
	public int getOffTypeId() {
		return DownloadService.typeApkOfflineID;
	}

	@Override
	public String getManualDir() {
		return "";
	}

	public int getSelfVersion() {
		int selfVersion = -1;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			selfVersion = info.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfVersion;
	}

	/**
	 * All three tests must pass. An unreadable archive yields version -1 and package "-1", so it
	 * always fails here.
	 */
	public boolean checkVersion(String filePath) {
		int selfVersion = getSelfVersion();
		int apkVerion = getApkVersion(filePath);
		return getSelfPKGName().equals(getApkPKGName(filePath))
				&& selfVersion < apkVerion
				&& hasSelfSignature(filePath);
	}

	/**
	 * Signatures are compared as sets, so their order doesn't matter. Any exception, or a missing
	 * or empty signature array, counts as a mismatch.
	 */
	private boolean hasSelfSignature(String filePath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo apkInfo = pm.getPackageArchiveInfo(filePath,
					PackageManager.GET_SIGNATURES);
			PackageInfo selfInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (apkInfo == null || selfInfo == null
					|| apkInfo.signatures == null || selfInfo.signatures == null
					|| apkInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(apkInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(selfInfo.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * getPackageArchiveInfo parses the file without installing it and returns null when it can't,
	 * in which case -1 comes back.
	 */
	public int getApkVersion(String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath,
				PackageManager.GET_ACTIVITIES);
		int versionCode = -1;
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			String appName = appInfo.packageName;
			versionCode = info.versionCode;
		}
		return versionCode;
	}

	/**
	 * Falls back to "-1", which is not a valid package name, so it can never equal getSelfPKGName.
	 */
	public String getApkPKGName(String filePath) {
		PackageManager pm = context.getPackageManager();

		PackageInfo info = pm.getPackageArchiveInfo(filePath,
				PackageManager.GET_ACTIVITIES);
		String pkg_name = "-1";
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			pkg_name = appInfo.packageName;
		}
		return pkg_name;
	}

	public String getSelfPKGName() {
		String selfPKG = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			selfPKG = info.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selfPKG;
	}

	/**
	 * A rejected file only raises a toast; nothing is deleted or cancelled here.
	 */
	private void installApk(String downloadSavePath) {
		if (checkVersion(downloadSavePath)) {
			new AutoInstall(downloadSavePath).install(context);
		} else {
			ToastUtils.show(context, "下载apk版本不是最新版本！");
			return;
		}
	}
	




}

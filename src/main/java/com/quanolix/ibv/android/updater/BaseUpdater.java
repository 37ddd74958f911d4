/*
 * Provides the shared download, network-handling and offline-install flow for update items.
 * downLoad builds a Downloader that saves into DownloadService.tempPath, or into a subfolder named
 * by getManualDir, and shows a progress notification. It then uses the network type and the files
 * already on disk to choose between starting, asking first, offering to install a finished file,
 * or offering an offline file from the picker. Subclasses supply startUpdate, getOffTypeId and
 * afterDownload, which receives either the downloaded path or a picked one. A NetBroadcastReceiver
 * on the application context feeds onNetChange, which pauses, restarts or prompts. Only one dialog
 * is kept in the dialog field, and each step dismisses it before showing another.
 */
package com.quanolix.ibv.android.updater;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.TextView;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.lib.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.LoadingDialog;
import com.quanolix.ibv.android.viewmodule.TipDialog;
import com.quanolix.ibv.android.viewmodule.TipOnCancelCallback;
import com.quanolix.ibv.android.viewmodule.TipOnConfirmCallback;
import com.quanolix.ibv.android.viewmodule.selectdialog.FileSelectionDialog;
import com.quanolix.ibv.android.viewmodule.selectdialog.OnFileSelectedCallback;
import com.quanolix.ibv.downloader.Downloader;
import com.quanolix.ibv.downloader.OnDownloadListener;
import com.quanolix.ibv.downloader.utils.NetBroadcastReceiver;

import java.io.File;

/**
 * 所有更新项的父类
 */
public abstract class BaseUpdater implements OnFileSelectedCallback, NetBroadcastReceiver.OnNeteventChengeListener{

	/**
	 * One fixed id, so the progress notification is posted, updated and cancelled as a single
	 * entry.
	 */
	private static final int NOTIFICATION_ID = 3;
	public Context context;
	Downloader downloader = null;
	IntentFilter filter = null;
	/**
	 * True while myReceiver is registered, so it is not unregistered twice.
	 */
	boolean isRegist = false;
	boolean isFirst = true;
	boolean isWifiChange = false;
	String url = "";
	
	/**通知栏提示更新*/
	Context applicationContext;
	NotificationManager manager;
	NotificationCompat.Builder builder;
	
	/**
	 * Download states produced by getDownloadStatus, which only ever returns 0, 1 or 2.
	 */
	final int AFTER_DOWNLOAD = 2;
	final int IN_DOWNLOAD_PROCESS = 1;
	final int BEFORE_DOWNLOAD = 0;
	final int DOWNLOAD_ERRO = -1;
	/**
	 * Created on the first downLoad and reused by every later Downloader. Its callbacks read the
	 * dialog, builder and manager fields when they fire, so they act on the current ones.
	 */
	OnDownloadListener listener = null;
	String desc;
	String token;
	String downloadUrl;

	/**
	 * Leaves context null and isMachineModel false; context must be assigned before downLoad or
	 * any dialog method is used.
	 */
	public BaseUpdater() {

	}

	public void stopDownload() {
		if(downloader != null){
			downloader.stopDownload();	
		}
	}
	
	/**
	 * Unlike stopDownload there is no null check, so downLoad must have created the Downloader
	 * first.
	 */
	public void restartDownload() {
		downloader.restartDownload();
	}

	public BaseUpdater(Context context) {
		this.context = context;
		// When true, declining a mobile-data download opens the offline file picker. Having no
		// network at all offers an offline package instead of a toast.
		isMachineModel = ConfigService.getInstance().isMachineModel(context);
	}
	
	boolean isMachineModel = false;
	
	/**
	 * Always returns -1. The desc and token parameters shadow the fields of the same name, which
	 * this method doesn't assign; the prompts below pass the parameters on to downloadStart.
	 */
	public long downLoad(final String url, String desc, String token) {
		this.url = url;
		applicationContext = this.context.getApplicationContext();
		manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		builder = new NotificationCompat.Builder(context);
		
		builder.setContentTitle("下载");
		builder.setContentText("正在下载");
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setProgress(100, 0, false);
		
		manager.notify(NOTIFICATION_ID, builder.build());
		
		if (listener == null) {
			listener = new OnDownloadListener() {

				@Override
				public void onProgress(int progress) {
					Log.i("Progress-->>", "" + progress);
					// Treated as a percentage, matching the notification maximum of 100; for 37
					// the dialog shows 已下载：37% and the notification 下载37%.
					if (dialog != null && dialog.isShowing()) {
						TextView tv_progress = (TextView) dialog
								.findViewById(R.id.progress_content);
						if (tv_progress != null) {
							tv_progress.setText("已下载：" + progress + "%");
						}
					}
					
					builder.setProgress(100, progress, false);
					builder.setContentText("下载"+progress+"%");
					manager.notify(NOTIFICATION_ID, builder.build());
				}

				@Override
				public void onSuccess(final String filePath) {
					Log.i("DownloadSuccess-->>", "" + filePath);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					manager.cancel(NOTIFICATION_ID);
					// Clearing isRegist here keeps the next downLoad from unregistering again.
					// IllegalArgumentException is what Android throws for a receiver that is not
					// registered.
					if (myReceiver != null && isRegist) {
						try {
							applicationContext.unregisterReceiver(myReceiver);
							isRegist = false;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
					
					// afterDownload shows dialogs and toasts, so it is posted to the UI thread of
					// the current activity.
					ActivityCollections.getInstance().currentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							afterDownload(filePath);
						}
					});
				}

				@Override
				public void onFailure(String filePath) {
					Log.i("DownloadFailed-->>", "" + filePath);
					// Only a failure with no network connected is reported. While the network is
					// still up, the loading dialog and the notification stay as they are.
					ActivityCollections.getInstance().currentActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//网络已断开时提示下载错误
							if(!NetUtils.isNetworkConnected(context)){
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								ToastUtils.show(context, "下载错误，请稍后继续下载！");
								manager.cancel(NOTIFICATION_ID);
							}
						}
					});
					
				}
			};
		}

		// Example: getManualDir returning m1 makes tempPath/m1 the target folder. An empty result
		// keeps tempPath itself.
		String desParentFilePath = DownloadService.tempPath;
		if (StringUtils.isNotNullorEmpty(getManualDir())) {
			desParentFilePath = DownloadService.tempPath + File.separator
					+ getManualDir();

		}
		// The saved name comes from getFileNameByDownloadurl, the same name getDownloadStatus
		// looks for.
		downloader = new Downloader(getFileNameByDownloadurl(url), url,
				token, new File(desParentFilePath), null);

		downloader.addOnDownloadListener(listener);

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// On Wi-Fi a new or partial download starts at once, and a finished one asks to install.
		// On mobile data every case asks first. With no connection, machine models are offered an
		// offline package and other devices only get a toast.
		boolean iswifi = NetUtils.isWifiConnected(context);
		if (iswifi) {
			if(getDownloadStatus() == BEFORE_DOWNLOAD){
				downloadStart( url, desc,  token);
			}else if(getDownloadStatus() == IN_DOWNLOAD_PROCESS){
				downloadStart( url, desc,  token);
			}else if(getDownloadStatus() == AFTER_DOWNLOAD){
				dialog = TipDialog.show(
						context,
						"数据包已下载，是否安装",
						"是",
						"稍后安装", new TipOnConfirmCallback() {
							@Override
							public void onConfirm() {
					           // The path is tempPath plus the file name, as in
					           // getDownloadSavePath, without any getManualDir subfolder.
					           String filepath = DownloadService.tempPath
					  					+ getFileNameByDownloadurl(url);
					  			afterDownload(filepath);
							}
						}, new TipOnCancelCallback() {
							@Override
							public void onCancel() {
							}
						});
			}
		} else {
			boolean isMobile = NetUtils.isMobileConnected(context);
			if (isMobile) {
				if(getDownloadStatus() == BEFORE_DOWNLOAD){
					dialog = TipDialog.show(
							context,
							"已连接移动数据是否下载数据包？",
							"是",
							isMachineModel ? "离线安装" : "否", new TipOnConfirmCallback() {
								@Override
								public void onConfirm() {
									downloadStart( url, desc,  token);
								}
							}, new TipOnCancelCallback() {
								@Override
								public void onCancel() {
									if(isMachineModel){
										showSelectDialog(10);
									}
								}
							});
				}else if(getDownloadStatus() == IN_DOWNLOAD_PROCESS){
					dialog = TipDialog.show(
							context,
							"当前网络状态为移动数据是否继续下载数据包？",
							"是",
							isMachineModel ? "离线安装" : "否", new TipOnConfirmCallback() {
								@Override
								public void onConfirm() {
									downloadStart( url, desc,  token);
								}
							}, new TipOnCancelCallback() {
								@Override
								public void onCancel() {
									if(isMachineModel){
										showSelectDialog(10);
									}
								}
							});
				}else if(getDownloadStatus() == AFTER_DOWNLOAD){
					dialog = TipDialog.show(
							context,
							"数据包已下载，是否安装",
							"是",
							"稍后安装", new TipOnConfirmCallback() {
								@Override
								public void onConfirm() {
						           String filepath = DownloadService.tempPath
						  					+ getFileNameByDownloadurl(url);
						  			afterDownload(filepath);
								}
							}, new TipOnCancelCallback() {
								@Override
								public void onCancel() {
								}
							});
				}
			} else if(isMachineModel){
					dialog = TipDialog.show(
							context,
							"无网络连接是否使用离线数据包安装？",
							"是",
							"否", new TipOnConfirmCallback() {
								@Override
								public void onConfirm() {
									// Uses the subclass's offline type id, whereas the mobile-data
									// prompts above pass a fixed 10.
									showSelectDialog(getOffTypeId());
								}
							}, new TipOnCancelCallback() {
								@Override
								public void onCancel() {

								}
							});	
			}else{
				ToastUtils.show(context, "暂时没有网络,请稍后尝试!");
			}
		}

		// Registered on the application context. onSuccess unregisters it and clears isRegist; a
		// later downLoad unregisters the earlier one first.
		filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		if (myReceiver != null && isRegist) {
			applicationContext.unregisterReceiver(myReceiver);
		}
		/* 实例化NetBroadcastReceiver */
		myReceiver = new NetBroadcastReceiver();
		// Registers this updater as the listener, so connectivity broadcasts reach onNetChange.
		myReceiver.addEvent(this);
		applicationContext.registerReceiver(myReceiver, filter);
		isRegist = true;
		return -1L;

	}
	
	/**
	 * Needs the Downloader built by downLoad; the url, desc and token arguments are not used here.
	 * The loading dialog replaces any open one, and the method always returns -1.
	 */
	public long downloadStart(String url, String desc, String token){
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		this.dialog = LoadingDialog.show(context, "下载中...");

		downloader.startDownload();
		return -1L;
	}
	
	protected Dialog showNoConnectDialog() {

		this.dialog = TipDialog.show(
				this.context,
				"当前无网络连接是否使用离线数据包安装？",
				"是",
				"否", new TipOnConfirmCallback() {
					@Override
					public void onConfirm() {
						showSelectDialog(DownloadService.typeDataOfflineID);
					}
				}, new TipOnCancelCallback() {
					@Override
					public void onCancel() {

					}
				});
		return this.dialog;
	}

	/**
	 * The picker lists files with the given suffixes and hands id back to onSelected. Any open tip
	 * dialog is dismissed first, so only the picker remains.
	 */
	public Dialog showSelectDialog(int id) {
		FileSelectionDialog.Builder b = new FileSelectionDialog.Builder(this.context);

		b.setTitle("选中文件离线更新").setSuffic(".zip;.apk;.rar;.db;")
				.addSpecificIcon("zip", R.drawable.filedialog_zip)
				.setCallbackId(id).setOnFileSelectedCallBack(this)
				.setParentFolderIcon(R.drawable.filedialog_folder_up)
				.setRootFolderIcon(R.drawable.filedialog_root)
				.setFolderIcon(R.drawable.filedialog_folder);
		this.selectFileDialog = b.build();

		this.selectFileDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialogInterface) {
			}
		});

		
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		
		if (!this.selectFileDialog.isShowing())
			this.selectFileDialog.show();

		return this.selectFileDialog;
	}

	/**
	 * The name and id are ignored; the picked path goes to afterDownload exactly as a downloaded
	 * file would.
	 */
	@Override
	public void onSelected(String path, String name, int id) {

		this.selectFileDialog.dismiss();
		afterDownload(path);
	}

	public abstract void afterDownload(String filePath);

	protected Dialog dialog;
	public Dialog selectFileDialog;

	public abstract int getOffTypeId();

	/**
	 * Keeps the part of the last path segment before its first dot, then appends the first known
	 * extension found anywhere in it, checked in the order zip, db, rar, apk. Example:
	 * .../pkg.v2.zip?t=1 gives pkg.zip. A segment without a dot makes indexOf return -1, and
	 * substring then throws StringIndexOutOfBoundsException.
	 */
	public String getFileNameByDownloadurl(String url) {
		int l = url.lastIndexOf("/");
		String name = url.substring(l + 1);
		l = name.indexOf(".");
		String endStr="";
		if(name.indexOf(".zip")!=-1){
			endStr=".zip";
		}else if(name.indexOf(".db")!=-1){
			endStr=".db";
		}else if(name.indexOf(".rar")!=-1){
			endStr=".rar";
		}else if(name.indexOf(".apk")!=-1){
			endStr=".apk";
		}
		return name.substring(0, l)+endStr;
	}

	/**
	 * Defaults to empty, so files land directly in tempPath; a subclass returns a folder name to
	 * nest them.
	 */
	public String getManualDir() {
		return "";
	}


	public abstract void startUpdate(boolean isAuto);

	NetBroadcastReceiver myReceiver;
	/**
	 * Last value seen by onNetChange, starting at 1; a repeat of the same value is ignored.
	 */
	private int currentNetState = 1;

	public String getDownloadSavePath(String fileName){
		return DownloadService.tempPath + fileName;
	}
	
	
	
	
	/**
	 * A value of 1 stops an unfinished download and silently restarts it. A value of 0 stops it
	 * and asks with the mobile-data prompt. Any other value acts only when no network is
	 * connected, stopping the download with a toast. isWifiChange is set on every call, repeats
	 * included.
	 */
	@Override
	public void onNetChange(int netMobile) {
		isWifiChange = true;
		if (this.currentNetState == netMobile) {
			Log.i("NetStatus-->>", currentNetState + "");
			return;
		} else if (netMobile == 1) {
			if (dialog != null && dialog.isShowing()) {
			}
			currentNetState = netMobile;
			if(downloader != null){
				downloader.stopDownload();
			}
			// A finished download stays stopped; restartDownload is reached only for new or
			// partial ones.
			if(getDownloadStatus() == BEFORE_DOWNLOAD){
				downloader.restartDownload();
				if (dialog == null || !dialog.isShowing()) {
					dialog = LoadingDialog.show(context, "数据包下载中...");
				}

			}else if(getDownloadStatus() == IN_DOWNLOAD_PROCESS){
				downloader.restartDownload();
				if (dialog == null || !dialog.isShowing()) {
					dialog = LoadingDialog.show(context, "数据包下载中...");
				}
			}

		} else if (netMobile == 0) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			currentNetState = netMobile;
			if(downloader != null){
				downloader.stopDownload();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The prompt appears whenever a Downloader exists, whatever its state.
				dialog = TipDialog.show(this.context, "当前网络状态为移动数据是否下载数据包？", "是",
						"否", new TipOnConfirmCallback() {
							@Override
							public void onConfirm() {
								downloader.restartDownload();
								dialog = LoadingDialog.show(context, "数据包下载中...");
							}
						}, new TipOnCancelCallback() {
							@Override
							public void onCancel() {
								if(isMachineModel){
									showSelectDialog(10);
								}
							}
						});
			}
			
			
		} else {
			boolean isMobile = NetUtils.isNetworkConnected(context);
			if(!isMobile){
				// The value is recorded only when disconnected, so while connected the same value
				// keeps being handled as a change.
				currentNetState = netMobile;
				if(downloader != null){
					downloader.stopDownload();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtils.show(this.context, "网络切换中或者当前没有网络!");
				
			}
			
			
		}
	}
	
	/**
	 * Example: with pkg.zip in tempPath and 2.txt beside it the state is 1 (in progress). pkg.zip
	 * alone gives 2 (done). No pkg.zip gives 0, whatever marker files exist. The marker names are
	 * fixed for every download in that folder, and only tempPath is checked, never a getManualDir
	 * subfolder.
	 */
	private int getDownloadStatus(){
		int downloadStatus = AFTER_DOWNLOAD;//0为未下载，1为下载中，2为下载完成
		String downloadFileName = getFileNameByDownloadurl(url);
		String downloadDirPath = DownloadService.tempPath;
	  	if(new File(downloadDirPath + downloadFileName).exists()){
	  		if(new File(downloadDirPath + "0.txt").exists() || new File(downloadDirPath + "1.txt").exists() || new File(downloadDirPath + "2.txt").exists() || new File(downloadDirPath + "3.txt").exists()){
	  			downloadStatus = IN_DOWNLOAD_PROCESS;
	  		}
	  	}else{
	  		downloadStatus = BEFORE_DOWNLOAD;
	  	}
	  	return downloadStatus;
	}
	
	//删除下载部分生成的文件
	private void removeDownloadFile(){
		// Deletes the same target file and the 0.txt to 3.txt markers that getDownloadStatus
		// reads, so afterwards it reports the not-downloaded state.
		String downloadFileName = getFileNameByDownloadurl(url);
		String downloadDirPath = DownloadService.tempPath;
	  	if(new File(downloadDirPath + downloadFileName).exists()){
	  			new File(downloadDirPath + downloadFileName).delete();
	  	}
	  	for (int i=0;i<4;i++){
	  		if(new File(downloadDirPath + i + ".txt").exists()){
	  			new File(downloadDirPath + i + ".txt").delete();
			}  		
	  	}
	}

}

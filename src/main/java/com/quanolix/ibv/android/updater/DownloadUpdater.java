/*
 * Runs an OkDownload file download behind a loading dialog, watches for stalls and connectivity
 * changes, and falls back to picking a local file when there is no network. download() builds a
 * task keyed by the URL without its query and restores saved progress records. It then starts at
 * once, or asks first when only mobile data is connected. startDownload() and pauseDownload()
 * start and stop the task together with the speed listener, whose ticks reach speedHandler. The
 * isStop flag is shared by that handler, the listener callbacks and onNetChange, and stops further
 * dialogs once a stop is decided. Subclasses supply the folder, the offline type id and the
 * handling of the finished or chosen file.
 */
package com.quanolix.ibv.android.updater;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.lib.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.NetWorkSpeedUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.LoadingDialog;
import com.quanolix.ibv.android.viewmodule.MsgDialog;
import com.quanolix.ibv.android.viewmodule.TipDialog;
import com.quanolix.ibv.android.viewmodule.TipOnCancelCallback;
import com.quanolix.ibv.android.viewmodule.TipOnConfirmCallback;
import com.quanolix.ibv.android.viewmodule.selectdialog.FileSelectionDialog;
import com.quanolix.ibv.android.viewmodule.selectdialog.OnFileSelectedCallback;
import com.quanolix.ibv.downloader.utils.NetBroadcastReceiver;
import com.quanolix.ibv.log.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The constructor registers this object as a connectivity receiver, so stopNetBroadcast or
 * destoryDownload must run before the context is discarded.
 */
public abstract class DownloadUpdater implements OnFileSelectedCallback, NetBroadcastReceiver.OnNeteventChengeListener {

	/** 网络状态变化广播listener */
	private NetBroadcastReceiver myReceiver;

	/** 当前上下文 */
	public Context context;

	/** 当前网络状态 */
	private int currentNetStatus;

	/** 选择指定文件的dialog */
	public Dialog selectFileDialog;

	/** 是否停止当前监听网络 */
	private boolean isStop = false;

	/** 数据包的下载地址 */
	private String url;

	/** 提示dialog */
	public Dialog tipDialog;

	/** 进度提示dialog */
	public Dialog dialog;

	/** 当前机型对应的数据包本地版本 */
	public int curModeCodeLocalVersion = -1;

	/** okgo的下载task */
	private DownloadTask downloadTask;

	/** 上一次的进度回调,用于对比当前进度回调,继而判断当前下载状是否异常 */
	private float lastProgress = 0;

	/** 对比当前与上一次进度回调的位数,相等时次数递增 */
	private float count = 0;

	/** 检测当前网络监听速度 */
	private NetWorkSpeedUtils networListener;

	/** 用于接收下载进度信息的handler */
	private Handler speedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each speed tick compares the task's fraction with the previous tick's value. Five
			// consecutive equal readings below 1.0 count as a stall, for example 0.40 five ticks
			// running after an earlier 0.40. A stall pauses the task, shows an error and stops
			// both listeners.
			case NetWorkSpeedUtils.MSG_SPEED:
				// 获取当前下载进度
				float currentProgress = downloadTask.progress.fraction;
				// Once the fraction reaches 1.0 the check is skipped, so a finished download is
				// never reported as stalled.
				if (currentProgress < 1.0f) {
					if (lastProgress == currentProgress) {
						count++;
					} else {
						count = 0;
					}
					if (count == 5) {
						count = 0;
						// Setting isStop before pausing makes onProgress and onError ignore the
						// callbacks the pause triggers.
						isStop = true;
						dismissDialog();
						pauseDownload();
						MsgDialog.show(context, "网络错误", "检测到当前网络异常,请检查网络是否可用或稍后继续下载。");
						// 暂停网络监听
						stopListenerProgress();
						// 暂停网络广播监听
						stopNetBroadcast();
					}
					lastProgress = currentProgress;
				}
				break;
			default:
				break;
			}
		}
	};

	/** 是否用户选中文件 **/
	private boolean isSelected = false;

	/**
	 * The receiver stays registered until stopNetBroadcast unregisters it.
	 */
	public DownloadUpdater(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new NetBroadcastReceiver();
		myReceiver.addEvent(this);
		context.registerReceiver(myReceiver, filter);
	}

	// -------------------------------------------------------下载部分start------------------------------------------------------------

	/** 启动下载 */
	public void download(String url, String token) {
		// 下载之前置空下载完成标识
		ConfigService.getInstance().setUnzipFinish(context);
		// 默认不允许使用移动网络下载
		ConfigService.getInstance().setAllowMobile(false);
		this.url = url;
		// Files go to the shared temp path plus the subclass folder, and at most three tasks run
		// in parallel as core threads.
		OkDownload.getInstance().setFolder(DownloadService.tempPath + getManualDir());
		OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
		GetRequest<File> request = OkGo.<File>get(url).params("auth_token", token);
		// 尝试着获取下载数据库的缓存数据
		List<Progress> progresses = DownloadManager.getInstance().getAll();
		if (progresses != null && progresses.size() > 0) {
			// Restoring saved Progress rows lets a task with the same tag resume its partial file
			// instead of starting from zero.
			OkDownload.restore(progresses);
		}
		// The tag drops the query, so "a/b.zip?k=1" and "a/b.zip?k=2" share one task and one saved
		// record. The token travels as a parameter and does not affect the tag.
		downloadTask = OkDownload.request(getTag(url), request);
		downloadTask.save();
		downloadTask.register(new LogDownloadListener());
		LoadingDialog.dismissDialog();
		// allowMobile was just reset to false, so this branch is taken whenever mobile data is
		// connected.
		if (!ConfigService.getInstance().isAllowMobile() && NetUtils.isMobileConnected(context)) {
			confirmAllowOverRoaming();
		} else {
			startDownload();
		}
	}

	/**
	 * 日志下载监听器
	 */
	public class LogDownloadListener extends DownloadListener {
		public LogDownloadListener() {
			super("LogDownloadListener");
		}

		@Override
		public void onStart(Progress progress) {
		}

		@Override
		public void onProgress(Progress progress) {
			if (!isStop) {
				// The fraction is scaled to hundredths of a percent, then integer-divided to whole
				// percent. For example, 0.4567 becomes 4567, which shows as 45%.
				int temp = (int) (progress.fraction * 10000.0);
				String message = "已下载：" + ((temp / 100)) + "%";
				showLoadingDialog(message);
			}
		}

		@Override
		public void onError(Progress progress) {
			// Once a stop has been decided, later errors produce no further dialogs.
			if (isStop) {
				return;
			}
			Throwable throwable = progress.exception;
			boolean isExit = true;
			if (NetUtils.isNetworkConnected(context) && throwable != null) {
				Logger.e("downloadTask-onError", throwable.getClass() + " " + throwable.getMessage());
				// OkGo and storage errors delete the task and its file, then download again after
				// MsgDialog.SHORT with the current token from ConfigService. The one exception is
				// an unavailable SD card, which stops without retrying.
				if (throwable instanceof OkGoException || throwable instanceof StorageException) {
					isStop = true;
					downloadTask.remove(true);
					String message = "下载发生异常,即将重新下载";
					if (throwable instanceof StorageException) {
						if (throwable.getMessage().contains("SDCard isn't available")) {
							isExit = false;
							message = "SDCard 无法使用,下载已经停止";
						}
					}
					MsgDialog.show(context, "错误信息", message, MsgDialog.SHORT);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// 停止网络速度监听
					stopListenerProgress();
					if (!isExit) {
						return;
					}
					// 稍后重新下载
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							isStop = false;
							download(url, ConfigService.getInstance().getDownloadInfo().getToken());
						}
					}.sendEmptyMessageDelayed(0, MsgDialog.SHORT);
				} else if (throwable instanceof HttpException) {
					showLoadingDialog("服务器异常," + throwable.getMessage());
				} else if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException) {
					MsgDialog.show(context, "连接超时", "下载已暂停,请检查网络是否可用");
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else if (throwable instanceof SocketException) {
				} else if (throwable instanceof UnknownHostException) {
				} else {
				}
			} else {
				// With no network or no exception, the task is paused. An authed token containing
				// "A600" gets a modal message; any other token gets the text in the loading
				// dialog.
				pauseDownload();
				if (ConfigService.getInstance().getAuthedToken().contains("A600")) {
					dismissDialog();
					MsgDialog.show(context, "错误信息", "网络连接异常,请检查网络");
				} else {
					showLoadingDialog("网络连接异常");
				}
			}
		}

		@Override
		public void onFinish(File file, Progress progress) {
			// 停止网络广播监听
			stopNetBroadcast();
			// 停止网络监听
			stopListenerProgress();
			// 如果下载的是离线数据包,则不需要重新手动的选择安装
			if (getOffTypeId() == DownloadService.typeDataOfflineID) {
				// If the unzip flag is already set, only the dialog is shown. Otherwise the flag
				// is set first, then manuals are checked and fixed, and bundled data may be
				// deleted.
				if (ConfigService.getInstance().isUnzipingFile(context)) {
					showLoadingDialog("数据包解压中...");
				} else {
					ConfigService.getInstance().setUnziping(context);
					showLoadingDialog("数据包解压中...");
					try {
						LoadingService loadingService = new LoadingService();
						loadingService.initDao();
						loadingService.fixManuals(loadingService.checkManuals());
						// 如果数据库有当前车型的本地数据库版本号则不删除(表示当前下载是更新当前版本) 否则删除当前车型的自带离线数据
						if (curModeCodeLocalVersion < 0 || !ConfigService.getInstance().isMachineModel(context)) {
							// Runs when no local version was recorded (still -1) or the device is
							// not the machine model.
							loadingService.delManualByMode(getManualDir());
						}
					} catch (Exception e) {
					}
				}
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// Both branches end here, after the network and speed listeners have been stopped.
			afterDownload(file.getAbsolutePath(), file.getName());
		}

		@Override
		public void onRemove(Progress progress) {
		}
	}

	/** 在下载前弹出提示框 提示是否允许漫游 */
	private void confirmAllowOverRoaming() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
		// Confirming starts the download and records the permission, so onNetChange later resumes
		// on mobile without asking. Cancelling leaves the task paused.
		tipDialog = TipDialog.show(context, "当前使用移动数据是否下载数据包？", "是", "否", new TipOnConfirmCallback() {
			@Override
			public void onConfirm() {
				startDownload();
				ConfigService.getInstance().setAllowMobile(true);
			}
		}, new TipOnCancelCallback() {
			@Override
			public void onCancel() {
				if (ConfigService.getInstance().isMachineModel(context)) {
					showNoConnectDialog();
				}
				ConfigService.getInstance().setAllowMobile(false);
			}
		});
	}

	// -------------------------------------------------------下载部分end------------------------------------------------------------

	// -------------------------------------------网络广播监听部分start-------------------------------------------------------------

	@Override
	public void onNetChange(int netMobile) {
		// currentNetStatus starts at 0, so a first mobile event that matches the default is
		// ignored.
		if (downloadTask == null || isStop) {
			return;
		}
		if (currentNetStatus == netMobile) {
			return;
		}
		// 网络类型如下:1:wifi 0:行动网络 -1:打开飞行模式或者无网络
		if (netMobile == 1) {
			// wifi连接状态,如果下载提示框是显示的,将取消提示框
			if (tipDialog != null && tipDialog.isShowing()) {
				tipDialog.dismiss();
			}
			// On Wi-Fi the task is paused, the calling thread sleeps one second, and the task
			// restarts. The restart also restarts the speed listener.
			pauseDownload();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			startDownload();
			currentNetStatus = 1;
		} else if (netMobile == 0) {
			// 移动网络的连接状态,建议暂停下载文件
			if (ConfigService.getInstance().isAllowMobile()) {
				startDownload();
			} else {
				pauseDownload();
				confirmAllowOverRoaming();
			}
			currentNetStatus = 0;
		} else if (netMobile == -1) {
			// 停止移动所有网络连接,有可能无线网络,3G网络,以太网都没有连接
			if (ConfigService.getInstance().isMachineModel(context)) {
				showNoConnectDialog();
			}
			currentNetStatus = -1;
		}
	}

	// -------------------------------------------网络广播监听部分end-------------------------------------------------------------

	// --------------------------------------提示框部分start-------------------------------------------------------

	public void showLoadingDialog(String text) {
		// An open dialog is reused and only its text changes. While running, the back key reads
		// that text. Text mentioning download or unzip shows a toast and consumes the key; other
		// text pauses the download and lets the key through.
		if (dialog == null || !dialog.isShowing()) {
			dialog = LoadingDialog.show(context, "下载中...", new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						if (!isStop) {
							TextView textView = (TextView) dialog.findViewById(R.id.progress_content);
							if (textView != null) {
								boolean handled = true;
								String text = textView.getText().toString().replace("...", "");
								if (text.contains("下载")) {
									text = "正在下载,请稍候!";
								} else if (text.contains("解压")) {
									text = "正在解压,请稍候!";
								} else {
									pauseDownload();
									handled = false;
								}
								ToastUtils.show(context, text);
								return handled;
							}
							return false;
						}
					}
					return false;
				}
			});
		}
		LoadingDialog.setText(dialog, text);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 暂停当前下载 */
	public void pauseDownload() {
		if (downloadTask != null) {
			downloadTask.pause();
		}
		stopListenerProgress();
	}

	/** 暂停所有下载并释放资源 */
	public void destoryDownload() {
		if (downloadTask != null) {
			downloadTask.pause();
		}
		stopNetBroadcast();
		stopListenerProgress();
	}

	/** 开始当前下载 */
	public void startDownload() {
		// Clearing isStop lets progress and error callbacks update the dialog again.
		isStop = false;
		if (downloadTask != null) {
			downloadTask.start();
		}
		if (networListener == null) {
			// The speed listener is created once and restarted on every start.
			networListener = new NetWorkSpeedUtils(context, speedHandler);
		}
		networListener.startListenerNetSpeed();
	}

	/** 取消网络状态广播监听 */
	public void stopNetBroadcast() {
		// Unregistering a receiver that is not registered throws. Catching that lets this run more
		// than once, for example from onFinish and then destoryDownload.
		try {
			if (myReceiver != null) {
				context.unregisterReceiver(myReceiver);
			}
		} catch (Exception e) {
		}
	}

	/** 停止网络速度监听 */
	public void stopListenerProgress() {
		if (networListener != null) {
			networListener.stopListener();
		}
	}

	// 删除数据库里面的下载记录
	public void removeDownloadRecord() {
		// Uses the same tag rule as download. A null url gives an empty tag, so nothing is
		// removed.
		String tag = getTag(url);
		if (StringUtils.isNotNullorEmpty(tag)) {
			OkDownload.getInstance().removeTask(tag);
			DownloadManager.getInstance().delete(tag);
		}
	}

	public String getTag(String url) {
		return StringUtils.isNotNullorEmpty(url) ? url.split("\\?")[0] : "";
	}

	public boolean isLoadingPage() {
		// Decides by the current activity's class name containing "LoadingActivity".
		return ActivityCollections.getInstance().currentActivity().getClass().getName().contains("LoadingActivity");
	}

	/** 当前无网络连接提示框 */
	protected Dialog showNoConnectDialog() {
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
		tipDialog = TipDialog.show(context, "当前无网络连接是否使用离线数据包安装？", "是", "否", new TipOnConfirmCallback() {
			@Override
			public void onConfirm() {
				showSelectDialog(getOffTypeId());
			}
		}, new TipOnCancelCallback() {
			@Override
			public void onCancel() {
				if (isLoadingPage()) {
					ActivityCollections.getInstance().AppExit(context);
				}
			}
		});
		return tipDialog;
	}

	/**
	 * @功能描述 弹出文件选择对话框
	 * @参数描述 @param offILineDataType 当前文件选择类型 参考值 DownloadService offILineDataType
	 * @返回值描述
	 */
	public Dialog showSelectDialog(int offILineDataType) {
		Dialog dialog = null;
		File file = null;
		File[] current_file = null;
		try {
			file = new File(FileSelectionDialog.sRoot);
			current_file = file.listFiles();
		} catch (Exception e) {
		}
		// listFiles gives null when the root cannot be listed. The message names an SD card if the
		// root path contains "sdcard", and names a USB drive otherwise.
		if (current_file == null) {
			String msg = "未找到U盘";
			if (FileSelectionDialog.sRoot.contains("sdcard")) {
				msg = "未找到可用的SDCard";
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			if (isLoadingPage()) {
				showNoConnectDialog();
			}
		} else {
			Dialog alert;
				FileSelectionDialog.Builder builder = new FileSelectionDialog.Builder(context);
				builder.setTitle("选中文件离线更新").//
						setSuffic(".zip;.apk;.rar;.db;").addSpecificIcon("zip", R.drawable.filedialog_zip).//
						setCallbackId(offILineDataType).setOnFileSelectedCallBack(this).//
						setParentFolderIcon(R.drawable.filedialog_folder_up).//
						setRootFolderIcon(R.drawable.filedialog_root).//
						setFolderIcon(R.drawable.filedialog_folder);//
				selectFileDialog = builder.build();

				// Closing the picker without choosing a file reopens the no-network prompt.
				// isSelected is only set in onSelected.
				selectFileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (!isSelected) {
							showNoConnectDialog();
						}
					}
				});
				alert = selectFileDialog;
			if (this.dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (!alert.isShowing()) {
				alert.show();
			}
			dialog = alert;
		}
		return dialog;
	}

	/**
	 * @功能描述 实现文件选择接口的方法 当选中一个文件调用
	 * @参数描述 @param filePath 选中文件的路径
	 * @参数描述 @param fileName 选中文件的名称
	 * @参数描述 @param callbackId 当前选择的动作类型 具体的值参数DownloadService 中的
	 *       offILineDataType
	 * @返回值描述
	 */
	@Override
	public void onSelected(String filePath, String fileName, int callbackId) {
		// isSelected is set before dismissing, so the dismiss listener does not reopen the prompt.
		isSelected = true;
		selectFileDialog.dismiss();
		afterDownload(filePath, fileName);
	}

	/** 下载完毕或者是U盘选择之后的业务处理操作 */
	public abstract void afterDownload(String downloadFilePath, String downloadFileName);

	/**
	 * @功能描述 开始升级更新,需要子类实现
	 */
	public abstract void startUpdate(boolean isAuto);

	// --------------------------------------提示回调部分end-------------------------------------------------------

	/** 获取当前的更新对应的DownloadService中的typeID */
	public abstract int getOffTypeId();

	/** 获取当前离线包的下载目录 */
	public abstract String getManualDir();
}

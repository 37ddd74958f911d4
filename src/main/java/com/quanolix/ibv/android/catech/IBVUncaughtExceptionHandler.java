package com.quanolix.ibv.android.catech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanolix.ibv.IBVRuntimeException;
import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.MsgDialog;
import com.quanolix.ibv.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

public class IBVUncaughtExceptionHandler implements
		UncaughtExceptionHandler {

	private static IBVUncaughtExceptionHandler INSTANCE = new IBVUncaughtExceptionHandler();

	public static IBVUncaughtExceptionHandler getInstance() {
		return INSTANCE;
	}

	private UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private IBVUncaughtExceptionHandler() {
	}

	/**
	 * Saves the current default handler before installing this one, so failures it declines can
	 * still reach it. Call once: a second call would save this instance as the previous handler.
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		Logger.e(ex);
		// handleException returns false only for a null throwable, so the saved default handler
		// runs here only in that case; below it also takes a crash of the main thread.
		boolean handleSuccess = handleException(ex);
		if (!handleSuccess && mDefaultHandler != null) {
			// 如果用户不处理则交给系统
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// This blocks the crashing thread for 3 seconds before the dialog is shown and every
			// activity is finished.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				Logger.e(e1);
			}

			// The dialog needs a thread with a looper: after a crash on another thread the
			// message and the closing of the pages run on the main thread. A crash on the main
			// thread has ended its looper, so nothing more can run there: the saved default
			// handler ends the process.
			Runnable exit = new Runnable() {
				@Override
				public void run() {
					if (mContext != null) {
						MsgDialog.show(mContext, "未知异常", "发现未知异常,即将退出手册。#@#" + ex.getMessage());
					}
					// 退出程序
					ActivityCollections.getInstance().finishAllPage();
				}
			};
			if (Looper.myLooper() == Looper.getMainLooper() && mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			} else if (Looper.myLooper() == Looper.getMainLooper()) {
				exit.run();
			} else {
				new Handler(Looper.getMainLooper()).post(exit);
			}
		}
	}

	/**
	 * Shows a toast, writes the stack trace to log/err.log under the IBV root on a new thread,
	 * then logs. Returns true for any non-null throwable.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		ToastUtils.show(ex.getMessage());
		new Thread() {
			@Override
			public void run() {
				// The new thread gets its own Looper; loop() at the end does not return, so this
				// thread stays alive after the file is written.
				Looper.prepare();

				if(ex instanceof IBVRuntimeException){
					String info = String.format("很抱歉，IBV出现异常，即将退出:%s", ex.getMessage());
				}
				
				//输出异常文件
				String filePath = ConfigService.getInstance().getIbvRoot()+"log/err.log";
				try {
					File file = new File(filePath);
					// Any earlier err.log is removed, so the file holds only the latest crash's
					// trace.
					if(file.exists())
						file.delete();
					ex.printStackTrace(new PrintStream(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}.start();
		log(ex);
		return true;
	}

	/**
	 * 写日志
	 * 
	 * @param ex
	 */
	private void log(Throwable ex) {
		System.out.println("系统出现未知异常：" + ex.getMessage());
		Logger.e(ex);
	}

}

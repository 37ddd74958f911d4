/*
 * Downloads one file over HTTP in THREADCOUNT parallel byte ranges into a single file in
 * downloadFolder, and can resume after a stop or failure. startDownload runs a probe request to
 * learn the length, presizes the file and starts one DownloadThread per range. Each thread records
 * its written bytes in "<threadId>.txt", adds to the shared currentProgress and posts a message
 * that mHandler turns into a percentage for the listeners. The thread whose finishThread call
 * reaches THREADCOUNT deletes the progress files and calls onSuccess; success and failure
 * callbacks therefore run on worker threads, while progress callbacks run on the handler's thread.
 */
package com.quanolix.ibv.downloader;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.quanolix.ibv.android.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

public class Downloader {
	/**
	 * Total file size in bytes, set by the probe thread before any range thread starts; it is the
	 * divisor for the percentage.
	 */
	private long max;
	/**
	 * Bytes written across all ranges, including amounts restored from progress files on resume.
	 */
	private long currentProgress;
	/**
	 * Count of ranges that are complete; it is raised only through finishThread.
	 */
	public int finishedThread = 0;
	public String path;
	public String fileName;
	public File downloadFolder;
	public static final int THREADCOUNT = 3;
	ArrayList<Thread> downloadList;
	/**
	 * Checked by every range thread before each buffer write; once it is true, threads leave their
	 * loops and keep their progress files.
	 */
	boolean isStop = false;
	ArrayList<OnDownloadListener> listeners;
	/**
	 * Last percentage reported to listeners. It starts at -1, so even a first value of 0 gets
	 * reported.
	 */
	int currentProgressInt = -1;
	private String token = "";
	public Downloader(String name,String path,String token,File folder,@Nullable ArrayList<OnDownloadListener> listeners) {
		this.fileName = name;
		this.path = path;
		this.downloadFolder = folder;
		this.token = token;


		if (listeners != null) {
			this.listeners = listeners;
		}else {
			this.listeners = new ArrayList<>();
		}

	}

	public void addOnDownloadListener(OnDownloadListener listener) {
		if (listener != null) {
			this.listeners.add(listener);
		}

	}
	public void removeOnDownloadListener(OnDownloadListener listener) {
		if (listener != null) {
			this.listeners.remove(listener);
		}

	}
	/**
	 * A no-arg Handler binds to the Looper of the thread that constructs the Downloader, so that
	 * thread must have one and onProgress runs on it.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {

			if(msg.what == 1){
				// The snapshot is taken before the loop, so when the percentage changes every
				// listener receives it, not only the first one.
				int lastProgressInt = currentProgressInt;
				for (OnDownloadListener listener : listeners) {
					// The product is computed in long, for example 2500*100/10000 = 25; the new
					// percentage is reported only if it differs from the last one.
					int updateProgressInt = (int) (currentProgress*100/max);
					if (lastProgressInt != updateProgressInt) {
						currentProgressInt = updateProgressInt;
						listener.onProgress(currentProgressInt);
					}

				}			

			}
		};
	};
	/**
	 * Only raises the flag: running threads stop after their current read, and their progress
	 * files allow a later restart.
	 */
	public void stopDownload()  {
		isStop = true;
	}
	public void restartDownload() {
		// The counters go back to 0 because each thread adds its saved progress back when it
		// starts, and a thread whose range is already written counts itself finished again.
		currentProgress = 0;
		currentProgressInt = 0;
		finishedThread = 0;
		isStop = false;
		startDownload();
	}
	/**
	 * Synchronized, so two threads finishing at the same moment get distinct counts and only one
	 * of them sees THREADCOUNT.
	 */
	private synchronized int finishThread() {
		return ++finishedThread;
	}
	/**
	 * Returns at once; the probe request and the thread start-up happen on a new background
	 * thread.
	 */
	public void startDownload() {		
		downloadList = new ArrayList<Thread>();
		new Thread(){
			public void run() {
				try {
					URL url = new URL(path);//创建URL对象
					//打开URL链接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					//添加授权
					if (StringUtils.isNotNullorEmpty(token)) {
						conn.setRequestProperty("auth_token", token);
					}
					//设置请求方式
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(3000);//设置连接超时时间
					conn.setReadTimeout(8000);//设置读取超时时间
					//获取响应码
					int responseCode = conn.getResponseCode();
					// Only a full 200 response is accepted for the probe; any other code goes to
					// onFailure with that code.
					if(responseCode == 200){
						// getContentLength returns an int, and -1 when the server sends no length.
						long length = conn.getContentLength();//获取服务器下载文件的总大小
						if(!downloadFolder.exists()){
							downloadFolder.mkdir();
						}

						File file = new File(downloadFolder,fileName);
						RandomAccessFile raf = new RandomAccessFile(file, "rwd");
						// Presizes the file to the full length, so each range thread can seek to
						// its own offset and write on its own.
						raf.setLength(length);
						max = length;
						raf.close();
						//计算每个线程下载的多少的数据
						long size = length/THREADCOUNT;
						for(int i = 0;i<THREADCOUNT;i++){
							long startIndex = i*size;
							long endIndex = (i+1)*size-1;
							if(i==THREADCOUNT-1){
								endIndex = length-1;
							}
							System.out.println("第"+(i+1)+"个线程的下载区间为:"+startIndex+"-"+endIndex);
							DownloadThread downloadThread = new DownloadThread(startIndex, endIndex, path, i);
							downloadThread.start();	
							downloadList.add(downloadThread);
						}
					}else{
						for (OnDownloadListener listener : listeners) {
							listener.onFailure("Connect Failed"+conn.getResponseCode());
						}
					}
				} catch (MalformedURLException e) {
                                         // A malformed URL is only printed here; listeners get no
                                         // callback for it from the probe.
                                         e.printStackTrace();
                } catch (Exception e) {
					e.printStackTrace();
					for (OnDownloadListener listener : listeners) {
						listener.onFailure("Connect Failed");
					}
				}
			}
		}.start();
	}





	/**
	 * Downloads one inclusive byte range into its slice of the shared file, and resumes from that
	 * range's progress file if one exists.
	 */
	class DownloadThread extends Thread{
		private long startIndex;
		private long endIndex;
		private String path;
		private long threadId;
		/**
		 * Bytes of this range already written in an earlier run, read from the progress file; it
		 * is 0 on a fresh start.
		 */
		private long lastProgress;
		public DownloadThread(long startIndex,long endIndex,String path,int threadId){
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.path = path;
			this.threadId = threadId;
		}
		@Override
		public void run() {
			try{


				// The progress file holds one decimal number: the bytes of this range written so
				// far.
				File progressFile = new File(downloadFolder,threadId+".txt");
				if(progressFile.exists()){
					FileInputStream fis = new FileInputStream(progressFile);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis));
					//lastProgress 记住我现在下载的数据总大小
					lastProgress = Integer.parseInt(br.readLine());
					// Resume by moving the range start: for range 0-2999 with 1000 saved, the
					// thread requests bytes 1000-2999 and adds 1000 to the shared progress.
					startIndex = startIndex + lastProgress;
					currentProgress  = currentProgress + lastProgress;
					Message msg = Message.obtain();			
					msg.what = 1;
					mHandler.sendMessage(msg);
					br.close();
					fis.close();
				}
				URL url = new URL(path);//创建URL对象
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(8000);
				//设置下载文件的哪一个部分
				conn.setRequestProperty("Range", "bytes="+startIndex+"-"+endIndex);
				// The token is sent here even when it is empty, while the probe sends it only when
				// it is non-empty.
				conn.setRequestProperty("auth_token", token);

				//这里使用的是局部数据请求，这个线程只请求了要下载的文件的一部分
				//当请求文件的一部分成功之后服务器的响应码为 206
				if(conn.getResponseCode()==206){				
					InputStream is = conn.getInputStream();
					File file = new File(downloadFolder,fileName);
					RandomAccessFile raf = new RandomAccessFile(file, "rwd");
					raf.seek(startIndex);
					byte[] buffer = new byte[1024*10];
					int len = 0;
					// The running total starts from the resumed amount, so the progress file
					// always holds the range total, not just this run's bytes.
					long total = lastProgress;
					while( (len = is.read(buffer))!=-1){
						// The check comes before the write, so a buffer read after a stop is
						// dropped and the progress file is not advanced for it.
						if(isStop == true) {
							break;
						}
						// The file is reopened and overwritten from offset 0 on each buffer;
						// because the total only grows, the new digits always cover the old ones.
						RandomAccessFile progressRaf = new RandomAccessFile(progressFile,"rwd");
						raf.write(buffer, 0, len);
						total = total + len;
						progressRaf.write((total+"").getBytes());
						progressRaf.close();
						System.out.println("线程"+threadId+"下载了"+total);
						currentProgress  = currentProgress + len;
						Message msg = Message.obtain();			
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
					System.out.println("线程"+threadId+"下载完成");
					raf.close();
					// A stopped thread does not count itself finished, so a later restart can
					// complete the set.
					if (isStop == false) {
						if (finishThread() == THREADCOUNT) {

							// finishedThread equals THREADCOUNT here, so progress files 0.txt
							// through 2.txt are removed.
							for (int i = 0; i < finishedThread; i++) {
								File tmp = new File(downloadFolder,i+".txt");
								tmp.delete();
							}
							for (OnDownloadListener listener : listeners) {
								listener.onSuccess(downloadFolder.getAbsolutePath()+"/"+fileName);
							}
						}



					}


				}else if(conn.getResponseCode()==416 && startIndex > endIndex && finishThread() == THREADCOUNT){
					for (int i = 0; i < finishedThread; i++) {
						File tmp = new File(downloadFolder,i+".txt");
						tmp.delete();
					}
					for (OnDownloadListener listener : listeners) {
						listener.onSuccess(downloadFolder.getAbsolutePath()+"/"+fileName);
					}
				}

			}catch(MalformedURLException e){
				e.printStackTrace();
				for (OnDownloadListener listener : listeners) {
					// Only thread 0 reports a bad URL or method, which all threads meet alike, so
					// listeners are not told the same failure once per thread.
					if (threadId==0){
						listener.onFailure("MalformedURLException");
					}
				}

			}catch(ProtocolException e){
				if (threadId==0){
					for (OnDownloadListener listener : listeners) {
						e.printStackTrace();
						listener.onFailure("ProtocolException");
					}
				}

			}catch(IOException e){
				// The first thread to fail stops the others (their progress files stay for a
				// restart) and reports the failure once.
				if (isStop == false){
					isStop = true;
					for (OnDownloadListener listener : listeners) {
						e.printStackTrace();
						listener.onFailure("IOException");
					}
				}
			}
		}
	}
}

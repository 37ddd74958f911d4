package com.quanolix.ibv.downloader;

/**
 * Receives Downloader callbacks: a whole percentage, the absolute path of the saved file, or a
 * short error text.
 */
public interface OnDownloadListener {
	void onSuccess(String filePath);
	void onFailure(String errorMsg);
	void onProgress(int progress);

}

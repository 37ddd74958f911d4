package com.quanolix.ibv.android.webview;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanolix.ibv.android.filter.IBVAndroidHttpHandler;
import com.quanolix.ibv.log.Logger;

import java.io.IOException;

/**
 * Client of the reader's web views. Every file of a manual that a page asks for (the page, its
 * figures and scripts under manuals/<id>/manual/) is answered by IBVAndroidHttpHandler, which
 * serves the plain file or, where only its encrypted copy is stored, the decrypted copy.
 */
public class BaseWebViewClient extends WebViewClient {

	public BaseWebViewClient(Context context) {
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		IBVAndroidHttpHandler handler = IBVAndroidHttpHandler.getInstance();
		if (handler.isHandlingRequest(url)) {
			try {
				return handler.getInterceptedRequestResourceResponse(url);
			} catch (IOException e) {
				Logger.e("BaseWebViewClient:" + url + " " + e.getMessage());
			}
		}
		return super.shouldInterceptRequest(view, url);
	}
}

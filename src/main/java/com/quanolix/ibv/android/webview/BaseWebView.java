package com.quanolix.ibv.android.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Base of the reader's web views: JavaScript and file access on, and the pages' bridge,
 * WebViewJavascriptInterface, under the name the pages call it by, window.external. The
 * constructors end with initializeSelfOptions, where a subclass sets itself up.
 */
public class BaseWebView extends WebView {

	public BaseWebView(Context context) {
		super(context);
		initialize();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void initialize() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		addJavascriptInterface(WebViewJavascriptInterface.getInterface(), "external");
		initializeSelfOptions();
	}

	protected void initializeSelfOptions() {
	}

	public void setZoomAble(boolean zoomAble) {
		getSettings().setSupportZoom(zoomAble);
		getSettings().setBuiltInZoomControls(zoomAble);
		getSettings().setDisplayZoomControls(false);
	}

	public WebSettings getWebSettings() {
		return getSettings();
	}
}

/*
 * A DM web view that registers itself with the shared WebViewJavascriptInterface singleton so page
 * JavaScript can reach it. It maps a DM type string to a message code for the read handler. The
 * handler and start-button layout set here are passed to the singleton as well.
 */
package com.quanolix.ibv.android.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DMContentWebView extends BaseWebView {
	
	private String dmType = "";
	
	/** 用来接收子进程发送过来的消息 */
	private Handler m_ReadMainHandler;
	
	/**
	 * 菜单界面启动按钮
	 */
	public LinearLayout startBtnLL;

	public DMContentWebView(Context context) {
		super(context);
	}

	public DMContentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initializeSelfOptions() {
		WebViewJavascriptInterface.getInterface().setDmWebView(this);
	}
	
	public void loadDM(String dmFilePath){
	}
	
	public void loadCurrentManualDM(String dmFileName){
	}

	public LinearLayout getStartBtnLL() {
		return startBtnLL;
	}

	public void setStartBtnLL(LinearLayout startBtnLL) {
		WebViewJavascriptInterface.getInterface().setStartBtnLL(startBtnLL);
		this.startBtnLL = startBtnLL;
	}

	public String getDmType() {
		return dmType;
	}

	/**
	 * Only "afi" and "proced" get their own codes, and any other value, null included, takes the
	 * third. The type is stored even when no handler is set, but then no message is sent.
	 */
	public void setDmType(String dmType) {
		if (m_ReadMainHandler != null) {
			Message msg = new Message();
			if ("afi".equals(dmType)) {//显示AFI菜单
				msg.what = 1;
			} else if("proced".equals(dmType)){//隐藏AFI菜单，显示instructionMode选项图标
				msg.what = 2;
			} else {
				msg.what = 3;
			}
			m_ReadMainHandler.sendMessage(msg);
		}
		this.dmType = dmType;
	}

	/**
	 * This also registers this view with the singleton again, so the singleton's DM view and its
	 * handler are set together.
	 */
	public void setReadDMHandler(Handler handler) {
		WebViewJavascriptInterface.getInterface().setDmWebView(this);
		WebViewJavascriptInterface.getInterface().setM_ReadMainHandler(handler);
		m_ReadMainHandler = handler;
	}

}

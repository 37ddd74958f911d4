/*
 * A singleton that links page JavaScript to the app. Most of its @JavascriptInterface methods pack
 * their arguments into a Message, told apart by its what code and Bundle keys, and send it to the
 * read handler. Others drive the registered DM web view directly. Web views and layouts register
 * themselves through the setters. The handler and dmWebView therefore have to be set before the
 * methods that use them are called. Strings sent back into JavaScript are escaped, and file names
 * are resolved against the current manual path from ConfigService.
 */
package com.quanolix.ibv.android.webview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quanolix.ibv.android.service.ConfigService;

import java.lang.reflect.Method;
import java.util.Locale;

public class WebViewJavascriptInterface {
	
	/**
	 * This instance is created on the first getInterface call and kept in a static field, so all
	 * web views share one instance and its registered references.
	 */
	private static WebViewJavascriptInterface m_Interface;
	
	private Context context;
	
	private ICNViewWebView icnWebView;
	
	/**
	 * svg图片菜单父布局
	 */
	public LinearLayout svgMenuLL;
	
	/**
	 * 菜单界面启动按钮
	 */
	public LinearLayout startBtnLL;
	
	/**内层DM WebView**/
	private DMContentWebView dmWebView;
	private String dmType;
	
	public LinearLayout marginLL;
	
	/** 用来接收子进程发送过来的消息 */
	private Handler m_ReadMainHandler;
	
	/*当前的DM ZIP文件路径*/
	private String currentManualPath;
	
	private String curIcn;
	
	/**
	 * An instance built here directly shares no state with the one that getInterface returns.
	 */
	public WebViewJavascriptInterface(){
		
	}
	
	public Handler getM_ReadMainHandler() {
		return m_ReadMainHandler;
	}

	public void setM_ReadMainHandler(Handler m_ReadMainHandler) {
		this.m_ReadMainHandler = m_ReadMainHandler;
	}

	/**
	 * 单例类，
	 * @return
	 */
	public static WebViewJavascriptInterface getInterface(){
		if(m_Interface == null){
			m_Interface = new WebViewJavascriptInterface();
		}
		return m_Interface;
	}
		
	/**
	 * Sends the JavaScript call that shows the given ICN to the read handler.
	 */
	@JavascriptInterface
	public void showImageHandler(String icn,String type,String jsonHotpsots,boolean reload,String jsonAllHotspots){
		// Calls made before a handler is registered are dropped without any message.
		if (m_ReadMainHandler != null) {
			Message msg = new Message();
			msg.what = 5;
			Bundle data = new Bundle();
			// Each string is escaped for a single-quoted JS literal, and reload goes in bare as
			// true or false. The manual path is put in front of icn: path "/m/" and icn "a.svg"
			// give "/m/a.svg". The raw icn is also sent under its own key.
			String icnJS = "javascript:SetSrcFromAndroid('"+escapeJsString(getCurrentManualPath()+""+icn)+"','"+escapeJsString(type)+"','"+escapeJsString(jsonHotpsots)+"',"+reload+",'"+escapeJsString(jsonAllHotspots)+"')";
			data.putString("icnJS", icnJS);
			data.putString("icn", icn);
			msg.setData(data);
			m_ReadMainHandler.sendMessage(msg);
		}
	}
	
	@JavascriptInterface
	public void ShowSafetyContent(String content){
		if (m_ReadMainHandler != null) {
			Message msg = new Message();
			msg.what = 7;
			Bundle data = new Bundle();
			data.putString("content", content);
			msg.setData(data);
			m_ReadMainHandler.sendMessage(msg);
		}
	}
	
	/**
	 * This is read on every call, so a manual switch in ConfigService takes effect at once.
	 */
	private String getCurrentManualPath(){
		return ConfigService.getInstance().getCurrentManualPath();
	}
	
	/**
	 * String.valueOf turns null into the text "null". Control characters, angle brackets, percent
	 * signs and the two JS line-separator characters become backslash-u escapes with four hex
	 * digits; for example '<' becomes backslash, u, 003c. This lets the result sit inside a quoted
	 * literal in a javascript: URL.
	 */
	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				// Locale.ENGLISH keeps the hex digits in ASCII whatever the device locale is.
				if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
					sb.append(String.format(Locale.ENGLISH, "\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	@JavascriptInterface
	public void dial(String number){
		// A null or empty number is ignored. Any other number goes to the handler under the key
		// "number".
		if (number != null && !number.isEmpty()) {
			Message msg = new Message();
			msg.what = 6;
			Bundle data = new Bundle();
			data.putString("number", number);
			msg.setData(data);
			m_ReadMainHandler.sendMessage(msg);
		}
	}
	/**
	 * Only the lowercased ending is matched, so "PIC.JPG" passes and "a.jpg?x=1" fails. url must
	 * be non-null.
	 */
	public boolean isValidFile(String url) {
		String tempUrl = url.toLowerCase(Locale.ENGLISH);
		if(tempUrl.endsWith(".svg") || tempUrl.endsWith(".jpg") || tempUrl.endsWith(".gif") || tempUrl.endsWith(".bmp") 
				|| tempUrl.endsWith(".png") || tempUrl.endsWith(".jpeg") || tempUrl.endsWith(".mp4")){
			return true;
		}
		return false;
	}
	
	/**
	 * Loads the DM of the current manual into the DM web view, on its thread.
	 */
	@JavascriptInterface
	public void loadDMHandler(final String targetDMC,String path2,String xrefId){
		dmWebView.post(new Runnable() {
			@Override
			public void run() {
				dmWebView.loadUrl("file://"+getCurrentManualPath()+targetDMC);
			}
		});
	}
	
	@JavascriptInterface
	public void setDMType(String type){
		// The button's tag stores the type. dmWebView must be registered, because its setDmType is
		// what forwards the type to the read handler.
		if (startBtnLL != null) {
			startBtnLL.setTag(type);
		}
		/**更新内部DM屏幕AFI MODE ,加载AFI菜单**/
		dmWebView.setDmType(type);
		dmType = type;
	}
	
	@JavascriptInterface
	public void closeICNWebView(){
		// The page's body click in ICNViewWebView calls this, and the message holds only its code,
		// with no data.
		Message msg = new Message();
		msg.what = 8;
		m_ReadMainHandler.sendMessage(msg);
	}
	
	@JavascriptInterface
	public void show(String info){
		
	}
	
	@JavascriptInterface
	public String call(String url, final String params,final String jsCallbackFunc){
		return null;
	}
	
	/**
	 * 调用制定的类的指定方法，传递一个String类型的参数
	 * @param methodname :调用的java方法名
	 * @param param:参数
	 * @return
	 */
	public String testReflect(String methodname, String param){
		// This looks up a method declared on this class by name, taking one String, and invokes
		// it. Any lookup or invoke failure, or a non-String result, is printed and leaves "" as
		// the result. A void method yields null.
		Class clz = this.getClass();
		String s = "";
		try {
			Method method = clz.getDeclaredMethod(methodname, new Class[]{String.class});
			s = (String) method.invoke(this, new Object[]{param});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	final class CustonResponseBody{
		
	}
	
	
	public void setContext(Context context) {
		this.context = context;
	}
	public Context getContext() {
		return context;
	}
	public WebView getIcnWebView() {
		return icnWebView;
	}
	public LinearLayout getMarginLL() {
		return marginLL;
	}

	public void setMarginLL(LinearLayout marginLL) {
		this.marginLL = marginLL;
	}

	public void setIcnWebView(ICNViewWebView icnWebView) {
		this.icnWebView = icnWebView;
	}

	public DMContentWebView getDmWebView() {
		return dmWebView;
	}

	/**
	 * Each DMContentWebView sets itself here on init and in setReadDMHandler. The last one to
	 * register gets loadDMHandler, setDMType and loadIPDCsn.
	 */
	public void setDmWebView(DMContentWebView dmWebView) {
		this.dmWebView = dmWebView;
	}

	public LinearLayout getSvgMenuLL() {
		return svgMenuLL;
	}

	public void setSvgMenuLL(LinearLayout svgMenuLL) {
		this.svgMenuLL = svgMenuLL;
	}

	public LinearLayout getStartBtnLL() {
		return startBtnLL;
	}
	
	public void setStartBtnLL(LinearLayout startBtnLL) {
		this.startBtnLL = startBtnLL;
	}

	@JavascriptInterface
	public void loadIPDCsn(final String apsname) {
		 // Null or empty names are dropped. The call is posted to the main looper because WebView
		 // methods must run on the UI thread. dmWebView is checked when the task runs, not when it
		 // is queued.
		 if(apsname != null && !apsname.isEmpty()){
			 Handler mainHandler = new Handler(Looper.getMainLooper());
			 mainHandler.post(new Runnable() {  
				 @Override  
				 public void run() { 
					 if(WebViewJavascriptInterface.this.dmWebView != null){
						 System.out.println("Call csn:"+apsname+"@"+WebViewJavascriptInterface.this.dmWebView.getUrl());
						 WebViewJavascriptInterface.this.dmWebView.loadUrl("javascript:loadCsn('"+escapeJsString(apsname)+"')");
					 }
				 }
			 }); 
			 
		 }
	}
	
}

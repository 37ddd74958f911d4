/*
 * A zoomable web view that shows one image or SVG alone on a grey page. showIcn hides the view and
 * posts the page build. The client installed in initializeSelfOptions shows the view again once
 * the page has finished loading, so the old content is not seen while the new page loads. A click
 * on the page body calls window.external.closeICNWebView(). The setters for the SVG menu and
 * margin layouts also pass them to the WebViewJavascriptInterface singleton.
 */
package com.quanolix.ibv.android.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quanolix.ibv.android.utils.ScreenUtils;

public class ICNViewWebView extends BaseWebView {
	
	public String videoPath;

	/**
	 * svg图片菜单父布局
	 */
	public LinearLayout svgMenuLL;

	public LinearLayout menuLL;
	
	public LinearLayout marginLL;

	/**
	 * 视频播放父布局
	 */
	public LinearLayout videoViewLL;

	public Context context;

	public ICNViewWebView(Context icontext) {
		super(icontext);
		this.context = icontext;
		this.setZoomAble(true);
	}
	
	public ICNViewWebView(Context icontext, AttributeSet attrs) {
		super(icontext, attrs);
		this.context = icontext;
		this.setZoomAble(true);
	}

	/**
	 * The replaced client keeps the base behaviour by calling super, then calls showWebview, which
	 * undoes the hide done in showIcn.
	 */
	@Override
	protected void initializeSelfOptions() {
		WebViewJavascriptInterface.getInterface().setIcnWebView(this);
		this.getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		this.setWebViewClient(new BaseWebViewClient(context) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				showWebview();
			};
		});
	}

	public LinearLayout getSvgMenuLL() {
		return svgMenuLL;
	}

	public void setSvgMenuLL(LinearLayout svgMenuLL) {
		this.svgMenuLL = svgMenuLL;
		WebViewJavascriptInterface.getInterface().setSvgMenuLL(svgMenuLL); 
	}

	public LinearLayout getMenuLL() {
		return menuLL;
	}

	public void setMenuLL(LinearLayout menuLL) {
		this.menuLL = menuLL;
	}

	public LinearLayout getMarginLL() {
		return marginLL;
	}

	public void setMarginLL(LinearLayout marginLL) {
		this.marginLL = marginLL;
		WebViewJavascriptInterface.getInterface().setMarginLL(marginLL);
	}

	public LinearLayout getVideoViewLL() {
		return videoViewLL;
	}

	public void setVideoViewLL(LinearLayout videoViewLL) {
		this.videoViewLL = videoViewLL;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	
	
	/**放大显示的ICN需要保存时候可以具体操作**/
	private String prePath = "";
	/**
	 * parentLL must be non-null. Posting the load queues it behind work already on this view's
	 * queue, so the view is invisible before the new page starts.
	 */
	public void showIcn(String icnPath,View parentLL){
		parentLL.setVisibility(View.VISIBLE);
		this.setVisibility(View.INVISIBLE);
		final String icnName = icnPath;
		post(new Runnable() {
			@Override
			public void run() {
				loadImgUrlCenterStyle(icnName);
			}
		});
		prePath = icnPath;
	}
	
	/**
	 * The view is shown 100 ms after onPageFinished rather than at that moment.
	 */
	private void showWebview(){
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.VISIBLE);
			}
		}, 100);
	}
	
	public void loadImgUrlCenterStyle(String imageUrl){
		Bitmap b = BitmapFactory.decodeFile(imageUrl.replace("file:///", ""));
		String style = "";
		if (b != null) {
			int h = b.getHeight();
			int w = b.getWidth();
			int[] wh = ScreenUtils.getScreenWH(context);
			float sw = wh[0]*0.8f;
			float sh = wh[1];
			// Natural size is kept only for an image taller than the screen and narrower than 80%
			// of its width; every other image is drawn at 80% width. For example, on a 1000x2000
			// screen sw is 800, so a 600x2500 image keeps its size and a 600x1500 image is drawn
			// at 80%.
			if(h>sh && w<sw){
				style = "height:auto;width:auto;";
			}else{
				style = "height:auto;width:80%;";
			}
		} 
		StringBuffer sb = new StringBuffer();
		sb.append("<html>").append("<head>")
		.append("<meta http-equiv='Content-Type' content='text/html'; charset='UTF-8'>")
		.append("<style type=\"text/css\" rel=\"stylesheet\">").append(".test{background-color: rgba(0,0,0);}")
		.append("</style>").append("</head>")
		.append("<body style='background-color:#6D6D6D'onclick=\"javascript:window.external.closeICNWebView();\">")
		.append("<div style='text-align: center; width: 100%;height:100%; display: table;border: green solid 0px;'>")
		.append("<span style='display: table-cell; vertical-align: middle; '>");

		// The check is case-insensitive, so "x.SVG" is also embedded as an object, and the
		// computed style is used only in the img branch.
		if(imageUrl.toLowerCase().endsWith("svg")){
			sb.append("<object width=\"100%\" height=\"100%\" data=\""+imageUrl+"\" type=\"image/svg+xml\" style=\"overflow:hidden;visibility:visible;\" svgName=\""+imageUrl+"\" />");
		}else{
			sb.append("<img alt=''"+" src='"+imageUrl+"' style='display: inline-block;"+style+"'/>");
		}
		sb.append("</span>").append("</div>").append("</body>").append("</html>");
		loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
	}
}

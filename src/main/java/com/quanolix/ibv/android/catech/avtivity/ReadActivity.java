/*
 * Shows one manual page for reading. It resolves the page's href and ICN from the launching
 * intent, records a history entry, and then either plays an mp4 ICN in a video view or loads the
 * page into a content web view, overlaying an svg ICN when there is one. The web view reports back
 * through m_ReadMainHandler: each finished page load calls callWarnJS, and the reply, message 7,
 * shows or hides the warning button. setReadType and exChangeVideo share isPlayVideo, isFirstLoad
 * and change_tv's selected state to switch between the video and the page, and the page is loaded
 * only once, on whichever path first shows it. onPause saves the playback state that onResume
 * restores.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.android.service.ReadService;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.WarnDialog;
import com.quanolix.ibv.android.viewmodule.video.MediaController;
import com.quanolix.ibv.android.viewmodule.video.VideoView;
import com.quanolix.ibv.android.webview.BaseWebViewClient;
import com.quanolix.ibv.android.webview.DMContentWebView;
import com.quanolix.ibv.android.webview.ICNViewWebView;
import com.quanolix.ibv.domain.bookmark.Bookmark;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadActivity extends ToolBarActivity implements View.OnClickListener {
	
	private ImageButton favor_tv ;
	private ImageButton change_tv ;
	private TextView warn_tv ;
	private LinearLayout bottomMenuLL ;
	
	/**
	 * Mirrors favor_tv's selected state; the favour click handler deletes or saves the bookmark
	 * according to it and then flips both.
	 */
	private boolean isFavor = false ;
	private RelativeLayout videoLL ;
	private RelativeLayout curWebviewLL ;
	private DMContentWebView curWebview ;
	private ICNViewWebView icnWebView ;
	private RelativeLayout icnViewLL ;
	private ImageView icnClose ;
	private VideoView videoPlayer ;
	private MediaController mController;
	/**
	 * True while the title bar is hidden for full-screen video; exChangeVideo calls
	 * setVideoFullScreen when leaving the video so that the title bar comes back.
	 */
	private boolean isFullScreenVideo = false ;
	private ImageView ivHtmlError;
	
	private boolean isPlayVideo = false ; //true is play video ; false is no play
	private String caICN ;
	/**
	 * History record of the current href, also used as the favourite that the favour button saves
	 * or deletes; onNewIntent replaces it.
	 */
	private Bookmark bookmark ;
	private String curHref ;
	private ReadService readService ;
	
	/**
	 * Stays true until the page URL has been requested once, either by setReadType or by the first
	 * switch from video to page; after that, switching back shows the page already loaded.
	 */
	private boolean isFirstLoad = true ;
	private boolean isWarnClick = false ; //true while the page answers a tap on the warning button
	/**
	 * Playback position recorded by saveBeforeTurn and sought to again in onResume.
	 */
	private int curProgress = 0 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readService = new ReadService() ;
		// The intent must carry extras, and Href is required because the lookup and history below
		// use it.
		curHref = super.getIntent().getExtras().getString("Href") ;
		caICN  = super.getIntent().getExtras().getString("CaICN") ;
		String text = super.getIntent().getExtras().getString("Text") ;
		
		// Without a CaICN extra, the href without its extension is looked up in the tree. A found
		// node supplies the ICN, its own href and the title. Otherwise the href and the intent's
		// text are kept.
		if(caICN == null ){
			TreeNode node = ConfigService.getInstance().getTreeNodeByHref(curHref.replaceAll(".HTM", "").replaceAll(".htm", ""));
			if(node != null){
				caICN = node.getCaICN() ;
				curHref = node.getHref() ;
				text = node.getText() ;
			}
		}
		
		// The history entry uses the href and title as they stand after the tree lookup.
		bookmark = readService.addHistoryRecord(curHref, text) ; // add  history
		
		setContentView(R.layout.activity_read);
		initViews() ;
		setTitlebarTitle(text) ;
		// The handler is attached before setReadType loads the page, so that the page's messages
		// reach m_ReadMainHandler.
		curWebview.setReadDMHandler(m_ReadMainHandler);
		curWebview.clearCache(true);
		
		// This must follow initViews, because it uses the video and page containers and change_tv.
		setReadType() ;
		curWebview.setWebViewClient(new BaseWebViewClient(getApplicationContext()) {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true ;
				// A URL starting with "tel:" is a phone link; the number is the text after the
				// first colon, e.g. "tel:123" dials "123". A failed ACTION_CALL is only logged.
				if (url.startsWith("tel:")) {
					String number = url.split(":")[1];
					try {
						Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
								+ number));
						startActivity(dial);
					} catch (Exception e) {
						System.out.println("ddddd:" + e.getMessage());
					}
				} else {
					// A URL containing the current href with "HTM" removed (for "manual/ab.HTM",
					// the text "manual/ab.") is handled by the base client in this view; any other
					// URL opens a new ReadActivity, and true is returned so that this view does
					// not load it.
					if(url.indexOf(curHref.replace("HTM", "")) != -1){
						result = super.shouldOverrideUrlLoading(view, url);
					}else{
						createReadActivetyForProce(url) ;
					}
				}
				return result ;
			}
			// After each page load the page is asked for its safety content; isWarnClick is
			// normally false then, so the reply only sets the warning button's visibility.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				callWarnJS() ;
			}
		});
	}
	
	/**
	 * Inflates the bottom menu into the title bar's right frame and finds the page, video and ICN
	 * overlay views; curHref must already be set, because the favour state is read for it.
	 */
	public void initViews(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		bottomMenuLL = (LinearLayout)mInflater.inflate(R.layout.content_read_bottom, null);
		getTitlebarRightFL().addView(bottomMenuLL) ;
		curWebviewLL = (RelativeLayout)findViewById(R.id.read_webview_ll) ;
		videoLL = (RelativeLayout)findViewById(R.id.read_video_ll) ;
		curWebview = (DMContentWebView)curWebviewLL.findViewById(R.id.read_webview) ;
		curWebview.setBackgroundColor(getResources().getColor(R.color.read_html_bg));
        ivHtmlError=(ImageView)findViewById(R.id.ivHtmlError);
		videoPlayer = (VideoView)videoLL.findViewById(R.id.readVideoView) ;
		videoPlayer.getHolder().setFixedSize(500,600);
		// When a video ends, isPlayVideo is true, so exChangeVideo switches back to the page.
		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				exChangeVideo() ;
			}
		}); 
		favor_tv = (ImageButton)bottomMenuLL.findViewById(R.id.read_bottom_favor_tv) ;
		change_tv = (ImageButton)bottomMenuLL.findViewById(R.id.read_bottom_change_tv) ;
		warn_tv = (TextView)bottomMenuLL.findViewById(R.id.read_bottom_warn_tv) ;
		warn_tv.setVisibility(View.GONE);
		TextView favorlist_tv = (TextView)bottomMenuLL.findViewById(R.id.read_bottom_favorlist_tv) ;
		TextView history_tv = (TextView)bottomMenuLL.findViewById(R.id.read_bottom_history_tv) ;
		TextView home_tv = (TextView)bottomMenuLL.findViewById(R.id.read_bottom_home_tv) ;
		history_tv.setOnClickListener(this);
		home_tv.setOnClickListener(this);
		warn_tv.setOnClickListener(this);
		change_tv.setOnClickListener(this);
		// Starts unselected; each call to exChangeVideo flips this state.
		change_tv.setSelected(false) ;
		favorlist_tv.setOnClickListener(this);
		
		isFavor = readService.isFavor(curHref) ;  
		favor_tv.setSelected(isFavor) ;
		favor_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isFavor){
					readService.delFavor(bookmark);
				}else{
					readService.saveFavor(bookmark);
				}
				
				favor_tv.setSelected(!isFavor) ;
				isFavor = isFavor ? false : true ;
			}
		});
		
		icnViewLL = (RelativeLayout)findViewById(R.id.view_icn_ll) ;
		icnWebView = (ICNViewWebView)findViewById(R.id.view_icn_webview) ;
		icnClose  = (ImageView)findViewById(R.id.view_icn_close) ;
		// showICN makes the close button visible, and only for svg paths.
		icnClose.setVisibility(View.GONE) ;
		icnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				icnViewLL.setVisibility(View.GONE) ;
			}
		});
	}
	
	/**
	 * Builds a new MediaController whose full-screen button calls setVideoFullScreen, attaches it
	 * and sets the video URI; playback is not started here. A failure while building the
	 * controller is only logged.
	 */
	private void initPlay(String videoPath) {
		if (videoPlayer == null){
			return;
		}else {
			try {
				mController = new MediaController(this);
				mController.setClickIsFullScreenListener(new MediaController.onClickIsFullScreenListener() {
					@Override
					public void setOnClickIsFullScreen() {
						setVideoFullScreen();
					}
				});
			} catch (Exception e) {
				System.out.println("ddddd:" + e.getMessage());
			}
			videoPlayer.setMediaController(mController);

			videoPlayer.setVideoURI(Uri.parse(videoPath));
			videoPlayer.requestFocus();
		}
	}
	
	/**
	 * An ICN ending in "mp4", in any case, is shown in place of the page; for example, with manual
	 * path P, "a.MP4" plays P + "a.MP4". Any other ICN shows the page, which is loaded only on the
	 * first call, and an ICN ending in "svg" is also overlaid as a file URL. In the page case
	 * change_tv is hidden, because no video has been prepared.
	 */
	private void setReadType(){
		boolean isVideoDM = false ;
		boolean isSvgDM = false ;
		
		String videoPath = null ;
		String svgPath = null ;
		
		if(StringUtils.isNotNullorEmpty(caICN)) {
			String mPrePath = ConfigService.getInstance().getCurrentManualPath() ;
			if(caICN.toLowerCase(Locale.ENGLISH).endsWith("mp4")) {
				videoPath = mPrePath+caICN ;
				isVideoDM = true ;
			}else if(caICN.toLowerCase(Locale.ENGLISH).endsWith("svg")) { 
				svgPath = mPrePath + caICN ;
				isSvgDM = true ;
			}
		}
		
		if(isVideoDM){
			isPlayVideo = true ;
			videoLL.setVisibility(View.VISIBLE);
			curWebviewLL.setVisibility(View.GONE);
			initPlay(videoPath) ;
		}else{
			videoLL.setVisibility(View.GONE);
			curWebviewLL.setVisibility(View.VISIBLE);
			if(isFirstLoad){
				String url = readService.getWebViewUrl(curHref) ;
				if(StringUtils.isNotNullorEmpty(url)){
					curWebview.loadUrl(url);
				}else{
					// When the service returns no URL, an error image replaces the web view.
					ivHtmlError.setVisibility(View.VISIBLE);
					curWebview.setVisibility(View.GONE);
				}
				isFirstLoad = false ;
			}
			if(isSvgDM){
				showICN("file://"+svgPath) ;
			}
			change_tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The close button appears only when the path contains "svg" in any case; the overlay
	 * container is passed to showIcn.
	 */
	private void showICN(String path){
		if(path.toLowerCase().contains("svg")) {
			icnClose.setVisibility(View.VISIBLE);
		}else {
			icnClose.setVisibility(View.GONE);
		}
		icnWebView.showIcn(path, icnViewLL);
	}
	
	/**
	 * Each call toggles the title bar, so two calls restore the starting layout.
	 */
	private void setVideoFullScreen() {
		if (isFullScreenVideo) {
			showTitlebar();
		} else {
			hideTitlebar();
		}
		isFullScreenVideo = !isFullScreenVideo;

	}
	/**
	 * 暂停前保存当前播放状态和播放进度
	 */
	private boolean mOnPausePlayVideoStatue = true;
	/**
	 * Acts only while the video is showing: it records whether the video was playing, so that
	 * onResume restarts only a video that was playing, then stores the position and pauses through
	 * the controller.
	 */
	private void saveBeforeTurn() {
		if(isPlayVideo){
    		if (videoPlayer != null && mController != null) {
    			mOnPausePlayVideoStatue = videoPlayer.isPlaying() ;
    			curProgress = videoPlayer.getCurrentPosition();
    			mController.doPause();
    		}
		}
	}
	
	/**
	 * With isPlayVideo false, it shows the video and resumes it through the controller. With true,
	 * it pauses, hides the controller, shows the page, leaves full screen and loads the page if it
	 * was never loaded. Either path needs mController set by initPlay. It then flips isPlayVideo
	 * and change_tv's selection, so consecutive calls alternate.
	 */
	private void exChangeVideo(){
		if(!isPlayVideo){
			videoLL.setVisibility(View.VISIBLE);
			curWebviewLL.setVisibility(View.GONE);
			mController.doPauseResume() ;
		}else{
			mController.doPause() ;
			mController.hide() ;
			videoLL.setVisibility(View.GONE);
			curWebviewLL.setVisibility(View.VISIBLE);
			if(isFullScreenVideo){
				setVideoFullScreen() ;
			}
			if(isFirstLoad){
				String url = readService.getWebViewUrl(curHref) ;
				if(StringUtils.isNotNullorEmpty(url)){
					curWebview.loadUrl(url);
				}else{
					ivHtmlError.setVisibility(View.VISIBLE);
					curWebview.setVisibility(View.GONE);
				}
				isFirstLoad = false ;
			}
		}
		
		isPlayVideo = !isPlayVideo ;
		change_tv.setSelected(change_tv.isSelected() ? false : true) ;
	}
	
	/**
	 * Keeps only the last path segment and lowercases every "HTM", so ".../x/ab.HTM" becomes
	 * "manual/ab.htm". No CaICN or Text extra is sent, so the new activity looks both up in the
	 * tree.
	 */
	private void createReadActivetyForProce(String href) {
		Intent intent = new Intent(ReadActivity.this, ReadActivity.class);
		intent.putExtra("mainDMReadActivety", false);
		int pos = href.lastIndexOf("/") ;
		href = href.substring(pos+1) ;
		href = href.replaceAll("HTM", "htm") ;
		intent.putExtra("Href", "manual/"+href);
		startActivity(intent);
	}
	
	
	/**
	 * Messages 1 to 3 are ignored. 5 shows an ICN overlay or plays the video ICN, 6 dials a number,
	 * 7 shows the warning button when the page has safety content (neither empty nor "[]") and
	 * hides it otherwise; when it answers a tap on the button, it also shows each note of the
	 * content (a JSON array of {type, text}) in a WarnDialog. 8 resets and hides the ICN overlay.
	 */
	Handler m_ReadMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3 || msg.what == 1|| msg.what == 2) {
				// nothing to do for these messages
			}else if(msg.what == 5){
				Bundle bundle = msg.getData() ;
				bundle.getString("icnJS") ;
				String icn = bundle.getString("icn") ;
				// isValidFile is tested before isVideoFile, so a name that passes both is shown as
				// an overlay and not played.
				if(readService.isValidFile(icn)){
					videoLL.setVisibility(View.GONE);
					String mPrePath = ConfigService.getInstance().getCurrentManualPath();
					showICN("file://"+mPrePath+icn) ;
				}else if(readService.isVideoFile(icn)){
					initPlay(ConfigService.getInstance().getCurrentManualPath()+icn) ;
					change_tv.setVisibility(View.VISIBLE);
					exChangeVideo() ;
				}else{
					ToastUtils.show(ReadActivity.this, "无法加载 "+icn+" !");
				}
			}else if(msg.what == 6){
				Bundle bundle = msg.getData() ;
				String number = bundle.getString("number");
				try {
					Intent dial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					startActivity(dial);
				} catch (Exception e) {
					System.out.println("ddddd:" + e.getMessage());
				}
			}else if(msg.what == 7){
				Bundle bundle = msg.getData() ;
				String content = bundle.getString("content") ;
				if(StringUtils.isNullOrEmpty(content) || "[]".equals(content)){
					warn_tv.setVisibility(View.GONE);
				}else{
					warn_tv.setVisibility(View.VISIBLE);
					if(isWarnClick){
						try {
							// Last to first, so that the first note lies on top.
							JSONArray notes = new JSONArray(content) ;
							for(int i = notes.length() - 1 ; i >= 0 ; i--){
								JSONObject note = notes.getJSONObject(i) ;
								WarnDialog.show(ReadActivity.this, note.optString("type"), note.optString("text")) ;
							}
						} catch (JSONException e) {
							// Content that is not a JSON array of objects is shown whole in a
							// single dialog with no type.
							WarnDialog.show(ReadActivity.this, null, content) ;
						}
					}
				}
				// Reset on every reply, so that replies after later page loads only update
				// visibility.
				isWarnClick = false ;
			}else if(msg.what == 8){
				// Resets the overlay with the ICN base URL, the same way the back key closes it.
				icnWebView.loadUrl(readService.getICNWebViewUrl());
				icnViewLL.setVisibility(View.GONE) ;
			}
		}
	};
	
	private void callWarnJS() {
		// ShowSafetyContent runs in the loaded page, and its result comes back to the handler as
		// message 7.
		curWebview.loadUrl("javascript:ShowSafetyContent()");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		curHref = intent.getStringExtra("Href") ;
		bookmark = readService.addHistoryRecord(curHref, intent.getStringExtra("Text")) ; // add  history
		String url = readService.getWebViewUrl(curHref) ;
		if(StringUtils.isNotNullorEmpty(url)){
			curWebview.loadUrl(url);
		}else{
			ivHtmlError.setVisibility(View.VISIBLE);
			curWebview.setVisibility(View.GONE);
		}
		super.onNewIntent(intent);
	}
	
	protected void onPause() {
		saveBeforeTurn();
		super.onPause();
	};

	@Override
	protected void onResume() {
		if(isValidData()) {
			// Seeks to the saved position, and restarts playback only if the video was playing
			// when paused.
			if(isPlayVideo && videoPlayer != null &&  !videoPlayer.isPlaying() & mController != null){
				videoPlayer.seekTo(curProgress);
				if(mOnPausePlayVideoStatue) {
					videoPlayer.start();
				}
			}
			if(curWebview != null){
				curWebview.setReadDMHandler(m_ReadMainHandler);
				curWebview.clearCache(true);
			}
			// Re-read so that the button matches the stored favourites on return from the other
			// screens.
			isFavor = readService.isFavor(curHref) ;  
			favor_tv.setSelected(isFavor) ;
		}
		super.onResume();
	}
	
	/**
	 * Back first closes a visible ICN overlay, then steps back through the page history, and only
	 * after that falls to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	if(icnViewLL != null && icnViewLL.getVisibility() == View.VISIBLE ){
            		icnViewLL.setVisibility(View.GONE); 
            		icnWebView.loadUrl(readService.getICNWebViewUrl());
            	}else{
            		if(curWebview.canGoBack()){
            			curWebview.goBack() ;
            		}else{
            			result = super.onKeyDown(keyCode, event);
            		}
            	}
            	break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId() ;
		if(id == R.id.read_bottom_favorlist_tv){
			turn(BookMarkActivity.class) ;
		}else if(id ==R.id.read_bottom_history_tv ){
			turn(HistoryActivity.class) ;
		}else if(id == R.id.read_bottom_home_tv){
			// Goes home by finishing back to the start page, building a PMService for the current
			// manual id (which must parse as a long), starting PMActivity and scheduling this
			// activity to finish.
			ActivityCollections.getInstance().finishToStartPage() ;
			new PMService(Long.parseLong(ConfigService.getInstance().getCurrentMaualId()));
			Intent intent = new Intent(ReadActivity.this,PMActivity.class);
			startActivity(intent) ;
			ActivityCollections.getInstance().finishActivityLater(this);
		}else if(id == R.id.read_bottom_warn_tv){
			// Set before the call, so that the message 7 reply opens the warning dialogs.
			isWarnClick = true ;
			callWarnJS() ;
		}else if(id == R.id.read_bottom_change_tv){
			exChangeVideo() ;
		}
	}
	
	

}

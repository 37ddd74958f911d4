/*
 * Lists dealers for the city saved under the "CURCITY" preference and phones a dealer the user
 * taps. From API 23 on, the screen is built only once both the call and phone-state permissions
 * are granted, either in onCreate or in onRequestPermissionsResult. initViews reads dealers
 * through SuplyDao; when the database file is absent it starts a DownloadService instead, and
 * onFinished calls initViews again. A tap runs dealerPhone, which checks for a number and a SIM
 * card, splits several numbers and then either calls at once or lets the user choose.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.adapter.ContactAdapter;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.IOnUpdateFinish;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.dao.impl.download.SuplyDao;
import com.quanolix.ibv.domain.download.Suply;

import java.util.List;

public class ContactActivity extends ToolBarActivity implements IOnUpdateFinish{
	
	private ListView mListView;
	private ContactAdapter mAdapter;
	private List<Suply> suplyList;
	private SuplyDao dao;
	
	private Dialog dialog;
	private DownloadService downloadService;
	
	Intent dial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		// Below API 23 the permissions are granted at install time, so the views are built at
		// once.
		if(android.os.Build.VERSION.SDK_INT>=23){ 
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED 
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) { 
				initViews() ;
			}else {
				//申请权限
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 1001);
			}
		}else {
			initViews();
		}
	}

	@Override
	public void initViews() {
		setTitlebarTitle(R.string.suply_title);
		
		mListView = (ListView) findViewById(R.id.contact_list);
		dao = new SuplyDao();
		// When the dealer database is missing, a download starts instead; onFinished shows the list
		// once it is in.
		if (!dao.existDbFile()) {
			ToastUtils.show("正在更新经销商数据库！");
			downloadService = new DownloadService(this, this, 3);
			downloadService.setIDownload(this);
		}else{
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dealerPhone(position);
				}
			});
			// SPUtils returns the stored city or the default "0"; concatenating with "" turns the
			// result into a String, and "0" means no location has been saved.
			String city = ""+SPUtils.get(this, "CURCITY", "0");
			if ("0".equals(city)) {
				ToastUtils.show("没有获取到当前位置信息!");
			}else{
				initData(city);
			}
		}
	}
	
	private void initData(String city){
		// Rebuilds the adapter from the dealers SuplyDao returns for the city.
		suplyList = dao.getSuplyByCity(city);
		mAdapter = new ContactAdapter(this, suplyList);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 打开电话
	 * @param position 点击位置position
	 */
	private void dealerPhone(int position){
		Suply suply = mAdapter.getItem(position);
		String number = suply.getServicecall();
		//先检测是否提供了联系方式，然后检测是否存在sim卡
		if(StringUtils.isNullOrEmpty(number)){
			ToastUtils.show(this, "该地址暂时没有提供联系方式！");
		}else{
			TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			// getSimSerialNumber needs READ_PHONE_STATE, one of the two permissions requested in
			// onCreate; a null or empty serial is taken as no SIM card.
			String sim = tm.getSimSerialNumber();
			if(StringUtils.isNullOrEmpty(sim)){
				ToastUtils.show(this, "请先插入SIM卡！");
			}else{
				String[] temps = new String[]{number};
				// The ASCII comma is tried before the full-width one; e.g. "111,222" gives two
				// entries and opens a chooser, while "111" stays a single entry.
				if(number.indexOf(",") != -1){
					temps = number.split(",");
				}else if(number.indexOf("，") != -1){
					temps = number.split("，");
				}
				final String[] datas = temps;
				if(datas.length == 1){
					// With a single entry the original string is dialled unchanged.
					callPhone(number);
				}else if(datas.length > 1){
					AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
							.setTitle("请选择号码")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							});
					// -1 preselects no item; choosing a number dials it and closes the dialog.
					dialog.setSingleChoiceItems(datas, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callPhone(datas[which]);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}
	}
	
	private void callPhone(String number){
		// The CALL action places the call at once instead of opening the dialer, and needs the
		// CALL_PHONE permission.
		dial = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
		startActivity(dial);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// downloadService is set only when the database was missing; stopping it ends a download
		// still running when the screen closes.
		if (downloadService != null) {
			downloadService.stopDownload();
		}
	}


	@Override  
    public void onConfigurationChanged(Configuration newConfig) {  
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  
        }  
        super.onConfigurationChanged(newConfig);  
    }
	
	@Override
	public void onTokenInit() {

	}

	@Override
	public void onFinished() {
		initViews();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1001) {
			// Both grants are required. A denial or a cancelled prompt requests both permissions
			// again at once while the system still asks the user for one of them, so a user who
			// keeps denying is asked repeatedly; otherwise the screen closes.
			if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				// Both grants arrived, so the views that onCreate skipped are built now.
				initViews();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
				ActivityCompat.requestPermissions(ContactActivity.this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 1001);
			} else {
				ToastUtils.show(this, "没有电话权限,无法联系经销商");
				finish();
			}
		}
	}

}

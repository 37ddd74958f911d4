/*
 * Lets the user type or scan a VIN, checks it locally, and asks DownloadService for the manuals
 * matching it. The shared StringCallback parses the server reply and either offers to open an
 * existing manual or reports the error. A scan starts QRCodeActivity for a result, and a matching
 * URL result is cut down to its VIN and submitted through onOK. DownloadService reports back
 * through onTokenInit and onFinished. Opening a manual finishes back to the start page, builds
 * PMService with the manual id and starts PMActivity.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.IOnUpdateFinish;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.android.utils.DialogStringCallback;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.LoadingDialog;
import com.quanolix.ibv.android.viewmodule.MsgDialog;
import com.quanolix.ibv.android.viewmodule.TipDialog;
import com.quanolix.ibv.android.viewmodule.TipOnCancelCallback;
import com.quanolix.ibv.android.viewmodule.TipOnConfirmCallback;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.download.DownloadInfo;
import com.quanolix.ibv.domain.manual.Manual;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.regex.Pattern;

public class VinActivity extends ToolBarActivity implements IOnUpdateFinish {

	private TextView okTv;
	private EditText codeEt;
	private DownloadService downloadService;
	private RelativeLayout experienceRL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vin);
		// Created before initViews, because the click handlers and the reply callback built there
		// call into this service.
		downloadService = new DownloadService(this, this);
		downloadService.setIDownload(this);
		initViews();
	}

	@Override
	public void initViews() {
		hideTitlebar();
		okTv = (TextView) findViewById(R.id.vin_btn_ok);
		okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOK();
			}
		});

		findViewById(R.id.vin_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});

		TextView experienceTv = (TextView) findViewById(R.id.vin_experience);
		experienceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onExperience();
			}
		});

		findViewById(R.id.vin_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scan();
			}
		});

		codeEt = (EditText) findViewById(R.id.vin_barcode);

		callback = new DialogStringCallback(this, 1) {
			@Override
			public void onSuccess(Response<String> response) {
				super.onSuccess(response);
				// Line breaks are removed before the substring tests and the JSON parsing below.
				String body = response.body().replaceAll("\r\n", "");// 遇到json串换行的替换掉
				try {
					// A successful reply is recognised by substrings, not by parsing: only a body
					// holding both keys is parsed as an array. The dialog appears only when
					// updateDataByVin returns an id of zero or more.
					if (body.contains("model") && body.contains("downloadurl")) {// 获取到用户可用手册
						JSONArray res = JSON.parseArray(body);
						Long id = downloadService.updateDataByVin(res, codeEt.getText().toString());
						if (id != null && id > -1l) {
							showConformDialogBeforeOpen(id, "该手册已经存在，是否直接打开?");
						}
					} else {
						LoadingDialog.dismissDialog();
						// An empty JSON array means the server knows no model for this VIN.
						if ("[]".equals(body)) {
							ToastUtils.show(VinActivity.this, "输入的VIN码没有相应的车型信息!");
							return;
						}
						if (body.contains("errormsg")) {
							JSONObject errJo = JSON.parseObject(body);
							MsgDialog.show(VinActivity.this, "错误信息","没有找到相应的车型。#@#详细信息:" + errJo.getString("errormsg"));
						}
					}
				} catch (JSONException e) {
					MsgDialog.show(VinActivity.this, "错误信息", "返回数据格式错误。#@#" + body);
				} catch (Exception e) {
					MsgDialog.show(VinActivity.this, "更新失败", "更新过程发生错误，请稍后再试。#@#" + e.getMessage());
				}
			}
		};

	}
	private void downloadByVin(String vinCode) {
		downloadService.downloadByVin(vinCode, callback);
	}

	private void scan() {
		// Request code 1 is passed, but onActivityResult checks only the result code.
		codeEt.setText("");
		Intent intent = new Intent(this, com.quanolix.ibv.android.catech.avtivity.QRCodeActivity.class);
		startActivityForResult(intent, 1);
	}

	private void onExperience() {
		downloadService.downloadAll();
	}

	private void onOK() {
		// Checks run in order: network, empty input, forbidden letters, then isValidCode. The
		// request is sent only when all of them pass.
		if (NetUtils.isNetworkConnected(this)) {
			String code = codeEt.getText().toString();

			if (StringUtils.isNullOrEmpty(code)) {
				ToastUtils.show(this, "VIN码不能为空!");
				return;
			}
			// Inner spaces are removed too, so " LS 12 3" becomes "LS123".
			code = code.trim().replace(" ", "");
			String lowerCode = code.toLowerCase();
			// The test runs on the lowercased text, so upper- and lowercase I, O and Q are both
			// rejected.
			if (lowerCode.contains("i") || lowerCode.contains("q") || lowerCode.contains("o")) {
				ToastUtils.show(this, "VIN中不应包括I、O、Q三个字母,请重新扫码或输入!");
				return;
			}
			int illegal = isValidCode(code);
			// Any nonzero code only shows a toast, and only 0 leads to a download.
			if(illegal > 0){
				if(illegal == 1){
					ToastUtils.show(this, "VIN码需要以LS开头,请重新扫码或输入!");
				} else if(illegal == 2){
					ToastUtils.show(this, "VIN码需要17位,请重新扫码或输入!");
				} else if(illegal == 3){
					ToastUtils.show(this, "VIN码只能是字母和数字,请重新扫码或输入!");
				}
			}
			else {
				downloadByVin(code);
			}

		} else {
			ToastUtils.show(this, "网络异常!");
		}
	}

	private void onCancel() {
		finish();
	}

	private StringCallback callback;

	/**
	 * The message text chooses the behaviour. The download-finished prompt from onFinished
	 * contains 下载, so it shows a 3000 ms notice and opens after a 3000 ms delay. The
	 * already-exists prompt opens at once.
	 */
	private void showConformDialogBeforeOpen(final Long id, final String msg) {
		TipDialog.show(this, msg, "打开", "取消", new TipOnConfirmCallback() {
			@Override
			public void onConfirm() {
				if (msg.contains("下载")) {
					MsgDialog.show(VinActivity.this, "提示", "为了能正确使用您的车辆，请认真阅读本使用说明书", 3000);
					Handler hanlder = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							openHomePage(id);
						}
					};
					// The Handler runs on the looper of the thread that created it, and the
					// message code 1 is not read.
					hanlder.sendEmptyMessageDelayed(1, 3000);
				} else {
					openHomePage(id);
				}
			}
		}, new TipOnCancelCallback() {
			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The VIN is taken only when the scanner returns result code 1.
		if (resultCode == 1) {
			String qrCode = data.getStringExtra("QRCode");
			qrCode = qrCode.trim();
			// 二维码如果是该网址格式的扫描结果就自动截取VIN码，否则直接显示到上面的输入框，不调用服务器
			if (qrCode.length() == 49 && qrCode.startsWith("http://xxgk.vecc-mep.org.cn/vin/")) {
				codeEt.setText(qrCode.substring(32));
				onOK();
			} else {
				codeEt.setText(qrCode);
				ToastUtils.show(this, "无效二维码,请重新扫码!");
			}
		}
	}
	/**
	 * 判断扫码扫出来的Vin是否合法
	 * 
	 * @return 并根据不同错误返回不同码，正确返回0
	 */
	private int isValidCode(String code) {
		// The prefix is checked before the length, so "ab12" returns 1, not 2. The regex allows
		// "ls" plus 15 letters, digits or underscores, 17 in total. Because it runs on lowercased
		// text, uppercase input passes.
		String lowerCode = code.toLowerCase();
		if (!lowerCode.startsWith("ls")) {
			return 1;
		}
		if (lowerCode.length() != 17) {
			return 2;
		}
		// 允许下划线
		if (!Pattern.matches("ls[a-z_0-9]{15}", lowerCode)) {
			return 3;
		}
		return 0;
	}

	private void openHomePage(Long id) {
		 // The stack is reduced to the start page before PMActivity starts, and this activity is
		 // passed to finishActivityLater rather than finished here.
		 ActivityCollections.getInstance().finishToStartPage();
		 new PMService(id);
		 Intent intent = new Intent(this, PMActivity.class);
		 startActivity(intent);
		 ActivityCollections.getInstance().finishActivityLater(this);

	}
	@Override
	protected void onDestroy() {
		if(downloadService != null){
			downloadService.stopDownload();
		}
		super.onDestroy();
	}

	@Override
	public void onTokenInit() {
		// The experience row is made visible only when getIsShowAll() returns 1. Otherwise its
		// visibility stays as the layout sets it.
		experienceRL = (RelativeLayout) findViewById(R.id.vin_experience_rl);
		DownloadInfo downloadInfo = downloadService.getDownloadInfo();
		if (downloadInfo != null && downloadInfo.getIsShowAll() == 1) {
			experienceRL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFinished() {
		ManualDao manualDao = new ManualDao();
		if (manualDao != null) {
			// The first manual in the order returned by listOrder is offered. A null or empty list
			// shows nothing.
			List<Manual> manuals = manualDao.listOrder();
			if (manuals != null && manuals.size() > 0) {
				Long id = manuals.get(0).getId();
				showConformDialogBeforeOpen(id, "手册已经下载完成，是否打开?");
			}
		}
	}
}

/*
 * Shows the settings screen with three entries: downloading the favourites through
 * DownloadService, a hidden app-update entry, and opening ManualActivity for offline data. The
 * DownloadService is built in onCreate before initViews, because the click listeners use it, and
 * its download is stopped in onDestroy.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.ToastUtils;

/**
 * 设置页面
 *
 */
public class SetActivity extends ToolBarActivity {//extend toolbar
    DownloadService downloadService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//创建
        setContentView(R.layout.activity_settings);//布局文件

        downloadService = new DownloadService(this,this);//下载方法
        initViews();//节点事件
    }
    @Override
    public void initViews() {//设置页面点击事件
        setTitlebarTitle(R.string.setting_title);

        TextView my_favor = (TextView) findViewById(R.id.set_my_favor);
        my_favor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a toast is shown. Otherwise, taps on this view
                // within 3000 ms of the previous one are ignored, so a burst of taps starts only
                // one favourites download.
                if(!NetUtils.isNetworkConnected(SetActivity.this)){//没网
                    ToastUtils.show(SetActivity.this,"\u6ca1\u6709\u68c0\u6d4b\u5230\u7f51\u7edc!");
                }
                else if(!ButtonUtils.isFastDoubleClick(v.getId(), 3000L)){
                    downloadService.startUpdateSuply(false);//下载收藏夹
                }
            }
        });
        TextView apk_offline = (TextView) findViewById(R.id.set_apk_update);// app更新
        apk_offline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadService.startUpdateApk(false);
            }
        });
        // The listener stays attached, but the view is hidden, so the app update cannot be started
        // from this screen.
        apk_offline.setVisibility(View.GONE);
        TextView data_offline;
        data_offline = (TextView) findViewById(R.id.set_data_update);// 更新离线
        data_offline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer together than ButtonUtils.DIFFMID are ignored, so ManualActivity is
                // opened once per tap.
                if(!ButtonUtils.isFastDoubleClick(v.getId(), ButtonUtils.DIFFMID)){
                    Intent intent=new Intent(SetActivity.this,ManualActivity.class);
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any download the service is running when the screen is destroyed.
        if(downloadService != null){
            downloadService.stopDownload();
        }
    }
}

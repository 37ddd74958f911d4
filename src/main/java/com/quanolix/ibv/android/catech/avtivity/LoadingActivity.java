/*
 * Startup gate between the launch screen and the manual screens. onCreate hides the navigation
 * bar, configures the shared OkGo client, stores the token and city from the intent, and asks for
 * storage and camera permissions; initViews runs right away when they are already held, or once
 * they are granted. initViews either builds the local data or repairs broken manuals on a worker
 * thread and receives the result through asyncHandler, or goes straight to initIBVDataOnline. That
 * method opens PMActivity for a stored manual, or, when no manual is stored, creates a
 * DownloadService that calls back into onTokenInit and onFinished.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.IOnUpdateFinish;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.android.utils.FileUtil;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.LoadingDialog;
import com.quanolix.ibv.android.viewmodule.MsgDialog;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.domain.download.DownloadInfo;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.log.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class LoadingActivity extends Activity implements IOnUpdateFinish {

    /**
     * Progress dialog shown while the worker builds or repairs data; asyncHandler dismisses it.
     */
    private Dialog loadingDialog;

    /**
     * Created only when no manual is stored locally; this activity is its callback, and onDestroy
     * stops its download.
     */
    private DownloadService downloadService;

    private LoadingService loadingService;

    private boolean initFinished = false;

    private boolean pasted3S = false;

    /**
     * A pool of ten threads; each LoadingDialog call submits one task to it.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    /**
     * Created in initViews; the worker task posts its outcome here.
     */
    private Handler asyncHandler = null;

    //是否有多个手册
    private boolean hasMutilManuals = false;

    //默认选中的手册
    private Long selId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the bottom navigation bar; the listener below hides it again whenever the system
        // UI visibility changes.
        ToolBarActivity.hideBottomUIMenu(this);
        setContentView(R.layout.activity_loading);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                ToolBarActivity.hideBottomUIMenu(LoadingActivity.this);
            }
        });
        // The shared HTTP client is configured before any service here is created.
        initOkgo();
        ActivityCollections.getInstance().addActivity(this);

        try {
            // Resets the stored download info at every start of this screen.
            ConfigService.getInstance().setDownloadInfo("null");
            loadingService = new LoadingService(this);
            String authedToken = getIntent().getStringExtra("AUTHED_TOKEN");
            String city = getIntent().getStringExtra("CURCITY");
            // A missing or empty city extra falls back to a fixed default city before being saved
            // to preferences.
            if (StringUtils.isNullOrEmpty(city)){
                city = "广州市";
                Logger.i(this.getClass(), "没有接收到位置数据！");
            }

            SPUtils.put(this, "CURCITY", city);

            // The token is stored before requestPermission, because that call can run initViews at
            // once when permissions are already held.
            ConfigService.getInstance().setAuthedToken(authedToken);
            requestPermission();
        } catch (Exception e) {
            // A database error deletes the common database file so that the next start rebuilds
            // it; any other exception only shows a toast. Both cases close the screen.
            if (e instanceof SQLiteException || e instanceof SQLException) {
                FileUtil.deleteFile(ConfigService.getInstance().getSystemCommonDbPath());
                MsgDialog.show(this, "提示", "数据错误,请重新进入手册,将会自动修复数据");
            }else{
                ToastUtils.show(this, "发生异常，即将退出。异常信息：" + e.getMessage());
            }
            finish();
            Logger.i(this.getClass(), e.getCause()+ e.getMessage());
        }
    }

    private void requestPermission() {
        // Runtime permissions apply from API 23; below that, the permissions declared for install
        // are assumed and initViews runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                this.initViews();
            } else {
                // Request code 1001 is matched in onRequestPermissionsResult, which calls
                // initViews once all three permissions are granted.
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1001);
            }
        } else {
            this.initViews();
        }
    }

    private void initOkgo() {
        // With no retries, a failed request is reported once and not sent again.
        OkGo.getInstance().init(getApplication()).setRetryCount(0);
        // newBuilder starts from the current client's settings; the logging interceptor and
        // timeouts are added, and the built client replaces the shared one.
        OkHttpClient.Builder builder = OkGo.getInstance().getOkHttpClient().newBuilder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");        //log打印拦截器
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);                   //日志的输出级别
        loggingInterceptor.setColorLevel(Level.INFO);                                          //设置log颜色
        builder.addInterceptor(loggingInterceptor);
        //  超时时间设置
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);               //全局的连接超时时间
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);                 //全局的写入超时时间
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);                  //全局的读取超时时间
        OkGo.getInstance().setOkHttpClient(builder.build());
    }

    public void initViews() {

        // Created on the main thread, so handleMessage runs there. obj must be a Boolean. The
        // worker sends true after the data work succeeds, false when it fails.
        asyncHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // True dismisses the dialog and continues to the manual check; false dismisses it,
                // shows a toast and closes the screen.
                if ((Boolean) msg.obj) {
                    if (LoadingActivity.this.loadingDialog != null
                            && LoadingActivity.this.loadingDialog.isShowing()) {
                        LoadingActivity.this.loadingDialog.dismiss();
                    }
                    initIBVDataOnline();
                } else {
                    LoadingActivity.this.loadingDialog.dismiss();
                    ToastUtils.show(LoadingActivity.this, "数据初始化或修复失败，即将退出。");
                    finish();
                }
            }
        };

        //是否已经初始化了数据
        if (loadingService.initedData()) {
            //检查有无坏手册
            List<Long> ids = loadingService.checkManuals();
            if (ids != null && ids.size() > 0) {
                //有坏手册 修复
                fixData(ids);
            } else {
                initIBVDataOnline();
            }
        } else {
            //没初始化数据
            initIBVData();
        }
    }

    public void initIBVDataOnline() {

        //检查本地是否有手册
        if(!loadingService.existManual()){
            //本地没有手册  停留当前界面  系统检查更新
            downloadService = new DownloadService(this, getApplicationContext());
            downloadService.setIDownload(this);
        } else {
            //本地有手册  看是否配置了上次打开的手册
            String curManualId = ConfigService.getInstance().getCurrentMaualId();
            if (StringUtils.isNotNullorEmpty(curManualId)){
                //有配置
                selId = Long.parseLong(curManualId);
                //是否存在该配置的手册
                if(loadingService.existManual(selId)){
                    //存在则直接进入主页
                    turnMain();
                } else {
                    //不存在
                    selectOneManual();
                }
            } else {
                //无配置  选择手册
                selectOneManual();
            }
        }
    }

    /**
     * Takes the first manual returned, with no dialog; an empty or null list shows a toast and
     * stays on this screen.
     */
    public void selectOneManual() {
        List<Manual> mlist = loadingService.getManuals();
        if(mlist != null && mlist.size() > 0){
            selId = mlist.get(0).getId();
            turnMain();
        } else {
            ToastUtils.show(this, "数据有误！");
        }
    }

    private void turnMain() {
        // The new PMService is not kept, so anything it sets up for selId happens in its
        // constructor, before PMActivity starts.
        new PMService(selId);
        Intent intent = new Intent(this, PMActivity.class);
        startActivity(intent);
        // This activity is handed to ActivityCollections to be finished instead of calling finish
        // directly.
        ActivityCollections.getInstance().finishActivityLater(this);
    }


    /**
     * 初始化数据
     */
    public void initIBVData() {
        LoadingDialog(null);
    }

    /**
     * 修复数据
     * @param ids
     */
    public void fixData(List<Long> ids) {
        LoadingDialog(ids);
    }

    /**
     * A null or empty ids list builds the data; otherwise those manual ids are repaired. The
     * dialog is shown on the main thread and the work runs on a pool thread.
     */
    public void LoadingDialog(final List<Long> ids) {

        String msg = "检测到数据异常,正在修复数据...";
        if (ids == null || ids.size() == 0){
            msg = "正在初始化数据...";
        }
        loadingDialog = LoadingDialog.show(this, msg);

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ids == null || ids.size() == 0){
                        loadingService.initIBVData();
                    } else {
                        loadingService.fixManuals(ids);
                    }
                    // The result goes through asyncHandler so that the dialog and navigation are
                    // handled on the main thread.
                    Message msg = new Message();
                    msg.obj = true;
                    msg.setTarget(asyncHandler);
                    asyncHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // what is 0 and obj is false; any exception from the build or the repair ends
                    // here.
                    asyncHandler.sendMessage(asyncHandler.obtainMessage(0, false));
                }
            }
        });
    }

    /**
     * Offers a car model choice only when at least two models are stored; with one or none nothing
     * is shown. A tap stores that model's id in selId and enters the main screen.
     */
    private void selectManual() {
        CarModelVersionDao carDao = new CarModelVersionDao();
        final List<CarModel> list = carDao.listAll();
        if (list != null && list.size() > 1){
            final String[] datas = new String[list.size()];
            int i = 0;
            for(CarModel cm : list){
                datas[i++] = cm.getModeName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    .setTitle("请选择车型");
            builder.setSingleChoiceItems(datas, -1, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selId = list.get(which).getId();
                    LoadingActivity.this.turnMain();
                }
            });
            AlertDialog dialog = builder.create();
            // Touching outside the dialog does not close it, so a model has to be chosen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 校验Token完成
     */
    @Override
    public void onTokenInit() {
        // Called after the token check. An empty car info list leads to VinActivity and a
        // non-empty one to ManualActivity; missing info or a missing list starts a data update
        // instead.
        DownloadInfo downloadInfo = downloadService.getDownloadInfo();
        if (downloadInfo != null && downloadInfo.getCarInfoList() != null) {
            Intent intent = null;
            if (downloadInfo.getCarInfoList().size() == 0) {
                intent = new Intent(this, VinActivity.class);
            } else {
                intent = new Intent(this, ManualActivity.class);
            }
            startActivity(intent);
            ActivityCollections.getInstance().finishActivityLater(this);
        } else {
            downloadService.startUpdateData(false);
        }
    }

    /**
     * 更新数据完成
     */
    @Override
    public void onFinished() {
        // After an update, the first stored manual is opened.
        selectOneManual();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                // The indexes follow the request array order: read,
                // write, camera. A denial or a cancelled prompt (empty results) asks again while
                // the system still asks the user for one of them; otherwise the start ends.
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    this.initViews();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1001);
                } else {
                    ToastUtils.show(this, "没有存储和相机权限,无法进入手册");
                    finish();
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止下载
        if (downloadService != null) {
            downloadService.stopDownload();
        }
    }
}

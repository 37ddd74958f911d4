/*
 * Lists the car-model manuals that can be opened, downloaded, updated or deleted, and sends the
 * reader back to the chosen manual. onResume runs init(), which builds the DAOs and a
 * DownloadService that is given this activity as its callback. onTokenInit then stores the
 * server's DownloadInfo and builds the item strip by merging server and local models. Item buttons
 * lead to changeManual, updateManual or deleteManual, and a finished download lands in onFinished,
 * which offers to open the result. Opening a manual always follows the same steps: clear the pages
 * down to the start page, construct a PMService and start PMActivity.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.IOnUpdateFinish;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.android.updater.DataUpdater;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.android.utils.FileUtil;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.SearchHistoryCacheUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.TipDialog;
import com.quanolix.ibv.android.viewmodule.TipOnCancelCallback;
import com.quanolix.ibv.android.viewmodule.TipOnConfirmCallback;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.domain.download.DownloadInfo;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.log.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ManualActivity extends ToolBarActivity implements IOnUpdateFinish {

    private Dialog dialog;
    private Dialog delDialog;
    /**
     * Holds the server's model list and token. It stays null until onTokenInit runs; while it is
     * null, initViews shows only local models and updateManual refuses to start.
     */
    private DownloadInfo downloadInfo;
    private DownloadService downloadService;
    /**
     * Id of the manual that was current when init last ran; back() checks whether it still exists
     * after deletions.
     */
    private String oldManualId = "";
    private ManualDao manualDao;
    private CarModelVersionDao carModelVersionDao;

    /**
     * Only sets the layout and title; data loading is left to onResume, so it is redone each time
     * the page comes back to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        setTitlebarTitle(R.string.manual_title);
    }

    /**
     * On any exception this shows a toast and finishes the page, and fields not yet assigned stay
     * null.
     */
    private void init() {
        try{
            oldManualId = ConfigService.getInstance().getCurrentMaualId();
            downloadService = new DownloadService(this,this, 5);
            downloadService.setIDownload(this);
            carModelVersionDao = new CarModelVersionDao();
            manualDao = new ManualDao();
        }catch (Exception e){
            ToastUtils.show( this,"手册管理初始化数据有误!");
            Logger.e("ManualActivity-初始化数据有误!"+e.getMessage());
            finish();
        }
    }
    /**
     * Empties the radio group first, so building again does not duplicate items; the add button is
     * appended after the model items.
     */
    @Override
    public void initViews() {
        try{
            LayoutInflater layoutInflater =  LayoutInflater.from(getApplicationContext());
            RadioGroup ll = (RadioGroup) findViewById(R.id.manual_hsv_group);
            HorizontalScrollView HSV = (HorizontalScrollView)findViewById(R.id.manual_hsv);
            HSV.setHorizontalScrollBarEnabled(false);
            ll.removeAllViews();
            carModelVersionDao = new CarModelVersionDao();
            List<CarModel> localList = carModelVersionDao.listAll();
            List<CarModel> list = new ArrayList<>();
            // When the server sent models they come first, and each local model whose mode is not
            // on the server list is appended. For example, server [A, B] and local [B, C] give [A,
            // B, C]. With no DownloadInfo, or an empty server list, only the local models are
            // shown.
            if (downloadInfo != null ){
                List<CarModel> serverList =downloadInfo.getCarInfoList() ;
                if (serverList != null && serverList.size()>0){
                    list = serverList;
                    if (localList!= null && localList.size()>0){
                        for (CarModel localCarModel : localList){
                            boolean exist = false;
                            for (CarModel serverCarModel : serverList){
                                if (serverCarModel.getMode().equals(localCarModel.getMode())){
                                    localCarModel.setModeName(serverCarModel.getModeName());
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist){
                                list.add(localCarModel);
                            }
                        }
                    }
                }else {
                    list = localList;
                }
            }else {
                list = localList;
            }

            if ( list != null && list .size()>0 ) {
                for (int i = 0; i < list.size(); i++) {
                    RelativeLayout itemRL = (RelativeLayout) layoutInflater.inflate(R.layout.item_manual, ll, false);
                    // Ids 3001, 3002, … give each item a distinct view id inside the group.
                    itemRL.setId(3001 + i);
                    TextView titleTv = (TextView) itemRL.findViewById(R.id.manual_title);
                    TextView sizeTv = (TextView) itemRL.findViewById(R.id.manual_size);
                    ImageView img = (ImageView) itemRL.findViewById(R.id.manual_img);
                    final TextView update = (TextView) itemRL.findViewById(R.id.manual_btn_update);
                    final TextView delete = (TextView) itemRL.findViewById(R.id.manual_btn_delete);
                    final TextView download = (TextView) itemRL.findViewById(R.id.manual_btn_download);
                    final CarModel carModel = list.get(i);
                    // The regex needs whitespace followed by a space, so "Name  12M" (two spaces)
                    // splits into the title "Name" and the size "12M". A name with single spaces
                    // stays whole as the title.
                    String[] nameAndSizeStr = carModel.getModeName().split("\\s+ ");
                    titleTv.setText(nameAndSizeStr[0]);
                    if (nameAndSizeStr.length>1) {
                        sizeTv.setText(nameAndSizeStr[1]);
                    }
                    final String model = carModel.getMode();
                    int locVersion = carModelVersionDao.getVersionByModel(model);
                    // A negative local version means the model is not downloaded, so only Download
                    // is shown; otherwise Update and Delete are shown instead.
                    if (locVersion < 0) {
                        update.setVisibility(View.GONE);
                        delete.setVisibility(View.GONE);
                    } else {
                        download.setVisibility(View.GONE);
                    }
                    setImageIdByCarModel(img, model);
                    // Tapping the picture switches to this model's manual.
                    img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                           changeManual(carModel);
                        }
                    });
                    update.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            updateManual(carModel);
                        }
                    });
                    // Download and Update share updateManual.
                    download.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            updateManual(carModel);
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            deleteManual(carModel);
                        }
                    });
                    ll.addView(itemRL);
                }
            }
            // The add item opens VinActivity, but only with a network connection and not on a fast
            // repeated tap.
            RadioButton itemRB = (RadioButton) layoutInflater.inflate(R.layout.item_manual_add, ll, false);
            itemRB.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId(),ButtonUtils.DIFFMID)) {
                        if (NetUtils.isNetworkConnected(ManualActivity.this)) {
                            Intent intent = new Intent(ManualActivity.this, VinActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(ManualActivity.this, "没有检测到网络!");
                        }
                    }
                }
            });
            ll.addView(itemRB);
        }catch (Exception e){
            ToastUtils.show( this,"手册管理初始化界面有误!");
            Logger.e("ManualActivity-初始化界面有误!"+e.getMessage());
            finish();
        }
    }

    /**
     * Does nothing for a model with no stored manual id. The id is compared as a string with the
     * configured current id, and only a different id is saved and reopened.
     */
    private void changeManual(CarModel carModel) {
        Long manualId = carModelVersionDao.getIdByModel(carModel.getMode());
        if (manualId != null){
            if (ConfigService.getInstance().getCurrentMaualId().equals(manualId.toString())){
                ToastUtils.show(this, "所需切换的手册正在使用!");
            }else {
                // 切换手册
                ConfigService.getInstance().setCurrentMaualId("" + manualId);
                restartApp(manualId);
            }
        }
    }
    /**
     * Needs downloadInfo, which onTokenInit sets. Without it (no token check, e.g. no token from
     * the host) or with an empty token (the server response was unusable) a message is shown
     * instead.
     */
    private void updateManual(CarModel carModel) {
        if (!NetUtils.isNetworkConnected(this)){
            ToastUtils.show(this,"没有检测到网络!");
            return;
        }else if (downloadInfo == null || StringUtils.isNullOrEmpty(downloadInfo.getToken())) {
            ToastUtils.show( this, "数据有误:" + (downloadInfo == null ? "没有认证信息" : downloadInfo.getResMes()));
            return;
        }
        // downloadService is created in init, so this path needs init to have succeeded.
        DataUpdater updater = new DataUpdater(downloadInfo,this, this, downloadService.getHandler());
        updater.setCurDownloadCarModel(carModel);
        updater.downloadByModel();
    }
    /**
     * Asks for confirmation before calling delete(). Any confirmation still showing is dismissed
     * first, so only one is open at a time; cancelling does nothing.
     */
    private void deleteManual(final CarModel carModel) {
        Long manualId = carModelVersionDao.getIdByModel(carModel.getMode());
        if (manualId != null){
            if (delDialog != null) {
                if (delDialog.isShowing()) {
                    delDialog.dismiss();
                }
            }
            delDialog = TipDialog.show(this, "确定删除手册？","确定", "取消", new TipOnConfirmCallback() {
                public void onConfirm() {
                    delete(carModel);
                }
            }, new TipOnCancelCallback() {
                public void onCancel() {}
            });
        }
    }
    /**
     * Removes, in this order, the manual's search history, its version record, its manual record,
     * the files under its root path and the cached model picture. It then reruns init(), the same
     * setup onResume performs. Nothing happens when the model has no manual id.
     */
    private void delete(CarModel carModel){
        String model = carModel.getMode();
        Long manualId = carModelVersionDao.getIdByModel(model);
        if (manualId != null) {
            SearchHistoryCacheUtils.ClearCache(this,manualId);
            carModelVersionDao.deleteByModel(model);
            manualDao.delete(manualId);
            // The root path is derived from the id through ConfigService, so it is still found
            // after the DAO rows are gone.
            String manualRootPath = ConfigService.getInstance().getCurrentManualRootPath(manualId);
            FileUtil.deleteFiles(manualRootPath);
            File imgFile = new File(getImagePathByModel(model));
            if (imgFile.exists()) {
                imgFile.delete();
            }
            init();
        }
    }
    /**
     * If the manual that was current when init ran has been deleted, the first remaining manual is
     * opened instead; with none left, every page is closed. Without a DAO (init failed), or with
     * the manual still present, this simply finishes.
     */
    @Override
    public void back(){
        if(manualDao != null ){
            if (manualDao.get(oldManualId) == null){
                List<Manual> manuals = manualDao.listAll();
                if (manuals != null && manuals.size()>0){
                    restartApp(manuals.get(0).getId());
                }else {
                    ActivityCollections.getInstance().finishAllPage();
                    finish();
                }
            }else{
                finish();
            }
        }else {
            finish();
        }
    }
    /**
     * Uses the cached picture when it exists; otherwise it fetches the picture from the server.
     */
    private void setImageIdByCarModel(ImageView img,String model ){
        String imgPath = getImagePathByModel( model);
        File imgFile = new File(imgPath);
        if (imgFile.exists()) {
            img.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        }else {
            initPic(img,model);
        }
    }
    /**
     * init runs before super.onResume, and only when isValidData() allows it.
     */
    @Override
    protected void onResume() {
        if (isValidData()){
            init();
        }
        super.onResume();
    }

    /**
     * Fetches the server image URL plus model plus ".jpg". On success the file is shown and
     * renamed to the cache path, so setImageIdByCarModel finds it next time. On error a generic
     * book picture is set as the background. The request is tagged with this activity.
     */
    private void initPic( final ImageView img,final String model) {
        String url = DownloadService.serverManualImgUrl+model+".jpg";
        ((GetRequest) OkGo.get(url).tag(this))
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        if(file.exists()){
                            img.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            file.renameTo(new File(getImagePathByModel(model)));
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        img.setBackgroundResource(R.drawable.book_common);
                    }
                });
    }
    /**
     * For example, model "X1" maps to the manual images folder plus "/X1.jpg".
     */
    private String getImagePathByModel(String model) {
        return ConfigService.getInstance().getManualImagesPath()+File.separator+model+".jpg";
    }
    /**
     * Stores the server's DownloadInfo, which updateManual needs, then builds the model list and
     * closes the dialog if it is showing.
     */
    @Override
    public void onTokenInit() {
        downloadInfo = downloadService.getDownloadInfo();
        initViews();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    /**
     * Offers to open the first manual returned by listOrder(). Confirming repeats restartApp's
     * steps, and cancelling reruns init(). With no DAO, init() runs directly; with an empty list,
     * nothing happens.
     */
    @Override
    public void onFinished() {
        if (manualDao != null){
            List<Manual> manuals = manualDao.listOrder();
            if (manuals != null && manuals.size()>0){
                final Long id =manuals.get(0).getId();
                TipDialog.show(this,"手册已经下载完成，是否打开?","打开", "取消", new TipOnConfirmCallback() {
                    public void onConfirm() {
                        ActivityCollections.getInstance().finishToStartPage();
                        new PMService(id);
                        Intent intent = new Intent(ManualActivity.this, PMActivity.class);
                        startActivity(intent);
                        ActivityCollections.getInstance().finishActivityLater(ManualActivity.this);
                    }
                }, new TipOnCancelCallback() {
                    public void onCancel() {
                        init();
                    }
                });
            }
        }else {
            init();
        }

    }

    /**
     * Clears the pages down to the start page, constructs a PMService for the id, starts
     * PMActivity and has this page finished later through ActivityCollections.
     */
    private void restartApp(Long manualId) {
        ActivityCollections.getInstance().finishToStartPage();
        new PMService(manualId);
        Intent intent = new Intent(this,PMActivity.class);
        startActivity(intent);
        ActivityCollections.getInstance().finishActivityLater( this);
    }

    /**
     * Stops any running download when the page is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadService != null){
            downloadService.stopDownload();
        }
    }
}

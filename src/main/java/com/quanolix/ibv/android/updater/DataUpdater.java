/*
 * Downloads, unpacks and imports vehicle-model data packages, and keeps each model's installed
 * version in a local DAO. startUpdate either auto-imports a package from a temp directory or, when
 * online with a token, picks a car model and calls downloadByModel, which asks the server for
 * versions newer than the local one. The returned JSON array is kept in updateJSONArray and walked
 * one entry at a time. updateData handles entry 0. Each successful upgrade or import message on
 * dataHandler saves the version and calls updateMutilData for the next entry, until mHandler
 * receives UPGRADE_IBV_FINISHED. afterDownload sends each downloaded zip either to UpgradeThread
 * or to ZipExtractorTask, which both report back through dataHandler.
 */
package com.quanolix.ibv.android.updater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanolix.ibv.android.lib.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.ImportThread;
import com.quanolix.ibv.android.service.UpgradeThread;
import com.quanolix.ibv.android.service.ZipExtractorTask;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.LoadingDialog;
import com.quanolix.ibv.android.viewmodule.MsgDialog;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.domain.download.DownloadInfo;
import com.quanolix.ibv.log.Logger;
import com.quanolix.ibv.management.domain.ManualPackage;
import com.quanolix.ibv.management.service.impl.manual.ManualPackageResolver;
import com.quanolix.ibv.management.util.DirectoryHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataUpdater extends DownloadUpdater {


    /**
     * Prefix for error log entries written by this class.
     */
    private String LOG_TAG = "DataUpdater";

    /**
     * Index of the next updateJSONArray entry for updateMutilData. It starts at 1 because
     * updateData already handles entry 0. With three entries, entries 1 and 2 follow, then index 3
     * equals the size and the chain finishes.
     */
    private int updateIndex =1;

    /**
     * Message codes for dataHandler. UPGRADE_IBV and IMPORT_MANUAL carry a Long id in obj,
     * ZIP_PROGRESS carries the value shown before a percent sign, and UPDATE_ERROR carries error
     * text for a toast.
     */
    public final static int UPDATE_ERROR=-1;
    public final static int UPGRADE_IBV = 0;
    public final static int IMPORT_MANUAL = 1;
    public final static int ZIP_PROGRESS = 2;

    private DownloadInfo downloadInfo;
    private CarModel curDownloadCarModel;
    private String curDataDownloadUrl;
    /**
     * Server entries still to install for the current model, each read for its "version" and
     * "downloadurl".
     */
    private JSONArray updateJSONArray;
    private List<CarModel> carInfoList;
    private CarModelVersionDao carModeVersionDao;
    /**
     * mHandler is the caller's handler and only receives the finished signal; dataHandler receives
     * worker-thread results.
     */
    private Handler mHandler;
    private Handler dataHandler;

    public DataUpdater(DownloadInfo downloadInfo, Context context, Context applicationContext, Handler mHandler) {
        super(context);
        this.downloadInfo = downloadInfo;
        this.mHandler = mHandler;
        carModeVersionDao = new CarModelVersionDao();
        // A no-argument Handler binds to the looper of the constructing thread, so the constructor
        // must run on a thread with a Looper; the dialogs and toasts shown here need the UI
        // thread.
        dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ZIP_PROGRESS:
                        if (msg.obj != null) {
                            showLoadingDialog("已解压：" + msg.obj + "%");
                        }
                        break;
                    case UPGRADE_IBV:
                        // A null id or a missing model means the upgrade failed, so the chain
                        // stops here and no further entries are fetched.
                        if (msg.obj != null && curDownloadCarModel != null) {
                            Long id = (Long) msg.obj;
                            curDownloadCarModel.setId(id);
                            // Keeps only the text before the first space, so "ModelA 120MB" is
                            // stored as "ModelA".
                            String value = curDownloadCarModel.getModeName().split(" ")[0];
                            curDownloadCarModel.setModeName(value);
                            carModeVersionDao.update(curDownloadCarModel);
                            // Raising the local version before chaining makes the next entry's
                            // comparison against the newly installed version.
                            curModeCodeLocalVersion = Integer.parseInt(curDownloadCarModel.getVersion());
                            updateMutilData();
                        } else {
                            ToastUtils.show(context, "技术资料更新失败，请查看日志信息!");
                        }
                        // Runs on both success and failure, so the download record and the
                        // progress dialog never outlive a finished attempt.
                        removeDownloadRecord();
                        dismissDialog();
                        break;
                    case IMPORT_MANUAL:
                        if (msg.obj != null && curDownloadCarModel != null) {
                            Long id = (Long) msg.obj;
                            curDownloadCarModel.setId(id);
                            String value = curDownloadCarModel.getModeName().split(" ")[0];
                            curDownloadCarModel.setModeName(value);
                            // Import uses save instead of update because the imported model may
                            // have no stored record yet.
                            carModeVersionDao.save(curDownloadCarModel);
                            curModeCodeLocalVersion = Integer.parseInt(curDownloadCarModel.getVersion());
                            updateMutilData();
                        } else {
                            ToastUtils.show(context, "技术资料导入失败，请查看日志信息!");
                        }
                        removeDownloadRecord();
                        dismissDialog();
                        break;
                    case UPDATE_ERROR:
                        // With a null obj the error is ignored and the dialog stays open.
                        if (msg.obj != null) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.show(context, "解压异常：" + msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void startUpdate(boolean isAuto) {
        if (isAuto) {
            autoImportBaseData();
        } else {

            // A manual update needs network, downloadInfo and a non-empty token; otherwise the
            // offline branch below runs.
            if (NetUtils.isNetworkConnected(context) && downloadInfo != null && StringUtils.isNotNullorEmpty(downloadInfo.getToken())) {
                // A non-empty stored current model marks a device bound to one model, which
                // downloads without asking.
                String cheModel = "" + SPUtils.get(context, ConfigService.Cur_CARMODEL, "");
                carInfoList = downloadInfo.getCarInfoList();
                if (carInfoList == null || carInfoList.size() == 0) {
                    ToastUtils.show(context, "初始化时没有获取到车型信息！");
                } else {
                    // Defaults to the first model, so a bound device or a one-item list downloads
                    // entry 0 directly.
                    curDownloadCarModel = carInfoList.get(0);
                    if (StringUtils.isNotNullorEmpty(cheModel)) {
                        downloadByModel();
                        //直接下载
                    } else {
                        if (carInfoList.size() == 1) {
                            downloadByModel();
                        } else if (carInfoList.size() > 1) {
                            List<HashMap<String, String>> lm = new ArrayList<HashMap<String, String>>();
                            SimpleAdapter adapter = new SimpleAdapter(context, lm, R.layout.item_carmodel
                                    , new String[]{"model_name", "model_size"}, new int[]{R.id.model_name, R.id.model_size});
                            String[] modelNames = new String[carInfoList.size()];
                            for (int i = 0; i < carInfoList.size(); i++) {
                                // The regex needs a run of whitespace that ends in a space.
                                // "ModelA  2GB" (two spaces) splits into name and size; "ModelA
                                // 2GB" stays whole and gets no size.
                                String[] temps = carInfoList.get(i).getModeName().split("\\s+ ");
                                modelNames[i] = temps[0];
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("model_name", temps[0]);
                                if (temps.length > 1) {
                                    map.put("model_size", StringUtils.isNotNullorEmpty(temps[1]) ? (temps[1]) : "");
                                }
                                lm.add(map);
                            }
                            // Both the adapter listener and the single-choice listener close the
                            // dialog, select the model by the tapped index and start its download.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom))
                                    .setTitle("请选择车型").setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            });
                            dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            curDownloadCarModel = carInfoList.get(which);
                                            downloadByModel();
                                        }
                                    }
                            );
                            dialog.setSingleChoiceItems(modelNames, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    curDownloadCarModel = carInfoList.get(which);
                                    downloadByModel();
                                }
                            });

                            dialog.show();


                        }
                    }
                }
            } else {
                // Offline, a machine-model device gets the no-connect dialog and other devices get
                // a toast.
                if (ConfigService.getInstance().isMachineModel(context)) {
                    showNoConnectDialog();
                } else {
                    ToastUtils.show(context, "暂时没有网络,请稍后尝试!");
                }
            }
        }

    }

    @Override
    public String getManualDir() {
        // The model code doubles as the manual's directory name; without a current model it is
        // empty.
        return curDownloadCarModel != null ? curDownloadCarModel.getMode() : "";
    }

    @Override
    public int getOffTypeId() {
        return DownloadService.typeDataOfflineID;
    }

    /**
     * Asks the server for newer packages of curDownloadCarModel. apptype is 3 for a device bound
     * to a model and 1 otherwise.
     */
    public void downloadByModel() {
        if (curDownloadCarModel == null) {
            ToastUtils.show(context, "初始化数据时没有获取到车型信息！");
            return;
        }
        boolean isCarMachine = false;
        String cheModel = "" + SPUtils.get(context, ConfigService.Cur_CARMODEL, "");
        if (StringUtils.isNotNullorEmpty(cheModel)) {
            isCarMachine = true;
        }
        // The local version is read before the request because the server receives it as "version"
        // and updateData compares against it.
        curModeCodeLocalVersion = carModeVersionDao.getVersionByModel(curDownloadCarModel.getMode());
        String url = DownloadService.serverUrl + "/getByModel";
        OkGo.<String>get(url)
                .tag(this)
                .headers("auth_token", downloadInfo.getToken())
                .params("model", curDownloadCarModel.getMode())
                .params("version", curModeCodeLocalVersion)
                .params("app_version", ConfigService.APPVERSION)
                .params("apptype", isCarMachine ? 3 : 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // CR/LF pairs are removed before parsing. An empty array means no newer
                        // package, and a parse failure shows a message dialog instead of crashing.
                        String body = response.body().replaceAll("\r\n", "");

                        try {
                            JSONArray res = JSON.parseArray(body);
                            if (res == null || res.size() == 0) {
                                ToastUtils.show(context, "该手册已经是最新版本！");
                            } else {
                                updateData(res, "");
                            }
                        } catch (Exception e) {
                            MsgDialog.show(context, "更新失败", "数据更新过程发生错误，请稍后再试。#@#" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors are only logged, and the user is not notified.
                        Logger.e(LOG_TAG + ":startUpateData", response.message());
                        super.onError(response);
                    }
                });
    }

    /**
     * Starts installing res from entry 0. With a VIN and no current model, the model is built from
     * entry 0. Returns the stored id only when a VIN is given, the version is not newer and the
     * DAO has an id; otherwise returns -1L. Example: server 5 and local 4 downloads entry 0's URL;
     * server 5 and local 5 downloads nothing.
     */
    public Long updateData(JSONArray res, String vin) {
        if (curDownloadCarModel == null && StringUtils.isNotNullorEmpty(vin)) {
            JSONObject json = res.getJSONObject(0);
            curDownloadCarModel = new CarModel(json, CarModel.FROM_DOWNLOAD_LIST);
            curModeCodeLocalVersion = carModeVersionDao.getVersionByModel(curDownloadCarModel.getMode());
        }
        updateJSONArray = res;
        updateIndex = 1;
        JSONObject data = res.getJSONObject(0);
        int curModeCodeVersion = data.getIntValue("version");
        // The server version is put on the model before downloading so the completion handler
        // persists it.
        curDownloadCarModel.setVersion("" + curModeCodeVersion);
        if (curModeCodeVersion > curModeCodeLocalVersion) {
            try {
                curDataDownloadUrl = URLDecoder.decode(data.getString("downloadurl"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e("UnsupportedEncodingException:" + e);
            }
            download(curDataDownloadUrl, downloadInfo.getToken());
        } else {
            LoadingDialog.dismissDialog();
            String toast = "该手册已是最新版本！";

            if (!StringUtils.isNullOrEmpty(vin)) {
                final String fromvin = vin;
                // The download log request runs on its own thread, while the id lookup continues
                // here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        addRecordByVin(fromvin, curDownloadCarModel.getMode());
                    }
                }).start();
                Long id = carModeVersionDao.getIdByModel(curDownloadCarModel.getMode());
                if (id != null) {
                    return id;
                }
            }
            ToastUtils.show(context, toast);
        }
        return -1L;
    }

    /**
     * Replaces downloadInfo's model list with models built from cars and runs a manual update. A
     * null or empty array does nothing.
     */
    public void updateDataAll(JSONArray cars) {
        if (cars != null && cars.size() > 0) {
            List<CarModel> carInfoList = new ArrayList<>();
            for (int i = 0; i < cars.size(); i++) {
                JSONObject carInfo = cars.getJSONObject(i);
                carInfoList.add(new CarModel(carInfo, CarModel.FROM_DOWNLOAD_LIST));
            }
            downloadInfo.setCarInfoList(carInfoList);
            startUpdate(false);
        }
    }

    /**
     * Advances to the next pending entry. An entry that is not newer is skipped by calling itself
     * again. An empty array or an index equal to the size sends UPGRADE_IBV_FINISHED.
     */
    private void updateMutilData() {

        if (updateJSONArray == null || updateJSONArray.size() == 0) {
            mHandler.sendEmptyMessage(DownloadService.UPGRADE_IBV_FINISHED);
        } else {
            if (updateIndex == updateJSONArray.size()) {
                mHandler.sendEmptyMessage(DownloadService.UPGRADE_IBV_FINISHED);
                return;
            }
            JSONObject data = updateJSONArray.getJSONObject(updateIndex++);
            int curModeCodeVersion = data.getIntValue("version");
            curDownloadCarModel.setVersion("" + curModeCodeVersion);
            if (curModeCodeVersion > curModeCodeLocalVersion) {
                try {
                    curDataDownloadUrl = URLDecoder.decode(data.getString("downloadurl"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                download(curDataDownloadUrl, downloadInfo.getToken());
            } else {
                ToastUtils.show(context, "已经是最新版本！");
                updateMutilData();
            }
        }
    }

    /**
     * 服务器日志记录
     *
     * @param vin
     * @param model
     */
    private void addRecordByVin(String vin, String model) {
        try {
            // Fire-and-forget post; exceptions are only logged at info level.
            OkGo.<String>post(DownloadService.serverUrl + "/writeDownloadLog")
                    .params("fromvin", vin)
                    .params("frommodel", model)
                    .headers("auth_token", downloadInfo.getToken())
                    .execute();
        } catch (Exception e) {
            Logger.i("writeDownloadLog", e.getMessage());
        }
    }

    @Override
    public void afterDownload(String path, String fileName) {
        // Only a path ending in "zip" is processed.
        if (!path.endsWith("zip")) {
            ToastUtils.show(context, "所选择的文件格式不对!");
        } else {
            // Without downloadInfo the file came from a local import, so the model's name, code
            // and version are read from the package. If that fails, the method stops and, on the
            // loading page, falls back to the no-connect dialog.
            if (downloadInfo == null) {
                try {
                    ManualPackage mp = ManualPackageResolver.resolvePackage(new File(path));
                    curDownloadCarModel = new CarModel();
                    curDownloadCarModel.setModeName(mp.getName());
                    curDownloadCarModel.setMode(mp.getModelIC());
                    curDownloadCarModel.setVersion(mp.getCurrentVersion());
                    curModeCodeLocalVersion = carModeVersionDao.getVersionByModel(curDownloadCarModel.getMode());
                } catch (Exception e) {
                    ToastUtils.show(context, "所选择的文件数据内容有误!");
                    if (isLoadingPage()) {
                        showNoConnectDialog();
                    }
                    return;
                }
            }
            // The model directory is joined with the file name and passed on as dealUpdatedData's
            // fileName argument.
            String s = getManualDir() + File.separator + fileName;
            // A non-negative local version on a machine-model device upgrades in place. Otherwise
            // the zip is extracted into a new temp directory, and progress and results arrive on
            // dataHandler.
            if (curModeCodeLocalVersion >= 0 && ConfigService.getInstance().isMachineModel(context)) {
                dealUpdatedData(path, s);
            } else {
                File tempIBVRoot = DirectoryHelper.getInstance().getNewTempSubDirectory();
                new ZipExtractorTask(path, tempIBVRoot.getAbsolutePath(), context, true, dataHandler).execute();
            }
        }
    }

    private void autoImportBaseData() {
        // Stored in the inherited dialog so that dataHandler's dismiss paths close it.
        dialog = LoadingDialog.show(context, "数据包自动导入中...");
        File f = new File(ConfigService.getInstance().getImportDataTempPath());
        if (f.isDirectory()) {
            // Only the first listed entry is imported, and File.list gives no order guarantee.
            String fl[] = f.list();
            if (fl != null && fl.length > 0) {
                String path = f.getAbsolutePath()+ File.separator + fl[0];
                ManualPackage mp = ManualPackageResolver.resolvePackage(new File(path));
                curDownloadCarModel = new CarModel();
                curDownloadCarModel.setModeName(mp.getName());
                curDownloadCarModel.setMode(mp.getModelIC());
                curDownloadCarModel.setVersion(mp.getCurrentVersion());
                dealImportedData(path, fl[0]);
            }
        }
    }

    /**
     * Upgrades only when a current manual id is set; otherwise nothing happens after the existence
     * check.
     */
    private void dealUpdatedData(String filePath, String fileName) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.show(context, "路径:" + DownloadService.tempPath + "下,不存在" + fileName + "文件");
        } else {
            if (StringUtils.isNotNullorEmpty(ConfigService.getInstance().getCurrentMaualId())) {
                try {
                    // Thread start failures are logged; results come back through dataHandler.
                    UpgradeThread importThread = new UpgradeThread(fileName, filePath, dataHandler, context);
                    importThread.start();
                } catch (Exception e) {
                    Logger.e(LOG_TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Imports a package file on a worker thread. A missing file gives a toast naming the temp
     * path.
     */
    public void dealImportedData(String filePath, String fileName) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.show(context, "路径:" + DownloadService.tempPath + "下,不存在" + fileName + "文件");
        } else {
            try {
                ImportThread importThread = new ImportThread(fileName, filePath, dataHandler, context);
                importThread.start();

            } catch (Exception e) {
                Logger.e(LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * Lets callers choose the model before updateData, so a VIN-based call does not build it from
     * the JSON.
     */
    public void setCurDownloadCarModel(CarModel model) {
        curDownloadCarModel = model;
    }

}

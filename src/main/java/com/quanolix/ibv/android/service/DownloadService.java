/*
 * Obtains a download token from the server and starts data, APK or supplier updates from it. The
 * constructor runs init, which builds the Handler and the HTTP callback and then calls initToken
 * at once. initToken either reuses cached download info or calls /auth; the callback parses the
 * reply, caches it in ConfigService and posts TOKEN_INITED_FINISHED or ERROR_MSG to the handler.
 * Depending on autoType, the handler then starts the matching updater, which is given the same
 * handler, and reports to the IOnUpdateFinish listener.
 */
package com.quanolix.ibv.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanolix.ibv.android.updater.ApkUpdater;
import com.quanolix.ibv.android.updater.DataUpdater;
import com.quanolix.ibv.android.updater.DownloadUpdater;
import com.quanolix.ibv.android.updater.SuplyUpdater;
import com.quanolix.ibv.android.utils.DialogStringCallback;
import com.quanolix.ibv.android.utils.NetUtils;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.android.viewmodule.MsgDialog;
import com.quanolix.ibv.crypto.EncryptHelper;
import com.quanolix.ibv.domain.download.DownloadInfo;
import com.quanolix.ibv.management.util.DirectoryHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadService {
    /**
     * Message codes handled by mHandler; they must stay distinct because the switch dispatches on
     * them.
     */
    public static final int TOKEN_INITED_FINISHED =4;
    public static final int ERROR_MSG =3;
    public static final int SUPLY_UPDATED =5;
    public static final int UPGRADE_IBV_FINISHED =6;
    /**
     * Static, so it is computed once from DirectoryHelper when the class loads.
     */
    public static String tempPath = DirectoryHelper.getInstance().getUploadPath() + File.separator;

    public Long downginApkID = null;
    public Long downginDataID = null;
    public Long downginSuplyID = null;
    public static int typeApkOfflineID = 1001;
    public static int typeDataOfflineID = 1002;
    public static int typeSuplyOfflineID = 1003;
    private Context context;
    /**
     * Passed only to DataUpdater in startUpdateData; the other updaters get context.
     */
    private Context applicationContext;
    private IOnUpdateFinish IDownload;
    private Handler mHandler;
    private StringCallback callback;
    private String downloadInfoStr;
    private DownloadInfo downloadInfo;
    /**
     * The most recently started updater; stopDownload acts on this one only.
     */
    public DownloadUpdater updater;
    private String LOG_TAG ="DownloadService";
    public static String baseUrl = "http://ietm.example";
    /**
     * Built from baseUrl during class initialisation, so assigning baseUrl later does not change
     * serverUrl or serverManualImgUrl.
     */
    public static String serverUrl = baseUrl+"/car/oem";
    public static String serverManualImgUrl = baseUrl+"/fileweb/resource/oem/manual_images/";

   //自动更新类型: 1 apk 更新，2 数据更新，3 经销商信息更新，4 车机自动更新数据
    private int autoType=0;

    /**
     * Results of init are posted through the handler rather than called back directly, so a
     * listener set with setIDownload right after construction on the handler's thread is in place
     * when they are handled.
     */
    public DownloadService(Context context,Context applicationContext){
        this.context=context;
        this.applicationContext=applicationContext;
        init();
    }
    public DownloadService(Context context,Context applicationContext, int type) {
        this.autoType = type;
        this.context=context;
        this.applicationContext=applicationContext;
        init();
    }


    private void init(){
        // The handler must exist before the callback and initToken run, since both send their
        // results through it.
        initHandler();
        initCallback();
        initToken();
    }

    public void initHandler() {
        // The no-argument Handler binds to the Looper of the constructing thread, so this class
        // must be built on a thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ERROR_MSG:
                        // Messages with no text are ignored; checkDataAndNetwork and sendMsg
                        // always supply text.
                        if(msg.obj==null||!StringUtils.isNotNullorEmpty(""+msg.obj)){
                            return ;
                        }

                        // In car mode an error does not stop the flow: type 4 still runs the
                        // automatic data update, any other type shows the error with an
                        // offline-install hint and starts a manual data update.
                        if(ConfigService.getInstance().isMachineModel(context))
                        {
                            if( autoType==4){ //车机型自动更新数据
                                startUpdateData(true);
                            }else {
                                ToastUtils.show(context, msg.obj + "请使用离线安装");
                                startUpdateData(false);
                            }
                        }else {
                            MsgDialog.show(context, "错误信息", "" + msg.obj);
                            if (autoType == 5 && getIDownload() != null) {
                                getIDownload().onTokenInit();
                            }
                        }
                        break;
                    case TOKEN_INITED_FINISHED:
                        // The listener is told first; then type 2 starts a manual data update, 1
                        // an automatic APK update, 3 an automatic supplier update and 4 an
                        // automatic data update.
                        if(getIDownload() != null){
                            getIDownload().onTokenInit();
                        }

                        if(autoType==2){
                            startUpdateData(false);
                        }else if(autoType==1){
                            startUpdateApk(true);
                        }else if(autoType==3){
                            startUpdateSuply(true);
                        }
                        if(autoType==4){ //车机型自动更新数据
                            startUpdateData(true);
                        }

                        break;
                    case SUPLY_UPDATED:
                        ToastUtils.show(context, "经销商信息更新完成!") ;
                        if(getIDownload() != null){
                            getIDownload().onFinished();
                        }
                        break;

                    case UPGRADE_IBV_FINISHED:
                        // With a listener the toast reports an import; without one it reports an
                        // update.
                        if(getIDownload() != null) {
                            ToastUtils.show(context, "技术资料导入完成!") ;
                            getIDownload().onFinished();
                        }else
                            ToastUtils.show(context, "技术资料更新完成!") ;
                        break;

                        default:
                        break;
                }
            }
        };
    }

    private void initCallback() {
        // Strips CRLF, builds DownloadInfo, and on an empty token picks the error text from the
        // body: an errormsg field, an Unauthorized reply, or else the whole body. Server detail is
        // joined to the user text with #@#.
        callback = new DialogStringCallback(context)   {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try{
                    String body =response.body();
                    downloadInfoStr = body.replaceAll("\r\n", "");
                    JSONObject res = JSON.parseObject(downloadInfoStr);
                    downloadInfo = new DownloadInfo(res);
                    if(StringUtils.isNullOrEmpty(downloadInfo.getToken())){
                        String msg;
                        if(body.contains("errormsg")){
                            // The errormsg value is URL-decoded as UTF-8; the first catch below
                            // handles the encoding exception.
                            msg= URLDecoder.decode(JSON.parseObject(body).getString("errormsg"), "UTF-8");
                            if(msg.contains("token expired")){
                                msg="认证信息过期,请重新登录再试。#@#"+msg;
                            }else{
                                msg="未获取到认证信息,请重新登录再试。#@#"+msg;
                            }
                        }else if(body.contains("Unauthorized")){
                                msg="认证信息过期,请重新进入手册再试";
                        }else{
                            msg="数据异常,获取的token为空,请重新登录再试。#@#"+body;
                        }
                        sendMsg(ERROR_MSG,msg);
                    }else{
                        //将下载地址信息写入缓存
                        ConfigService.getInstance().setDownloadInfo(downloadInfoStr);
                        sendMsg(TOKEN_INITED_FINISHED,downloadInfo.getResMes());
                    }
                }catch (UnsupportedEncodingException e){
                    sendMsg(ERROR_MSG,"数据异常，获取的数据格式不对");
                } catch (Exception e){
                    sendMsg(ERROR_MSG,"数据异常，详细信息:"+e.getMessage());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }


        };
    }

    /**
     * Needs a network connection and a non-empty auth token in ConfigService, otherwise
     * checkDataAndNetwork posts the reason and nothing is sent. Car mode always logs in again;
     * other modes reuse cached download info when its token is present.
     */
    public void initToken() {
        if(!checkDataAndNetwork()){
            return;
        }

        boolean isCarMachine=false;
        String cheModel=""+SPUtils.get(context,ConfigService.Cur_CARMODEL,"");
        String carmodel="";
        String carname="";
        if(StringUtils.isNotNullorEmpty(cheModel)){
            isCarMachine=true;
            // The stored value holds the car name and model joined by ##, name first.
            String [] nameAndModel=cheModel.split("##");
            carname=nameAndModel[0];
            carmodel=nameAndModel[1];
        }else {//如果不是机器类型，从缓存中获取
            downloadInfo = ConfigService.getInstance().getDownloadInfo();
            if (downloadInfo != null) {
                sendMsg(TOKEN_INITED_FINISHED, downloadInfo.getResMes());
                return;
            }
        }

        {
            String url = serverUrl + "/auth";
            // os_token is the car model in car mode, else the auth token; vc is an MD5 digest over
            // fixed text, the model, 1 and the car name, sent only in car mode; apptype is 3 for
            // car and 1 otherwise; app_version is 1 for car, else APPVERSION. tag(this) lets OkGo
            // cancel the request by tag.
            OkGo.<String>get(url).tag(this)
                    .params("username", "client")
                    .params("password", "PASSWORD_PLACEHOLDER")
                    .params("os_token",isCarMachine?carmodel:ConfigService.getInstance().getAuthedToken())
                    .params("carname",carname)
                    .params("vc",isCarMachine?EncryptHelper.encodeMd5("clientPASSWORD_PLACEHOLDER"+carmodel+"1"+carname+"SALT_PLACEHOLDER"):"")
                    .params("apptype",isCarMachine?3:1)
                    .params("app_version",!isCarMachine?ConfigService.APPVERSION:1)
                    .execute(callback);

        }
    }

    /**
     * Needs downloadInfo to be set first, by the token callback or the cache in initToken, because
     * its token goes in the auth_token header; the reply goes straight to the caller's callback.
     */
    public void downloadByVin(String vin,final StringCallback callback) {

        if (!checkDataAndNetwork())
            return ;

        String url = serverUrl + "/getByVin";
        OkGo.<String>get(url)//
                .tag(this)//
                .headers("auth_token", downloadInfo.getToken())
                .params("ostoken", ConfigService.getInstance().getAuthedToken())
                .params("vin", vin)
                .params("apptype",1)
                .params("app_version",ConfigService.APPVERSION)
                .execute(callback);
    }

    //获取全部手册并更新
    public void downloadAll() {
        // Shares the preconditions of downloadByVin; an empty or unparsable reply array only shows
        // a toast, otherwise every book is passed to DataUpdater.updateDataAll.
        if (!checkDataAndNetwork())
            return;
        String url = serverUrl + "/getAllBooks";
        OkGo.<String>get(url).tag(this)
                .headers("auth_token", downloadInfo.getToken())
                .params("apptype",1)
                .params("app_version",ConfigService.APPVERSION)
                .execute(new DialogStringCallback(context)  {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JSONArray res = JSON.parseArray(response.body().replaceAll("\r\n", ""));
                        if (res == null || res.size() == 0)
                             ToastUtils.show(context, "服务器返回数据异常!") ;
                        else
                            updateDataAll(res);
                    }
                });
    }

    public Long updateDataByVin(JSONArray res, String vin) {
        // Passes context as both contexts, unlike startUpdateData, and returns the updater's Long
        // result.
        DataUpdater dataUpdater= new DataUpdater(downloadInfo,context,context,mHandler);
        return dataUpdater.updateData(res, vin);
    }

    private void updateDataAll(JSONArray res) {
        DataUpdater dataUpdater= new DataUpdater(downloadInfo,context,context,mHandler);
        dataUpdater.updateDataAll(res);
    }

    private void sendMsg(int what, String msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        // sendMessage only queues, so the handler runs later on its Looper's thread, never inside
        // this call.
        mHandler.sendMessage(message);
    }

    /**
     * Checks the network first, then the auth token, and posts the first failure as ERROR_MSG; in
     * car mode with type 4 that message still leads to an automatic data update.
     */
    public boolean checkDataAndNetwork(){
        Message msg= new Message();
        msg.what=ERROR_MSG;
        if (!NetUtils.isNetworkConnected(context)) {
           msg.obj="没有连接网络,请检查网络";
            mHandler.sendMessage(msg);
            return false;
        } else if (StringUtils.isNullOrEmpty(ConfigService.getInstance().getAuthedToken())) {
            msg.obj="进入手册时,没有获取到认证信息";
            mHandler.sendMessage(msg);
            return false;
        }
        return true;
    }

    public void startUpdateData(boolean auto) {
        // Each start replaces updater, so only the newest one can be stopped.
        updater = new DataUpdater(downloadInfo, context, applicationContext, mHandler);
        updater.startUpdate(auto);
    }

    public void startUpdateSuply(boolean auto) {
        updater = new SuplyUpdater(downloadInfo, context, mHandler);
        updater.startUpdate(auto);
    }

    public void startUpdateApk(boolean auto) {
        updater = new ApkUpdater(downloadInfo, context);
        updater.startUpdate(auto);
    }

    public IOnUpdateFinish getIDownload() {
        return IDownload;
    }

    public void setIDownload(IOnUpdateFinish iDownload) {
        IDownload = iDownload;
    }

    public void stopDownload() {
        // Does nothing if no update has been started.
        if (updater != null) {
            updater.destoryDownload();
        }
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getDownloadInfoStr() {
        return downloadInfoStr;
    }

    public Handler getHandler(){
       return mHandler;
    }
}

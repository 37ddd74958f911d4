/*
 * Holds app-wide settings and file locations for the manual viewer as a lazily created singleton.
 * Persistent values (root path, user id, active manual id and version, download info, car model,
 * unzip flag) are read and written through SPUtils, using the current activity from
 * ActivityCollections or a passed Context. Every path getter builds on getIbvRoot, which calls
 * init itself when no root is stored, so callers need not call init first. In memory it keeps the
 * table of contents, a cache of href lookups tied to it, the auth token and the mobile-network
 * flag.
 */
package com.quanolix.ibv.android.service;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.domain.download.DownloadInfo;
import com.quanolix.ibv.domain.manual.TOC;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ConfigService {


    public static ConfigService instance;//单例对象
    /**
     * Sent as app_version by DownloadService in non-car requests.
     */
    public static int APPVERSION = 5;
    /**
     * Keys under which SPUtils stores values, except Cur_UNITYNAME, which is the file name
     * template used by getCurrentManualUnity.
     */
    public static String PATH_IBVRoot = "PATH_IBVRoot";
    public static String Cur_ManulID = "Cur_ManulID";
    public static String Cur_Manul_Version = "Cur_ManulIDVersion";
    public static String Cur_USERID = "Cur_UserID";
    public static String Cur_UNITYNAME = "UIMain.unity3d.android";
    public static String Cur_CARMODEL = "Cur_CARMODEL";
    public static String Cur_DownloadInfoStr = "Cur_DownloadInfoStr";
    /**
     * Holds a Long: 1 while an unzip is under way, -1 once finished; an unset flag also reads as
     * -1.
     */
    private String zipFlag = "ZipFlag";

    public static final String DB_TREEJS = "tree.js";
    public static final String DB_MANUAL_BASE = "manual-base.db";
    public static final String DB_MANUAL_CLIENT = "manual-client.db";
    public static final String DB_COMMON = "common.db";
    public static final String DB_SUPLY = "suply.db";
    public static final String DB_LOG = "log.db";
    private String authedToken = "";
    private TOC mToc;
    /**
     * Maps a requested href, and the full href it matched, to its node; setmToc clears it so
     * entries never outlive their TOC.
     */
    private HashMap<String, TreeNode> dmMap = new HashMap<String, TreeNode>();
    /**
     * Kept only in this object, not persisted, so it starts false for each new instance.
     */
    private boolean isAllowMobile=false;

    private ConfigService() {
    }

    public static ConfigService getInstance() {
        if (null == instance) {
            instance = new ConfigService();
        }
        return instance;
    }

    /**
     * Stores the root as <external storage>/quanolix/IBV/ with a trailing separator, and resets
     * the stored user id to admin on every call.
     */
    public void init() {
        String ibvRoot = getCepreiPath() + File.separator + "IBV" + File.separator;
        setIbvRoot(ibvRoot);
        //初始化当前用户
       SPUtils.put(ActivityCollections.getInstance().currentActivity(), Cur_USERID,"admin");
    }

    /**
     * The ""+ turns whatever SPUtils returns into a String; admin is the default when nothing is
     * stored.
     */
    public String getCurrentUserid() {
        return ""+ SPUtils.get( ActivityCollections.getInstance().currentActivity(), Cur_USERID,"admin");
    }

    public String getIbvRoot() {
        // The string "null" is the unset marker; the returned path always ends with a separator,
        // so callers append names directly.
        String IbvRoot= ""+SPUtils.get(ActivityCollections.getInstance().currentActivity(),PATH_IBVRoot,"null");
        if("null".equals(IbvRoot))
        {
            // init stores the root (and resets the user id), and the same string is rebuilt here
            // rather than read back.
            init();
            IbvRoot=getCepreiPath() + File.separator + "IBV" + File.separator;
        }
        return IbvRoot;
    }

    public void setIbvRoot(String ibvRoot){
        SPUtils.put(ActivityCollections.getInstance().currentActivity(),PATH_IBVRoot,ibvRoot);
    }
    public String getCepreiPath(){
        // For example, an external storage path of /storage/emulated/0 gives
        // /storage/emulated/0/quanolix.
        return Environment.getExternalStorageDirectory().getPath()+File.separator+"quanolix" ;
    }

    public boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    //设置用户信息
    public void setDownloadInfo(String downloadInfoStr) {
        SPUtils.put(ActivityCollections.getInstance().currentActivity(),Cur_DownloadInfoStr,downloadInfoStr);
    }

    //获取用户信息
    public DownloadInfo getDownloadInfo() {
        // Returns null both when nothing is stored and when the stored JSON has an empty token;
        // DownloadService.initToken treats null as a reason to request a new token.
        String downloadInfoStr= ""+SPUtils.get(ActivityCollections.getInstance().currentActivity(),Cur_DownloadInfoStr,"null");
        DownloadInfo info = null;
        if(!"null".equals(downloadInfoStr)) {
            JSONObject res = JSON.parseObject(downloadInfoStr);
            info = new DownloadInfo(res);
            if(StringUtils.isNullOrEmpty(info.getToken())){
                return null;
            }
        }
        return info;
    }


    //获取临时目录
    public String getImportDataTempPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator+ "quanolix_temp";
    }

    //获取当前激活的manuralId
    public String getCurrentMaualId() {
        String currentMaualId= ""+ SPUtils.get(ActivityCollections.getInstance().currentActivity(),Cur_ManulID,"null");
        // An unset id becomes an empty string, so getCurrentManualRootPath then ends in manuals//.
        if("null".equals(currentMaualId))
            currentMaualId= "";
        return currentMaualId;
    }

    //设置当前激活的manuralId
    public void setCurrentMaualId(String currentMaualId) {
       SPUtils.put(ActivityCollections.getInstance().currentActivity(),Cur_ManulID,currentMaualId);
    }


    //获取当前激活的manuralId 的版本
    public String getCurrentMaualVersion() {
        String currentMaualVersion= ""+ SPUtils.get(ActivityCollections.getInstance().currentActivity(),Cur_Manul_Version,"null");
        if("null".equals(currentMaualVersion)) {
            // Shows a toast as well as returning an empty string when no version is stored.
            ToastUtils.show("没有初始化当前手册版本！");
            currentMaualVersion = "";
        }
        return currentMaualVersion;
    }

    //设置当前激活的manuralId 的版本
    public void setCurrentMaualVersion(String Version) {
        SPUtils.put(ActivityCollections.getInstance().currentActivity(),Cur_Manul_Version,Version);
    }

    //获取当前激活的manuralId 路径
    public String getCurrentManualRootPath() {
        // With root /sd/quanolix/IBV/ and id 42 this gives /sd/quanolix/IBV/manuals/42/; the other
        // getters append names to this trailing separator.
        return getIbvRoot() + "manuals" + File.separator + getCurrentMaualId() + File.separator;
    }

    //获取指定manuralId 路径
    public String getCurrentManualRootPath(Long id) {
        // Unlike the no-argument form, the result has no trailing separator, and a null id yields
        // manuals/null.
        return getIbvRoot() + "manuals" + File.separator + id;
    }


    //获取当前激活的manuralId 的 数据路径(manual_data)
    public String getCurrentManualDataPath() {
        return getCurrentManualRootPath() + "manual_data" + File.separator;
    }

    //获取当前激活的manuralId 的 文件路径(manual)
    public String getCurrentManualPath() {
        return getCurrentManualRootPath() + "manual" + File.separator;
    }

    //获取当前激活的manuralId 的 manual-resources\images\data路径
    public String getCurrentManualResourcesImageData() {
        return getCurrentManualRootPath() + "manual-resources"+ File.separator + "images"+ File.separator + "data"+ File.separator;
    }


    //获取当前激活的manuralId 的 tree.js路径
    public String getCurrentManualTreeJSPath() {
        return getCurrentManualDataPath() + "tree.js";
    }

    //获取当前激活的manuralId 的 索引文件路径
    public String getCurrentManualIndexFilePath() {
        return getCurrentManualDataPath() + "indexFile" + File.separator;
    }

    //获取当前激活的manuralId 的 数据库路径
    public String getCurrentManualDBBasePath() {
        return getCurrentManualDataPath() + "manual-base.db";
    }

    //获取当前激活的manuralId 的 数据库路径
    public String getCurrentManualDBClientPath() {
        return getCurrentManualDataPath() + "manual-client.db";
    }

    //获取系统common数据库路径
    public String getSystemCommonDbPath() {
        String partCommonDbPath = "WEB-INF" + File.separator + "app_data" + File.separator + "common.db";
        return getIbvRoot()+ partCommonDbPath ;
    }

    //获取系统suply数据库路径
    public String getSuplyDbPath() {
        String partSuplyDbPath = "WEB-INF" + File.separator + "app_data" + File.separator + "suply.db";
        return getIbvRoot()+ partSuplyDbPath ;
    }

    //获取系统resources\manual_images路径，不存在时创建
    public String getManualImagesPath() {
        String partImagesPath = "resources" + File.separator + "manual_images";
        String path = getIbvRoot() + partImagesPath;
        // Creates any missing directories as a side effect before returning; the returned path has
        // no trailing separator.
        File dir = new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return path;
    }

    //获取系统log数据库路径
    public String getSystemLogDbPath() {
        String partLogDbPath = "WEB-INF" + File.separator + "app_data" + File.separator + "log.db";
        return getIbvRoot()+ partLogDbPath ;
    }


    public String getCurrentManualUnity(String type)
    {
        // Inserts the type after unity3d, so type hd gives UIMain.unity3d_hd.android under the
        // current manual root.
        return getCurrentManualRootPath() +Cur_UNITYNAME.replace("unity3d","unity3d_"+type);
    }

    /**
     * Looks in the cache first; otherwise scans the TOC three levels deep (PM list, their
     * children, then those nodes' children) and takes the first node whose href starts with
     * curHref. Returns null when no TOC is set or nothing matches, and a miss is not cached, so
     * each repeated miss rescans.
     */
    public TreeNode getTreeNodeByHref(String curHref) {
        TreeNode dm = null;
        if (dmMap.get(curHref) != null) {
            dm=dmMap.get(curHref);
        } else {
            TOC toc = getToc();
            if (toc != null) {
                List<TreeNode> pmlist = toc.getPMList();
               // The labelled break leaves all three loops at the first match.
               l1:for (TreeNode node : pmlist) {
                    List<TreeNode> list = node.getChildren();
                    if (list != null && list.size() > 0) {
                        for (TreeNode n : list) {
                            List<TreeNode> dmlist = n.getChildren();
                            if (dmlist != null && dmlist.size() > 0) {
                                for (TreeNode dmNode : dmlist) {
                                    String href = dmNode.getHref();
                                    if (href.startsWith(curHref)) {
                                        dm = dmNode;
                                        dmMap.put(curHref, dmNode);
                                        // For example, curHref DM01 matching DM01.html is cached
                                        // under both keys, so either later lookup hits.
                                        if (!href.equals(curHref))
                                            dmMap.put(href, dmNode);
                                        break l1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return  dm;
    }

    public TOC  getToc() {
        return mToc;
    }

    public void setmToc(TOC mToc) {
        // Clearing before the swap keeps lookups from returning nodes of the previous TOC.
        dmMap.clear();
        this.mToc = mToc;
    }

    public  String getAuthedToken(){
        return authedToken;
    }

    public void setAuthedToken(String authedToken){
        this.authedToken=authedToken;
    }


    public boolean isMachineModel(Context context){
        // Car-machine mode means a non-empty Cur_CARMODEL value; DownloadService reads the same
        // key to choose its login parameters.
        String cheModel= ""+SPUtils.get(context,Cur_CARMODEL,"");
        return  StringUtils.isNotNullorEmpty(cheModel);
    }

    public boolean  isUnzipingFile(Context context){
        // The cast expects the Long written by setUnziping or setUnzipFinish; the flag is
        // persisted, so it stays positive until setUnzipFinish runs.
        Long flag= (Long)SPUtils.get(context,zipFlag,-1L);
        return flag>0;
    }
    public void setUnziping(Context context){
        SPUtils.put(context,zipFlag,1L);
    }
    public void setUnzipFinish(Context context){
        SPUtils.put(context,zipFlag,-1L);
    }
    public boolean isAllowMobile() {
        return isAllowMobile;
    }

    public void setAllowMobile(boolean allowMobile) {
        isAllowMobile = allowMobile;
    }
}

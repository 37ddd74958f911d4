/*
 * Prepares the on-device data for the manual viewer and maintains the installed manuals. The
 * Context constructor initialises ConfigService and builds the DAOs only when the system database
 * file already exists. initIBVData wipes the data folder, extracts the bundled assets to the IBV
 * root and then builds the DAOs. The other methods check, repair or delete manuals by matching DAO
 * rows against the folder manuals/<id> under the IBV root. The no-argument constructor leaves
 * context and both DAOs null, so methods that use them need the Context constructor or initDao
 * first.
 */
package com.quanolix.ibv.android.service;

import android.content.Context;

import com.quanolix.ibv.android.utils.FileUtil;
import com.quanolix.ibv.android.utils.SearchHistoryCacheUtils;
import com.quanolix.ibv.android.utils.ZipHelper;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.log.Logger;
import com.quanolix.ibv.management.util.DirectoryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统加载Service
 */
public class LoadingService {

    /**
     * Set together by initDao and null until it runs.
     */
    private CarModelVersionDao carModelVersionDao;
    private ManualDao manualDAO;
    private Context context;

    public LoadingService(Context context) {
        this.context = context;
        ConfigService.getInstance().init();
        if (isExistSysCommondb()) {
            initDao();
        }
    }

    public LoadingService() {

    }

    /**
     * 创建dao
     */
    public void initDao() {
        carModelVersionDao = new CarModelVersionDao();
        manualDAO = new ManualDao();
    }

    /**
     * 初始化电子手册的数据资源，这些存放在 assets 下，释放到sdcard中作为默认数据资源目录
     */
    public void initIBVData() {
        // 删除已有文件
        FileUtil.deleteFiles(ConfigService.getInstance().getCepreiPath());
        // Prefers the IBV asset folder when it lists at least one entry, and otherwise falls back
        // to IBVEnv.
        if (this.existFilesInAssetDir("IBV")) {
            this.initIBVEnvData("IBV");
        } else {
            this.initIBVEnvData("IBVEnv");
        }
        this.initDao();

        // initDao creates both DAOs together, so this check also covers the table setup call.
        if (manualDAO != null) {
            carModelVersionDao.initTable();
        }
    }

    /**
     * True only when the IBV root folder and the system database file both exist. On the way it
     * has carModelVersionDao create its table when that DAO has been built.
     */
    public boolean initedData() {
        // 判断是否已经初始化了
        boolean inited = false;
        // 1. 根文件夹是否存在
        String ibvManualsPath = ConfigService.getInstance().getIbvRoot();
        File desFile = new File(ibvManualsPath);
        if (desFile.exists()) {
            // 2. 系统数据库是否存在
            boolean existSysCommondb = this.isExistSysCommondb();
            if (existSysCommondb) {// 2.1判断表是否存在，不存在，则创建
                if (existSysCommondb && carModelVersionDao != null) {
                    carModelVersionDao.initTable();
                }
                inited = true;
            }
        }
        return inited;
    }

    /**
     * 从assets释放初始化数据到目标文件夹
     *
     * @param assetDir 要释放的资产文件夹名称
     */
    public void initIBVEnvData(String assetDir) {
        String ibvManualsPath = ConfigService.getInstance().getIbvRoot();
        // 判断是否已经初始化了
        boolean inited = this.initedData();
        // 如果没有初始化，则释放数据
        if (!inited) {
            this.copyIBVDirtoSdcard(assetDir, ibvManualsPath);
        }
    }

    /**
     * 系统数据库是否存在
     *
     * @return boolean
     */
    public boolean isExistSysCommondb() {
        // Any exception while resolving the path is swallowed and reported as false.
        boolean res = false;
        try {
            File f = new File(ConfigService.getInstance().getSystemCommonDbPath());
            if (f.exists()) {
                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 判断手册是否存在
     *
     * @return boolean
     */
    public boolean existManual(Long id) {
        if (manualDAO != null) {
            Manual manual = manualDAO.get(id);
            if (manual != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断有是否有手册存在
     *
     * @return boolean
     */
    public boolean existManual() {
        if (manualDAO != null) {
            List<Manual> manuals = manualDAO.listAll();

            if (manuals != null && manuals.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证手册数据是否存在，返回不存在手册ID列表
     *
     * @return 数据不完整的手册ID列表
     */
    public List<Long> checkManuals() {
        // A manual counts as incomplete when any of three things is missing: its car model row
        // keyed by the id as text, its folder manuals/<id> under the IBV root, or
        // manual_data/tree.js inside that folder. For example, id 7 needs ibvRoot +
        // manuals/7/manual_data/tree.js.
        List<Long> ids = new ArrayList<Long>();

        List<Manual> manuals = this.getManuals();

        for (Manual m : manuals) {
            Long id = m.getId();
            CarModel carModel = carModelVersionDao.get("" + id);
            String manualRoot = ConfigService.getInstance().getIbvRoot() + "manuals/" + id;
            String treePath = manualRoot + "/manual_data/tree.js";

            if (carModel != null && (new File(manualRoot)).exists() && (new File(treePath)).exists()) {
            } else {
                ids.add(id);
            }
        }

        return ids;
    }

    /**
     * 修复手册
     */
    public void fixManuals(List<Long> ids) {
        // Removes each listed manual in turn: its search history cache, its car model row, its
        // manual row, then its folder. A failure for one id is swallowed and the loop goes on to
        // the next id.
        for (Long id : ids) {
            try {
                SearchHistoryCacheUtils.ClearCache(context, id);
                carModelVersionDao.delete(id);
                manualDAO.delete(id);

                String manualRoot = ConfigService.getInstance().getIbvRoot() + "manuals/" + id;

                if ((new File(manualRoot)).exists()) {
                    FileUtil.deleteFiles(manualRoot);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 删除手册
     */
    public void delManualByMode(String mode) {
        // Clears the temp folder first but keeps each entry whose name contains "upload". Building
        // tempPath + ch requires getTempPath to end with a separator.
        String tempPath = DirectoryHelper.getInstance().getTempPath();
        String[] childPath = (new File(tempPath)).list();
        if (childPath != null && childPath.length > 0) {
            for (String ch : childPath) {
                if (ch.contains("upload")) {

                } else {
                    FileUtil.deleteFiles(tempPath + ch);
                }
            }
        }
        // When no car model row matches mode, nothing more is deleted. Otherwise the manual row is
        // deleted by the row's id, the model rows by mode, and then the manual's folder.
        CarModel carMode = carModelVersionDao.getByModel(mode);
        if (carMode != null) {
            manualDAO.delete(carMode.getId());
            carModelVersionDao.deleteByModel(mode);

            String manualRoot = ConfigService.getInstance().getIbvRoot() + "manuals/" + carMode.getId();

            if ((new File(manualRoot)).exists()) {
                FileUtil.deleteFiles(manualRoot);
            }
        }
    }

    /**
     * 返回Manual实体列表
     *
     * @return 手册列表
     */
    public List<Manual> getManuals() {
        // Returns null when the DAO has not been built, so checkManuals relies on initDao having
        // run.
        List<Manual> manuals = null;

        if (manualDAO != null) {
            manuals = manualDAO.listAll();
            if (manuals != null && manuals.size() > 0) {
            }
        }

        return manuals;
    }

    /**
     * 剪切文件到外部
     *
     * @param assetDir  源路径
     * @param sdcardDir 释放的路径
     */
    public void cutIBVDirtoSdcard(String assetDir, String sdcardDir) {
        // Moves the folder by renaming it rather than copying its contents.
        try {
            File srcFolder = new File(assetDir);
            File destFolder = new File(sdcardDir);
            srcFolder.renameTo(destFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param assetDir 要删除的文件夹
     */
    public void delIBVDir(String assetDir) {
        try {
            File srcFolder = new File(assetDir);
            if (srcFolder.exists()) {
                srcFolder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加.nomedia文件，防止媒体播放器播放本目录下的文件
     *
     * @param ibvRootPath
     */
    public boolean createNomedia(String ibvRootPath) {
        // Returns false only when creating the marker throws. A missing folder and an already
        // existing marker both give true.
        File file = new File(ibvRootPath);
        if (file.exists()) {
            File nomedia = new File(ibvRootPath + File.separator + ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 判断当前工程下常量目录内是否存在文件
     *
     * @param assetDir 当前工程下的常量目录
     */
    private boolean existFilesInAssetDir(String assetDir) {
        // A listing error is treated the same as an empty or absent folder.
        boolean exists = false;
        String[] files = null;
        try {
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e) {
        }

        if (files != null && files.length > 0) {
            exists = true;
        }
        return exists;
    }

    /**
     * 释放当前工程下常量目录内所有文件和目录到sdcard
     *
     * @param assetDir  当前工程下的常量目录
     * @param sdcardDir 要释放到外部的目录
     */
    public void copyIBVDirtoSdcard(String assetDir, String sdcardDir) {
        // Copies each top-level entry listed under assetDir into sdcardDir. A listing failure is
        // logged and ends the method before anything is written.
        String[] files = null;
        try {
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            e1.printStackTrace();
            Logger.e("copyIBVDirtoSdcard-1-" + e1.getMessage());
            return;
        }

        File desFile = new File(sdcardDir);
        if (!desFile.exists()) {
            // A failed mkdirs is only logged; the copies below then fail one by one and are caught
            // per entry.
            if (!desFile.mkdirs()) {
                Logger.e("copyIBVDirtoSdcard-2-cannot create desFile");
            }
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                try {
                    String fileName = files[i];
                    File outFile = new File(desFile, fileName);
                    // Removes any earlier copy so the stream writes a fresh file.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream in = null;
                    // An empty assetDir means the asset root, where names have no folder prefix.
                    if (assetDir.length() != 0) {
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = context.getAssets().open(fileName);
                    }
                    OutputStream out = new FileOutputStream(outFile);
                    // Copies in 1 MiB chunks. The finally block closes both streams even when a
                    // read or write throws.
                    byte[] buf = new byte[1024 * 1024];
                    int len;
                    try {
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    // unzip files
                    if (fileName.toLowerCase().endsWith(".zip")) {
                        // A zip is extracted into sdcardDir itself, beside the copied archive,
                        // before that copy is removed below.
                        ZipHelper.unZip(outFile.getPath(), desFile.getPath());
                    }
                    // create .nomedia file
                    createNomedia(sdcardDir);
                    // delete file
                    outFile.delete();
                } catch (Exception e) {
                    // An error on one entry is printed, and the loop moves on to the next entry.
                    e.printStackTrace();
                }
            }
        }
    }
}

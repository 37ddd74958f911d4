/*
 * Loads one manual's metadata for the home screen and exposes its table of contents. The
 * constructor reads the manual row and stores its version and id as current in ConfigService. It
 * then parses tree.js into a TOC and publishes that there as well; later calls read the cached TOC
 * and the logo name. Any failure while loading resets the current version to "0" and the id to an
 * empty string.
 */
package com.quanolix.ibv.android.service;

import com.quanolix.ibv.android.utils.FileReaderUtil;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.dao.IManualDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.domain.manual.TOC;
import com.quanolix.ibv.domain.manual.TreeNode;
import com.quanolix.ibv.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PM Service
 *
 */
public class PMService {

    private IManualDao manualDAO;
    /**
     * Stays empty until initManual reads the manual row, and getLogoFilePath returns "" while it
     * is empty.
     */
    private String logoFileName = "";
    private TOC mToc;
    private Long manualID;

    public PMService(Long mid) {
        this.manualID = mid;
        this.initManual();
    }

    private void initManual() {
        try {
            this.manualDAO = new ManualDao();
            if (this.manualID != null && manualDAO != null) {
                // A missing row makes manual null, so the next line throws and the catch below
                // resets the current manual.
                Manual manual = manualDAO.get(this.manualID);
                this.logoFileName = manual.getLogoFile();

                ConfigService.getInstance().setCurrentMaualVersion(manual.getMversion());
                ConfigService.getInstance().setCurrentMaualId("" + this.manualID);

                if (mToc == null) {
                    mToc = getToc(this.manualID);
                }
                if (mToc != null) {
                    ConfigService.getInstance().setmToc(mToc);
                }

            }
        } catch (Exception e) {
            ConfigService.getInstance().setCurrentMaualVersion("0");
            ConfigService.getInstance().setCurrentMaualId("");
            Logger.e(this.getClass(), "initManual:" + e.getMessage());
        }
    }

    /**
     * 读取TOC中的PM数
     *
     * @return
     */
    public List<TreeNode> getPMList() {
        // Gives an empty list, never null, when no TOC was loaded.
        return mToc != null ? mToc.getPMList() : new ArrayList<TreeNode>();
    }

    /**
     * 获取TOC中Root节点文本
     *
     * @return
     */
    public String getRootText() {
        // TocParser keeps the raw text after the equals sign, so quotes are removed here: 'Engine'
        // becomes Engine.
        return mToc != null ? mToc.getRootText().replaceAll("'", "") : "";
    }

    /**
     * 得到转盘菜单标题列表
     *
     * @param list
     * @return
     */
    public String[] getCicleMenuTexts(List<TreeNode> list) {
        // Appends three fixed entries after the node texts. With two nodes the result has five
        // items, and the last three are the fixed labels. A null or empty list gives an empty
        // array without the fixed entries.
        String[] texts;
        int sum = list != null ? list.size() : 0;
        if (list != null && sum > 0) {
            texts = new String[sum + 3];
            for (int i = 0; i < sum; i++) {
                texts[i] = list.get(i).getText();
            }
            texts[sum] = "联系我们";
            texts[sum + 1] = "我的收藏";
            texts[sum + 2] = "系统设置";
        } else {
            texts = new String[0];
        }

        return texts;
    }

    /**
     * 初始化全文搜索
     */
    public void initSearch() {

    }

    public Long getManualID() {
        return manualID;
    }

    public void setManualID(Long manualID) {
        this.manualID = manualID;
    }

    /**
     * 获取Logo图片路径
     *
     * @return
     */
    public String getLogoFilePath() {
        return StringUtils.isNullOrEmpty(this.logoFileName) ? "" : (ConfigService.getInstance().getCurrentManualResourcesImageData() + this.logoFileName);
    }

    /**
     * 获取PM图标路径
     *
     * @param fn 图片名称
     * @return
     */
    public String getPMPicFilePath(String fn) {
        return StringUtils.isNullOrEmpty(fn) ? "" : (ConfigService.getInstance().getCurrentManualResourcesImageData() + fn);
    }

    /**
     * 读取当前手册的TreeModel
     *
     * @param mid 手册ID
     * @return
     */
    public TOC getToc(Long mid) {
        TOC toc = null;
        // The path comes from ConfigService's current manual, which initManual sets before calling
        // this. Returns null when the file is absent.
        String file = ConfigService.getInstance().getCurrentManualTreeJSPath();
        if ((new File(file)).exists()) {
            String content = FileReaderUtil.readAllText(file, null);
            toc = TocParser.parse(content);
        }
        return toc;
    }

}

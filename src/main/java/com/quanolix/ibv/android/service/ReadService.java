/*
 * Serves the reader screen. It turns page links into file URLs under the current manual root,
 * keeps a per-manual browsing history in memory, and stores favourites through the bookmark DAO.
 * The current manual and user are read from ConfigService on every call, so results follow
 * whichever manual and user are current at that moment. History lives only in the static map,
 * which all instances share, while favourites are scoped to the current user id.
 */
package com.quanolix.ibv.android.service;

import com.quanolix.ibv.android.filter.IBVAndroidHttpHandler;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.dao.IBookmarkDao;
import com.quanolix.ibv.dao.impl.bookmark.BookmarkDao;
import com.quanolix.ibv.domain.bookmark.Bookmark;
import com.quanolix.ibv.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 阅读Service
 *
 */
public class ReadService {

    /**
     * Keyed by manual id. Each list holds the newest entry first and at most one entry per href.
     */
    public static HashMap<Long, List<Bookmark>> mHistoryMap = new HashMap<Long, List<Bookmark>>();

    public IBookmarkDao bookmarkDao;
    private HashMap<String, String> videoPathMap;
    private HashMap<String, String> svgPathMap;

    public ReadService() {
        this.videoPathMap = new HashMap<String, String>();
        this.svgPathMap = new HashMap<String, String>();
        this.bookmarkDao = new BookmarkDao();
    }

    public String getSvgPath(String href) {
        // Uses the first key found inside href. That key plus ".HTM" is removed as a regular
        // expression to leave the page's folder, and the mapped path is appended under the manual
        // root. Example: href a/B1.HTM with B1 mapped to x.svg gives root + a/x.svg. No match
        // gives "".
        for (String dmc : this.svgPathMap.keySet()) {
            if (href.indexOf(dmc) != -1) {
                String folder = href.replaceAll(dmc + ".HTM", "");
                String relativePath = folder + this.svgPathMap.get(dmc);
                String mPrePath = ConfigService.getInstance().getCurrentManualRootPath();
                return mPrePath + relativePath;
            }
        }
        return "";
    }

    public String getVideoPath(String href) {
        // Same lookup as getSvgPath, but against the video map.
        for (String dmc : this.videoPathMap.keySet()) {
            if (href.indexOf(dmc) != -1) {
                String folder = href.replaceAll(dmc + ".HTM", "");
                String relativePath = folder + this.videoPathMap.get(dmc);
                String mPrePath = ConfigService.getInstance().getCurrentManualRootPath();
                return mPrePath + relativePath;
            }
        }
        return "";
    }

    /**
     * 得到webView网址
     *
     * @param href
     * @return
     */
    public String getWebViewUrl(String href) {
        // Tries the exact path first (the page, or its encrypted copy, which the web view's client
        // has IBVAndroidHttpHandler decrypt), then the path with HTM and htm swapped. replace acts
        // on the whole path, manual root included. Returns null when neither file exists or href
        // contains neither spelling.
        String url = null;
        String path = ConfigService.getInstance().getCurrentManualRootPath() + href;
        File f = new File(path);
        if (!f.exists() && !new File(f.getParent(), IBVAndroidHttpHandler.getInstance().getEncryptedFileName(f.getName())).exists()) {
            if (href.contains("HTM")) {
                path = path.replace("HTM", "htm");
            } else if (href.contains("htm")) {
                path = path.replace("htm", "HTM");
            } else {
                return url;
            }
            f = new File(path);
            if (f.exists()) {
                url = "file://" + path;
            }
        } else {
            url = "file://" + path;
        }
        return url;
    }

    /**
     * 得到ICNViewer网址
     *
     * @return
     */
    public String getICNWebViewUrl() {
        String IBVRootPath = ConfigService.getInstance().getIbvRoot();
        return "file://" + IBVRootPath + "pages/mviewer.html";
    }

    /**
     * 是否是有效的附件图片
     *
     * @param url
     * @return
     */
    public boolean isValidFile(String url) {
        // Compares in lower case, so X.PNG and x.png both pass.
        String tempUrl = url.toLowerCase(Locale.ENGLISH);
        return tempUrl.endsWith(".svg") || tempUrl.endsWith(".jpg") || tempUrl.endsWith(".gif")
                || tempUrl.endsWith(".bmp") || tempUrl.endsWith(".png") || tempUrl.endsWith(".jpeg");
    }

    /**
     * 是否是视频
     *
     * @param url
     * @return
     */
    public boolean isVideoFile(String url) {
        String tempUrl = url.toLowerCase(Locale.ENGLISH);
        return tempUrl.endsWith(".mp4");
    }

    /**
     * 添加历史记录
     *
     * @param href
     * @param text
     * @return
     */
    public Bookmark addHistoryRecord(String href, String text) {
        Bookmark record = new Bookmark();
        record.setBmcode(href);
        record.setBmname(text);
        try {
            // Long.valueOf throws on an empty or non-numeric id. The catch logs it, and the record
            // is returned without being stored.
            Long manualId = Long.valueOf(ConfigService.getInstance().getCurrentMaualId());
            if (manualId != null) {
                List<Bookmark> mHistoryList = mHistoryMap.get(manualId);
                if (mHistoryList == null) {
                    mHistoryList = new ArrayList<Bookmark>();
                }
                if (mHistoryList != null && mHistoryList.size() > 0) {
                    // Removes the first older entry with the same href and then breaks, because
                    // going on iterating after a removal would throw
                    // ConcurrentModificationException. The record then goes to the front: [b, a]
                    // plus a gives [a, b].
                    for (Bookmark r : mHistoryList) {
                        if (r.getBmcode().equals(href)) {
                            mHistoryList.remove(r);
                            break;
                        }
                    }
                }
                mHistoryList.add(0, record);
                mHistoryMap.put(manualId, mHistoryList);
            } else {
                Logger.i(this.getClass(), "addHistoryRecord:没有手册");
            }
        } catch (Exception e) {
            Logger.e(this.getClass(), "addHistoryRecord" + e.getMessage());
        }
        return record;
    }

    /**
     * 删除历史记录
     *
     * @param bm
     */
    public void removeHistoryRecord(Bookmark bm) {
        try {
            // As in addHistoryRecord, entries match by bmcode, and an id that cannot be parsed
            // leaves the map unchanged.
            Long manualId = Long.valueOf(ConfigService.getInstance().getCurrentMaualId());
            if (manualId != null) {
                List<Bookmark> mHistoryList = mHistoryMap.get(manualId);
                if (mHistoryList == null) {
                    mHistoryList = new ArrayList<Bookmark>();
                }
                if (mHistoryList != null && mHistoryList.size() > 0) {
                    for (Bookmark r : mHistoryList) {
                        if (r.getBmcode().equals(bm.getBmcode())) {
                            mHistoryList.remove(r);
                            break;
                        }
                    }
                }

                mHistoryMap.put(manualId, mHistoryList);
            } else {
                Logger.i(this.getClass(), "removeHistoryRecord:没有手册");
            }
        } catch (Exception e) {
            Logger.e(this.getClass(), "removeHistoryRecord:" + e.getMessage());
        }
    }

    public List<Bookmark> getHistoryRecord() {
        try {
            Long manualId = Long.valueOf(ConfigService.getInstance().getCurrentMaualId());
            if (manualId != null) {
                // Returns null when this manual has no history yet. The empty list is returned
                // only when the id cannot be parsed.
                return mHistoryMap.get(manualId);
            }
        } catch (Exception e) {
            Logger.e(this.getClass(), "getHistoryRecord:" + e.getMessage());
        }
        return new ArrayList<Bookmark>();
    }

    /**
     * 获取收藏列表
     *
     * @return
     */
    public List<Bookmark> getFavorList() {
        List<Bookmark> bookList = this.bookmarkDao.listAll();
        List<Bookmark> res = new ArrayList<Bookmark>();
        if (bookList != null && bookList.size() > 0) {
            // Reverses the DAO order, so [x, y, z] becomes [z, y, x].
            for (int i = bookList.size() - 1; i >= 0; i--) {
                res.add(bookList.get(i));
            }
        }
        return res;
    }

    /**
     * 是否已经收藏
     *
     * @param bookmark
     * @return
     */
    public boolean isFavor(Bookmark bookmark) {
        return this.isFavor(bookmark.getBmcode());
    }

    /**
     * 是否已经收藏
     *
     * @param code
     * @return
     */
    public boolean isFavor(String code) {
        Bookmark bookmark_t = this.getBookmarkByCode(code);
        return bookmark_t != null;
    }

    /**
     * 保存收藏
     */
    public void saveFavor(Bookmark bookmark) {
        Bookmark bookmark_t = this.getBookmarkByCode(bookmark.getBmcode());
        // Saves only when the lookup for the current user finds no bookmark with this code, so a
        // code already saved is not added again.
        if (bookmark_t == null) {
            String userid = ConfigService.getInstance().getCurrentUserid();
            bookmark.setUserid(userid);
            bookmarkDao.save(bookmark);
        }
    }

    /**
     * 删除收藏
     */
    public void delFavor(Bookmark bookmark) {
        // Deletes by code for the current user, not by the passed object's own identity.
        Bookmark bookmark_t = this.getBookmarkByCode(bookmark.getBmcode());
        if (bookmark_t != null) {
            this.deleteBookmarkByCode(bookmark.getBmcode());
        }
    }

    /**
     * 根据代码获取收藏
     *
     * @param bmcode
     * @return
     */
    public Bookmark getBookmarkByCode(String bmcode) {
        String userid = ConfigService.getInstance().getCurrentUserid();
        // Gives null without querying the DAO when either the user id or the code is null or
        // empty.
        return (StringUtils.isNullOrEmpty(userid) || StringUtils.isNullOrEmpty(bmcode)) ? null : bookmarkDao.getBookmarkByCode(userid, bmcode);
    }

    /**
     * 根据代码删除收藏
     *
     * @param bmcode
     * @return
     */
    public boolean deleteBookmarkByCode(String bmcode) {
        String userid = ConfigService.getInstance().getCurrentUserid();
        // Gives false without touching the DAO under the same empty user id or code condition.
        return (StringUtils.isNullOrEmpty(userid) || StringUtils.isNullOrEmpty(bmcode)) ? false : bookmarkDao.deleteBookmarkByCode(userid, bmcode);
    }
}

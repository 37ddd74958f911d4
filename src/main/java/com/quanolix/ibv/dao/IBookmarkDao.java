/*
 * Data access for Bookmark entities keyed by Long, adding per-user listing and clearing, plus
 * lookup, upsert and deletion by auth code with a dm code or mark id.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.List;

public interface IBookmarkDao extends IBaseDao<Bookmark, Long> {
    boolean clearBookmarks(String userId);

    List<Bookmark> getBookmarks(String userId);

    Bookmark getBookmarkByCode(String authCode, String dmCode);

    Bookmark addOrUpdateBookmark(Bookmark bookmark);

    boolean deleteBookmarkByCode(String authCode, String dmCode);

    boolean deleteBookmark(String authCode, Long markId);
}

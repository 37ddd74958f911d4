/*
 * Reads and rewrites per-user search history rows. Each user's history is held in a single
 * SEARCHWORDSLIST value.
 */
package com.quanolix.ibv.dao.impl.search;

import com.quanolix.ibv.dao.ISearchHistoryDao;
import com.quanolix.ibv.dao.impl.BaseManualClientDao;
import com.quanolix.ibv.domain.search.SearchHistory;

import java.util.List;

public class SearchHistoryDao extends BaseManualClientDao<SearchHistory,Long>
        implements ISearchHistoryDao {

    @Override
    public List<SearchHistory> getSearchHistory(String userId) {
        String selection = "USERID=? ";
        String[] selectionArgs = {userId.toString()};
        return find(selection,selectionArgs);
    }

    @Override
    public boolean clearSearchWordHistory(String userId) {
        return false;
    }

    @Override
    public boolean updateSearchHistoryItem(String userid, String searchWordsHistory )
    {
        String sql = "update SearchHistory set SEARCHWORDSLIST = ? where userid = ? ";
        String[] selectionArgs = {searchWordsHistory , userid};
        // Returns true only when executeUpdate reports more than zero rows; if no row exists for
        // userid, nothing is inserted and false is returned.
        return  executeUpdate(sql,selectionArgs)>0;
    }
}

/*
 * Data access for SearchHistory entities keyed by Long, adding per-user listing, keyword update
 * and clearing.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.search.SearchHistory;

import java.util.List;

public interface ISearchHistoryDao extends IBaseDao<SearchHistory, Long> {
    List<SearchHistory> getSearchHistory(String userId);

    boolean updateSearchHistoryItem(String userId, String keyword);

    boolean clearSearchWordHistory(String userId);
}

/*
 * Data access for AdvancedSearchItem entities keyed by Long, adding lookups either by a
 * SearchCondition object or by a raw SQL string.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.search.AdvancedSearchItem;
import com.quanolix.ibv.domain.search.SearchCondition;

import java.util.List;

public interface IAdvancedSearchDao extends IBaseDao<AdvancedSearchItem, Long> {
    List<AdvancedSearchItem> getAdvancedSearchItem(SearchCondition searchObj);

    List<AdvancedSearchItem> getAdvancedSearchItemBysql(String sql);
}

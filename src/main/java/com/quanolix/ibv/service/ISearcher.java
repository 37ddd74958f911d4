/*
 * Declares a searcher that takes a condition and returns result items.
 */
package com.quanolix.ibv.service;

import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;

import java.util.List;

public interface ISearcher {
	int MAX_ITEMS_LENGTH=1000;
	/**
	 * AdvancedSearcher's one-argument normalizeContent truncates content to this many characters.
	 */
	int MAX_SHOWCHAR_COUNT=100;
	/**
	 * get SearchResultItems
	 * @return
	 */
	List<SearchResultItem> getSearchResultItems();
		
	/**
	 * set searchCondition
	 * @param searchCondition
	 */
	void setSearchCondition(SearchCondition searchCondition);
	
	
	void afterPropertiesSet();
}

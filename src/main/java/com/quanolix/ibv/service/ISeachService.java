/*
 * Declares one search entry point that turns a search condition into a list of result items.
 */
package com.quanolix.ibv.service;

import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;

import java.util.List;

public interface ISeachService {

	/**
	 * get search result 
	 * @param searchCondition
	 * @return
	 */
	List<SearchResultItem> getSearchResultPage(SearchCondition searchCondition);

}

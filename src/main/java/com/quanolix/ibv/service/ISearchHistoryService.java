/*
 * Declares reading, adding and clearing the stored search history as text.
 */
package com.quanolix.ibv.service;

public interface ISearchHistoryService {

	String getSearchHistory();

	boolean addSearchHistory(String searchText);

	boolean clearSearchHistory();
}

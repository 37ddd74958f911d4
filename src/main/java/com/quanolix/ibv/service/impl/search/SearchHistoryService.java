/*
 * Reads and writes a search history record for the current user id, taken from ConfigService,
 * through a DAO. Of the records the DAO returns, only the first is read.
 */
package com.quanolix.ibv.service.impl.search;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.dao.ISearchHistoryDao;
import com.quanolix.ibv.dao.impl.search.SearchHistoryDao;
import com.quanolix.ibv.domain.search.SearchHistory;
import com.quanolix.ibv.service.ISearchHistoryService;

import java.util.List;

public class SearchHistoryService implements ISearchHistoryService {

	private ISearchHistoryDao searchHistoryDao = new SearchHistoryDao();

	@Override
	public String getSearchHistory() {

		// Stays empty when the user has no record or the lookup throws.
		String searchWordsList = "";

		try {
			String userId = ConfigService.getInstance().getCurrentUserid();
			List<SearchHistory> list = searchHistoryDao.getSearchHistory(userId);
			if (list != null && list.size() > 0) {
				searchWordsList = list.get(0).getSearchwords();
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return searchWordsList;
	}

	@Override
	public boolean addSearchHistory(String searchText) {

		// Returns true only when a record already existed and was updated; saving a first record,
		// or any exception, gives false.
		boolean res = false;

		try {
			String userId = ConfigService.getInstance().getCurrentUserid();
			List<SearchHistory> sList = searchHistoryDao.getSearchHistory(userId);

			// An existing record is updated through the DAO. Otherwise a new one is built with the
			// user id and the text, then saved.
			if (sList.size() > 0) {
				searchHistoryDao.updateSearchHistoryItem(userId, searchText);
			} else {
				SearchHistory sItem = new SearchHistory();
				sItem.setUserid(userId);
				sItem.setSearchwords(searchText);
				searchHistoryDao.save(sItem);
			}

			res = sList.size() > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public boolean clearSearchHistory() {

		return false;
	}
}

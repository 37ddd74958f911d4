/*
 * Holds a list of search result items together with a count. The count matches the list size as
 * long as changes go through setResultItems, addResultItem or clear.
 */
package com.quanolix.ibv.domain.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Serializable {
	private static final long serialVersionUID = -3723938061358116251L;
	
	/**
	 * The getter returns this live list, so adding to it directly leaves resultItemNumber
	 * unchanged.
	 */
	private List<SearchResultItem> resultItems;
	private int                    resultItemNumber;
	
	public SearchResult() {
		super();
		resultItems = new ArrayList<SearchResultItem>();
		resultItemNumber = 0;
	}
	public List<SearchResultItem> getResultItems() {
		return resultItems;
	}
	/**
	 * Passing null installs a fresh empty list and a count of 0, so the list is never null
	 * afterwards.
	 */
	protected void setResultItems(List<SearchResultItem> resultItems) {
		if (resultItems==null) {
			this.resultItems = new ArrayList<SearchResultItem>();
			this.resultItemNumber = 0;
		}
		else {
			this.resultItems = resultItems;
			this.resultItemNumber = resultItems.size();
		}
	}
	public int getResultItemNumber() {
		return resultItemNumber;
	}
	/**
	 * Sets the count without touching the list, so the two can differ after this call.
	 */
	protected void setResultItemNumber(int resultItemNumber) {
		this.resultItemNumber = resultItemNumber;
	}
	public void addResultItem(SearchResultItem resultItem) {
		this.resultItems.add(resultItem);
		this.resultItemNumber++;
	}
	public void clear() {
		this.resultItems.clear();
		this.resultItemNumber = 0;
	}
}

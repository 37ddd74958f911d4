/*
 * A plain bean filled through setters; every field is a String and stays null until its setter
 * runs.
 */
package com.quanolix.ibv.domain.search;

import java.io.Serializable;

/**
 * One search hit, built by AdvancedSearcher from an AdvancedSearch row. Content, dmcString and
 * title may carry highlight markup.
 */
public class SearchResultItem implements Serializable {

	private static final long serialVersionUID = 2210671185440325318L;

	private String content;

	/**
	 * dmc and title are the only fields with getters here; content, dmcString, techName and
	 * infoName can be set but are not read back through this class.
	 */
	private String dmc;

	private String dmcString;

	private String title;

	private String techName;

	private String infoName;

	public void setContent(String content) {
		this.content = content;
	}

	public String getDmc() {
		return dmc;
	}

	public void setDmc(String dmc) {
		this.dmc = dmc;
	}

	public void setDmcString(String dmcString) {
		this.dmcString = dmcString;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTechName(String techName) {
		this.techName = techName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}
}

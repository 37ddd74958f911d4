/*
 * Collects the parameters of a paged search request, with each field filled from the HTML form
 * field named in its @FormParam. Under JAX-RS, a form field that is absent leaves an int at 0 and
 * a boolean at false, so callers cannot tell an omitted page number from an explicit 0.
 */
package com.quanolix.ibv.domain.search;

import java.io.Serializable;

import javax.ws.rs.FormParam;

public class SearchCondition implements Serializable{
	
	private static final long serialVersionUID = 8045299548438783508L;

	/**
	 * Page index and page size arrive as separate form fields; nothing here checks their range or
	 * sign.
	 */
	@FormParam("currentPage")
	protected int 	 	currentPage;
	
	@FormParam("pageSize")
	protected int 	 	pageSize;
	
	@FormParam("sns")
	protected String    sns;
	
	@FormParam("incode")
	protected String    incode;
	
	@FormParam("pmc")
	protected String    pmc;
	
	@FormParam("item")
	protected String    item;
	
	@FormParam("content")
	protected String 	content;
	
	/**
	 * The field is named isFilter, but the bean property is "filter" (isFilter()/setFilter), while
	 * the form parameter stays "isFilter".
	 */
	@FormParam("isFilter")
	protected boolean 	isFilter;
	
	@FormParam("type")
	protected int 	 	type;
	
	
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public String getSns() {
		return sns;
	}
	public void setSns(String sns) {
		this.sns = sns;
	}
	public String getIncode() {
		return incode;
	}
	public void setIncode(String incode) {
		this.incode = incode;
	}
	public String getPmc() {
		return pmc;
	}
	public void setPmc(String pmc) {
		this.pmc = pmc;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isFilter() {
		return isFilter;
	}
	public void setFilter(boolean isFilter) {
		this.isFilter = isFilter;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}

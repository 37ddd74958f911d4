/*
 * Serializable record of one saved search for a user, mapped to the SearchHistory table. The
 * searchwords field is stored in column SEARCHWORDSLIST. The manualid field carries no @Column
 * annotation, unlike the other persisted fields.
 */
package com.quanolix.ibv.domain.search;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name="SearchHistory")
public class SearchHistory implements Serializable{

	private static final long serialVersionUID = -303336193894365750L;
	
	@Id
	@Column(name="id")
	protected Long 	id;     
	
	@Column(name="USERID")
	protected String userid;      
	
	@Column(name="SEARCHWORDSLIST")
	protected String searchwords;     
	
	/**
	 * The only field with no column mapping annotation of its own.
	 */
	protected Long manualid;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getSearchwords() {
		return searchwords;
	}
	public void setSearchwords(String searchwords) {
		this.searchwords = searchwords;
	}
	public Long getManualid() {
		return manualid;
	}
	public void setManualid(Long manualid) {
		this.manualid = manualid;
	}
	
	
}

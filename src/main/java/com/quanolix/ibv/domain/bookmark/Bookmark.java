/*
 * Bean holding one saved bookmark, mapped to the Bookmark table through javax.persistence
 * annotations. Four of its fields are also bound from JAX-RS form parameters, so a single instance
 * can be filled from a submitted form and then stored.
 */
package com.quanolix.ibv.domain.bookmark;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.ws.rs.FormParam;

@Table(name = "Bookmark")
public class Bookmark implements Serializable {
	private static final long serialVersionUID = -5364280092002408736L;
	@Column(name = "Id")
	@Id
	private Long id;
	@Column(name = "userid")
	private String userid = "";
	@Column(name = "BOOKMARKNAME")
	@FormParam(value = "bmname")
	private String bmname = "";
	@Column(name = "codeString")
	@FormParam(value = "bmcode")
	private String bmcode = "";
	/**
	 * Defaults to "DM", the same value as BookmarkTypeEnum.DM, when the form sends no bmtype.
	 */
	@Column(name = "objectType")
	@FormParam(value = "bmtype")
	private String bmtype = "DM";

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

	public String getBmname() {
		return bmname;
	}

	public void setBmname(String bmname) {
		this.bmname = bmname;
	}

	public String getBmtype() {
		return bmtype;
	}

	public void setBmtype(String bmtype) {
		this.bmtype = bmtype;
	}

	public String getBmcode() {
		return bmcode;
	}

	public void setBmcode(String bmcode) {
		this.bmcode = bmcode;
	}

	@Deprecated
	public String getBmurl() {
		return bmurl;
	}

	@Deprecated
	public void setBmurl(String bmurl) {
		this.bmurl = bmurl;
	}

	/**
	 * Unlike the other strings, this field starts as null, not "", so getBmurl can return null.
	 */
	@Column(name = "bookmarkurl")
	@FormParam(value = "bmurl")
    @Deprecated
	private String bmurl;

}

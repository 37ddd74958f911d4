/*
 * Carries one manual record whose annotated fields are each a column of the Manual table and, for
 * most, also a form parameter, so the same object can be filled from a submitted form and then
 * persisted. Fields are protected, and the accessors store and return values with no checking.
 * dbName, dbUserId and dbUserPassword carry neither annotation, and groupid and orderNumber are
 * column-only, so a form submission never fills those five.
 */
package com.quanolix.ibv.domain.manual;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.ws.rs.FormParam;

@Table(name = "Manual")
public class Manual implements Serializable{

	private static final long serialVersionUID = 578132702283784463L;

	/**
	 * Primary key, also bound from the form field "id"; boxed, so it stays null until assigned.
	 */
	@Column(name = "id")
	@FormParam("id")
	@Id
	protected Long id;

	@Column(name = "MNAME")
	@FormParam("name")
	protected String name;

	@Column(name = "MCODE")
	@FormParam("code")
	protected String code;

	@Column(name = "mversion")
	@FormParam("mversion")
	protected String mversion;

	@Column(name = "description")
	@FormParam("description")
	protected String description;

	@Column(name = "logoFile")
	@FormParam("logoFile")
	protected String logoFile;


	@Column(name = "rootDirectory")
	@FormParam("rootDirectory")
	protected String rootDirectory;

	/**
	 * Boxed Long, so an absent value stays null instead of becoming zero.
	 */
	@Column(name = "lastUpdate")
	@FormParam("lastUpdate")
	protected Long lastUpdate;

	@Column(name = "lastUpdateCode")
	@FormParam("lastUpdateCode")
	protected String lastUpdateCode;

	/**
	 * Primitive boolean defaults to false, so a form that omits enable or isValid leaves the field
	 * false.
	 */
	@Column(name = "enable")
	@FormParam("enable")
	protected boolean enable;

	@Column(name = "isValid")
	@FormParam("isValid")
	protected boolean isValid;

	/**
	 * Not annotated, so neither the form binding nor the column mapping touches it; the same holds
	 * for dbUserId and dbUserPassword.
	 */
	protected String dbName;

	protected String dbUserId;

	protected String dbUserPassword;

	/**
	 * Mapped to a column but not to a form parameter, like orderNumber below.
	 */
	@Column(name = "groupid")
	protected String groupid;

	@Column(name = "orderNumber")
	protected String orderNumber;


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMversion() {return mversion;}

	public void setMversion(String mversion) {this.mversion = mversion; }

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogoFile() {
		return logoFile;
	}

	public void setLogoFile(String logoFile) {
		this.logoFile = logoFile;
	}

	public String getRootDirectory() {
		return rootDirectory;
	}

	public void setRootDirectory(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	public Long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getLastUpdateCode() {
		return lastUpdateCode;
	}

	public void setLastUpdateCode(String lastUpdateCode) {
		this.lastUpdateCode = lastUpdateCode;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * The accessors are named getIsValid and setIsValid, so bean-style tools see the property as
	 * isValid.
	 */
	public boolean getIsValid() {
		return isValid;
	}

	public void setIsValid(boolean valid) {
		isValid = valid;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbUserId() {
		return dbUserId;
	}

	public void setDbUserId(String dbUserId) {
		this.dbUserId = dbUserId;
	}

	public String getDbUserPassword() {
		return dbUserPassword;
	}

	public void setDbUserPassword(String dbUserPassword) {
		this.dbUserPassword = dbUserPassword;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}

/*
 * Maps one row of the DMCDirectory table: a DMC string paired with a directory string under a Long
 * ID key, with plain accessors and constructors for an empty, ID-only or fully filled instance.
 */
package com.quanolix.ibv.domain.manual;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "DMCDirectory")
public class DmcDirectory implements Serializable {

	private static final long serialVersionUID = 3056258894947316223L;

	@Column(name = "ID")
	@Id
	private Long id;

	@Column(name = "DMC")
	private String dmc;

	@Column(name = "directory")
	private String directory;

	public DmcDirectory() {
	}

	/**
	 * Sets only the key; dmc and directory stay null until their setters are called.
	 */
	public DmcDirectory(Long id) {
		this.id = id;
	}

	public DmcDirectory(Long id, String dmc, String directory) {
		this.id = id;
		this.dmc = dmc;
		this.directory = directory;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDmc() {
		return dmc;
	}

	public void setDmc(String dmc) {
		this.dmc = dmc;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}
}

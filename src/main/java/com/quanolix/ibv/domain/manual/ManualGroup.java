package com.quanolix.ibv.domain.manual;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Row of the ManualGroup table in common.db; ManualDao and ManualGroupDao order groups by
 * ordernumber.
 */
@Table(name = "ManualGroup")
public class ManualGroup implements Serializable {

	private static final long serialVersionUID = 4468215038710329563L;

	@Id
	@Column(name = "id")
	private Long id;

	@Column(name = "ordernumber")
	private String ordernumber;

	public Long getId() {
		return id;
	}

	public String getOrdernumber() {
		return ordernumber;
	}
}

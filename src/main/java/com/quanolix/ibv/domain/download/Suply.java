package com.quanolix.ibv.domain.download;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Table;

/**
 * A dealer, a row of t_dealer in the downloaded suply.db. Besides the mapped columns the table has
 * o_longitude and o_latitude (REAL), which SuplyDao sorts by.
 */
@Table(name = "t_dealer")
public class Suply implements Serializable {

	private static final long serialVersionUID = 5153816020391428473L;

	@Column(name = "o_name")
	private String name;

	@Column(name = "o_address")
	private String address;

	@Column(name = "o_city")
	private String city;

	/** One or more phone numbers, separated by "," or "，". */
	@Column(name = "o_servicecall")
	private String servicecall;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getServicecall() {
		return servicecall;
	}
}

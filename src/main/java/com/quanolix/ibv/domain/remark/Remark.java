/*
 * Maps the id, userid and remarkCode columns of the Remark table, with id as the primary key; the
 * class declares no accessors for its fields.
 */
package com.quanolix.ibv.domain.remark;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user's note on a page (manual-client.db).
 */
@Table(name = "Remark")
public class Remark implements Serializable {

	private static final long serialVersionUID = 7760244125914839152L;

	@Id
	@Column(name = "id")
	private Long id;

	@Column(name = "userid")
	private String userid;

	@Column(name = "remarkCode")
	private String remarkCode;
}

package com.quanolix.ibv.domain.download;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Table;

/**
 * The version of the dealer data, the row of t_version in suply.db.
 */
@Table(name = "t_version")
public class SuplyVersion implements Serializable {

	private static final long serialVersionUID = -870236473311522967L;

	@Column(name = "version")
	private int version;

	public int getVersion() {
		return version;
	}
}

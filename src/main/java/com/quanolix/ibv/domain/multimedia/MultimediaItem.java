package com.quanolix.ibv.domain.multimedia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;

/**
 * A figure or media file of a manual (manual-base.db); the table is named after the class.
 */
public class MultimediaItem implements Serializable {

	private static final long serialVersionUID = -1398472503615028471L;

	@Id
	@Column(name = "id")
	private Long id;

	@Column(name = "ICN")
	private String icn;

	@Column(name = "ICNNAME")
	private String icnName;

	@Column(name = "EXT")
	private String ext;
}

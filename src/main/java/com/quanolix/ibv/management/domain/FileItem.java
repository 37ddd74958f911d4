package com.quanolix.ibv.management.domain;

import java.io.Serializable;

/**
 * A file listed in a package's packageInfo.xml; type is ICN, min_ICN or XML.
 */
public class FileItem implements Serializable {

	private static final long serialVersionUID = -6207350728046151792L;

	private String name;

	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

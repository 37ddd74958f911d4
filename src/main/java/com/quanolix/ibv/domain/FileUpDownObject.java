/*
 * Serializable bean for file upload and download, holding a session id, the source filename, the
 * extension and a file GUID. The javax.persistence @Table annotation names its table
 * FileUpDownObject.
 */
package com.quanolix.ibv.domain;

import java.io.Serializable;

import javax.persistence.Table;

/**
 * 用来做服务器文件上传下载用的
 * 
 * 
 */
@Table(name="FileUpDownObject")
public class FileUpDownObject implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1311407088219660567L;
	private String sessionId;
	/**
	 * Set and read only through the plain accessors below; no validation is applied to any
	 * property.
	 */
	private String sourceFilename;
	private String fileExtension;
	private String fileGuid;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		sessionId = value;
	}

	public String getSourceFilename() {
		return sourceFilename;
	}

	public void setSourceFilename(String value) {
		sourceFilename = value;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String value) {
		fileExtension = value;
	}

	/**
	 * 文件的唯一编号
	 * 
	 */
	public String getFileGuid() {
		return fileGuid;
	}

	public void setFileGuid(String value) {
		fileGuid = value;
	}

}

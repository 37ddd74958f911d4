package com.quanolix.ibv.management.domain.exchange;

/**
 * A data package waiting in an exchange folder.
 */
public class DataExchangeInfo {

	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}

/*
 * Serializable, mutable description of one manual package: identity and model fields, the target
 * and current version and update code, the last update's date and description, a package type, an
 * md5 string, and two file lists with index and encryption flags. Fields are plain getter and
 * setter pairs with no validation or cross-field checks, so any combination can be stored. The
 * file lists and both flags match those carried by ManualUpgradeInfo, though nothing here copies
 * between the two.
 */
package com.quanolix.ibv.management.domain;

import java.io.Serializable;
import java.util.List;

public class ManualPackage implements Serializable {
	private static final long serialVersionUID = 5098562555291839687L;
	private Long id;
	private String name;
	private String modelIC;
	private String manualCode;
	private String targetVersion;
	private String targetUpdateCode;
	private String currentVersion;
	private String currentUpdateCode;
	/**
	 * Starts at 0 rather than null, so the getter returns 0 until a value is set; passing null to
	 * the setter still makes it null.
	 */
	private Long currentUpdateDate = 0L;
	private String currentUpdateDescription;
	/**
	 * Defaults to All, the same fallback that ManualPackageType.getType returns for unknown input.
	 */
	private ManualPackageType packageType = ManualPackageType.All;
	private String md5;

	/**
	 * Both lists start as null, not empty, so callers must check for null before iterating.
	 */
	private List<FileItem> delFileList = null;
	private List<FileItem> allFileList = null;
	private boolean indexFile = false;
	private boolean encrypt = false;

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

	public String getModelIC() {
		return modelIC;
	}

	public void setModelIC(String modelIC) {
		this.modelIC = modelIC;
	}

	public String getManualCode() {
		return manualCode;
	}

	public void setManualCode(String manualCode) {
		this.manualCode = manualCode;
	}

	public String getTargetVersion() {
		return targetVersion;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public String getTargetUpdateCode() {
		return targetUpdateCode;
	}

	public void setTargetUpdateCode(String targetUpdateCode) {
		this.targetUpdateCode = targetUpdateCode;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getCurrentUpdateCode() {
		return currentUpdateCode;
	}

	public void setCurrentUpdateCode(String currentUpdateCode) {
		this.currentUpdateCode = currentUpdateCode;
	}

	public Long getCurrentUpdateDate() {
		return currentUpdateDate;
	}

	public void setCurrentUpdateDate(Long currentUpdateDate) {
		this.currentUpdateDate = currentUpdateDate;
	}

	public String getCurrentUpdateDescription() {
		return currentUpdateDescription;
	}

	public void setCurrentUpdateDescription(String currentUpdateDescription) {
		this.currentUpdateDescription = currentUpdateDescription;
	}

	public ManualPackageType getPackageType() {
		return packageType;
	}

	public void setPackageType(ManualPackageType packageType) {
		this.packageType = packageType;
	}

	/**
	 * md5值
	 * 
	 * @return
	 */
	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * 删除文件列表
	 * 
	 * @return
	 */
	public List<FileItem> getDelFileList() {
		// Returns the stored list itself, so changes made through it affect this package.
		return delFileList;
	}

	public void setDelFileList(List<FileItem> delFileList) {
		this.delFileList = delFileList;
	}

	/**
	 * 文件列表
	 * 
	 * @return
	 */
	public List<FileItem> getAllFileList() {
		return allFileList;
	}

	public void setAllFileList(List<FileItem> allFileList) {
		this.allFileList = allFileList;
	}

	/**
	 * 是否索引文件
	 * 
	 * @return
	 */
	public boolean isIndexFile() {
		return indexFile;
	}

	public void setIndexFile(boolean indexFile) {
		this.indexFile = indexFile;
	}

	/**
	 * 是否加密文件
	 * 
	 * @return
	 */
	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}
}

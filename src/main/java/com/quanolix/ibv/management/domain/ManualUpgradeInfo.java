/*
 * Serializable, mutable carrier of upgrade data: a list of files to delete, the full file list,
 * index and encryption flags, the mcode, and the preissueno and issueno strings. It has no
 * constructor logic or defaults, so lists and strings are null and flags false until set. It holds
 * the same file lists and flags as ManualPackage.
 */
package com.quanolix.ibv.management.domain;

import java.io.Serializable;
import java.util.List;

public class ManualUpgradeInfo implements Serializable {

	private static final long serialVersionUID = -7071020212460806551L;

	/**
	 * Stored and returned by reference with no copy, so the list passed to the setter stays shared
	 * with the caller.
	 */
	private List<FileItem> delFileList;
	private List<FileItem> allFileList;
	/**
	 * Primitive flags cannot be null and read as false when never set.
	 */
	private boolean indexFile;
	private boolean encrypt;
	private String mcode;
	private String preissueno;
	private String issueno;

	/**
	 * 删除文件列表
	 * 
	 * @return
	 */
	public List<FileItem> getDelFileList() {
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

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public String getPreissueno() {
		return preissueno;
	}

	public void setPreissueno(String preissueno) {
		this.preissueno = preissueno;
	}

	public String getIssueno() {
		return issueno;
	}

	public void setIssueno(String issueno) {
		this.issueno = issueno;
	}

}

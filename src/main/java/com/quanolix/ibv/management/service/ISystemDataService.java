package com.quanolix.ibv.management.service;

import java.util.List;

/**
 * 系统数据接口{备份、备份恢复}
 * 
 */
public interface ISystemDataService {

	/**
	 * 取得所有的备份包信息
	 * 
	 * @return
	 */
	List<String> getSystemBackupList();

	/**
	 * 删除备份包
	 * 
	 * @param filename
	 * @return
	 */
	boolean deleteSystemBackup(String filename);

	/**
	 * 进行系统恢复
	 * 
	 * @param filename
	 * @return
	 */
	boolean systemRestore(String filename);

	/**
	 * 取得备份的下载路径
	 * 
	 * @param filename
	 * @return
	 */
	String downloadSystemBackup(String filename);

	/**
	 * 进行系统备份
	 * 
	 * @return
	 */
	public String systemBackup();

}

package com.quanolix.ibv.management.service;

import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.management.domain.exchange.DataExchangeInfo;

import java.util.List;

/**
 * 
 * 手册管理接口
 * 
 * 
 */
public interface IManualManageService {
	/*
	 * 删除系统中的手册数据
	 */
	boolean delete(long id);

	/**
	 * 获取系统中的手册列表
	 * 
	 * @return
	 */
	List<Manual> getManuals();

	/**
	 * 修改手册,主要需要修改手册的分组信息
	 * 
	 * @param m
	 * @return
	 */
	boolean modifyManual(Manual manual);

	/**
	 * 导入升级数据包
	 * 
	 * @param fileName
	 * @return
	 */
	Long upgradeManual(String fileName);

	/**
	 * 获取手册数据包
	 * 
	 * @return
	 */
	List<DataExchangeInfo> getManualDataFileList();

	/**
	 * 按手册编码删除手册
	 * 
	 * @param manualCode
	 * @return
	 */
	boolean manualDelete(String manualCode);

	/**
	 * 导入数据包
	 * 
	 * @param fileName
	 * @return
	 */
	Long importManual(String fileName);

}

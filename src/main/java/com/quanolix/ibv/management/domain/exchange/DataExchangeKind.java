package com.quanolix.ibv.management.domain.exchange;

/**
 * 数据交换包文件类型枚举
 * 
 * 
 */
public enum DataExchangeKind {
	/**
	 * 注释交换包
	 */
	CommentExchange,
	/**
	 * 笔记交换包
	 */
	RemarkExchange,
	/**
	 * 升级包
	 */
	UpgradeExchange,
	/**
	 * 备份恢复包
	 */
	SystemExchange,
	/**
	 * 手册数据文件
	 */

	ManualExchage
}

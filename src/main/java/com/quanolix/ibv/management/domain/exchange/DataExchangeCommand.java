package com.quanolix.ibv.management.domain.exchange;

/**
 * 数据导入导出命令枚举
 * 
 */
public enum DataExchangeCommand {
	/**
	 * 用户删除文件操作
	 */
	Del,
	/**
	 * 恢复
	 */
	Restore,
	/**
	 * 备份
	 */
	Backup,
	/**
	 * 更新包输出
	 */
	UpdateDataExport,
	/**
	 * 更新包导入
	 */
	UpdateDataImport,
	/**
	 * 注释包导出
	 */
	CommentExport,
	/**
	 * 注释包导入
	 */
	CommentImport,
	/**
	 * 笔记包导出
	 */
	RemarkExport,
	/**
	 * 笔记包导入
	 */
	RemarkImport,
	/**
	 * 手册数据包导入
	 */
	ManualImportNew,

}

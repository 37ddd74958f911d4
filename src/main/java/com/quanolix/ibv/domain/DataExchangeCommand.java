package com.quanolix.ibv.domain;

// 数据交换行为
public enum DataExchangeCommand {
    // 删除
    Del,
    // 恢复
    Restore,
    // 备份
    Backup,
    // 自动升级数据导出
    UpdateDataExport,
    // 自动升级数据导入
    UpdateDataImport,
    // 备注导出
    CommentExport,
    // 备注导入
    CommentImport,
    // 修改导出
    RemarkExport,
    // 修改导入
    RemarkImport,
    // 增量包导入
    ManualImportNew;
}

package com.quanolix.ibv.domain;

/**
 * Category of data exchange; ManualExchage is the constant's exact spelling.
 */
public enum DataExchangeKind {
    // 备注
    CommentExchange,
    // 修改
    RemarkExchange,
    // 增量包
    UpgradeExchange,
    // 系统
    SystemExchange,
    //手动导入
    ManualExchage
}

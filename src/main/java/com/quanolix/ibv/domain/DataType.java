/*
 * Enumerates seven data categories, with OTHERS as the last constant.
 */
package com.quanolix.ibv.domain;

public enum DataType {

    // 数据类型
    DM,
    PM,
    DML,
    ICN,
    COMMENT,
    SNS,
    OTHERS;
}

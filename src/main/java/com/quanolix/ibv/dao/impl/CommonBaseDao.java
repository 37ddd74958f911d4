/*
 * Points its entity DAOs at the system common database, whose path ConfigService returns on each
 * call.
 */
package com.quanolix.ibv.dao.impl;

import com.quanolix.ibv.android.service.ConfigService;

import java.io.Serializable;

/**
 * 系统公共数据库
 */
public abstract class CommonBaseDao<M extends Serializable, PK extends Serializable> 
		extends BaseSQLiteDao<M, PK> {
	@Override
	public  String getDbFile() {
		return ConfigService.getInstance().getSystemCommonDbPath();
	}

}

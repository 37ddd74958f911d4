/*
 * Points its entity DAOs at the system log database, whose path ConfigService returns on each
 * call.
 */
package com.quanolix.ibv.dao.impl;

import com.quanolix.ibv.android.service.ConfigService;

import java.io.Serializable;

/**
 * 系统日志数据库
 */
public abstract class LogBaseDao<M extends Serializable, PK extends Serializable> 
		extends BaseSQLiteDao<M, PK> {
	@Override
	protected String getDbFile() {
		return ConfigService.getInstance().getSystemLogDbPath();
	}

}

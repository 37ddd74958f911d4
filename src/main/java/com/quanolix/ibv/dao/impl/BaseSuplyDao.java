/*
 * Points its entity DAOs at the path that getSuplyDbPath on ConfigService returns on each call.
 */
package com.quanolix.ibv.dao.impl;

import com.quanolix.ibv.android.service.ConfigService;

import java.io.Serializable;

public abstract class BaseSuplyDao <M extends Serializable, PK extends Serializable>  extends BaseSQLiteDao<M, PK>{
	@Override
	public String getDbFile(){
		return ConfigService.getInstance().getSuplyDbPath();
	}

}

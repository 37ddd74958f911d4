/*
 * Points its entity DAOs at the manual client database, whose path ConfigService returns on each
 * call.
 */
package com.quanolix.ibv.dao.impl;

import com.quanolix.ibv.android.service.ConfigService;

import java.io.Serializable;

public abstract class BaseManualClientDao<M extends Serializable, PK extends Serializable>
		extends BaseSQLiteDao<M, PK> {
	@Override
	protected String getDbFile() {
		return ConfigService.getInstance().getCurrentManualDBClientPath();
	}

}

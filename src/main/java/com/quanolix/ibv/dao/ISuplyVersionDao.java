/*
 * Base data access for SuplyVersion entities keyed by Long, with no extra methods.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.download.SuplyVersion;

public interface ISuplyVersionDao extends IBaseDao<SuplyVersion, Long> {

}

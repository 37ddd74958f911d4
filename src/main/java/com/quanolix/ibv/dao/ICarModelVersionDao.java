/*
 * Base data access for CarModel entities keyed by Long, with no extra methods.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.download.CarModel;

public interface ICarModelVersionDao extends IBaseDao<CarModel, Long> {
}

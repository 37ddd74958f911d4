/*
 * Data access for Suply entities keyed by Long, plus lookup by city code.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.download.Suply;

import java.util.List;

public interface ISuplyDao extends IBaseDao<Suply, Long> {
    List<Suply> getSuplyByCity(String cityCode);
}

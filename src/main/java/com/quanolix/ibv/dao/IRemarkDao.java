/*
 * Data access for Remark entities keyed by Long, adding queries by remark id, by user (optionally
 * paged by first and max result) and by dm name, plus upsert and deletion.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.remark.Remark;

import java.util.List;

public interface IRemarkDao extends IBaseDao<Remark, Long> {
    boolean delete(String userName, String dmName);

    List<Remark> getRemarkbyId(String remarkId);

    List<Remark> getUserRemarks(String userName);

    List<Remark> getUserRemarks(String userId, int firstResult, int maxResult);

    List<Remark> getRemarksByCode(String dmName);

    Remark addOrUpdateRemark(Remark remark);

    List<Remark> getUserRemarksByCode(String userId, String dmName);
}

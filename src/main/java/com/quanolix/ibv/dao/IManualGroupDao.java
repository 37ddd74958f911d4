/*
 * Data access for ManualGroup entities keyed by Long, adding a group listing and a
 * hasManualGrouped check.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.manual.ManualGroup;

import java.util.List;

public interface IManualGroupDao extends IBaseDao<ManualGroup, Long> {

    List<ManualGroup> getManualGroups();

    boolean hasManualGrouped();

}

package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.manual.Manual;

import java.util.List;

public interface IManualDao extends IBaseDao<Manual, Long> {
    List<Manual> getUserManuals(Long userId);

    List<Manual> getUserManuals(String carmodelversion);

    /**
     * Get the manuals which are not assigned to a manual group.
     */
    List<Manual> getUngroupedManuals();

    /**
     * Set the DB file path for future SQL operation
     * @param dbFilePath
     */
    void setDbFile(String dbFilePath);

    List<Manual> list(String condition);

    List<Manual> list(String condition, String orderByClause);

    List<Manual> getEnabledManuals();

    List<Manual> getGroupedManuals(String groupId);

    boolean enableManual(Long id, boolean enabled);
}

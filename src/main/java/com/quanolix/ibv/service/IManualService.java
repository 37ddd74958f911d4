/*
 * Declares manual queries on top of the generic entity operations. They cover user groups and
 * authorized manuals, a manual's table of contents and tree, search and applicability data, and
 * code lookups.
 */
package com.quanolix.ibv.service;

import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.domain.manual.ManualGroup;
import com.quanolix.ibv.domain.manual.TOC;

import java.util.List;

public interface IManualService extends IBaseService<Manual, Long> {
    public List<ManualGroup> getUserManualGroups(long userid);
    public List<Manual> getAllAvailableManuals();
	/**
	 * get the authorized manual list
	 * 
	 * @param userId
	 * @return
	 */
	public List<Manual> getUserAuthorizedManuals(long userId);

    public List<Manual> getAuthorizedManuals();

    public List<Manual> getUserUngroupedManuals(long userid);

    public List<Manual> getUserGroupedManuals(long userid, String groupname);

	/**
	 * Per-manual lookups take a boxed Long manual ID, which can be null. The user queries take a
	 * primitive long, which cannot be null.
	 */
	public TOC getManualToc(Long manualId);

	public String getManualTree(Long manualId, String cmd);

	public String getTreeJsContent(Long manualId);

	public String getAdvancedSearchData(Long manualId);

	public String getApplicData(Long manualId);

	public boolean isExistDMorICN(Long manualId, String dmcode);

	public String getICNFilePath(Long manualId, String icnCode);

}

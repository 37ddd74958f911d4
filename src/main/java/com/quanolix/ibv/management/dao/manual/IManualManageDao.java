/*
 * Persistence contract for manual records: insertion returns a long, updates and deletes report
 * success as booleans, and lookups return manuals or DMC strings by manual code or from a source
 * file.
 */
package com.quanolix.ibv.management.dao.manual;

import com.quanolix.ibv.domain.manual.Manual;

import java.io.File;
import java.util.List;

public interface IManualManageDao {
	public long insertManual(Manual manual);

	public boolean updateManual(Manual manual);

	public boolean updateUpgradeInfo(Manual manual);

	public boolean delete(long manualId);

	/**
	 * 手册升级后设置为有效手册
	 * 
	 * @param id
	 * @return
	 */
	public boolean setManualValid(Long id);

	public List<Manual> getManuals(String manualCode);

	public List<String> getDMCList(String manualCode);

	public List<Manual> getManuals(String mcode, String filterMcode);

	public List<Manual> getManuals();

	public Manual getSourceManualInfo(File file);
}

/*
 * Lists manual groups ordered by ordernumber, then id.
 */
package com.quanolix.ibv.dao.impl.manual;

import com.quanolix.ibv.dao.IManualGroupDao;
import com.quanolix.ibv.dao.impl.CommonBaseDao;
import com.quanolix.ibv.domain.manual.ManualGroup;

import java.util.List;

public class ManualGroupDao extends CommonBaseDao<ManualGroup,Long> implements IManualGroupDao {
	@Override
	public List<ManualGroup> getManualGroups(){
		String sql="select * from ManualGroup order by ordernumber,id ";
		return this.findBySql(sql, null);
	}
	
	@Override
	public boolean hasManualGrouped(){
		// Always reports false without querying.
		return false;
	}
}

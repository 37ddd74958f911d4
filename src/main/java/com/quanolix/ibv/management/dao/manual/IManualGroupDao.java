package com.quanolix.ibv.management.dao.manual;

import com.quanolix.ibv.domain.manual.ManualGroup;

import java.util.List;

/**
 * Group data access. Add and update take the same name, remark and mcode arguments, while delete
 * and lookup use the numeric id.
 */
public interface IManualGroupDao {
	/**
	 * 添加分组
	 * 
	 * @param name
	 * @param remark
	 * @param mcode
	 * @return
	 */
	boolean add(String name, String remark, String mcode);

	/**
	 * 编辑分组
	 * 
	 * @param name
	 * @param remark
	 * @param mcode
	 * @return
	 */
	boolean update(String name, String remark, String mcode);

	/**
	 * 删除分组
	 * 
	 * @param id
	 * @return
	 */
	boolean delete(long id);

	/**
	 * 根据ID获取分组
	 * 
	 * @param id
	 * @return
	 */
	ManualGroup getManualGroupByID(long id);

	/**
	 * 检查分组是否存在
	 * 
	 * @param name
	 * @return
	 */
	boolean checkManualGroupExist(String name);

	/**
	 * 获取所有分组
	 * 
	 * @return
	 */
	List<ManualGroup> getManualGroups();
}

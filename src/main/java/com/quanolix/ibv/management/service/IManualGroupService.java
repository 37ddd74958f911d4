package com.quanolix.ibv.management.service;

import com.quanolix.ibv.domain.manual.ManualGroup;

import java.util.List;

/**
 * 手册分组管理接口
 * 
 * 
 */
public interface IManualGroupService {

	/**
	 * 取得所有的组
	 * 
	 * @return
	 */

	List<ManualGroup> getManualGroups();

	/**
	 * 添加一个分组
	 * 
	 * @param name
	 * @param code
	 * @param remark
	 * @return
	 */
	boolean add(String name, String code, String remark);

	/**
	 * 更新组信息
	 * 
	 * @param name
	 * @param code
	 * @param remark
	 * @return
	 */
	boolean update(String name, String code, String remark);

	/**
	 * 删除组
	 * 
	 * @param id
	 * @return
	 */
	boolean delete(long id);

}

/*
 * Reads manual records and toggles their enabled flag, using where-clause lookups through find and
 * full SQL through findBySql. Enabled manuals are split into those belonging to a group and those
 * that are ungrouped, and both lists are ordered by orderNumber, then id.
 */
package com.quanolix.ibv.dao.impl.manual;

import com.quanolix.ibv.dao.IManualDao;
import com.quanolix.ibv.dao.impl.CommonBaseDao;
import com.quanolix.ibv.domain.manual.Manual;

import java.util.List;

public class ManualDao extends CommonBaseDao<Manual,Long> implements IManualDao{
	@Override
	public List<Manual> getUserManuals(String userId){
		String selection="userid=?";
		String[] selectionArgs=new String[]{userId.toString()};
		return find(selection, selectionArgs);
	}
	@Override
	public List<Manual> getEnabledManuals(){
		String selection=" enable =1";
		// No placeholders are present, so an empty argument array is passed.
		String[] selectionArgs=new String[]{};
		return find(selection, selectionArgs);
	}
	
	@Override
	public boolean enableManual(Long mid,boolean enabled){
		// Sets the manual valid regardless of the enabled value, which maps to 1 or 0; returns
		// false when no row has that id.
		String sql="update Manual set ISVALID=1, ENABLE=? where id = ? ";
		String[] selectionArgs=new String[]{enabled?"1":"0",mid.toString()};
		return this.executeUpdate(sql, selectionArgs)>0;
	}

	@Override
	public List<Manual> list(String mcode){
		String selection = "mcode=?";
		String[] selectionArgs=new String[]{mcode};
		return find(selection, selectionArgs);
	}
	
	@Override
	public List<Manual> list(String mcode,String mversion){
		String selection="mcode=? and mversion=? ";
		String[] selectionArgs=new String[]{mcode,mversion};
		return find(selection, selectionArgs);
	}
	public List<Manual> listOrder(){
		// Orders by id descending, so higher ids come first.
		String sql = "select * from manual order by id desc";
		return this.findBySql(sql, null);
	}

	@Override
	public List<Manual> getUserManuals(Long uId) {
		// Collects the distinct manual ids linked to any role the user holds, through
		// userrolemanual and userrole, then keeps only the enabled manuals among them. The id is
		// written into the SQL text rather than bound.
		String sql="select * from manual m inner join (select distinct mid from userrolemanual u left join userrole t on u.ownerid = t.rid where t.uid = " + uId + ") k on m.id = k.mid where m.enable = 1";
		return this.findBySql(sql, null);
	}
	@Override
	public List<Manual> getUngroupedManuals(){
		// A manual counts as ungrouped when its groupid is null, -1, or points to no existing
		// ManualGroup row, so manuals of a deleted group appear here.
		String sql="select * from Manual where enable=1 and (groupid is null or groupid=-1 or groupid not in (select id from ManualGroup )) order by orderNumber,id ";
		return this.findBySql(sql, null);
	}

	@Override
	public List<Manual> getGroupedManuals(String groupid){
		String sql="select * from Manual where enable=1 and groupid=? order by orderNumber,id ";
		String[] selectionArgs=new String[]{String.valueOf(groupid)};
		return this.findBySql(sql, selectionArgs);		
	}
}

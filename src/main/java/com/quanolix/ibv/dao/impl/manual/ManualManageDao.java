/*
 * Manages manual records and their on-disk folders: listing, updating, inserting, marking valid
 * and deleting. getDbFile can be redirected to the common.db inside an unpacked temporary manual
 * directory, so getSourceManualInfo reads the manual row from that package. While dbFile is empty,
 * every query uses the inherited database file. The update methods print the stack trace and
 * return false instead of throwing.
 */
package com.quanolix.ibv.dao.impl.manual;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.dao.impl.CommonBaseDao;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.management.dao.manual.IManualManageDao;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class ManualManageDao extends CommonBaseDao<Manual,Long> implements IManualManageDao {	
	@Override
	public List<Manual> getManuals () {
		return this.findBySql("select * from Manual order by ORDERNUMBER,id", null);
	}
    
    /**
     * 将sql构建成业务对象
     */
    private List<Manual> queryManual(String sql, String[] selectionArgs)  {
    	return this.findBySql(sql, selectionArgs);
    }

    //以下是IManualManageDao的实现
    @Override
    public boolean delete(long id) {
    	// A negative id only prints a stack trace; the method still goes on to attempt the delete.
    	if(id<0) try {
    		throw new Exception("未指定手册");
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	boolean success;
    	try {
    		//删除数据库记录
    		success = super.delete(""+id);
    		if(success){
        		//删除文件目录
    	    	File manualDir = new File(ConfigService.getInstance().getIbvRoot(),"manuals"+ File.separator + id);
				FileUtils.deleteDirectory(manualDir);
    		}
    	} catch (Exception e) {
    		success=false;
    	}
    	
    	return success;
    }

	@Override
	public boolean updateManual(Manual manual) {
		try {
			super.update(manual);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
    public List<Manual> getManuals(String mcode) {
        String sql;
        sql = "select * from Manual where mcode=? order by ORDERNUMBER,id ";

        return queryManual(sql, new String[]{String.valueOf(mcode)});
	}

	@Override
	public List<Manual> getManuals(String mcode,String mversion) {
        String sql;
        sql = "select * from Manual where mcode=? and mversion=? order by ORDERNUMBER,id ";

        return queryManual(sql, new String[]{String.valueOf(mcode),String.valueOf(mversion)});
	}
	/**
	 * Empty selects the inherited database file; it is set only while getSourceManualInfo runs its
	 * query.
	 */
	private String dbFile="";
	@Override
	public String getDbFile(){
		return StringUtils.isNullOrEmpty(dbFile)?super.getDbFile():dbFile;
	}
	
    //从临时手册目录的数据库中读取手册信息
    @Override
    public Manual getSourceManualInfo(File tempManualDirectory) {
    	// For a directory /tmp/m1, this points at /tmp/m1/App_Data/common.db.
    	dbFile=FilenameUtils.concat(tempManualDirectory.getPath(), "App_Data"+File.separator+"common.db");
        Manual manual = null;
        String sql = String.format("select * from Manual");
        List<Manual> manuals;
        try {
            manuals = this.findBySql(sql, null);
        } finally {
            // Restores the default, also when the query throws, so later queries go to the main
            // database again.
            dbFile="";
        }
        // Takes the first row of the package database, or null if that database has no rows.
        if (manuals.size() > 0) manual = manuals.get(0);
        return manual;
    }

    //将Manual插入数据库
	@Override
	public long insertManual(Manual manual) {
		// Returns the key produced by save as a long.
		return super.save(manual).longValue();
	}

	@Override
	public boolean setManualValid(Long mid) {
		// 设置IsValid = true
		try {
			// If get throws or returns null, the exception from the following calls is caught and
			// false is returned.
			Manual manual=this.get(mid);
			manual.setIsValid(true);
			manual.setEnable(true);
			// The root directory is the id as text, matching the manuals/<id> folder that delete
			// removes.
			manual.setRootDirectory(""+mid);
			super.update(manual);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean updateUpgradeInfo(Manual manual) {
		try {
			super.update(manual);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public List<String> getDMCList(String manualRootDirectory) {
		// Returns null instead of a list.
		return null;
	}

}

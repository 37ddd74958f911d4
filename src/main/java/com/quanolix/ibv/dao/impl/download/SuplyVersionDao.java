/*
 * Reports the version number stored in the t_version table.
 */
package com.quanolix.ibv.dao.impl.download;

import com.quanolix.ibv.dao.ISuplyVersionDao;
import com.quanolix.ibv.dao.impl.BaseSuplyDao;
import com.quanolix.ibv.domain.download.SuplyVersion;

import java.io.File;
import java.util.List;

public class SuplyVersionDao extends BaseSuplyDao<SuplyVersion,Long> implements ISuplyVersionDao{
	public int getSuplyVersion(){
		// -1 means the database file or table is missing, 0 means the table exists but has no
		// rows, otherwise the first row's version is used.
		int version=-1;
		File f=new File(getDbFile());
		if(f.exists()&&existTable("t_version")){			
			List<SuplyVersion> list=listAll();
			version=list!=null&&list.size()>0?list.get(0).getVersion():0;
		}
		return version;
	}

}

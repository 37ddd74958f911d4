/*
 * Looks up car model rows by model code in the carmodel table and turns the stored version into an
 * int, creating the table on demand. getByModel is the shared lookup that both getVersionByModel
 * and getIdByModel call. It returns null without querying while the database file does not exist
 * yet.
 */
package com.quanolix.ibv.dao.impl.download;

import com.quanolix.ibv.dao.ICarModelVersionDao;
import com.quanolix.ibv.dao.impl.CommonBaseDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.log.Logger;

import java.io.File;
import java.util.List;

public class CarModelVersionDao extends CommonBaseDao<CarModel,Long>implements ICarModelVersionDao{
	public int getVersionByModel(String model){
		CarModel carModel=getByModel(model);
		if(carModel!=null){
			String ver=carModel.getVersion();
			try{
				// A null or non-numeric version makes parseInt throw; the error is logged and -1
				// is returned, the same as for an unknown model.
				return Integer.parseInt(ver);
			}catch(Exception e){
				Logger.e(e);
			}
		}
		return -1;
	}
	
	public Long getIdByModel(String model){
		CarModel carModel=this.getByModel(model);
		return carModel!=null?carModel.getId():null;
	}
	
	public CarModel getByModel(String model){
		CarModel carModel= null;
		File f=new File(getDbFile());
		// Returns null without querying when the database file is absent.
		if(!f.exists())
			return carModel;
		String selection="mode=?";
		String[] selectionArgs=new String[]{model};
		List<CarModel>carModels=this.find(selection, selectionArgs);
		if(carModels!=null&&carModels.size()>0){
			carModel=carModels.get(0);
		}else{
			carModel= null;
		}
		return carModel;
	}

	public boolean deleteByModel(String model){
		String selection=" mode =? ";
		String[] selectionArgs=new String[]{model};
		return this.delete(selection, selectionArgs);
	}

	public void initTable() {		
		// Creates the table only when it is missing; the model column is named mode, which is why
		// the lookups filter on mode.
		if (!existTable("carmodel")) {
			String sql = "CREATE TABLE [carmodel] (" + "[ID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ "[mode] VARCHAR2(255)," + "[modeName] VARCHAR2(255)," + "[version] INTEGER )";
			executeUpdate(sql, null);
		}
	}
}

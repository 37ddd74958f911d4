/*
 * Finds supply rows by a city substring and picks the city of the dealer row nearest to a given
 * coordinate.
 */
package com.quanolix.ibv.dao.impl.download;

import com.quanolix.ibv.dao.ISuplyDao;
import com.quanolix.ibv.dao.impl.BaseSuplyDao;
import com.quanolix.ibv.domain.download.Suply;

import java.util.List;

public class SuplyDao extends BaseSuplyDao<Suply,Long> implements ISuplyDao{
	@Override
	public List<Suply> getSuplyByCity(String city){
		String selection=" o_city like ? ";
		// Wrapping the text in % matches any city containing it, for example "an" matches every
		// city with that substring.
		String[] selectionArgs=new String[]{"%"+city+"%"};
		return this.find(selection,selectionArgs);
	}
	public String getCityByLongLat(double longitude,double latitude){
		// Nearness is the sum of absolute longitude and latitude differences; an empty table
		// yields an empty string.
		String sql="SELECT * FROM t_dealer order by ABS(o_longitude-?)+ABS(o_latitude-?) limit 1";
		String[] selectionArgs=new String[]{""+longitude,""+latitude};
		List<Suply> suplies=this.findBySql(sql,selectionArgs);
		return suplies!=null&&suplies.size()>0?suplies.get(0).getCity():"";
	}
	
}

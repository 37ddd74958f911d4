/*
 * Parses a fastjson server response into a token, user details, a list of car models and two
 * software download entries (phone app and dealer data). Problems are not thrown; each one adds a
 * semicolon-terminated message to resMes and parsing goes on. Callers read the results through
 * getters, or fill the object directly through setters after the no-arg constructor.
 */
package com.quanolix.ibv.domain.download;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanolix.ibv.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadInfo implements Serializable {
	private String token;

	private String userId;

	private String userNickname;

	/**
	 * Stays -1 only if no sysInfo entry has type "android"; an entry without a version gives 0
	 * from getIntValue.
	 */
	private int apkVersion = -1;

	private String apkDownloadUrl;

	private int suplyVersion = -1;

	private String suplyDownloadUrl;

	private List<CarModel> carInfoList;

	private int isShowAll = 0;

	/**
	 * Accumulates messages from the JSON constructor; an empty string means none were recorded.
	 */
	private String resMes = "";

	/**
	 * Leaves carInfoList null, whereas the JSON constructor always assigns a list.
	 */
	public DownloadInfo()
	{

	}

	public DownloadInfo(JSONObject res)
	{

		token = res.getString("token");
		// A token that fails the check only adds a message; the remaining fields are still parsed.
		if (!StringUtils.isNotNullorEmpty(token))
		{
			resMes += "服务器返回的token为空;";
		}

		JSONArray appInfo = res.getJSONArray("sysInfo");

		userId = res.getString("userId");
		userNickname = res.getString("userNickname");
		// getIntValue returns 0 when "isshowall" is missing.
		isShowAll = res.getIntValue("isshowall");

		JSONArray cars = res.getJSONArray("carModel");

		// Created before the check, so getCarInfoList never returns null after this constructor,
		// even when carModel is missing or empty.
		carInfoList = new ArrayList<>();
		if (cars != null && cars.size() > 0)
		{
			// 可用车型
			for (int i = 0; i < cars.size(); i++)
			{
				JSONObject carInfo = cars.getJSONObject(i);
				carInfoList.add(new CarModel(carInfo));
			}
		}
		else
		{
			resMes += "车型信息为空;";
		}

		// 软件信息
		if (appInfo != null && appInfo.size() > 0)
		{
			for (int i = 0; i < appInfo.size(); i++)
			{
				JSONObject ai = appInfo.getJSONObject(i);
				String type = ai.getString("type");
				// The constant-first equals handles a missing type; a type matching neither branch
				// is skipped. If several entries share a type, the last one wins. For example,
				// [{type:"android",version:3}] sets apkVersion to 3 and leaves suplyVersion at -1
				// with suplyDownloadUrl null.
				if ("android".equals(type))
				{
					// 手机apk信息
					apkDownloadUrl = ai.getString("downloadurl");
					apkVersion = ai.getIntValue("version");
				}
				else if ("dealer".equals(type))
				{
					// 经销商数据信息
					suplyDownloadUrl = ai.getString("downloadurl");
					// Overwrites any earlier "dealer" entry, so only the final one's version and
					// URL remain.
					suplyVersion = ai.getIntValue("version");
				}

			}
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<CarModel> getCarInfoList() {
		return carInfoList;
	}

	public void setCarInfoList(List<CarModel> carInfoList) {
		this.carInfoList = carInfoList;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public int getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(int apkVersion) {
		this.apkVersion = apkVersion;
	}

	public String getSuplyDownloadUrl() {
		return suplyDownloadUrl;
	}

	public void setSuplyDownloadUrl(String suplyDownloadUrl) {
		this.suplyDownloadUrl = suplyDownloadUrl;
	}

	public int getSuplyVersion() {
		return suplyVersion;
	}

	public void setSuplyVersion(int suplyVersion) {
		this.suplyVersion = suplyVersion;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getResMes() {
		return resMes;
	}

	public void setResMes(String resMes) {
		this.resMes = resMes;
	}

	public int getIsShowAll() {
		return isShowAll;
	}

	public void setIsShowAll(int isShowAll) {
		this.isShowAll = isShowAll;
	}

}

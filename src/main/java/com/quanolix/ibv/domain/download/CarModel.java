package com.quanolix.ibv.domain.download;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A car model with a manual. The server lists models as {"model": code, "modelname": name}, where
 * the name may carry the package size after two or more blanks ("AX5  1.2G"). A downloaded model
 * is kept in the carmodel table of common.db under the id of its manual, with the version of its
 * package.
 */
@Table(name = "carmodel")
public class CarModel implements Serializable {

	private static final long serialVersionUID = -3345920612717148320L;

	/** Models read from a download list (getByVin, getAllBooks) also carry their package version. */
	public static final int FROM_DOWNLOAD_LIST = 1;

	@Id
	@Column(name = "ID")
	private Long id;

	@Column(name = "mode")
	private String mode;

	@Column(name = "modeName")
	private String modeName;

	@Column(name = "version")
	private String version;

	public CarModel() {
	}

	/**
	 * An entry of the carModel list of the auth answer.
	 */
	public CarModel(JSONObject json) {
		this(json, 0);
	}

	public CarModel(JSONObject json, int type) {
		mode = json.getString("model");
		modeName = json.getString("modelname");
		if (type == FROM_DOWNLOAD_LIST) {
			version = json.getString("version");
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}

/*
 * Holds three strings, dmc, lang and issno, each with a getter and setter; nothing here fills or
 * checks them.
 */
package com.quanolix.ibv.domain.manual;

public class PatternCls {
	
	private String dmc;
	
	private String lang;
	
	private String issno;
	

	public String getDmc() {
		return dmc;
	}

	public void setDmc(String dmc) {
		this.dmc = dmc;
	}

	public String getIssno() {
		return issno;
	}

	public void setIssno(String issno) {
		this.issno = issno;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
	
	


}

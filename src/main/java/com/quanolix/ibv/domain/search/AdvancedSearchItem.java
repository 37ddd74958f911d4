/*
 * Maps one row of the AdvancedSearch table onto a serializable record, with each field bound to a
 * column by JPA annotations. Every accessor simply reads or writes its field, with no checks or
 * conversion.
 */
package com.quanolix.ibv.domain.search;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The table name is given explicitly, so the class name can change without changing the mapped
 * table.
 */
@Table(name="AdvancedSearch")
public class AdvancedSearchItem implements Serializable{
     
	/**
	 * Fixed so that serialized instances stay readable after field changes, as long as those
	 * changes remain compatible.
	 */
	private static final long serialVersionUID = -8424468076616766907L;

	/**
	 * Primary key column; the id is a Long, so an unsaved record can hold null here.
	 */
	@Id
	@Column(name="id")
	private Long                        id;            
	@Column(name="ordernum")
	private Long                        ordernum;  
	@Column(name="sns")
	private String                      sns;      
	@Column(name="incode")
	private String                      incode;      
	@Column(name="pmc")
	private String                      pmc;          
	@Column(name="dmc")
	private String                      dmc;          
	@Column(name="techname")
	private String                      techname;         
	@Column(name="infoname")
	private String                      infoname;            
	/**
	 * The Java name differs from the column: the associate property reads and writes column
	 * ASSOCIATEITEM.
	 */
	@Column(name="ASSOCIATEITEM")
	private String                      associate;         
	@Column(name="content")
	private String                      content;       
	@Column(name="dmtype")
	private String                      dmtype;        
	@Column(name="fcode")
	private String                      fcode;         
	@Column(name="fdesc")
	private String                      fdesc;       
	@Column(name="srcfilename")
	private String                      srcfilename;          
	@Column(name="applic")
	private String                      applic;        
	
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getOrdernum() {
		return ordernum;
	}
	public void setOrdernum(Long ordernum) {
		this.ordernum = ordernum;
	}
	public String getSns() {
		return sns;
	}
	public void setSns(String sns) {
		this.sns = sns;
	}
	public String getIncode() {
		return incode;
	}
	public void setIncode(String incode) {
		this.incode = incode;
	}
	public String getPmc() {
		return pmc;
	}
	public void setPmc(String pmc) {
		this.pmc = pmc;
	}
	public String getDmc() {
		return dmc;
	}
	public void setDmc(String dmc) {
		this.dmc = dmc;
	}
	public String getTechname() {
		return techname;
	}
	public void setTechname(String techname) {
		this.techname = techname;
	}
	public String getInfoname() {
		return infoname;
	}
	public void setInfoname(String infoname) {
		this.infoname = infoname;
	}
	public String getAssociate() {
		return associate;
	}
	public void setAssociate(String associate) {
		this.associate = associate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDmtype() {
		return dmtype;
	}
	public void setDmtype(String dmtype) {
		this.dmtype = dmtype;
	}
	public String getFcode() {
		return fcode;
	}
	public void setFcode(String fcode) {
		this.fcode = fcode;
	}
	public String getFdesc() {
		return fdesc;
	}
	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}
	public String getSrcfilename() {
		return srcfilename;
	}
	public void setSrcfilename(String srcfilename) {
		this.srcfilename = srcfilename;
	}
	public String getApplic() {
		return applic;
	}
	public void setApplic(String applic) {
		this.applic = applic;
	}
	/**
	 * Static accessor that returns the serialVersionUID constant, not any per-record value.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

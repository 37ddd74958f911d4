/*
 * Mutable per-user settings bean: identity strings, a graphic type and a set of boolean flags that
 * turn viewer features on or off. Every field is reached only through its getter and setter, and
 * no setter checks its input. String fields start empty rather than null, so callers can
 * concatenate or compare them without null checks. Boolean fields named isX use isX()/setX()
 * accessors, so JavaBeans introspection exposes them under property names without the "is".
 */
package com.quanolix.ibv.domain.config;

public class UserConfigInfo {
	/**
	 * Long wrapper so that "not yet assigned" (null) can be told apart from an id of 0.
	 */
	private Long id = null;
	private String userName = "";
	private String userPersonName = "";
	private String userRole = "";
	private String userScurity = "";
	private String userRightId = "";
	private String userDMindex = "";
	private String applicContext = "";
	private String path = "";
	/**
	 * Starts at 1, and setGraphicType stores any int without a range check.
	 */
	private int graphicType = 1;
	/**
	 * Its accessors are isLocked()/setLocked(), so the bean property is "locked" while the field
	 * is named isLocked.
	 */
	private boolean isLocked = false;

	/**
	 * Defaults to false, unlike the show flags that follow, which all start true.
	 */
	private boolean showPdfPrint = false;
	private boolean showTreeline = true;
	private boolean showToolBar = true;
	private boolean showNavigationTree = true;
	private boolean showBookmark = true;
	private boolean showVisitedHistory = true;
	private boolean showSearch = true;
	private boolean showDmc = true;
	private boolean showApplic = true;
	private boolean showSecurity = true;
	private boolean showSchecduleTime = true;
	private boolean showExportRemark = true;
	/**
	 * Starts as an empty string, so getPectrlTempPath returns "" rather than null on a fresh
	 * instance.
	 */
	private String pectrlTempPath = "";
	/**
	 * This flag and the rest of the block below start false, so a new instance has these features
	 * and roles turned off.
	 */
	private boolean isLockImage = false;
	private boolean showBarcodeSearch = false;
	private boolean isRcmUser = false;
	private boolean isPMAUser = false;
	private boolean isFullShow = false;
	private boolean isGraphicAutoShow = false;
	private boolean isTreeAutoLocate = false;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPersonName() {
		return userPersonName;
	}

	public void setUserPersonName(String userPersonName) {
		this.userPersonName = userPersonName;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getUserScurity() {
		return userScurity;
	}

	public void setUserScurity(String userScurity) {
		this.userScurity = userScurity;
	}

	public String getUserRightId() {
		return userRightId;
	}

	public void setUserRightId(String userRightId) {
		this.userRightId = userRightId;
	}

	public String getUserDMindex() {
		return userDMindex;
	}

	public void setUserDMindex(String userDMindex) {
		this.userDMindex = userDMindex;
	}

	public String getApplicContext() {
		return applicContext;
	}

	public void setApplicContext(String applicContext) {
		this.applicContext = applicContext;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns the stored value unchanged; 1 unless setGraphicType was called.
	 */
	public int getGraphicType() {
		return graphicType;
	}

	public void setGraphicType(int graphicType) {
		this.graphicType = graphicType;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean isShowPdfPrint() {
		return showPdfPrint;
	}

	public void setShowPdfPrint(boolean showPdfPrint) {
		this.showPdfPrint = showPdfPrint;
	}

	public boolean isShowTreeline() {
		return showTreeline;
	}

	public void setShowTreeline(boolean showTreeline) {
		this.showTreeline = showTreeline;
	}

	public boolean isShowToolBar() {
		return showToolBar;
	}

	public void setShowToolBar(boolean showToolBar) {
		this.showToolBar = showToolBar;
	}

	public boolean isShowNavigationTree() {
		return showNavigationTree;
	}

	public void setShowNavigationTree(boolean showNavigationTree) {
		this.showNavigationTree = showNavigationTree;
	}

	public boolean isShowBookmark() {
		return showBookmark;
	}

	public void setShowBookmark(boolean showBookmark) {
		this.showBookmark = showBookmark;
	}

	public boolean isShowVisitedHistory() {
		return showVisitedHistory;
	}

	public void setShowVisitedHistory(boolean showVisitedHistory) {
		this.showVisitedHistory = showVisitedHistory;
	}

	public boolean isShowSearch() {
		return showSearch;
	}

	public void setShowSearch(boolean showSearch) {
		this.showSearch = showSearch;
	}

	public boolean isShowDmc() {
		return showDmc;
	}

	public void setShowDmc(boolean showDmc) {
		this.showDmc = showDmc;
	}

	public boolean isShowApplic() {
		return showApplic;
	}

	public void setShowApplic(boolean showApplic) {
		this.showApplic = showApplic;
	}

	public boolean isShowSecurity() {
		return showSecurity;
	}

	public void setShowSecurity(boolean showSecurity) {
		this.showSecurity = showSecurity;
	}

	public boolean isShowSchecduleTime() {
		return showSchecduleTime;
	}

	public void setShowSchecduleTime(boolean showSchecduleTime) {
		this.showSchecduleTime = showSchecduleTime;
	}

	public boolean isShowExportRemark() {
		return showExportRemark;
	}

	public void setShowExportRemark(boolean showExportRemark) {
		this.showExportRemark = showExportRemark;
	}

	public String getPectrlTempPath() {
		return pectrlTempPath;
	}

	public void setPectrlTempPath(String pectrlTempPath) {
		this.pectrlTempPath = pectrlTempPath;
	}

	public boolean isLockImage() {
		return isLockImage;
	}

	public void setLockImage(boolean isLockImage) {
		this.isLockImage = isLockImage;
	}

	public boolean isShowBarcodeSearch() {
		return showBarcodeSearch;
	}

	public void setShowBarcodeSearch(boolean showBarcodeSearch) {
		this.showBarcodeSearch = showBarcodeSearch;
	}

	/**
	 * Accessor pair isRcmUser()/setRcmUser() yields the bean property "rcmUser".
	 */
	public boolean isRcmUser() {
		return isRcmUser;
	}

	public void setRcmUser(boolean isRcmUser) {
		this.isRcmUser = isRcmUser;
	}

	/**
	 * Since "PMAUser" begins with two capitals, JavaBeans decapitalizing leaves it as is, so the
	 * property name is "PMAUser", not "pMAUser".
	 */
	public boolean isPMAUser() {
		return isPMAUser;
	}

	public void setPMAUser(boolean isPMAUser) {
		this.isPMAUser = isPMAUser;
	}

	public boolean isFullShow() {
		return isFullShow;
	}

	public void setFullShow(boolean isFullShow) {
		this.isFullShow = isFullShow;
	}

	public boolean isGraphicAutoShow() {
		return isGraphicAutoShow;
	}

	public void setGraphicAutoShow(boolean isGraphicAutoShow) {
		this.isGraphicAutoShow = isGraphicAutoShow;
	}

	/**
	 * Last flag; like the others in this block it stays false until setTreeAutoLocate(true).
	 */
	public boolean isTreeAutoLocate() {
		return isTreeAutoLocate;
	}

	public void setTreeAutoLocate(boolean isTreeAutoLocate) {
		this.isTreeAutoLocate = isTreeAutoLocate;
	}

}

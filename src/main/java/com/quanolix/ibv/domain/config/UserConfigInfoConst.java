/*
 * Key strings for UserConfigInfo's settings, each equal to its field name. Keys exist for
 * graphicType and for every field declared after it. The id and identity fields (userName through
 * path) have no key.
 */
package com.quanolix.ibv.domain.config;

/**
 * Package-private, so only classes in the config package can use these keys.
 */
class UserConfigInfoConst {
	public static final String graphicType = "graphicType";
	/**
	 * Matches the field name isLocked, not the bean property "locked" that its accessors produce.
	 */
	public static final String isLocked = "isLocked";
	public static final String showPdfPrint = "showPdfPrint";
	public static final String showTreeline = "showTreeline";
	public static final String showToolBar = "showToolBar";
	public static final String showNavigationTree = "showNavigationTree";
	public static final String showBookmark = "showBookmark";
	public static final String showVisitedHistory = "showVisitedHistory";
	public static final String showSearch = "showSearch";
	public static final String showDmc = "showDmc";
	public static final String showApplic = "showApplic";
	public static final String showSecurity = "showSecurity";
	public static final String showSchecduleTime = "showSchecduleTime";
	public static final String showExportRemark = "showExportRemark";
	public static final String pectrlTempPath = "pectrlTempPath";
	public static final String isLockImage = "isLockImage";
	public static final String showBarcodeSearch = "showBarcodeSearch";
	public static final String isRcmUser = "isRcmUser";
	/**
	 * Two leading capitals are kept, matching the field name exactly.
	 */
	public static final String isPMAUser = "isPMAUser";
	public static final String isFullShow = "isFullShow";
	public static final String isGraphicAutoShow = "isGraphicAutoShow";
	public static final String isTreeAutoLocate = "isTreeAutoLocate";
}

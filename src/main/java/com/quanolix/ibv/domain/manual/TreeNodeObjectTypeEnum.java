/*
 * Holds the objectType strings that TOC compares tree nodes against; the fields are public and
 * static but not final.
 */
package com.quanolix.ibv.domain.manual;

public class TreeNodeObjectTypeEnum {

	public static String PM = "PM";
	public static String RefPM = "RefPM";
	public static String PMEntry = "PMEntry";
	public static String RefDM = "RefDM";

	public static String MODELIC = "MODELIC";
	public static String SDC = "SDC";
	public static String MICCSYSTEM = "MICCSYSTEM";

}

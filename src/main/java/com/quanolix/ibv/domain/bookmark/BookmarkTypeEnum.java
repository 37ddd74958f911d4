/*
 * String constants for bookmark types; Bookmark defaults to DM.
 */
package com.quanolix.ibv.domain.bookmark;

public class BookmarkTypeEnum {
	public static final String DM = "DM";
	public static final String PM = "PM";
}

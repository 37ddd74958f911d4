package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row shows when it is swiped open, from left to right.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}

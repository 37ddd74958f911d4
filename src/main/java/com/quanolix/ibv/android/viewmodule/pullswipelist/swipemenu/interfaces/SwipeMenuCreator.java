/*
 * One hook that gets a SwipeMenu to fill in and returns nothing.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces;

import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}

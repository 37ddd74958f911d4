/*
 * One callback that takes a list position, the SwipeMenu at it, and an index.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces;

import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}

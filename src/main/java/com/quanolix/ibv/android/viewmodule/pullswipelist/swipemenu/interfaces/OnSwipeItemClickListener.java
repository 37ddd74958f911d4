/*
 * One callback that takes the SwipeMenuView itself, its SwipeMenu and an index, rather than a list
 * position.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces;

import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.view.SwipeMenuView;

public interface OnSwipeItemClickListener {
	void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
}

/*
 * Two callbacks that mark a swipe's start and end, each given the row position.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces;

public interface OnSwipeListener {
	void onSwipeStart(int position);

	void onSwipeEnd(int position);
}

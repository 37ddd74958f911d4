/*
 * Holds one swipe-menu button's background, icon and width in pixels, as SwipeMenuView reads them.
 * The icon is loaded from a resource id using the context given at construction.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: its icon on its background, in its width (px).
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable mBackground;
	private Drawable mIcon;
	private int mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(int resId) {
		// The drawable is resolved once, here, so a later theme or resource change does not reach
		// it.
		mIcon = ContextCompat.getDrawable(mContext, resId);
	}

	/**
	 * SwipeMenuView uses this as the button's layout width, so an unset width of 0 makes a button
	 * that is not visible.
	 */
	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}

package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row: the adapter's view, with its swipe menu just beyond its right edge. Swiping moves
 * both to the left by the offset, up to the menu's width.
 */
public class SwipeMenuLayout extends FrameLayout {

	private final SwipeMenuView mMenuView;
	private View mContentView;
	private int mOffset;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
		super(menuView.getContext());
		mMenuView = menuView;
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setContentView(contentView);
	}

	public View getContentView() {
		return mContentView;
	}

	public void setContentView(View contentView) {
		if (contentView != mContentView) {
			removeView(mContentView);
			mContentView = contentView;
			addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public boolean hasMenu() {
		return mMenuView.getChildCount() > 0;
	}

	public int getOffset() {
		return mOffset;
	}

	public void swipe(int offset) {
		mOffset = Math.max(0, Math.min(offset, mMenuView.getWidth()));
		mContentView.setTranslationX(-mOffset);
		mMenuView.setTranslationX(mMenuView.getWidth() - mOffset);
	}

	/** Opens the menu when it shows more than half, else closes it; true when open. */
	public boolean settle() {
		swipe(mOffset > mMenuView.getWidth() / 2 ? mMenuView.getWidth() : 0);
		return mOffset > 0;
	}

	public void close() {
		swipe(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		swipe(mOffset);
	}
}

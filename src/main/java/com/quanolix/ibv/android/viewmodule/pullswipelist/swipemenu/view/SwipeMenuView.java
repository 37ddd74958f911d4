/*
 * Builds one ImageView per menu item, side by side in list order. Each button has the item's
 * background, a centred icon, the item's width and the full row height. A click sends this view,
 * the menu and the button's index to the listener set later. Clicks do nothing while no listener
 * is set.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenuItem;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.OnSwipeItemClickListener;

/**
 * The buttons of one row's swipe menu, side by side; a click reports the button's index.
 */
public class SwipeMenuView extends LinearLayout {

	private OnSwipeItemClickListener mOnSwipeItemClickListener;

	public SwipeMenuView(Context context, final SwipeMenu menu) {
		super(context);
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			// The anonymous listener needs a final copy of the loop index. The first item reports
			// 0, the second 1.
			final int index = i;
			SwipeMenuItem item = menu.getMenuItems().get(i);
			ImageView button = new ImageView(context);
			button.setBackground(item.getBackground());
			button.setImageDrawable(item.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after construction still gets
					// the clicks.
					if (mOnSwipeItemClickListener != null) {
						mOnSwipeItemClickListener.onItemClick(SwipeMenuView.this, menu, index);
					}
				}
			});
			addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
		mOnSwipeItemClickListener = listener;
	}
}

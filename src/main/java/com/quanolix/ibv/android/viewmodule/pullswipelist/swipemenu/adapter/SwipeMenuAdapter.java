/*
 * A ListAdapter wrapper that draws each row of the inner adapter inside a SwipeMenuLayout, with a
 * SwipeMenuView beside it built from the menu that createMenu fills. New rows get their own menu,
 * and the adapter becomes that menu's click listener. Recycled rows keep their menu and only swap
 * in the content view from the inner adapter. Every other ListAdapter call passes straight to the
 * inner adapter.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.OnSwipeItemClickListener;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.view.SwipeMenuLayout;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.view.SwipeMenuView;

/**
 * Wraps each row of the given adapter in a SwipeMenuLayout with the menu that createMenu fills.
 */
public abstract class SwipeMenuAdapter implements WrapperListAdapter, OnSwipeItemClickListener {

	private final ListAdapter mAdapter;

	public SwipeMenuAdapter(ListAdapter adapter) {
		mAdapter = adapter;
	}

	public abstract void createMenu(SwipeMenu menu);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView can only be a view this method returned before, since the list recycles
		// views from this adapter, so the cast holds.
		SwipeMenuLayout row = (SwipeMenuLayout) convertView;
		if (row == null) {
			SwipeMenu menu = new SwipeMenu();
			// createMenu gets no position, so it fills the same kind of menu for every row, and
			// only when a row is first created.
			createMenu(menu);
			SwipeMenuView menuView = new SwipeMenuView(parent.getContext(), menu);
			// Button clicks reach onItemClick, which a subclass provides through
			// OnSwipeItemClickListener.
			menuView.setOnSwipeItemClickListener(this);
			// The inner adapter gets null because a new row has no content view of its own to
			// recycle yet.
			return new SwipeMenuLayout(mAdapter.getView(position, null, parent), menuView);
		}
		// Closing first keeps a row swiped open at one position from showing open at the position
		// it is reused for.
		row.close();
		// The old content view goes back to the inner adapter for reuse; setContentView swaps
		// children only if a different view comes back.
		row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
		return row;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		// Passing the inner types through means a recycled row comes back for an item of the same
		// inner type, so its content view suits the inner adapter.
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}
}

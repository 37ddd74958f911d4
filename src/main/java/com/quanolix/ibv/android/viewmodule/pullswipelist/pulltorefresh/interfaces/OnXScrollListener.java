/*
 * Adds one callback, which gets the scrolling view, to the standard list scroll listener.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.pulltorefresh.interfaces;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
    public void onXScrolling(View view);
}

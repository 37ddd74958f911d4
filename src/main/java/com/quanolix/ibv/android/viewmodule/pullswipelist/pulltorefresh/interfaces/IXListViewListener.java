/*
 * A pair of callbacks: one asks to refresh, one to load more.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.pulltorefresh.interfaces;

public interface IXListViewListener {
    public void onRefresh();

    public void onLoadMore();
}

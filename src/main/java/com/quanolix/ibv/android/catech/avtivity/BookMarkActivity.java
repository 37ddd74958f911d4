/*
 * Shows the user's saved favourites in a swipe list: swiping a row reveals a red delete button,
 * and tapping a row opens the reading screen. initViews wires the list and loads data through
 * initData, which onResume calls again so the list is read afresh from ReadService whenever the
 * screen returns. bmList is the same object the adapter holds, so the delete handler's removal
 * shows up after notifyDataSetChanged. Pull-to-refresh and load-more are turned off, and their
 * callbacks only reset the list's indicators after a delay.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.adapter.HistoryAdapter;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ReadService;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.android.utils.DxUtil;
import com.quanolix.ibv.android.viewmodule.pullswipelist.PullToRefreshSwipeMenuListView;
import com.quanolix.ibv.android.viewmodule.pullswipelist.pulltorefresh.interfaces.IXListViewListener;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenuItem;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.OnMenuItemClickListener;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.OnSwipeListener;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.SwipeMenuCreator;
import com.quanolix.ibv.android.viewmodule.pullswipelist.util.RefreshTime;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 收藏
 * 
 */
public class BookMarkActivity extends ToolBarActivity implements IXListViewListener {

	private HistoryAdapter mAdapter;
	private PullToRefreshSwipeMenuListView mListView;
	private Handler mHandler;
	private ReadService readService;
	private List<Bookmark> bmList;
	private LinearLayout historyNullLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initViews();
	}

	@Override
	public void initViews() {
		setTitlebarTitle(R.string.read_tab_favor);
		historyNullLL = (LinearLayout) findViewById(R.id.history_null_ll);
		readService = new ReadService();
		mHandler = new Handler();
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.history_lv);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		// Drops the pull header, matching the disabled pull-to-refresh above.
		mListView.removeHeaderView(mListView.getmHeaderView());

		// mListView must already be found here, because initData sets the adapter on it.
		initData();

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(DxUtil.dip2px(getApplicationContext(), 90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index is the button's place within the swiped row's menu; the creator adds a
				// single delete button, so case 0 is the delete.
				switch (index) {
				case 0:
					// delete
					readService.delFavor(bmList.get(position));
					// The favourite is first deleted from storage using the object at position,
					// and only then removed from the shared list, so position still points to the
					// right bookmark.
					bmList.remove(position);
					mAdapter.notifyDataSetChanged();
					// Shows the empty placeholder once the last row is gone; initData hides it
					// again when favourites exist.
					if (bmList.size() == 0) {
						historyNullLL.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});

		// set SwipeListener
		mListView.setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A second tap that ButtonUtils counts as too fast after the first is ignored, so
				// ReadActivity is not opened twice.
				if (!ButtonUtils
						.isFastDoubleClick(view.getId(), ButtonUtils.DIFFMID)) {
					Bookmark bm = mAdapter.getItem(position);
					Bundle bundle = new Bundle();
					// ReadActivity receives the bookmark's code under "Href" and its name under
					// "Text".
					bundle.putString("Href", bm.getBmcode());
					bundle.putString("Text", bm.getBmname());
					turn(ReadActivity.class, bundle);
				}
			}
		});
	}

	private void initData() {
		// readService is created in initViews, which runs in onCreate before any onResume.
		if (readService != null) {
			bmList =  readService.getFavorList();
			// A new adapter is built around the freshly read list on each call, keeping bmList and
			// the adapter's list the same object.
			mAdapter = new HistoryAdapter(getApplicationContext(), bmList);
			mListView.setAdapter(mAdapter);
			if (bmList == null || bmList.size() == 0) {
				historyNullLL.setVisibility(View.VISIBLE);
			} else {
				historyNullLL.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		// Reloads favourites each time the screen shows, e.g. after returning from ReadActivity;
		// on first start the list is therefore read in onCreate and again here.
		initData();
		super.onResume();
	}

	/**
	 * Shows the stored last refresh time and closes both the refresh and load-more indicators.
	 */
	private void onLoad() {
		mListView.setRefreshTime(RefreshTime
				.getRefreshTime(getApplicationContext()));
		mListView.stopRefresh();
		mListView.stopLoadMore(true);
	}

	@Override
	public void onRefresh() {
		// After 2000 ms on this activity's thread, stores the current time as month-day
		// hour:minute, then closes the indicators through onLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
						Locale.getDefault());
				RefreshTime.setRefreshTime(getApplicationContext(),
						sdf.format(new Date()));
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Loads nothing more; after 2000 ms it only closes the indicators.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}


}

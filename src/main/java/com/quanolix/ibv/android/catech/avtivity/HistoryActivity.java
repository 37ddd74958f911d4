/*
 * Shows the reading history that ReadService returns as Bookmark rows in a swipe-menu list, with
 * pull refresh and load-more turned off. The list is rebuilt from ReadService on every onResume
 * and after each swipe delete, so historyList and mAdapter are replaced rather than updated in
 * place. A tap opens ReadActivity with the bookmark's code under "Href" and its name under "Text".
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenu;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.bean.SwipeMenuItem;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.OnMenuItemClickListener;
import com.quanolix.ibv.android.viewmodule.pullswipelist.swipemenu.interfaces.SwipeMenuCreator;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史: the pages of the current manual read since the reader started, newest first, as
 * ReadService keeps them. A tap opens the page again, a swipe removes it from the history.
 */
public class HistoryActivity extends ToolBarActivity {

	private HistoryAdapter mAdapter;
	private PullToRefreshSwipeMenuListView mListView;
	private ReadService readService;
	private List<Bookmark> historyList;
	private LinearLayout historyNullLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initViews();
	}

	@Override
	public void initViews() {
		setTitlebarTitle(R.string.read_tab_history);
		historyNullLL = (LinearLayout) findViewById(R.id.history_null_ll);
		readService = new ReadService();
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.history_lv);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		// With pull refresh disabled, the header view is also taken out, so the first record is
		// the top row.
		mListView.removeHeaderView(mListView.getmHeaderView());
		mListView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// Each swiped row offers a single red delete item, 90 dp wide after DxUtil
				// converts it to pixels; the click listener therefore never checks index.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(DxUtil.dip2px(getApplicationContext(), 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position is applied to historyList, the list the current adapter was built from.
				// initData then reloads the list from ReadService, so the screen shows the history
				// without the removed record.
				readService.removeHistoryRecord(historyList.get(position));
				initData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ButtonUtils ignores a second tap on the same view id within 1500 ms, so rows
				// that share an id also share one guard.
				if (!ButtonUtils.isFastDoubleClick(view.getId(), ButtonUtils.DIFFMID)) {
					// The bookmark comes from the adapter that initData last set, so it matches
					// the row on screen.
					Bookmark bm = mAdapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("Href", bm.getBmcode());
					bundle.putString("Text", bm.getBmname());
					turn(ReadActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * Shows the history as it is now; the empty-state view shows when there is none.
	 */
	private void initData() {
		historyList = readService.getHistoryRecord();
		// A null result becomes an empty list, so the adapter and the size check below always get
		// a list.
		if (historyList == null) {
			historyList = new ArrayList<Bookmark>();
		}
		mAdapter = new HistoryAdapter(getApplicationContext(), historyList);
		mListView.setAdapter(mAdapter);
		historyNullLL.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		// The first load happens here as well as every later one, because onCreate only sets up
		// the views; history changed while another screen was on top is therefore shown on return.
		initData();
		super.onResume();
	}
}

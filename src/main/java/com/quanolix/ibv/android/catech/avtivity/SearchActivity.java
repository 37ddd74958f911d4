/*
 * Lets the user type a keyword, run it against the search service on a worker thread, and open a
 * hit in ReadActivity. It also keeps a comma-separated search history in SearchHistoryCacheUtils.
 * StartSearch is the shared entry point for the search button, the keyboard action, a history tap
 * in initSearchHistory and a keyWord extra in the launching intent; it stores the trimmed text
 * with save and hands it to advanceSearch. advanceSearch numbers the search and submits it to the
 * thread pool, and asyncHandler on the UI thread turns the latest results into Bookmark rows
 * through setLvAdapter. History edits go through save, delete or ClearSearchHistory, which then
 * call updateData to rebuild the history adapter from the cache.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.adapter.SearchHistoryAdapter;
import com.quanolix.ibv.android.catech.adapter.SearchHistoryAdapter.OnSearchhistoryDel;
import com.quanolix.ibv.android.catech.adapter.SearchResultLvAdapter;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.service.ReadService;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.android.utils.SearchHistoryCacheUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.utils.ToastUtils;
import com.quanolix.ibv.domain.bookmark.Bookmark;
import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;
import com.quanolix.ibv.log.Logger;
import com.quanolix.ibv.service.ISeachService;
import com.quanolix.ibv.service.impl.search.SearchService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 搜索查询
 *
 */
public class SearchActivity extends ToolBarActivity implements OnClickListener {
	private ImageView ivClear;
	private EditText etSearchContent;
	private TextView tvSearch;
	private TextView clearAllHistroy;
	private View clearSpilt;
	private LinearLayout llHistory;//历史
	private LinearLayout llResult;//result
	private LinearLayout llSearchNull;
	public LinearLayout loadingLL;//加载
	private ListView mListViewHistory;
	public ListView mListView;
	public SearchResultLvAdapter mLvAdapter;//适配器
	/**
	 * Each search submits its own task, so several searches can run at the same time; only the
	 * latest one's results are shown.
	 */
	private ExecutorService executorService = Executors
			.newFixedThreadPool(10);//线程池
	private Handler asyncHandler = null;//异步handler
	private List<SearchResultItem> res;//result list
	/**
	 * Incremented by each advanceSearch call on the UI thread, and asyncHandler compares each
	 * message's number with it.
	 */
	private int searches;//number of the latest search

	/***** adapter历史 */
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Callback handed to every SearchHistoryAdapter built here, so that a row's delete action
	 * reaches delete(text).
	 */
	private OnSearchhistoryDel onSearchhistoryDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {//搜索栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();//初始化View
	}
	@Override
	public void initViews() {
		// Any exception during setup is caught and logged, so the views after the failing step are
		// left without their listeners.
		try {
			new ReadService();
		setTitlebarTitle(R.string.search_title);//设置标题
		loadingLL = (LinearLayout) findViewById(R.id.navigate_loading_ll);
		onSearchhistoryDel = new OnSearchhistoryDel() {
			@Override
			public void onDel(String text) {
				delete(text);//删除历史
			}
		};
		// search bar
		ivClear = (ImageView) findViewById(R.id.search_bar_clear);
		ivClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClearContent();//点击clear按钮
			}
		});
		etSearchContent = (EditText) findViewById(R.id.search_bar_content);
		tvSearch = (TextView) findViewById(R.id.search_bar_search);
		tvSearch.setOnClickListener(this);

		// history
		clearAllHistroy = (TextView) findViewById(R.id.search_clear_history_btn);
		clearSpilt = findViewById(R.id.search_clear_history_spilt);
		clearAllHistroy.setOnClickListener(this);
		llHistory = (LinearLayout) findViewById(R.id.ll_search_history);
		llResult = (LinearLayout) findViewById(R.id.ll_search_result);
		llSearchNull = (LinearLayout) findViewById(R.id.search_null_ll);
		mListViewHistory = (ListView) findViewById(R.id.lv_search_history);

		// result
		mListView = (ListView) findViewById(R.id.lv_search_result);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps on the same view id closer together than ButtonUtils.DIFFMID are ignored,
				// so one tap opens ReadActivity once. The row's bmcode is sent as Href and its
				// name as Text.
				if (!ButtonUtils.isFastDoubleClick(view.getId(),
						ButtonUtils.DIFFMID)) {
					Bookmark bm = mLvAdapter.getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("Href", bm.getBmcode());
					String title = bm.getBmname();
					bundle.putString("Text", title);
					turn(ReadActivity.class, bundle);
				}
			}
		});

		etSearchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s.length() == 0) {//长度为0时 显示历史记录
					llResult.setVisibility(View.GONE);
					llSearchNull.setVisibility(View.GONE);
					llHistory.setVisibility(View.VISIBLE);
					// Posted so the height is set after the list has laid out its rows, because
					// setListLines needs the first child's height.
					llHistory.post(new Runnable() {
						@Override
						public void run() {
							setListLines();//设置历史记录的listview的高度显示
						}
					});
				} else {
					// Non-empty text hides the history and brings back the clear icon. The result
					// layout keeps its state until a search delivers results.
					if (llHistory.getVisibility() == View.VISIBLE) {
						llHistory.setVisibility(View.GONE);
					}
					if (ivClear.getVisibility() == View.GONE) {
						ivClear.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides the clear icon once the box is empty, because onTextChanged only ever
				// shows it.
				if (s.length() == 0) {
					ivClear.setVisibility(View.GONE);
				}
			}
		});
		etSearchContent.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Any editor action, whatever its id, starts a search. Returning false leaves the
				// default editor handling in place.
				StartSearch();//软键盘事件 开启搜索
				return false;
			}
		});

		// Created on the UI thread, so handleMessage runs there and may touch views. The worker
		// sends its search's number in arg1 and its results in obj; those of a search that a
		// later one has replaced are dropped.
		asyncHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == searches) {
					res = (List<SearchResultItem>) msg.obj;
					loadingLL.setVisibility(View.GONE);
					setLvAdapter(res);//设置适配器
					mListView.setAdapter(mLvAdapter);
					// A null or empty list shows the empty-result layout. In that case llResult
					// keeps whatever visibility it had.
					if (res != null && res.size() > 0) {
						if (llResult.getVisibility() == View.GONE) {
							llResult.setVisibility(View.VISIBLE);
						}
						llSearchNull.setVisibility(View.GONE);
					} else {
						llSearchNull.setVisibility(View.VISIBLE);
					}
					hideInputMethod();//隐藏输入法
					llHistory.setVisibility(View.GONE);
				}
			}
		};

		// A keyWord extra from the launching intent is searched at once; without one, the stored
		// history is shown instead.
		String keyWord = getIntent().getStringExtra("keyWord");
		if (StringUtils.isNotNullorEmpty(keyWord)) {
			etSearchContent.setText(keyWord);
			StartSearch();
		} else {
			initSearchHistory();
		}
		} catch(Exception e) {
			System.out.println("dddddddddddd-3:" + e.getMessage());
			Logger.e(e);
		}

	}

	/**
	 * 设置ListView的显示的高度
	 */
	private void setListLines() {
		if (historyAdapter != null) {
			// Shows at most three rows: five entries with 40-pixel rows give a 120-pixel list.
			// Nothing changes until the first row view exists.
			int rows = historyAdapter.getCount();
			if (rows > 3) {
				rows = 3;
			}
			if (rows > 0 && mListViewHistory.getChildAt(0) != null) {
				ViewGroup.LayoutParams params = mListViewHistory.getLayoutParams();
				params.height = mListViewHistory.getChildAt(0).getHeight() * rows;
				mListViewHistory.setLayoutParams(params);
			}
		}
	}

	private void initSearchHistory() {
		try {
		// The cache is one string of entries joined by commas, with the newest first as written by
		// save.
		String cache = SearchHistoryCacheUtils.getCache(this);
		if (cache != null) {
			List<String> historyRecordList = new ArrayList<String>();
			String[] recordData = cache.split(",");
			for (String s : recordData) {
				historyRecordList.add(s);
			}
			/**** 历史adapter */
			historyAdapter = new SearchHistoryAdapter(this,
					historyRecordList, onSearchhistoryDel);
			// The tap listener is attached only when there is at least one entry. A tapped entry
			// is put into the box and searched.
			if (historyRecordList.size() > 0) {
				mListViewHistory.setAdapter(historyAdapter);
				mListViewHistory.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						etSearchContent.setText("");
						etSearchContent.setText(historyAdapter
								.getItem(position));
						StartSearch();
					}
				});
			}
			historyAdapter.notifyDataSetChanged();
			mListViewHistory.post(new Runnable() {
				@Override
				public void run() {
					setListLines();
				}
			});
		} else {
			// With no cache at all, the whole history block is hidden.
			llHistory.setVisibility(View.GONE);
		}
		} catch (Exception e) {
			System.out.println("dddddddddddd-3:" + e);
			Logger.e(e);
		}
	}

	/**
	 * 添加历史
	 *
	 * @param text
	 */
	private void save(String text) {
		String oldCache = SearchHistoryCacheUtils.getCache(this);
		// New text goes in front of the old cache: with cache "a,b" and text "c", the stored value
		// becomes "c,a,b".
		StringBuffer sBuffer = new StringBuffer(text);
		if (oldCache == null) {
			SearchHistoryCacheUtils.setCache(sBuffer.toString(), this);
			updateData();
			return;
		} else {
			sBuffer.append("," + oldCache);
			String[] entries = oldCache.split(",");
			if (entries != null && entries.length > 0) {
				for (String entry : entries) {
					// If text already matches an entry, the cache is left untouched and updateData
					// is not called, so a repeated search keeps its old position.
					if (text.equals(entry)) {
						return;
					}
				}
			}
			SearchHistoryCacheUtils.setCache(sBuffer.toString(), this);
			updateData();
		}
	}

	/**
	 * 删除历史（单一）
	 *
	 * @param text
	 */
	private void delete(String text) {
		String oldCache = SearchHistoryCacheUtils.getCache(this);
		// When the stored string is exactly as long as text, it is taken to hold only that entry.
		// The cache is then cleared, and the clear-all button and its divider are hidden.
		if (oldCache.length() == text.length()) {
			SearchHistoryCacheUtils.ClearCache(this);
			clearSpilt.setVisibility(View.GONE);
			clearAllHistroy.setVisibility(View.GONE);
		} else {
			String newCache = "";
			// Otherwise every entry except text is rejoined with commas and the trailing comma is
			// dropped: deleting "b" from "a,b,c" stores "a,c".
			String[] entries = oldCache.split(",");
			if (entries != null && entries.length > 0) {
				for (String entry : entries) {
					if (text.equals(entry)) {
						continue;
					} else {
						newCache = newCache + entry + ",";
					}
				}
			}
			SearchHistoryCacheUtils.setCache(newCache.substring(0,
					newCache.length() - 1), this);
		}
		updateData();
	}

	public void hideInputMethod() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(
				etSearchContent.getWindowToken(), 0);
	}

	private void updateData() {
		String cache = SearchHistoryCacheUtils.getCache(this);
		// Starts empty, so a missing cache leads to an empty list and hidden clear-all controls.
		String[] recordData = new String[0];
		if (cache != null) {
			recordData = cache.split(",");
		}
		List<String> list = new ArrayList<String>();
		if (recordData.length > 0) {
			for (int i = 0; i < recordData.length; i++) {
				list.add(recordData[i]);
			}
			clearSpilt.setVisibility(View.VISIBLE);
			clearAllHistroy.setVisibility(View.VISIBLE);
		} else {
			clearSpilt.setVisibility(View.GONE);
			clearAllHistroy.setVisibility(View.GONE);
		}
		historyAdapter = new SearchHistoryAdapter(this, list,
				onSearchhistoryDel);
		mListViewHistory.setAdapter(historyAdapter);
		// Unlike the listener in initSearchHistory, this one only fills the search box and does
		// not call StartSearch.
		mListViewHistory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				etSearchContent.setText("");
				etSearchContent.setText(historyAdapter
						.getItem(position));
			}
		});
		historyAdapter.notifyDataSetChanged();
		// Posted so that setListLines runs after layout, when the first row's height is known.
		mListViewHistory.post(new Runnable() {
			@Override
			public void run() {
				setListLines();
			}
		});
	}

	/**
	 * 搜索
	 */
	public void StartSearch() {
		hideInputMethod();// 隐藏输入法
		// Non-blank trimmed text is both saved to history and searched. Blank input only shows a
		// toast, and nothing is stored.
		String text = etSearchContent.getText().toString().trim();
		if (StringUtils.isNotNullorEmpty(text)) {
			save(text);
			advanceSearch(text);
		} else {
			ToastUtils.show(SearchActivity.this, "\u641c\u7d22\u5173\u952e\u5b57\u4e0d\u80fd\u4e3a\u7a7a!");
		}
	}

	/**
	 * 设置搜索内容显示适配器
	 *
	 * @param resultItemlist
	 */
	private void setLvAdapter(List<SearchResultItem> resultItemlist) {
		List<Bookmark> list = new ArrayList<Bookmark>();
		if (resultItemlist != null && resultItemlist.size() > 0) {
			for (SearchResultItem sr : resultItemlist) {
				// Only the part of the result's dmc before the first dot is kept and turned into a
				// manual page path: "ABC.XML" becomes "manual/ABC.HTM".
				String url = sr.getDmc().split("\\.")[0];
				url = "manual/" + url + ".HTM";
				Bookmark bm = new Bookmark();
				try {
					bm.setBmname(sr.getTitle());
					bm.setBmcode(url);
					list.add(bm);
				} catch (Exception e) {
				}
			}
		}
		// The trimmed box text is passed along with the rows, and a new adapter is built for every
		// delivered result.
		mLvAdapter = new SearchResultLvAdapter(this, list, etSearchContent
				.getText().toString().trim());
	}

	/**
	 * 高级搜索
	 *
	 * @param sKeyword
	 */
	public void advanceSearch(final String sKeyword) {
		if (res != null) {
			res.clear();
		}
		// The old results are detached and the loading view is shown before the worker starts, so
		// the list stays blank while a search is pending.
		mListView.setAdapter(null);
		loadingLL.setVisibility(View.VISIBLE);
		// Pre-increment gives the first search the number 1. If search 1 answers after search 2
		// was started, its message carries arg1 1 while searches is 2, so the handler drops it.
		final int search = ++searches;

		executorService.submit(new Runnable() {// 线程池多线程
					@Override
					public void run() {
						try {
							ISeachService service = new SearchService();
							SearchCondition condition = new SearchCondition();
							// Only the first 10 hits are requested, and the keyword is set as both
							// sns and incode.
							condition.setPageSize(10);
							condition.setSns(sKeyword);
							condition.setIncode(sKeyword);
							condition.setType(1);
							// The results travel in the message; asyncHandler sets res from them.
							List<SearchResultItem> found = service.getSearchResultPage(condition);// 搜索
							Message msg = new Message();//异步消息
							msg.obj = found;
							msg.arg1 = search;
							msg.setTarget(asyncHandler);
							asyncHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 清除搜索栏内容
	 */
	public void ClearContent() {
		etSearchContent.setText("");
		// Clearing the text also fires the watcher, which shows the history again.
		ivClear.setVisibility(View.GONE);
	}

	/**
	 * 清除搜索记录
	 */
	public void ClearSearchHistory() {
		SearchHistoryCacheUtils.ClearCache(this);
		// updateData then finds no cache, so the list empties and the clear-all controls are
		// hidden.
		updateData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.search_clear_history_btn) {
			ClearSearchHistory();
		} else if (id == R.id.search_bar_search) {
			StartSearch();
		}
	}
}

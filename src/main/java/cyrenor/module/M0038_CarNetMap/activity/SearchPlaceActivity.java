/*
 * Lets the user look up a place. Each edit of the search box either shows a two-tab pager of
 * history records and collected places, or sends the text to the AMap input-tips service, whose
 * async callback fills a result list. initDatas wires everything in order: it reads the flag
 * extra, starts the DAO lookup on a background thread, attaches the text watcher, the result
 * adapter and the click handler, then builds the pager and its tab indicator. Picking a result
 * that has a point saves it as a history record, refreshes the record tab, and then, depending on
 * flag, either opens the pass-point screen or returns the place to the caller.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.adapter.CommonAdapter;
import cyrenor.module.M0038_CarNetMap.adapter.SearchPagerAdapter;
import cyrenor.module.M0038_CarNetMap.adapter.ViewHolder;
import cyrenor.module.M0038_CarNetMap.db.SearchRecordDao;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;
import cyrenor.module.M0038_CarNetMap.fragment.CollectFragment;
import cyrenor.module.M0038_CarNetMap.fragment.RecordFragment2;
import cyrenor.module.M0038_CarNetMap.utils.KeyBoardUtils;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;
import cyrenor.module.M0038_CarNetMap.view.CleanableEditText;
import cyrenor.module.M0038_CarNetMap.view.TitleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址的Activity
 */
public class SearchPlaceActivity extends BaseActivity implements
        View.OnClickListener, Inputtips.InputtipsListener {

    //搜索框
    private CleanableEditText searchInfoCet;
    private TitleIndicator searchTi;
    private ViewPager searchVp;
    private LinearLayout backLlyt;
    private SearchPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private ListView searchResultLv;//显示搜索结果的ListView
    private CommonAdapter<Tip> resultAdapter;//搜索显示结果的adpter对象
    /**
     * Backing list of resultAdapter; onItemClick reads the tapped entry from it by position.
     */
    private List<Tip> tips = new ArrayList<>();
    private RelativeLayout searchHistoryRlyt;
    /**
     * Kept as fields because initDatas and the item click handler call updateDatas on the record
     * fragment directly, besides adding both fragments to the pager.
     */
    private RecordFragment2 recordFragment = new RecordFragment2();
    private CollectFragment collectFragment = new CollectFragment();
    /**
     * Read from the launching intent's "flag" extra, 0 if absent. 0 means open the pass-point
     * screen for a picked place, and 1 means hand it back with setResult and finish.
     */
    public int flag;
    /**
     * Assigned on a background thread in initDatas, so it is set some time after onCreate returns;
     * the item click handler is its only user here.
     */
    private SearchRecordDao dao;
    /**
     * Guards the empty-text branch of the watcher: every non-empty edit sets it true, and the next
     * empty text clears it while switching to the default pages.
     */
    private boolean isEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.searplace_layout);
        searchInfoCet = (CleanableEditText) findViewById(R.id.cet_search);
        searchTi = (TitleIndicator) findViewById(R.id.ti_search);
        searchVp = (ViewPager) findViewById(R.id.vp_search);
        backLlyt = (LinearLayout) findViewById(R.id.llyt_back);
        searchResultLv = (ListView) findViewById(R.id.lv_search_result);
        searchHistoryRlyt = (RelativeLayout) findViewById(R.id.llyt_search_history);
        initViews();
        initDatas();

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initDatas() {
        flag = getIntent().getIntExtra("flag", 0);

        KeyBoardUtils.openKeybord(searchInfoCet, context);
        backLlyt.setOnClickListener(this);
        //初始化DAO
        new Thread(new Runnable() {
            @Override
            public void run() {
                dao = SearchRecordDao.getInstance();

            }
        }).start();
        //搜索地址的输入框，输入后开始搜索
        searchInfoCet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: the text starts empty with isEmpty true. Typing "a" takes the else
                // branch, so isEmpty stays true, the result list shows and a search is sent.
                // Deleting back to "" matches here, so the history pager returns and no search is
                // sent for the empty string.
                if (s.length() == 0 && isEmpty) {//软件盘删减内容
                    isEmpty = false;
                    switchView(true);//显示默认的列表
                } else {
                    isEmpty = true;
                    switchView(false);
                    doPoiSearch(s);//开始根据输入的内容搜索地址，并在listView中显示
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //初始化显示搜索结果的adapter
        resultAdapter = new CommonAdapter<Tip>(context, tips,
                R.layout.search_item_layout) {

            @Override
            public void convert(ViewHolder viewHolder, Tip item, int position) {
                viewHolder.setText(R.id.iv_addr, item.getName());
                viewHolder.setText(R.id.iv_loc, item.getDistrict());

            }
        };
        searchResultLv.setAdapter(resultAdapter);
        //为显示结果的listView设置监听器
        searchResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 若点击查找到的地址，则保存该地址及经纬度，并根据flag打开途经点界面或返回该地址
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Tip tip = tips.get(position);

                // Tips without a point have no coordinates, so nothing is saved or returned for
                // them and only a toast is shown.
                if (tip.getPoint() != null) {
                    // Record format is name,district,longitude,latitude, with longitude before
                    // latitude.
                    String data = tip.getName() + ","
                            + tip.getDistrict() + ","
                            + tip.getPoint().getLongitude() + ","
                            + tip.getPoint().getLatitude();

                    //保存一条历史记录
                    dao.addRecord(data);
                    // Clearing the box fires the watcher again; the explicit switchView and
                    // updateDatas then make sure the history tab is visible and shows the record
                    // just added.
                    searchInfoCet.setText("");
                    switchView(true);
                    recordFragment.updateDatas(true);
                    //收键盘
                    KeyBoardUtils.closeKeybord(searchInfoCet, context);

                    // Coordinates are passed as strings, built by appending each number to an
                    // empty string.
                    SearchItem searchItem = new SearchItem(tip.getName(), tip.getDistrict(),
                            tip.getPoint().getLongitude() + "", tip.getPoint().getLatitude() + "");
                    // Any flag other than 0 or 1 saves the record but neither navigates nor
                    // finishes.
                    if (flag == 0) {
                        Intent intent = new Intent(context, ShowPassPointActivity.class);
                        intent.putExtra("SearchItem", searchItem);
                        startActivity(intent);
                    } else if (flag == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("SearchItem", searchItem);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtil.show(context, "暂未获取到该位置的经纬度信息！");
                }
            }
        });
        List<TitleIndicator.TabInfo> tabs = new ArrayList<>();
        tabs.add(new TitleIndicator.TabInfo("历史记录"));
        tabs.add(new TitleIndicator.TabInfo("我的收藏"));

        fragments.add(recordFragment);
        fragments.add(collectFragment);

        adapter = new SearchPagerAdapter(getSupportFragmentManager(),
                searchVp, fragments);

        // Binds the two tab titles to the ViewPager; the page listener below keeps the indicator
        // in step as pages scroll or settle.
        searchTi.init(null, 0, tabs, searchVp);

        searchVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                searchTi.onSwitched(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Converts the pager position to a pixel offset: (page width plus page margin)
                // times the page index, plus the partial scroll. For example, width 1080, margin
                // 0, position 1 and 200 px into the scroll give 1280.
                searchTi.onScrolled((searchVp.getWidth() + searchVp
                        .getPageMargin()) * position + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the history tab with the default pane showing and the record list loaded.
        searchVp.setCurrentItem(0);
        switchView(true);
        recordFragment.updateDatas(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // initDatas opens the soft keyboard on start, so hiding it on pause keeps it from staying
        // up after leaving this screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInfoCet.getWindowToken(), 0); // 强制隐藏键盘

    }

    /**
     * 开始根据输入的内容搜索地址
     *
     * @param keyWords 要搜索的字符串，即SearchInfoCet中输入的内容
     */
    protected void doPoiSearch(CharSequence keyWords) {
        // The empty second argument passes no city to the query. Each call creates a new Inputtips
        // whose result arrives asynchronously in onGetInputtips.
        InputtipsQuery inputquery = new InputtipsQuery(keyWords.toString(), "");
        Inputtips inputTips = new Inputtips(context, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llyt_back) {
            //收键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInfoCet.getWindowToken(), 0);
            finish();
        }

    }

    /**
     * true shows the history and collection pane and hides the result list; false does the
     * reverse. After each call exactly one of the two is visible.
     */
    private void switchView(boolean isSwitch) {
        if (isSwitch) {
            searchHistoryRlyt.setVisibility(View.VISIBLE);
            searchResultLv.setVisibility(View.GONE);
        } else {
            searchHistoryRlyt.setVisibility(View.GONE);
            searchResultLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        // Per the inline comment, 1000 marks a correct return; any other code, or a null or empty
        // list, shows a no-result toast.
        if (rCode == 1000) { // 正确返回
            if (rCode == 1000) {
                if (tips != null && tips.size() > 0) {
                    if (this.tips != null) {
                        // New tips are handed to the adapter's addDatas, and the list is then
                        // redrawn.
                        resultAdapter.addDatas(tips);
                        resultAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(context, "未找到结果");
                }
            } else {
                ToastUtil.show(context, "未找到结果");
            }
        } else {
            ToastUtil.show(context, "未找到结果");
        }

    }

    @Override
    public void onOptiClick(View v) {

    }

}

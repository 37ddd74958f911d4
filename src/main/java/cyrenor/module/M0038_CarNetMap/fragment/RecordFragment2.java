package cyrenor.module.M0038_CarNetMap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.activity.SearchPlaceActivity;
import cyrenor.module.M0038_CarNetMap.activity.ShowPassPointActivity;
import cyrenor.module.M0038_CarNetMap.adapter.CommonAdapter;
import cyrenor.module.M0038_CarNetMap.adapter.ViewHolder;
import cyrenor.module.M0038_CarNetMap.db.SearchRecordDao;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The search history tab of SearchPlaceActivity: the places searched, newest first, five at a time
 * as the list is scrolled to its end. A tap picks the place as a search result does.
 */
public class RecordFragment2 extends Fragment {
    private LinkedList<SearchItem> items = new LinkedList<SearchItem>();
    private CommonAdapter<SearchItem> adapter;
    /** The next page of the history to load, 0 being the newest. */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new CommonAdapter<SearchItem>(getActivity(), items, R.layout.search_item_layout) {
            @Override
            public void convert(ViewHolder viewHolder, SearchItem item, int position) {
                viewHolder.setText(R.id.iv_addr, item.addr);
                viewHolder.setText(R.id.iv_loc, item.loc);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(getActivity(), items.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible == total && items.size() < SearchRecordDao.getInstance().getTotalRecords()) {
                    updateDatas(false);
                }
            }
        });
        updateDatas(true);
        return listView;
    }

    /**
     * Loads the history from its newest page when reset, else its next page. Before the tab's view
     * exists there is nothing to fill; it loads when it is made.
     */
    public void updateDatas(boolean reset) {
        if (adapter == null) {
            return;
        }
        if (reset) {
            page = 0;
            adapter.clearDatas();
        }
        // a page comes oldest first
        List<String> records = SearchRecordDao.getInstance().getRecordsList(page++);
        List<SearchItem> newestFirst = new ArrayList<SearchItem>();
        for (int i = records.size() - 1; i >= 0; i--) {
            newestFirst.add(toItem(records.get(i)));
        }
        adapter.addDatas(newestFirst);
        adapter.notifyDataSetChanged();
    }

    /** A stored record "addr,loc,lng,lat" as a place. */
    static SearchItem toItem(String record) {
        String[] fields = record.split(",", -1);
        return new SearchItem(fields[0], fields.length > 1 ? fields[1] : "", fields.length > 2 ? fields[2] : "", fields.length > 3 ? fields[3] : "");
    }

    /**
     * Picks the place for SearchPlaceActivity as its result list does: flag 0 shows it on the pass
     * point screen, flag 1 returns it to the caller.
     */
    static void pick(Activity activity, SearchItem item) {
        Intent intent = new Intent();
        intent.putExtra("SearchItem", item);
        int flag = ((SearchPlaceActivity) activity).flag;
        if (flag == 0) {
            intent.setClass(activity, ShowPassPointActivity.class);
            activity.startActivity(intent);
        } else if (flag == 1) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}

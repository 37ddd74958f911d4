package cyrenor.module.M0038_CarNetMap.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cyrenor.module.M0038_CarNetMap.adapter.SwipeAdapter;
import cyrenor.module.M0038_CarNetMap.db.CollectRecordDao;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;
import cyrenor.module.M0038_CarNetMap.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The collections tab of SearchPlaceActivity: the places collected on the pass point screen. A tap
 * picks the place, a row slid left deletes it, a pull at the top reloads the list.
 */
public class CollectFragment extends Fragment {
    private List<SearchItem> items = new ArrayList<SearchItem>();
    private SwipeAdapter adapter;
    private SwipeListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new SwipeListView(getActivity(), null);
        adapter = new SwipeAdapter(getActivity(), items, listView.getRightViewWidth());
        adapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                listView.hiddenRight((View) v.getParent());
                CollectRecordDao.getInstance().deleteRecordByField("addr", items.get(position).addr);
                items.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header takes position 0
                RecordFragment2.pick(getActivity(), items.get(position - 1));
            }
        });
        listView.setonRefreshListener(new SwipeListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
                listView.onRefreshComplete();
            }
        });
        return listView;
    }

    /** Each time the tab shows, so places collected meanwhile are in it. */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        items.clear();
        for (String record : CollectRecordDao.getInstance().getAllRecordsList()) {
            items.add(RecordFragment2.toItem(record));
        }
        adapter.notifyDataSetChanged();
    }
}

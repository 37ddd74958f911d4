/*
 * Lists the user's electronic fences in a swipe list and returns a choice to the calling screen.
 * initDatas fires "getFencelist" through the model's event center; fenceList receives the array,
 * parses it into entities and builds the adapter, and fenceListIsEmpty handles the empty case.
 * Tapping a row returns it with result code TYPE_SET_ELECFENCE, and the title bar's add button
 * returns TYPE_ADD_ELECFENCE. A row's swiped-in right button fires "cancelFence" and removes that
 * row locally.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.adapter.SwipeAdapter2;
import cyrenor.module.M0038_CarNetMap.entity.ElecFenceEntity;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_CarNetMap.utils.GsonUtil;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;
import cyrenor.module.M0038_CarNetMap.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ElecFenceListActivity extends BaseActivity {

    /**
     * These are result codes passed to setResult, not request codes, and the caller tells the two
     * outcomes apart by them.
     */
    public static final int TYPE_SET_ELECFENCE = 1001;
    public static final int TYPE_ADD_ELECFENCE = 1002;
    private SwipeListView elecFencesLv;
    private SwipeAdapter2 adapter;
    private TextView ElecFenceListEmpty;
    /**
     * Static handle to the live screen, set in initDatas and cleared in onDestroy.
     */
    private static ElecFenceListActivity instance;
    private List<ElecFenceEntity> datas = new ArrayList<>();

    public static ElecFenceListActivity instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }


    @Override
    public void initViews() {
        // The layout is set before super.initViews so the shared title-bar lookups find their
        // views.
        setContentView(R.layout.elecfence_activity_layout);
        super.initViews();
        elecFencesLv = (SwipeListView) findViewById(R.id.slv_elecfence);
        ElecFenceListEmpty = (TextView) findViewById(R.id.ElecFenceListEmpty);
        getMiddleTv().setText("电子围栏");
        getRightView().setVisibility(View.VISIBLE);
        getRightTv().setBackgroundResource(R.drawable.add);
        getRightView().setOnClickListener(optiClickListener);
        elecFencesLv.setHeaderDividersEnabled(false);
        // This text view is shown in place of the list while the list has no rows.
        elecFencesLv.setEmptyView(ElecFenceListEmpty);
    }

    @Override
    public void initDatas() {
        instance = this;
        DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
        M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getFencelist", reslut);
        elecFencesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is shifted down by one before indexing datas, so position 1 returns
                // the first fence.
                intent.putExtra("ElecFenceEntity", datas.get(position - 1));
                ElecFenceListActivity.this.setResult(TYPE_SET_ELECFENCE, intent);
                finish();
            }
        });
        elecFencesLv.setonRefreshListener(new SwipeListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void onOptiClick(View v) {
        if (v.getId() == R.id.llyt_right) {
            Intent intent = new Intent();
            setResult(TYPE_ADD_ELECFENCE, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance != null) {
            instance = null;
        }
        super.onDestroy();
    }

    public void fenceList(JSONArray json) {
        closeLoadingDialog();
        elecFencesLv.setVisibility(View.VISIBLE);
        elecFencesLv.onRefreshComplete();
        List<ElecFenceEntity> datas = GsonUtil.parseJsonArrayWithGson(json.toString(), ElecFenceEntity[].class);
        // The parsed list is copied into the field that the row taps and the right-button handler
        // read, and a new adapter is built on every call.
        ElecFenceListActivity.this.datas = new ArrayList<>(datas);
        adapter = new SwipeAdapter2(context, ElecFenceListActivity.this.datas, elecFencesLv.getRightViewWidth());
        adapter.setOnRightItemClickListener(new SwipeAdapter2.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                View vp = (View) v.getParent();
                elecFencesLv.hiddenRight(vp);
                String fenceId = ElecFenceListActivity.this.datas.get(position).getFenceId();
                DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                // A missing id is sent as an empty string rather than null.
                if (TextUtils.isEmpty(fenceId)) fenceId = "";
                reslut.setResultText(fenceId);
                M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("cancelFence", reslut);
                // The row is removed locally as soon as the event is fired, without waiting for
                // any reply. Unlike the row tap, this position indexes datas directly.
                ElecFenceListActivity.this.datas.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        elecFencesLv.setAdapter(adapter);
    }

    public void fenceListIsEmpty() {
        ToastUtil.show(context, "获取围栏列表为空");
        closeLoadingDialog();
        if (elecFencesLv != null) {
            elecFencesLv.onRefreshComplete();
            // The list stays hidden until fenceList makes it visible again.
            elecFencesLv.setVisibility(View.GONE);
        }
    }

}

/*
 * Runs a turn-by-turn session: onCreate builds the map view, then initDatas reads the extras,
 * creates the navigator with this activity as its listener and asks for a driving route. When the
 * navigator reports success through onCalculateRouteSuccess, the info line is filled in and
 * guidance starts. The map view needs every lifecycle call forwarded to it (create, resume, pause,
 * destroy), and the navigator is destroyed along with the activity.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.utils.GlobalUtil;

/**
 * Navigates from the start (extras "slat"/"slng") to the end ("elat"/"elng") by the route strategy
 * chosen on RoutePlanActivity ("type"); the title shows the destination ("address"). Once the route
 * is worked out its strategy, length and time are shown and the guidance starts.
 */
public class GPSNaviActivity extends BaseActivity implements AMapNaviListener {
    private AMapNaviView mNaviView;
    private TextView mNaviInfoTv;
    private AMapNavi mAMapNavi;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_navi_activity);
        mNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // AMapNaviView needs its own onCreate with the saved state before use, like the other
        // lifecycle calls forwarded below.
        mNaviView.onCreate(savedInstanceState);
        mNaviInfoTv = (TextView) findViewById(R.id.navi_info);
        initViews();
        initDatas();
    }

    @Override
    public void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // type is used twice: as the strategy for the route calculation and, later, as text on the
        // info line.
        type = bundle.getString("type");
        getMiddleTv().setText(bundle.getString("address"));
        mAMapNavi = new AMapNavi(getApplicationContext());
        mAMapNavi.setAMapNaviListener(this);
        // The extras should carry all four coordinates; Bundle.getDouble reads a missing one as
        // 0.0.
        mAMapNavi.calculateDriveRoute(new NaviLatLng(bundle.getDouble("slat"), bundle.getDouble("slng")),
                new NaviLatLng(bundle.getDouble("elat"), bundle.getDouble("elng")), type);
    }

    @Override
    public void onCalculateRouteSuccess(AMapNaviPath path) {
        // Strategy, length and time are joined by two spaces; GlobalUtil turns the path's total
        // length and time into readable text.
        mNaviInfoTv.setText(type + "  " + GlobalUtil.getDiscriptByDistance(path.getAllLength()) + "  "
                + GlobalUtil.getDiscriptByTime(path.getAllTime()));
        mAMapNavi.startNavi();
    }

    @Override
    public void onOptiClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The navigator was created on the application context, so destroying it here ends
        // guidance and its callbacks to this finished activity.
        mAMapNavi.destroy();
        mNaviView.onDestroy();
    }
}

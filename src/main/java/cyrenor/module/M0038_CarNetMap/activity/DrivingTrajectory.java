/*
 * Shows one day's driving trips on an AMap map, with one ViewPager page per trip, and draws the
 * selected trip's track and stats. The trip list arrives as a JSON array string in the "dayRoutes"
 * extra, and the first page to show arrives in "index". Once the map has loaded, the pages are
 * built and a "getOneTrajectoryData" event goes through the model's event center with the trip's
 * id and page index. initRouteDatas then receives a trip's detail, caches it per page, fills the
 * summary text and that page's event counts, and redraws the map. Swiping to a page reuses the
 * cached detail, or fires the event again when none is cached.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.adapter.ViewPagerAdapter;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_CarNetMap.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DrivingTrajectory extends BaseActivity {
    /**
     * Static handle to the live screen. It is set in initViews and cleared in onDestroy, and
     * instance() returns it, or null when no screen exists.
     */
    private static DrivingTrajectory instance = null;
    private View drivingView;
    private TextView CostMoney,CostOil,CostTime,AverDriving;
    private LinearLayout backLlyt;
    private static final String TAG = "DrivingTrajectory";

    /**
     * Counts written to the speed_up, speed_down and sharp_turn views; initRouteDatas resets them
     * to zero before each draw.
     */
    private int mJaSuCount;
    private int mJianSuCount;
    private int mJiZhuanWanCount;
    /**
     * Reassigned for every page in showDrivingViewpager, so after that method runs they refer to
     * the last page's views.
     */
    private TextView pageIndex, pageTotal;
    private TextView speedUp, speedDown, sharpTurn;

    private List<View> lists = new ArrayList<View>();
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;

    private AMap mMap;
    private MapView mMapView;

    /**
     * Per-page caches indexed like mRouteArrayList and sized in showDrivingViewpager. A null
     * routeDatas slot means that trip's detail has not been received yet.
     */
    private JSONObject[] routeDatas = null;
    private List<LatLng>[] pointLists = null;

    private int mIndex;
    private JSONArray mRouteArrayList = null;
    /**
     * Each trip's inflated page, kept so initRouteDatas can find the event count views on the page
     * it is filling.
     */
    private View[] views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driving_trajectory_view);
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.driving_map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);

        CostMoney = (TextView) findViewById(R.id.cost_money_view);
        AverDriving = (TextView) findViewById(R.id.aver_speed_view);
        CostTime = (TextView) findViewById(R.id.cost_time_view);
        CostOil = (TextView) findViewById(R.id.cost_oil_view);
        backLlyt = (LinearLayout) findViewById(R.id.ViewBack);

        viewPager = (ViewPager) findViewById(R.id.driving_viewpager);
        // initMapView needs mMapView, and the title-bar lookup in super.initViews needs the
        // layout, so both are set first; initDatas in turn needs mMap from initMapView.
        initViews();
        initDatas();
    }

    @Override
    public void initViews() {
        super.initViews();
        instance = this;
        initMapView();
        Intent intent = getIntent();
        // The page to open first, which defaults to the first trip when the extra is absent.
        mIndex = intent.getIntExtra("index", 0);
        String routeInfoList = intent.getStringExtra("dayRoutes");
        try {
            // If parsing fails, the stack trace is printed and mRouteArrayList stays null.
            mRouteArrayList = (JSONArray) new JSONTokener(routeInfoList).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The back area goes through optiClickListener, so a tap on it ends up in onOptiClick.
        backLlyt.setOnClickListener(optiClickListener);
    }

    @Override
    public void initDatas() {
        // The work waits until the map has loaded, so camera moves and drawing act on a ready map.
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                //更新当前视角（中心点、缩放级别）
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SysApp.getInstance().getCurLatLng(),12));
                mMap.getUiSettings().setZoomControlsEnabled(false);
                // The pages are built before the request, so the views and caches exist by the
                // time initRouteDatas fills in the reply.
                showDrivingViewpager(mIndex);

                try {
                    // The opening page is set with setCurrentItem before the page listener is
                    // attached, so no onPageSelected fires for it; its detail is requested here
                    // instead.
                    String curRouteId = ((JSONObject) (mRouteArrayList.get(mIndex))).getString("drivingHistoryId");
                    DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("routeID", curRouteId);
                    jsonObject.put("curItem", mIndex);
                    reslut.setResultNode(jsonObject);
                    // For index 2, the payload carries the third trip's drivingHistoryId as
                    // routeID and 2 as curItem.
                    M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getOneTrajectoryData", reslut);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates one page per trip with its start and end addresses, start and end times, and its
     * place in the list ("2" of "5" for the second of five trips), then attaches all pages to the
     * pager.
     */
    private void showDrivingViewpager(int index) {
        int len = mRouteArrayList.length();

        // Fresh arrays sized to the trip count are made on each call, which drops any cached
        // detail.
        routeDatas = new JSONObject[len];
        pointLists = new List[len];
        views = new View[len];
        for (int i = 0; i < len; i++) {
            drivingView = getLayoutInflater().inflate(R.layout.driving_viewpager, null);
            final TextView startAddr = (TextView) drivingView.findViewById(R.id.start_addr);
            final TextView endAddr = (TextView) drivingView.findViewById(R.id.end_addr);
            final TextView startTime = (TextView) drivingView.findViewById(R.id.start_time);
            final TextView endTime = (TextView) drivingView.findViewById(R.id.end_time);
            pageIndex = (TextView) drivingView.findViewById(R.id.page_index_num);
            pageTotal = (TextView) drivingView.findViewById(R.id.page_total_num);
            try {
                JSONObject obj = (JSONObject) (mRouteArrayList.get(i));
                // 开始和结束时间只显示第11到16位（“hh:mm”部分）
                String sTime = obj.getString("startTime").substring(11, 16);
                String eTime = obj.getString("endTime").substring(11, 16);
                startAddr.setText(obj.getString("startAddressName"));
                endAddr.setText(obj.getString("endAddressName"));
                startTime.setText(sTime);
                endTime.setText(eTime);
                pageIndex.setText(String.valueOf(i + 1));
                pageTotal.setText(String.valueOf(len));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            views[i] = drivingView;

            lists.add(drivingView);
        }
        adapter = new ViewPagerAdapter(lists);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        // A limit equal to the page count keeps every page alive, so views[i] stays the page the
        // pager shows.
        viewPager.setOffscreenPageLimit(len);
        viewPager.setPageMargin(5);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The trip is picked from the pager's current item.
                int currentIndex = viewPager.getCurrentItem();

                try {
                    // A cached detail is redrawn at once with no new event; initRouteDatas does
                    // not use the "null" device text.
                    if (routeDatas[currentIndex] != null) {
                        initRouteDatas(routeDatas[currentIndex], currentIndex, "null");
                    } else {
                        String routeId = ((JSONObject) (mRouteArrayList.get(currentIndex))).getString("drivingHistoryId");

                        DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("routeID",routeId);
                        jsonObject.put("curItem",currentIndex);
                        reslut.setResultNode(jsonObject);
                        M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getOneTrajectoryData", reslut);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化XML中的MapView控件
     * 在XML中，使用MapView实现地图显示
     */
    private void initMapView() {
        // The map object is fetched only once; later calls reuse it.
        if (mMap == null) {
            mMap = mMapView.getMap();
        }
        mMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * 初始化当天的各项指标
     */
    public void initRouteDatas(JSONObject routData, int index, String carDevice) {
        // A reply has arrived, so a loading dialog is closed if one is showing.
        closeLoadingDialog();

        mJaSuCount = 0;
        mJianSuCount = 0;
        mJiZhuanWanCount = 0;
        // The detail is cached so that swiping back to this page redraws it without another
        // request.
        routeDatas[index] = routData;
        try {
            // spendTime is read as minutes and formatted by caculateTime.
            String costTime = caculateTime(routData.getDouble("spendTime"));

            CostMoney.setText("里程：" + String.valueOf(routData.getDouble("mileage")) + "km");
            AverDriving.setText("时速：" + String.valueOf(routData.getDouble("avrgSpeed")) + "km/h");
            CostTime.setText("耗时：" + costTime);
            CostOil.setText("耗油：" + String.valueOf(routData.getDouble("oil")) + "L");
            // The oil figure is written, but its view is hidden.
            CostOil.setVisibility(View.GONE);

            speedUp = (TextView) views[index].findViewById(R.id.speed_up);
            speedDown = (TextView) views[index].findViewById(R.id.speed_down);
            sharpTurn = (TextView) views[index].findViewById(R.id.sharp_turn);
            // The track is drawn after this page's count views are found and before the counts are
            // written out.
            drivingRouteLine(routData, index);
            speedUp.setText(String.valueOf(mJaSuCount));
            speedDown.setText(String.valueOf(mJianSuCount));
            sharpTurn.setText(String.valueOf(mJiZhuanWanCount));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算当前所开时间
     * @param t 分钟数
     * @return 格式化后的时长
     */
    private String caculateTime(double t) {
        // The cast drops fractions of a minute. A value over 60 is split into hours and minutes,
        // so 125.7 becomes 125 and shows as "2小时5分". Exactly 60 stays "60分钟", and 45 gives "45分钟".
        int timeMinute = (int) t;
        String strTime;
        if (timeMinute > 60) {
            strTime = timeMinute / 60 + "小时" + timeMinute % 60 + "分";
        } else {
            strTime = timeMinute + "分钟";
        }
        return strTime;
    }

    /**
     * 当天行车路线图
     *
     * @param routData
     * @param index
     */
    private void drivingRouteLine(JSONObject routData, int index) {
        // Clearing removes the previous trip's line and markers; if any step below fails, the map
        // is left empty.
        mMap.clear();
        PolylineOptions po = new PolylineOptions();
        try {
            String addressPoint = routData.getString("addressPoints");
            // getString returns the text "null" for a JSON null, so a trip without points draws
            // nothing.
            if (!"null".equals(addressPoint)) {
                JSONArray addressPointsList = (JSONArray) new JSONTokener(addressPoint).nextValue();
                // Each point is a two-number array with longitude at 0 and latitude at 1, hence
                // the swapped order in the LatLng constructor. The first point gets the start
                // marker and the last point gets the end marker.
                JSONArray startPoints = (JSONArray) addressPointsList.get(0);
                JSONArray endPoints = (JSONArray) addressPointsList.get(addressPointsList.length() - 1);
                LatLng startPoint = new LatLng(startPoints.getDouble(1), startPoints.getDouble(0));
                LatLng endPoint = new LatLng(endPoints.getDouble(1), endPoints.getDouble(0));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Points are added to both the line and the bounds only while this page has no
                // entry in pointLists.
                if (pointLists[index] == null) {
                    for (int i = 0; i < addressPointsList.length(); i++) {
                        JSONArray ja = (JSONArray) (addressPointsList.get(i));
                        LatLng point = new LatLng(ja.getDouble(1), ja.getDouble(0));
                        po.add(point);
                        builder.include(point);
                    }
                }
                po.color(0xff09acee).width(DisplayUtil.dip2px(this, 6.0F));
                // The camera fits the bounds of all added points, with a 90dp margin converted to
                // pixels.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtil.dip2px(this, 90.0F)));
                mMap.addPolyline(po);

                final BitmapDescriptor sbitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.q));

                final BitmapDescriptor ebitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.z));
                MarkerOptions startMarker = new MarkerOptions();
                MarkerOptions endMarker = new MarkerOptions();
                startMarker.position(startPoint).icon(sbitmap);
                endMarker.position(endPoint).icon(ebitmap);
                mMap.addMarker(startMarker);
                mMap.addMarker(endMarker);
                Log.i(TAG, addressPoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The map view has to receive the activity's lifecycle calls, so onDestroy, onPause, onResume
     * and onSaveInstanceState are all forwarded to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    public static DrivingTrajectory instance() {
        return instance;
    }

    /**
     * Only the back area is registered with optiClickListener on this screen, and a tap on it
     * closes the screen.
     */
    @Override
    public void onOptiClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ViewBack) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}

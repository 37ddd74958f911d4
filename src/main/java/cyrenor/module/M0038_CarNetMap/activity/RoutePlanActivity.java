/*
 * Plans a driving route from the car's position, or else the user's position, to a destination
 * passed in the intent extras, optionally through waypoints, and shows up to three alternative
 * paths on an AMap map. initViews reads the extras, places start and end markers and calls
 * routeLine, which starts an asynchronous drive query. The answer arrives in routeListener, which
 * stores it in mDriveRouteResult, draws the first path with addRoute and fills the plan panels
 * with showTimeAndDis. Clicking a plan panel redraws the map with that path and highlights its
 * row. addRoute records the path's strategy in type, which the navigate button needs before it
 * opens GPSNaviActivity with the start, end and strategy.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;
import cyrenor.module.M0038_CarNetMap.utils.AMapUtil;
import cyrenor.module.M0038_CarNetMap.utils.GlobalUtil;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;
import cyrenor.module.M0038_CarNetMap.view.DrivingRouteOverLay;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends BaseActivity {
	private ImageView trafficIcon;// 实时路况TOP
	private TextView carNavigate;// 开始导航Top
	private MapView mMapView;// 导航地图
	private ImageView backIv;// 返回
	private LinearLayout mHighSpeedPrecedence;// 高速优先
	private TextView mHighSpeedPrecedenceTitle;// 高速优先
	private TextView mHighSpeedTimeTv;// 时间
	private TextView mHighSpeedDistanceTv;// 距离
	private LinearLayout mSchemeTwo;// 方案二
	private TextView mSchemeTwoTitle;// 方案二
	private TextView mSchemeTwoTimeTv;// 时间
	private TextView mSchemeTwoDistanceTv;// 距离
	private LinearLayout mSchemeThree;// 方案三
	private TextView mSchemeThreeTitle;// 方案三
	private TextView mSchemeThreeTimeTv;// 时间
	private TextView mSchemeThreeDistanceTv;// 距离
	/**
	 * Latest successful drive search result with at least one path; addRoute reads its paths by
	 * index and does nothing while this is null.
	 */
	private DriveRouteResult mDriveRouteResult;

	private RouteSearch mSearch = null;//路线规划类
	private AMap mMap;// 地图控制器
	
	/**
	 * Strategy text of the path last drawn by addRoute; it stays null until a route is shown, and
	 * the navigate click refuses to start while it is null. The parameter of routeLine has the
	 * same name and hides this field.
	 */
	private String type;//路径方案
	/**
	 * Start point: the car position, else the user position, else 0,0 when neither is known.
	 */
	private LatLonPoint sLLP;//起始点
	private LatLonPoint eLLP;//终点
	/**
	 * Waypoints built from the passpoint extra; stays null when that list is empty, so the query
	 * is sent without waypoints and addRoute draws no waypoint markers.
	 */
	private List<LatLonPoint> llps;//途经点
	/**
	 * Markers for the waypoints; emptied and refilled each time addRoute redraws, because
	 * mMap.clear() has already taken the old ones off the map.
	 */
	private List<Marker> passPointMarkers= new ArrayList<Marker>();//途经点markerlist
	
	/**
	 * Looks up the views, then initViews reads the extras and starts the search, and initDatas
	 * wires the click listeners; initDatas must run after the lookups or setOnClickListener would
	 * be called on null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.route_plan_activity);
		trafficIcon = (ImageView) super.findViewById(R.id.Traffic_icon);
		carNavigate = (TextView) super.findViewById(R.id.start_navigate);
		mMapView = (MapView) super.findViewById(R.id.carMapView);
		backIv = (ImageView) super.findViewById(R.id.iv_back);
		mHighSpeedPrecedence = (LinearLayout) super
				.findViewById(R.id.highSpeed_Precedence);
		mHighSpeedPrecedenceTitle = (TextView) super
				.findViewById(R.id.highSpeed_Precedence_title);
		mHighSpeedTimeTv = (TextView) super
				.findViewById(R.id.highSpeed_Precedence_time);
		mHighSpeedDistanceTv = (TextView) super
				.findViewById(R.id.highSpeed_Precedence_distance);
		mSchemeTwo = (LinearLayout) super.findViewById(R.id.scheme_two);
		mSchemeTwoTitle = (TextView) super.findViewById(R.id.scheme_two_title);
		mSchemeTwoTimeTv = (TextView) super.findViewById(R.id.scheme_two_time);
		mSchemeTwoDistanceTv = (TextView) super
				.findViewById(R.id.scheme_two_distance);
		mSchemeThree = (LinearLayout) super.findViewById(R.id.scheme_three);
		mSchemeThreeTitle = (TextView) super
				.findViewById(R.id.scheme_three_title);
		mSchemeThreeTimeTv = (TextView) super
				.findViewById(R.id.scheme_three_time);
		mSchemeThreeDistanceTv = (TextView) super
				.findViewById(R.id.scheme_three_distance);
		initViews();
		initDatas();
	}

	/**
	 * Creates the map view before calling getMap so the controller exists, repeats the view
	 * lookups done in onCreate, builds the start, end and waypoint points, and fires the first
	 * route query only at the end, so every field the search callback uses is already set.
	 */
	@Override
	public void initViews() {
		super.initViews();
		mMapView.onCreate(savedInstanceState);
		if (mMap == null) {
			mMap = mMapView.getMap();
		}
		trafficIcon = (ImageView) super.findViewById(R.id.Traffic_icon);
		carNavigate = (TextView) super.findViewById(R.id.start_navigate);
		mMapView = (MapView) super.findViewById(R.id.carMapView);
		backIv = (ImageView) super.findViewById(R.id.iv_back);
		mHighSpeedPrecedence = (LinearLayout) super
				.findViewById(R.id.highSpeed_Precedence);
		mHighSpeedPrecedenceTitle = (TextView) super
				.findViewById(R.id.highSpeed_Precedence_title);
		mHighSpeedTimeTv = (TextView) super
				.findViewById(R.id.highSpeed_Precedence_time);
		mHighSpeedDistanceTv = (TextView) super
				.findViewById(R.id.highSpeed_Precedence_distance);
		mSchemeTwo = (LinearLayout) super.findViewById(R.id.scheme_two);
		mSchemeTwoTitle = (TextView) super.findViewById(R.id.scheme_two_title);
		mSchemeTwoTimeTv = (TextView) super.findViewById(R.id.scheme_two_time);
		mSchemeTwoDistanceTv = (TextView) super
				.findViewById(R.id.scheme_two_distance);
		mSchemeThree = (LinearLayout) super.findViewById(R.id.scheme_three);
		mSchemeThreeTitle = (TextView) super
				.findViewById(R.id.scheme_three_title);
		mSchemeThreeTimeTv = (TextView) super
				.findViewById(R.id.scheme_three_time);
		mSchemeThreeDistanceTv = (TextView) super
				.findViewById(R.id.scheme_three_distance);
		// The extras are expected to carry elng and elat; Bundle.getDouble returns 0 for a missing
		// key.
		Bundle bundle = this.getIntent().getExtras();
		double elng = bundle.getDouble("elng");
		double elat = bundle.getDouble("elat");
		
		// passpoint is read as a serialized list of SearchItem whose lat and lng are numeric
		// strings; Double.parseDouble throws NumberFormatException on anything else.
		@SuppressWarnings("unchecked")
		List<SearchItem> items=(List<SearchItem>)bundle.getSerializable("passpoint");
		if(items.size()>0){
			llps=new ArrayList<LatLonPoint>();
			for(SearchItem si:items){
				llps.add(new LatLonPoint(Double.parseDouble(si.lat), Double.parseDouble(si.lng)));
			}
		}
		
		// With a car position of lat 31.2, lng 121.4 that point is the start even when the person
		// position is also known; if both are null the start stays at 0,0.
		LatLng carLL = SysApp.getInstance().getCarLatLng();
		LatLng personLL = SysApp.getInstance().getCurLatLng();
		// 起点：优先车辆位置，其次当前位置
		double slng = 0, slat = 0;
		if (carLL != null) {
			slng = carLL.longitude;
			slat = carLL.latitude;
		} else if (personLL != null) {
			slng = personLL.longitude;
			slat = personLL.latitude;
		}
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setRotateGesturesEnabled(false);
		// LatLonPoint takes latitude first, then longitude, the reverse of how the locals are
		// declared.
		sLLP = new LatLonPoint(slat, slng);
		eLLP = new LatLonPoint(elat, elng);
		// 起点和终点标记
		mMap.addMarker(new MarkerOptions()
		.position(AMapUtil.convertToLatLng(sLLP))
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.q)));
		
		// Like the start marker above, this one is removed by mMap.clear() once the search
		// callback runs; after that the map shows only the route overlay and the waypoint markers.
		mMap.addMarker(new MarkerOptions()
		.position(AMapUtil.convertToLatLng(eLLP))
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.z)));
		// The listener must be registered before routeLine sends the query, since the answer comes
		// back only through routeListener. The drive mode 5 is handed unchanged to
		// DriveRouteQuery.
		mSearch = new RouteSearch(this);
		mSearch.setRouteSearchListener(routeListener);
		RoutePlanActivity.this.routeLine(5);
	}
	
	/**
	 * Inflates the tujingdian_ioc layout, turns it into a bitmap icon and adds a marker titled
	 * passPoint at latLng, keeping the returned Marker in passPointMarkers. A new view is inflated
	 * on each call, so every marker gets its own icon.
	 */
	public void drawMarker(LatLng latLng){
		View tujingdian_ioc = getLayoutInflater().inflate(
				R.layout.tujingdian_ioc, null);
		TextView nubTv = (TextView) tujingdian_ioc
				.findViewById(R.id.tujingdian_nub);
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromView(tujingdian_ioc);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.icon(bd);
		markerOptions.title("passPoint");
		passPointMarkers.add(mMap.addMarker(markerOptions));
	}

	/**
	 * Receives the asynchronous results of mSearch. routeLine only sends drive queries, so only
	 * the drive callback does any work and the ride, walk and bus callbacks are empty.
	 */
	private RouteSearch.OnRouteSearchListener routeListener = new RouteSearch.OnRouteSearchListener() {
		
		@Override
		public void onRideRouteSearched(RideRouteResult result, int errorCode) {
			
		}
		
		@Override
		public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
			
		}
		
		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
			// The loading dialog opened in routeLine is closed first, so it goes away on every
			// outcome; the clear that follows also removes the start and end markers from
			// initViews.
			RoutePlanActivity.this.closeLoadingDialog();
			mMap.clear(); // 清理地图上的所有覆盖物
			// Only rCode 1000 counts as success. Any other code, a null result, null paths or an
			// empty path list all end in the same not-found toast, which leaves mDriveRouteResult
			// and the panels from an earlier result as they were, although the map is already
			// cleared.
			if (rCode == 1000) {
				if (result != null && result.getPaths() != null) {
					if (result.getPaths().size() > 0) {
						// The result is kept so later panel clicks can redraw path 1 or 2 without
						// a new search; path 0 is drawn by default.
						mDriveRouteResult = result;
						addRoute(0);
						showTimeAndDis(result);
					}else {
						
						ToastUtil.show(RoutePlanActivity.this.getApplication(),
								"对不起，没有搜索到相关路线！");
					}
				} else {
					ToastUtil.show(RoutePlanActivity.this.getApplication(),
								"对不起，没有搜索到相关路线！");
				}
			} else {
				ToastUtil.show(RoutePlanActivity.this.getApplication(), "对不起，没有搜索到相关路线！");
			}
		}

		@Override
		public void onBusRouteSearched(BusRouteResult result, int errorCode) {
			
		}

		
	};
	
	/**
	 * 路线规划
	 */
	private void routeLine(int type){
		// ==========查询路线规划
		RoutePlanActivity.this.showLoadingDialog();
		// Shows the loading dialog and sends an asynchronous drive query from sLLP to eLLP through
		// llps, which may be null, with no avoid areas and an empty avoid-road string. Here type
		// is the drive mode, not the strategy field.
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				sLLP, eLLP);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, type,
				llps, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		mSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
	}

	/**
	 * All six clickable views share the inherited optiClickListener; the branches of onOptiClick
	 * below cover these same six ids.
	 */
	@Override
	public void initDatas() {
		trafficIcon.setOnClickListener(optiClickListener);
		carNavigate.setOnClickListener(optiClickListener);
		mHighSpeedPrecedence.setOnClickListener(optiClickListener);
		mSchemeTwo.setOnClickListener(optiClickListener);
		mSchemeThree.setOnClickListener(optiClickListener);
		backIv.setOnClickListener(optiClickListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Releases the map view after the superclass teardown and drops the reference, so nothing may
	 * touch mMapView after onDestroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Redraws the map for path index of mDriveRouteResult. It clears all overlays, then adds a
	 * DrivingRouteOverLay for that path between the result's start and target with node icons
	 * hidden, zooms to fit it, stores its strategy in type and redraws the waypoint markers. index
	 * must be below the number of paths or get throws IndexOutOfBoundsException; with two paths,
	 * index 2 throws.
	 */
	private void addRoute(int index) {
		mMap.clear();
		if (mDriveRouteResult != null) {
				DrivePath drivePath = mDriveRouteResult.getPaths()
						.get(index);
				DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
						getApplicationContext(), mMap, drivePath,
						mDriveRouteResult.getStartPos(),
						mDriveRouteResult.getTargetPos(), null);
				drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				type=drivePath.getStrategy();
				// Waypoint markers are redrawn on every call because mMap.clear() above removed
				// them; passPointMarkers is emptied first so it holds only the markers now on the
				// map.
				if(llps!=null&&llps.size()>0){
					passPointMarkers.clear();
					for(LatLonPoint llp:llps){
						drawMarker(new LatLng(llp.getLatitude(), llp.getLongitude()));
					}
				}
		}
	}

	/**
	 * Fills the plan rows by path count. One path fills only the first row, two also show and fill
	 * the second panel, and three show and fill all three; any other count changes nothing. Panels
	 * are only ever made visible here, never hidden again. Distance is cast to int, so 1234.7 is
	 * passed on as 1234, while duration goes through unchanged.
	 */
	private void showTimeAndDis(DriveRouteResult driveRouteResult) {
		if (driveRouteResult.getPaths().size() == 1) {
			mHighSpeedPrecedenceTitle.setText(driveRouteResult.getPaths()
					.get(0).getStrategy());
			mHighSpeedTimeTv.setText(GlobalUtil
					.getDiscriptByTime(driveRouteResult.getPaths().get(0)
							.getDuration()));
			mHighSpeedDistanceTv.setText(GlobalUtil
					.getDiscriptByDistance((int) driveRouteResult.getPaths()
							.get(0).getDistance()));
		} else if (driveRouteResult.getPaths().size() == 2) {
			mSchemeTwo.setVisibility(View.VISIBLE);
			mHighSpeedPrecedenceTitle.setText(driveRouteResult.getPaths()
					.get(0).getStrategy());
			mHighSpeedTimeTv.setText(GlobalUtil
					.getDiscriptByTime(driveRouteResult.getPaths().get(0)
							.getDuration()));
			mHighSpeedDistanceTv.setText(GlobalUtil
					.getDiscriptByDistance((int) driveRouteResult.getPaths()
							.get(0).getDistance()));
			mSchemeTwoTitle.setText(driveRouteResult.getPaths().get(1)
					.getStrategy());
			mSchemeTwoTimeTv.setText(GlobalUtil
					.getDiscriptByTime(driveRouteResult.getPaths().get(1)
							.getDuration()));
			mSchemeTwoDistanceTv.setText(GlobalUtil
					.getDiscriptByDistance((int) driveRouteResult.getPaths()
							.get(1).getDistance()));
		} else if (driveRouteResult.getPaths().size() == 3) {
			mSchemeTwo.setVisibility(View.VISIBLE);
			mSchemeThree.setVisibility(View.VISIBLE);
			mHighSpeedPrecedenceTitle.setText(driveRouteResult.getPaths()
					.get(0).getStrategy());
			mHighSpeedTimeTv.setText(GlobalUtil
					.getDiscriptByTime(driveRouteResult.getPaths().get(0)
							.getDuration()));
			mHighSpeedDistanceTv.setText(GlobalUtil
					.getDiscriptByDistance((int) driveRouteResult.getPaths()
							.get(0).getDistance()));
			mSchemeTwoTitle.setText(driveRouteResult.getPaths().get(1)
					.getStrategy());
			mSchemeTwoTimeTv.setText(GlobalUtil
					.getDiscriptByTime(driveRouteResult.getPaths().get(1)
							.getDuration()));
			mSchemeTwoDistanceTv.setText(GlobalUtil
					.getDiscriptByDistance((int) driveRouteResult.getPaths()
							.get(1).getDistance()));
			mSchemeThreeTitle.setText(driveRouteResult.getPaths().get(2)
					.getStrategy());
			mSchemeThreeTimeTv.setText(GlobalUtil
					.getDiscriptByTime(driveRouteResult.getPaths().get(2)
							.getDuration()));
			mSchemeThreeDistanceTv.setText(GlobalUtil
					.getDiscriptByDistance((int) driveRouteResult.getPaths()
							.get(2).getDistance()));
		}
	}

	/**
	 * Dispatches on view id. Each plan panel redraws its path and paints its own row blue,
	 * rgb(9,170,236), and the other two rows grey, rgb(153,153,153).
	 */
	@Override
	public void onOptiClick(View v) {
		if (v.getId() == R.id.highSpeed_Precedence) {
			addRoute(0);
			mHighSpeedDistanceTv.setTextColor(Color.rgb(9, 170, 236));
			mHighSpeedTimeTv.setTextColor(Color.rgb(9, 170, 236));
			mHighSpeedPrecedenceTitle.setTextColor(Color.rgb(9, 170, 236));
			mSchemeThreeTitle.setTextColor(Color.rgb(153, 153, 153));
			mSchemeThreeTimeTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeThreeDistanceTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoDistanceTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoTimeTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoTitle.setTextColor(Color.rgb(153, 153, 153));

		} else if (v.getId() == R.id.scheme_two) {
			addRoute(1);
			mHighSpeedDistanceTv.setTextColor(Color.rgb(153, 153, 153));
			mHighSpeedTimeTv.setTextColor(Color.rgb(153, 153, 153));
			mHighSpeedPrecedenceTitle.setTextColor(Color.rgb(153, 153, 153));
			mSchemeThreeTitle.setTextColor(Color.rgb(153, 153, 153));
			mSchemeThreeTimeTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeThreeDistanceTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoDistanceTv.setTextColor(Color.rgb(9, 170, 236));
			mSchemeTwoTimeTv.setTextColor(Color.rgb(9, 170, 236));
			mSchemeTwoTitle.setTextColor(Color.rgb(9, 170, 236));
		} else if (v.getId() == R.id.scheme_three) {
			addRoute(2);
			mHighSpeedDistanceTv.setTextColor(Color.rgb(153, 153, 153));
			mHighSpeedTimeTv.setTextColor(Color.rgb(153, 153, 153));
			mHighSpeedPrecedenceTitle.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoDistanceTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoTimeTv.setTextColor(Color.rgb(153, 153, 153));
			mSchemeTwoTitle.setTextColor(Color.rgb(153, 153, 153));
			mSchemeThreeTitle.setTextColor(Color.rgb(9, 170, 236));
			mSchemeThreeTimeTv.setTextColor(Color.rgb(9, 170, 236));
			mSchemeThreeDistanceTv.setTextColor(Color.rgb(9, 170, 236));
		} else if (v.getId() == R.id.Traffic_icon) {// 实时路况
			// The icon's tag holds the traffic state. An unset tag counts as off, so the first
			// click switches traffic on and stores true, and the next click stores false.
			if (v.getTag() != null && (Boolean) v.getTag()) {
				((ImageView) v).setImageResource(R.drawable.traffic_off);
				mMap.setTrafficEnabled(false);
				v.setTag(false);
			} else {
				((ImageView) v).setImageResource(R.drawable.traffic_on);
				mMap.setTrafficEnabled(true);
				v.setTag(true);
			}
		} else if (v.getId() == R.id.start_navigate) {// 开始导航
			// type is set only by addRoute, so it is null until a search has succeeded and a path
			// is drawn. The bundle carries the start, the end, the strategy of the path last drawn
			// and a fixed address label; the waypoints are not put in it.
			if(type==null){
				ToastUtil.show(RoutePlanActivity.this.getApplication(), "对不起，导航失败！");
			}else{
				Intent intent=new Intent(this,GPSNaviActivity.class);
				Bundle bundle=new Bundle();
				bundle.putDouble("slng", sLLP.getLongitude());
				bundle.putDouble("slat", sLLP.getLatitude());
				bundle.putDouble("elng", eLLP.getLongitude());
				bundle.putDouble("elat", eLLP.getLatitude());
				bundle.putString("address", "地址");
				bundle.putString("type", type);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.iv_back) {
			// Closing the activity leads to onDestroy, which releases the map view.
			RoutePlanActivity.this.finish();
		}
	}

}

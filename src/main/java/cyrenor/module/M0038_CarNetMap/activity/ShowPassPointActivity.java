/*
 * Shows a searched place on an AMap map and lets the user add up to three pass-points before
 * planning a route, collecting the place or sending it to the car. The place arrives as a
 * SearchItem intent extra; once the map loads, a start marker at the car position and an end
 * marker at the place are drawn. A pass-point is added either by dragging the map under a pin held
 * at a fixed screen point or by picking a search result, and each camera move updates `target`,
 * which is reverse-geocoded to fill the pass-point panel. Confirmed points live in two parallel
 * lists, `passPointMarkers` and `items`, whose indices must stay aligned through add, cancel and
 * delete. The activity also hosts PIN and verification-code dialogs for remote car commands,
 * reached through the static instance.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.db.CollectRecordDao;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_CarNetMap.utils.DisplayUtil;
import cyrenor.module.M0038_CarNetMap.utils.MyUtils;
import cyrenor.module.M0038_CarNetMap.utils.Notification;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;
import cyrenor.module.M0038_CarNetMap.view.InputPinDialog;
import cyrenor.module.M0038_CarNetMap.view.OnOptiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map-loaded callback, used to place the start and end markers, and the geocode
 * callback, whose reverse result fills the pass-point panel.
 */
public class ShowPassPointActivity extends BaseActivity implements
		AMap.OnMapLoadedListener,GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * Set in initDatas and cleared in onDestroy, so getInstance returns null when no activity is
	 * live; it lets code outside the activity call showPinDialog, showAuthCodeDialog or getCode.
	 */
	private static ShowPassPointActivity instance;
	
	/** 车机地图对象 */
	private com.amap.api.maps.AMap aMap;

	/** 返回 */
	private ImageView backIv;
	/** 图钉，在选点页面添加经过点 */
	private ImageView addPassPointIv1;
	/** 图钉，进入搜索页面 */
	private ImageView addPassPointIv2;
	/** 地址 */
	private TextView addressTV;
	/** 位置 */
	private TextView locationTV;
	/** 收藏 */
	private TextView collectTV;
	/** 发送到车机 */
	private TextView sendToCarTV;
	/** 驾车到此 */
	private TextView goToTV;
	/** 地图 */
	private MapView mapView;
	/** 搜索信息 */
	private RelativeLayout infosRlyt;
	/** 添加经过点 */
	private RelativeLayout addPassPointRlyt;
	/** --确认添加经过点-- 取消 */
	private TextView cancelTv;
	/** --确认添加经过点-- 地址 */
	private TextView passPointAddressTv;
	/** --确认添加经过点-- 位置 */
	private TextView passPointLocationTv;
	/** --确认添加经过点-- 确认取消按钮 */
	private TextView confirmTv;
	/** 路况切换 */
	private ImageView roadCondiIv;
	/** 中心定位点位经纬度信息 */
	private LatLng target;
	/** 地理编码查询对象 */
	private GeocodeSearch geocoderSearch;

	/**
	 * The place read once from the "SearchItem" extra in initDatas; it may be null, and it feeds
	 * the info panel, collecting, sending to the car and route planning.
	 */
	private SearchItem si;

	public static ShowPassPointActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.showpasspoint_activity_layout);

		backIv = (ImageView) findViewById(R.id.iv_back);
		addPassPointIv1 = (ImageView) findViewById(R.id.iv_passpoint1);
		addPassPointIv2 = (ImageView) findViewById(R.id.iv_passpoint2);
		addressTV = (TextView) findViewById(R.id.tv_address);
		locationTV = (TextView) findViewById(R.id.tv_location);
		collectTV = (TextView) findViewById(R.id.tv_collect);
		sendToCarTV = (TextView) findViewById(R.id.tv_sendtocar);
		goToTV = (TextView) findViewById(R.id.tv_goto);
		mapView = (MapView) findViewById(R.id.mapView);
		infosRlyt = (RelativeLayout) findViewById(R.id.rlyt_infos);
		addPassPointRlyt = (RelativeLayout) findViewById(R.id.rlyt_add_passpoint);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
		passPointAddressTv = (TextView) findViewById(R.id.tv_passpoint_address);
		passPointLocationTv = (TextView) findViewById(R.id.tv_passpoint_location);
		confirmTv = (TextView) findViewById(R.id.tv_confirm);
		roadCondiIv = (ImageView) findViewById(R.id.iv_roadcondition);

		initViews();
		initDatas();
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void initDatas() {
		// MapView needs the activity lifecycle forwarded, and onCreate has to run before getMap is
		// used below.
		mapView.onCreate(savedInstanceState);
		this.instance = this;
		this.si = (SearchItem) getIntent().getSerializableExtra("SearchItem");

		aMap = mapView.getMap();
		// Marker placement waits for onMapLoaded rather than happening here, so that markers and
		// the camera are set on a loaded map.
		aMap.setOnMapLoadedListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);

		backIv.setOnClickListener(optiClickListener);
		addPassPointIv1.setOnClickListener(optiClickListener);
		addPassPointIv2.setOnClickListener(optiClickListener);
		collectTV.setOnClickListener(optiClickListener);
		sendToCarTV.setOnClickListener(optiClickListener);
		goToTV.setOnClickListener(optiClickListener);
		roadCondiIv.setOnClickListener(optiClickListener);

		cancelTv.setOnClickListener(optiClickListener);
		passPointAddressTv.setOnClickListener(optiClickListener);
		passPointLocationTv.setOnClickListener(optiClickListener);
		confirmTv.setOnClickListener(optiClickListener);

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		// Runs on every touch: in add mode it resets the panel to "定位中..." so confirm is refused
		// until a fresh address arrives, and on finger-up it reverse-geocodes the new centre.
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent me) {

                if(ShowPassPointActivity.this.isAddPassPoint) {
                    //地图有移动就走这段，视觉上大头针是固定在地图上
                    passPointAddressTv.setText("定位中...");
                    passPointLocationTv.setText("");
                    // A search-picked marker is geo-anchored at searchLL. On the first touch it is
                    // pinned to its current screen pixel, so it stays fixed on screen while the
                    // map slides under it, and the type switches to drag so this happens only
                    // once.
                    if (ShowPassPointActivity.this.curAddPassPointType == ADD_PASS_POINT_SEARCH && curMarker != null) {
                        //Calculate the coordinate of destination relative to current location
                        Projection projection = aMap.getProjection();
                        Point centerPoint = projection.toScreenLocation(searchLL);
                        curMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
                        curAddPassPointType = ADD_PASS_POINT_DRAG;
                    }
                }
                if(me.getAction() == MotionEvent.ACTION_UP){
                    doGeocoderSearch();
                }

            }
        });

		// Keeps `target` equal to the camera centre; doGeocoderSearch, the drag-mode add and
		// confirm all read it, so it must be set before any of them run.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				target = cameraPosition.target;
			}
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
			}
		});
		
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {


            @Override
            public boolean onMarkerClick(Marker marker) {


                // passPointMarkers and items are kept in the same order, so a marker's index in
                // one is the index of its SearchItem in the other. A marker not yet confirmed is
                // last in passPointMarkers and has no item.
                markerIndex = passPointMarkers.indexOf(marker);

                // Start and end markers are not in passPointMarkers and give -1; an unconfirmed
                // marker has no item yet. Returning false for these lets the map apply its default
                // marker handling.
                if(markerIndex != -1 && markerIndex < items.size()) {
                    // As a tap on the map does, it drops a new, unconfirmed marker.
                    if(addPassPointRlyt.getVisibility() == View.VISIBLE && !isMarkerClick.equals("marker") && curMarker != null){
                        curMarker.remove();
                        passPointMarkers.remove(curMarker);
                    }
                    // From here the panel edits this confirmed marker, and markerIndex tells
                    // delete which item to drop.
                    curMarker = marker;
                    switchViewToPassPoint(true);

                    //获取 item 信息
                    SearchItem item = items.get(markerIndex);
                    passPointAddressTv.setText(item.addr);
                    passPointLocationTv.setText(item.loc);

                    // Relabelling the button makes the confirm handler take its delete branch
                    // instead of the add branch.
                    confirmTv.setText("删除");
                    confirmTv.setTextColor(getResources().getColor(R.color.red));
                    // The "marker" flag tells cancel and a map tap that curMarker is already
                    // confirmed and must not be removed.
                    isMarkerClick = "marker";
                    return true;
                }
                return false;

            }
        });//标记点击监听

		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {

					// A plain map tap ends add mode and closes the pass-point panel if it is open. As
					// cancel does, it drops a new, unconfirmed marker.
					isAddPassPoint = false;
					if(addPassPointRlyt.getVisibility() == View.VISIBLE) {
						switchViewToPassPoint(false);
						if(!isMarkerClick.equals("marker") && curMarker != null){
							curMarker.remove();
							passPointMarkers.remove(curMarker);
						}
						// Cleared so the next panel opened through add mode is again treated as
						// holding an unconfirmed marker.
						isMarkerClick = "";
					}

				}
		});



		// The collect-record store used by hasCollected and the collect toggle.
		dao = CollectRecordDao.getInstance();

		if (si != null) {
			addressTV.setText(si.addr);
			locationTV.setText(si.loc);

			// Shows the already-collected label at start; otherwise the layout's own text stays.
			if (hasCollected(si)) {
				collectTV.setText("已收藏");
			}
		}

	}

	/**
	 * Geographic position of the last search-picked pass-point, set in onActivityResult and read
	 * by the touch listener when it pins that marker to the screen.
	 */
	private LatLng searchLL;

	//---------------------- 经过点 ----------------------
	/** 当前添加的经过点类型 */
	private int curAddPassPointType;
	/**
	 * Chooses how drawMarker places the marker: DRAG pins it to a screen pixel so the map moves
	 * beneath it, while SEARCH sets a geographic position that moves with the map.
	 */
	private static final int ADD_PASS_POINT_DRAG = 0;//拖动添加
	private static final int ADD_PASS_POINT_SEARCH = 1;//搜索添加
	/**
	 * Request code for SearchPlaceActivity, matched in onActivityResult.
	 */
	private static final int GET_PASS_POINT = 0;


	/**
	 * Reverse-geocodes `target` within a 200 m radius in AMap coordinates; the answer arrives
	 * later in onRegeocodeSearched, so the panel shows its placeholder until then. `target` must
	 * already be set.
	 */
	private void doGeocoderSearch(){
		// 通过经纬度查询对应的中文地址信息
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
				target.latitude, target.longitude), 200, GeocodeSearch.AMAP);// 经纬度可视范围
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle calls mirror the activity's own, as the map SDK requires.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference first stops outside callers from reaching an activity that
		// is being torn down.
		this.instance = null;
		mapView.onDestroy();
		super.onDestroy();
	}

	//----------------------------------
	private CollectRecordDao dao;
	/**
	 * Set when showAuthCodeDialog builds its dialog; the countdown timer changes its look, so the
	 * dialog must be shown before countDownTime runs.
	 */
	private TextView sentCodeButton;
	private ImageView imageAuthIv;
	/**
	 * Image-code id stored by getCode and sent with the typed image code in the "sentCode" event.
	 */
	private String codeId;

	private Marker startMarker;
	private Marker endMarker;
	/**
	 * Confirmed pass-points, kept index-aligned with passPointMarkers and passed to
	 * RoutePlanActivity as "passpoint".
	 */
	private ArrayList<SearchItem> items = new ArrayList<SearchItem>();
	/**
	 * First element of the JSON array given to either dialog; it names the remote function sent
	 * once the code or PIN is entered.
	 */
	private String remoteFuncName;
	/**
	 * Pass-point markers in display order; the last one may still be unconfirmed and have no
	 * matching entry in items.
	 */
	private List<Marker> passPointMarkers = new ArrayList<Marker>();
	private Marker curMarker;
	/**
	 * 是否添加经过点
	 */
	private boolean isAddPassPoint;
	/**
	 * Holds "marker" while the panel edits a confirmed marker, and "" otherwise.
	 */
	private String isMarkerClick = "";
	protected int markerIndex;
	private InputPinDialog pinDialog;

	/**
	 * Dispatches every registered click on the view id.
	 */
	@Override
	public void onOptiClick(View v) {

		if (v.getId() == R.id.iv_back) {

			finish();

		} else if (v.getId() == R.id.iv_passpoint1) {

			// Only one pass-point can be edited at a time; the flag is cleared by confirm, cancel
			// or a map tap.
			if (isAddPassPoint) {
				ToastUtil.show(context, "请先编辑当前途经点！");
			} else {
				// Counts markers, so with three markers present no fourth can be started.
				if (passPointMarkers.size() < 3) {
					ToastUtil.show(context, "请滑动地图编辑途经点！");
					// The type has to be DRAG before drawMarker runs, so the new pin is placed at
					// the screen pixel of the current centre and stays there while the user drags
					// the map.
					curAddPassPointType = ADD_PASS_POINT_DRAG;
					isAddPassPoint = true;
					drawMarker(target);
					doGeocoderSearch();
					confirmTv.setText("确定");
					confirmTv.setTextColor(getResources().getColor(R.color.personal_text_blue));
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 14.0F));
					switchViewToPassPoint(true);
				} else {
					ToastUtil.show(context, "最多只能添加三个途经点!");
				}
			}

		} else if (v.getId() == R.id.iv_passpoint2) {

			if (isAddPassPoint) {
				ToastUtil.show(context, "请先编辑当前途经点！");
			} else {
				// The search path only records the mode here; the marker is drawn when the picked
				// place comes back with request code GET_PASS_POINT.
				if (passPointMarkers.size() < 3) {
					curAddPassPointType = ADD_PASS_POINT_SEARCH;
					Intent intent = new Intent(context, SearchPlaceActivity.class);
					intent.putExtra("flag", 1);
					startActivityForResult(intent, GET_PASS_POINT);
				} else {
					ToastUtil.show(context, "最多只能添加三个途经点!");
				}
			}

		} else if (v.getId() == R.id.tv_collect) { // 收藏

			// Acts as a toggle: a collected place is removed by its address, otherwise it is saved
			// after a 1000 ms loading dialog.
			if (hasCollected(si)) {
				collectTV.setText("收藏");
				dao.deleteRecordByField("addr", si.addr);
			} else {
				showLoadingDialog();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						closeLoadingDialog();
						if (si != null) {
							// Stores one comma-joined string, e.g. addr "A", loc "B", lng "116.3",
							// lat "39.9" gives "A,B,116.3,39.9".
							String data = si.addr + "," + si.loc + "," + si.lng
									+ "," + si.lat;
							dao.addRecord(data);
							collectTV.setText("已收藏");
							ToastUtil.show(context, "收藏成功！");
						} else {
							ToastUtil.show(context, "暂未获取到该位置的经纬度信息！");
						}
					}
				}, 1000);
			}

		} else if (v.getId() == R.id.tv_sendtocar) { // 发送到车机

			// Builds the SendToCar command for `si` with an empty pin and fires it as a
			// "RemoteControlFunc" event tagged with the model's unique key; showPinDialog sends
			// the same fields with a typed PIN.
			JSONObject jobj = new JSONObject();
			try {
                jobj.put("lat", si.lat);
                jobj.put("lng", si.lng);
                jobj.put("cmd", "SendToCar");
				jobj.put("notifyTuType", 1);
				jobj.put("endPoiName", si.loc + si.addr);
				jobj.put("pin","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
			DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
			reslut.setResultText(jobj.toString());
			M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("RemoteControlFunc", reslut);
		
			
		} else if (v.getId() == R.id.tv_goto) { // 驾车到此

			// Passes the end point parsed from si's string coordinates, which throw
			// NumberFormatException if not numeric, together with the confirmed pass-points.
			Intent intent = new Intent(context, RoutePlanActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("elng", Double.parseDouble(si.lng));
			bundle.putDouble("elat", Double.parseDouble(si.lat));
			bundle.putSerializable("passpoint", items);
			intent.putExtras(bundle);
			startActivity(intent);

		} else if (v.getId() == R.id.tv_cancel) { // 取消添加经过点
			switchViewToPassPoint(false);

			// A panel opened from a marker tap holds a confirmed marker, which is kept; otherwise
			// curMarker is the unconfirmed last marker and is removed from both the map and the
			// list.
			if(isMarkerClick .equals("marker")){
				isMarkerClick = "";
			}else {
				curMarker.remove();
				passPointMarkers.remove(curMarker);
			}

			isAddPassPoint = false;
		}  else if (v.getId() == R.id.tv_confirm) {// 确认添加经过点

			// The button text set when the panel opens decides whether this is an add or a delete.
			if ("确定".equals(confirmTv.getText().toString())) {
				// The placeholder means the reverse geocode has not answered since the last touch,
				// so there is no address to store yet.
				if ("定位中...".equals(passPointAddressTv.getText())) {
					ToastUtil.show(context, "暂未获取到位置信息！");
				} else {
                    isAddPassPoint = false;
					// Turns the screen-pinned marker into a geo-anchored one at the current
					// centre, so it moves with the map from now on.
					curMarker.setPosition(target);
					startJumpAnimation();
					infosRlyt.startAnimation(mShowAnim);
					infosRlyt.setVisibility(View.VISIBLE);
					addPassPointRlyt.startAnimation(mHideAnim);
					addPassPointRlyt.setVisibility(View.GONE);
					String lng = "" + target.longitude;
					String lat = "" + target.latitude;
					// Appended last, matching the marker drawMarker appended last, which keeps
					// items aligned with passPointMarkers.
					items.add(new SearchItem(passPointAddressTv.getText().toString(), passPointLocationTv.getText().toString(), lng, lat));

				}
			} else if ("删除".equals(confirmTv.getText().toString())) {
				isMarkerClick = "";
				if (curMarker != null) {
					// Removing the same index from both lists keeps them aligned, since
					// markerIndex was the marker's index in passPointMarkers.
					passPointMarkers.remove(curMarker);
					curMarker.remove();
					items.remove(markerIndex);
					switchViewToPassPoint(false);
					// Relabels every marker after the deleted one: with markers 1, 2, 3 and index
					// 0 deleted, the two left at indices 0 and 1 become "1" and "2".
					for(int j = markerIndex;j < passPointMarkers.size(); j++) {
						Marker curM = passPointMarkers.get(j);
						View view = getLayoutInflater().inflate(R.layout.tujingdian_ioc, null);
						TextView tv = (TextView) view.findViewById(R.id.tujingdian_nub);
						tv.setText("" + (j + 1));
						BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
						curM.setIcon(bd);
					}
					ToastUtil.show(this,"删除成功");
				}
			}
		} else if(v.getId() == R.id.iv_roadcondition) {

			// The tag holds the current traffic state; a null tag counts as off, so the first tap
			// turns traffic on.
			if (v.getTag() != null && ((Boolean) v.getTag()) == true) {
				((ImageView) v).setImageResource(R.drawable.traffic_off);
				aMap.setTrafficEnabled(false);
				v.setTag(false);
			} else {
				((ImageView)v).setImageResource(R.drawable.traffic_on);
				aMap.setTrafficEnabled(true);
				v.setTag(true);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the GET_PASS_POINT request with a non-null result is handled, and it opens the
		// panel in search mode.
		if (requestCode == GET_PASS_POINT && data != null) {
			isAddPassPoint = true;
			curAddPassPointType = ADD_PASS_POINT_SEARCH;
			// This local shadows the field `si`; the field keeps the destination shown in the info
			// panel.
			SearchItem si = (SearchItem) data.getSerializableExtra("SearchItem");
			// SearchItem keeps coordinates as strings, and LatLng takes latitude first.
			searchLL = new LatLng(Double.parseDouble(si.lat),Double.parseDouble(si.lng));
			// In SEARCH mode drawMarker sets a geographic position, and the first later touch on
			// the map pins it to the screen.
			drawMarker(searchLL);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(searchLL, 14.0F));
			doGeocoderSearch();
			confirmTv.setText("确定");
			confirmTv.setTextColor(getResources().getColor(R.color.personal_text_blue));
			switchViewToPassPoint(true);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts a 60 s countdown with 1 s ticks on sentCodeButton, so showAuthCodeDialog must have
	 * created that button first.
	 */
	public void countDownTime(){
		Toast.makeText(context,"hhahha",Toast.LENGTH_SHORT).show();
		new MyCountDownTimer(60000,1000).start();

	}
	/**
	 * Decides whether the collect button shows the collected label and whether a tap deletes or
	 * saves.
	 */
	private boolean hasCollected(SearchItem si) {
		return dao.isHasSameRecord(si);
	}

	@Override
	public void onMapLoaded() {
		// Both coordinates must be non-empty before they are parsed; otherwise no markers are
		// drawn and the camera stays put.
		if (si != null && (!TextUtils.isEmpty(si.lng))
				&& (!TextUtils.isEmpty(si.lat))) {

			LatLng ll = new LatLng(Double.parseDouble(si.lat),
					Double.parseDouble(si.lng));
			moveToLocation(ll);
		}
	}

	/**
	 * 添加起点、终点Marker并移动视图到终点
	 */
	private void moveToLocation(LatLng endLL) {
		// The start marker depends on the car position held by SysApp; when there is none the user
		// is told and only the end marker is drawn.
		SysApp app = SysApp.getInstance();
		LatLng startLL = app.getCarLatLng();

		// 添加起点Marker
		if (startLL != null) {
			BitmapDescriptor bmpDes = BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.q));
			MarkerOptions options = new MarkerOptions();
			options.position(startLL);
			options.icon(bmpDes);
			startMarker = aMap.addMarker(options);
		} else {
			ToastUtil.show(context, "丢失车辆位置（起点）");
		}

		// 添加终点Marker
		if (endMarker == null) {
			BitmapDescriptor bmpDes = BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.z));
			MarkerOptions options = new MarkerOptions();
			options.position(endLL);
			options.icon(bmpDes);
			endMarker = aMap.addMarker(options);
		} else {
			// Reuses the existing end marker so that a repeated call moves it instead of adding a
			// second one.
			endMarker.setPosition(endLL);
		}

		// 调整地图视图
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(endLL, 14.0F));
	}

	/**
     * 添加途经点
     */
    public void drawMarker(LatLng ll) {

		// Taken before the camera moves; in drag mode ll is the current centre, so this pixel is
		// the map centre and stays so after the zoom-only move.
		Point centerPoint = aMap.getProjection().toScreenLocation(ll);
		//加载markerIcon
		View view = getLayoutInflater().inflate(R.layout.tujingdian_ioc, null);
		TextView tv = (TextView) view.findViewById(R.id.tujingdian_nub);

		// The label is the marker's 1-based position: with two markers present the new one reads
		// "3". Other sizes leave the layout's default text.
		if(passPointMarkers.size() == 0){
			tv.setText("1");
		}else if(passPointMarkers.size() == 1) {
			tv.setText("2");
		}else if(passPointMarkers.size() == 2){
			tv.setText("3");
		}
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
		MarkerOptions options = new MarkerOptions();
		options.icon(bd);
		options.title("passPoint");
		// Added without a position; the branch below places it either by pixel or by LatLng.
		curMarker = aMap.addMarker(options);

		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14.0F));
		if (curAddPassPointType == ADD_PASS_POINT_DRAG) {//地图拖动
			curMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
		} else if (curAddPassPointType == ADD_PASS_POINT_SEARCH) {//搜索选点
			curMarker.setPosition(ll);
		}
		// The marker joins the list before it is confirmed. Cancel, a map tap or delete must remove
		// it again.
		passPointMarkers.add(curMarker);
	}


	/**
	 * 切换视图中的信息和添加经过点
	 */
	private void switchViewToPassPoint(boolean isSwitch) {
		// Shows the pass-point panel and hides the info panel when true, and the reverse when
		// false, animating both.
		if (isSwitch) {
			infosRlyt.startAnimation(mHideAnim);
			infosRlyt.setVisibility(View.GONE);
			addPassPointRlyt.startAnimation(mShowAnim);
			addPassPointRlyt.setVisibility(View.VISIBLE);
		} else {
			infosRlyt.startAnimation(mShowAnim);
			infosRlyt.setVisibility(View.VISIBLE);
			addPassPointRlyt.startAnimation(mHideAnim);
			addPassPointRlyt.setVisibility(View.GONE);
		}
	}

	
	
    // 车控密码输入框
	public void showPinDialog(JSONArray jsonArray) {
		// Closes any open PIN dialog first so that only one is referenced by pinDialog.
		closePinDialog();
		try {
			remoteFuncName = jsonArray.getString(0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		InputPinDialog.Builder builder = new InputPinDialog.Builder(this);
		InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// On confirm it sends the SendToCar fields for `si` with the typed PIN under
		// remoteFuncName through Notification.
		builder.setPositiveButton("确定", new InputPinDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, String pinCode) {
				dialog.dismiss();
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("lat", si.lat);
					jobj.put("lng", si.lng);
					jobj.put("cmd", "SendToCar");
					jobj.put("notifyTuType", 1);
					jobj.put("endPoiName", si.loc + si.addr);
					jobj.put("pin",pinCode);
					Notification.RemoteControlFunc(jobj,remoteFuncName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new InputPinDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, String pinCode) {
			}
		});
        pinDialog = builder.create();
        pinDialog.show();
	}

	/**
	 * 取消pinDailog
	 */
	public void closePinDialog() {
		// Nulling after dismiss lets the next showPinDialog start afresh.
		if (pinDialog != null && pinDialog.isShowing()) {
			pinDialog.dismiss();
			pinDialog = null;
		}
	}
	
	/**
	 * 验证码输入dialog
	 * @param jsonArray
	 */
	public void showAuthCodeDialog(JSONArray jsonArray) {
		// Builds the verification dialog: an image code is requested at once, sending the typed
		// image code fires "sentCode" with codeId, and confirm sends remoteFuncName with the SMS
		// code.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_input_confirm2, null);
		final EditText smsAuthCodeEt = (EditText) contentView.findViewById(R.id.authCode);
		final EditText imageAuthCodeEt = (EditText) contentView
				.findViewById(R.id.image_authCode);
		imageAuthIv = (ImageView) contentView.findViewById(R.id.sentCodeImageView);
		final Dialog authDialog = new Dialog(this, R.style.Translucent_NoTitle);
		authDialog.setContentView(contentView);
		smsAuthCodeEt.setText("");
		imageAuthCodeEt.setText("");
		try {
			remoteFuncName = jsonArray.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		authDialog.show();
		// Keeps the soft keyboard up so the code fields can be typed into straight away.
		authDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		Notification.getImageCode(); // 获取验证码图片

		contentView.findViewById(R.id.confirmButtonOK).setOnClickListener(
				new OnOptiClickListener() {
					@Override
					public void onOptiClick(View v) {
						String smsAuthCode = smsAuthCodeEt.getText().toString();
						// Codes shorter than six characters are refused and the dialog stays open.
						if (smsAuthCode.length() < 6) {
							ToastUtil.show(context, "验证码输入错误");
						} else {
							Notification.RemoteControlFunc(remoteFuncName, smsAuthCode);
							authDialog.dismiss();
						}
					}
				});

		sentCodeButton = (TextView) contentView
				.findViewById(R.id.sentCodeButton);
		sentCodeButton.setOnClickListener(new OnOptiClickListener() {

			@Override
			public void onOptiClick(View v) {
				String imageAuthCode = imageAuthCodeEt.getText().toString();
				// An empty image code is refused; otherwise the code and the id from getCode go
				// out as the "sentCode" event.
				if (imageAuthCode.length() > 0) {
					DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("code", imageAuthCode);
						jsonObject.put("imageId", codeId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					reslut.setResultNode(jsonObject);
					M0038_CarNetMap_Model.instance.getEventCenter()
							.fireEvent("sentCode", reslut);
				} else {
					ToastUtil.show(context, "请输入验证码");
				}
			}
		});
		// Tapping the image asks for a new image code, whose answer arrives through getCode.
		imageAuthIv.setOnClickListener(new OnOptiClickListener() {

			@Override
			public void onOptiClick(View v) {
				Notification.getImageCode();
			}
		});

		contentView.findViewById(R.id.confirmButtonCancel).setOnClickListener(
				new OnOptiClickListener() {
					@Override
					public void onOptiClick(View v) {
						authDialog.dismiss();
					}
				});
	}

	/**
	 * Stores the id for the next "sentCode" event and shows the image decoded by
	 * MyUtils.stringtoBitmap; imageAuthIv exists only after showAuthCodeDialog has run.
	 */
	public void getCode(String ID, String url) {
		codeId = ID;
		imageAuthIv.setImageBitmap(MyUtils.stringtoBitmap(url));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is success. With no address the panel shows "定位中..." as during a drag, which
		// confirm refuses.
		if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
			passPointAddressTv.setText("定位中...");
			return;
		}
		passPointAddressTv.setText(result.getRegeocodeAddress().getFormatAddress());
		String info = "";
		// Province and city are shown once when equal, else joined: "P" and "C" give "PC", while
		// "X" and "X" give "X".
		if(result.getRegeocodeAddress().getProvince().equals(result.getRegeocodeAddress().getCity())){
			info = result.getRegeocodeAddress().getCity();
		}else {
			info =result.getRegeocodeAddress().getProvince()+result.getRegeocodeAddress().getCity();
		}
		passPointLocationTv.setText(info);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	/**
	 * Greys out and disables sentCodeButton for the countdown, then restores its colour, click and
	 * label.
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sentCodeButton.setBackgroundColor(0xff00c3fe);
			sentCodeButton.setClickable(true);
			sentCodeButton.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			sentCodeButton.setBackgroundColor(0xffCDCDCD);
			// Integer division truncates, so 59 500 ms left shows "59s".
			sentCodeButton.setText((millisUntilFinished / 1000) + "s");
			sentCodeButton.setClickable(false);

		}
	}

	/**
	 * Makes the newly confirmed marker hop: it moves to a point 50 dp above it on screen and back
	 * within 300 ms.
	 */
	public void startJumpAnimation() {

		if (curMarker != null) {
			//根据屏幕距离计算需要移动的目标点
			final LatLng latLng = curMarker.getPosition();
			Point point =  aMap.getProjection().toScreenLocation(latLng);
			// Screen y grows downward, so subtracting moves the goal upward on screen.
			point.y -= DisplayUtil.dip2px(this, 50);
			// This local shadows the `target` field, which still holds the camera centre.
			LatLng target = aMap.getProjection()
					.fromScreenLocation(point);
			//使用TranslateAnimation,填写一个需要移动的目标点
			Animation animation = new TranslateAnimation(target);
			// Maps time to distance as a rise and fall: 0 gives 0, 0.25 gives 0.375, 0.5 gives
			// 0.5, 0.75 about 0.067 and 1 gives 0, so the marker ends where it started.
			animation.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					// 模拟重加速度的interpolator
					if(input <= 0.5) {
						return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
					} else {
						return (float) (0.5 - Math.sqrt((input - 0.5f)*(1.5f - input)));
					}
				}
			});
			//整个移动所需要的时间
			animation.setDuration(300);
			//设置动画
			curMarker.setAnimation(animation);
			//开始动画
			curMarker.startAnimation();

		} else {
			// Reached only when no pass-point marker exists; nothing is animated.
			Log.e("ama","screenMarker is null");
		}
	}

	
	
	
	
}

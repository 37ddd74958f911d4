/*
 * Shows saved destinations as swipeable pages over an AMap map, draws a drive route to the
 * selected one, and lets the user subscribe to it on chosen weekdays or send it to the car.
 * onCreate parses the intent's JSON array into routeList and builds one page view per entry. Each
 * page selection calls gainLatLng, which records the destination in mLat/mLng and starts an
 * asynchronous drive-route search; its listener draws the path and writes the distance and time
 * into that page. Subscribing goes through a weekday-and-time dialog to a form POST, and a
 * successful reply is written back into the routeList entry so the next dialog is prefilled.
 * Remote-control confirmation runs through either a PIN dialog or an image-code dialog, and both
 * report to the module Model's event center or to Notification.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import core.DoServiceContainer;
import core.helper.DoJsonHelper;
import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.adapter.ViewPagerAdapter;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_CarNetMap.utils.HUDUtil;
import cyrenor.module.M0038_CarNetMap.utils.JSONWrapper;
import cyrenor.module.M0038_CarNetMap.utils.MyUtils;
import cyrenor.module.M0038_CarNetMap.utils.Notification;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;
import cyrenor.module.M0038_CarNetMap.view.DrivingRouteOverLay;
import cyrenor.module.M0038_CarNetMap.view.InputPinDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("InflateParams")
public class AutoNaviRouteActivity extends Activity implements OnClickListener {
	/**
	 * Base URL for the subscribe and cancel requests. It is assigned in onCreate, so those
	 * requests rely on onCreate having run.
	 */
	String SERVER;

	/**
	 * The reference getInstance returns. Through it, outside code can call the public dialog
	 * methods below.
	 */
	private static AutoNaviRouteActivity sInstance = null;
	private AMap mMap;
	private MapView mMapView;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private List<View> lists = new ArrayList<View>();
	/**
	 * One inflated page per routeList entry, at the same index as its ViewPager position.
	 * gainLatLng picks its distance label by that index.
	 */
	private View[] views;
	/**
	 * The parsed destination array. Entries are changed in place after a subscribe or cancel, so
	 * later dialogs read the new order fields.
	 */
	private JSONArray routeList = null;

	private SysApp application;
	/**
	 * Request fields for subscribes and cancleOrder. onSubscribeClick fills routeId, addrWGS, name
	 * and the order values from the tapped entry, and the dialog's OK button fills day and time.
	 * type is always sent as cycle.
	 */
	private String token = "", carId = "", routeId = "", time = "", day = "", type = "cycle", addrWGS = "", name = "",
			orderID = "", orderTime = "", orderDay = "";

	/**
	 * The subscribe button tapped last. Its tag is the routeList index that the HTTP callbacks
	 * update, and they also change its label.
	 */
	private View currentButton;
	private Calendar calendar;

	private LayoutInflater mInflater;
	private Dialog mAuthDialog;
	private EditText mImageAuthCode, mAuthCodeNode;
	private TextView disInfo, codeButton;
	private ImageView mSentCodeImageView;

	/**
	 * Destination of the page last passed to gainLatLng. Both send-to-car paths read these values.
	 */
	double mLat = 0.0, mLng = 0.0;
	/**
	 * mCodeId is set by getCode and sent as imageId. mFunctionName is the first element of the
	 * array given to showPinDialog or showConfirmDialog.
	 */
	private String mCodeId, mFunctionName, mAddrName;
	/**
	 * Selected flag per weekday button, index 0 to 6, matching dayBtns. onDayClick toggles these
	 * flags, and the OK button turns them into day.
	 */
	private boolean[] states = new boolean[7];
	private Button[] dayBtns = new Button[7];
	private int mHour;
	private int mMinute;
	/**
	 * Becomes 1 once a subscribe or cancel request returns a JSON success response, whatever its
	 * code. Back navigation then fires refreshAuto.
	 */
	private int netHttp = 0;
	private DriveRouteResult mDriveRouteResult;
	private int currentDistance = -1;
	private boolean useDefaultIcon = true;

	private String mPinString = "";
	private int mCurrentInputEditText = 1;
	private InputPinDialog pinDialog;

	protected String etValue = "";

	private RouteSearch mRouteSearch = null;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null when no screen is alive.
	 */
	public static AutoNaviRouteActivity getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.setContentView(R.layout.auto_navi_route_activity);
		findViewById(R.id.auto_navi_route_aggregation_image).setOnClickListener(this);

		sInstance = this;
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.auto_navi_route_mapView);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mMapView.onCreate(savedInstance);
		// Must run before gainLatLng below, which adds markers to mMap and moves its camera.
		initMapView();
		// The route search that gainLatLng starts, and whose result draws the route and the distance.
		setUpMap();

		// The image-code confirmation dialog is built once here and reused. showConfirmDialog only
		// clears its fields and shows it.
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogCode = mInflater.inflate(R.layout.dialog_input_confirm2, null);
		dialogCode.findViewById(R.id.confirmButtonOK).setOnClickListener(this);
		dialogCode.findViewById(R.id.confirmButtonCancel).setOnClickListener(this);

		mImageAuthCode = (EditText) dialogCode.findViewById(R.id.image_authCode);
		mAuthCodeNode = (EditText) dialogCode.findViewById(R.id.authCode);
		codeButton = (TextView) dialogCode.findViewById(R.id.sentCodeButton);
		mSentCodeImageView = (ImageView) dialogCode.findViewById(R.id.sentCodeImageView);
		mSentCodeImageView.setOnClickListener(this);
		codeButton.setOnClickListener(this);

		mAuthDialog = new Dialog(this, R.style.Translucent_NoTitle);
		mAuthDialog.setContentView(dialogCode);
		DoServiceContainer.getPageViewFactory().getAppContext();

		SERVER = "https://api.carnet.example";

		Intent updateIntent = getIntent();
		this.token = updateIntent.getStringExtra("token");
		this.carId = updateIntent.getStringExtra("carId");
		String addressListStr = updateIntent.getStringExtra("addressListStr");
		// A JSONException while parsing or reading any entry skips the rest of setup, including
		// the pager adapter and the first route search.
		try {
			JSONArray addressList = (JSONArray) new JSONTokener(addressListStr).nextValue();
			routeList = addressList;
			views = new View[addressList.length()];
			for (int i = 0; i < addressList.length(); i++) {
				final View view = getLayoutInflater().inflate(R.layout.viewpager_layout, null);
				views[i] = view;
				JSONObject obj = (JSONObject) addressList.get(i);
				final TextView addNameNode = (TextView) view.findViewById(R.id.address_name);
				addNameNode.setText(obj.getString("name"));
				try {
					// getString throws when the entry lacks orderedId, so that entry's button gets
					// no tag or listener. A non-empty id labels the button as already subscribed.
					String orderId = obj.getString("orderedId");
					Button btnSubscribe = (Button) view.findViewById(R.id.subscribes);
					if (orderId != null && !orderId.equals("")) {
						btnSubscribe.setText("已订阅");
					}
					// The tag is the routeList index used by onSubscribeClick and the HTTP
					// callbacks.
					btnSubscribe.setTag(i);
					// Only onSubscribeClick uses calendar, and it resets it to the current time
					// before reading it.
					calendar = Calendar.getInstance();
					btnSubscribe.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							currentButton = v;
							onSubscribeClick((Integer) v.getTag());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.findViewById(R.id.sent_car).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Sends the destination straight to the module's RemoteControlFunc event
						// with an empty pin. mLat and mLng belong to the page last selected, which
						// is the page whose button is visible.
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("cmd", "SendToCar");
							jsonObject.put("notifyTuType", 1);
							jsonObject.put("lat", mLat);
							jsonObject.put("lng", mLng);
							jsonObject.put("pin", "");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
						reslut.setResultText(DoJsonHelper.getText(jsonObject, "{}"));
						M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("RemoteControlFunc", reslut);

					}
				});
				lists.add(view);
			}

			adapter = new ViewPagerAdapter(lists);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setAdapter(adapter);
			// currentId selects the opening page, defaulting to 0.
			viewPager.setCurrentItem(updateIntent.getIntExtra("currentId", 0));
			findViewById(R.id.icon_back_bottom).setOnClickListener(this);
			// The opening page gets its route here because the page listener is attached only
			// afterwards and would not report it.
			gainLatLng(viewPager.getCurrentItem(), addressList, true);
			viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					gainLatLng(position, routeList, true);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 远程控制指令下发的二次确认：输入PIN码
	 */
	public void showPinDialog(JSONArray jsonArray) {
		// Any PIN dialog still showing is dismissed first, so only one stays open.
		closePinDialog();

		try {
			// The first array element names the remote function. It is kept for the confirm
			// handlers.
			mFunctionName = jsonArray.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InputPinDialog.Builder builder = new InputPinDialog.Builder(this);
		builder.setPositiveButton("确定", new InputPinDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, String pinCode) {
				dialog.dismiss();
				// Same SendToCar payload as the page's send-to-car button, but it carries the
				// entered PIN and goes through Notification together with the function name.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("cmd", "SendToCar");
					jsonObject.put("notifyTuType", 1);
					jsonObject.put("lat", mLat);
					jsonObject.put("lng", mLng);
					jsonObject.put("pin", pinCode);
					Notification.RemoteControlFunc(jsonObject, mFunctionName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton("取消", new InputPinDialog.OnButtonClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, String pinCode) {

			}
		});
		pinDialog = builder.create();
		pinDialog.show();
	}

	public void closePinDialog() {
		// Only a showing dialog is dismissed and dropped. One already closed keeps its reference
		// until the next showPinDialog replaces it.
		if (pinDialog != null && pinDialog.isShowing()) {
			pinDialog.dismiss();
			pinDialog = null;
		}
	}

	/**
	 * Posts the current subscription form. day and time must be filled by the time dialog's OK
	 * button, because onSubscribeClick empties them after showing the dialog.
	 */
	private void subscribes() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		final String url = SERVER + "/api/destination/order";
		RequestParams params = new RequestParams();

		params.put("routeId", routeId);
		params.put("time", time);
		params.put("token", token);
		params.put("day", day);
		params.put("type", type);
		params.put("addrWGS", addrWGS);
		params.put("name", name);
		params.put("id", orderID);

		// The form is posted as the cancel call posts it (RequestParams is no HttpEntity, so a cast threw).
		asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Set before the code is checked, so even a refused subscription triggers
				// refreshAuto on leaving.
				netHttp = 1;
				JSONWrapper netData = new JSONWrapper(response);
				// data carries the new order id, which is stored below as orderedId.
				String data = netData.getString("data");
				Log.i("111", "服务器返回回来的数据：" + data);
				int code = netData.getInt("code");
				if (code == 0) {
					HUDUtil.showStatus("订阅成功");
					((Button) currentButton).setText("已订阅");
					// Writing the order fields back lets the next onSubscribeClick for this page
					// offer cancellation and preload the time and days.
					int currentItem = (Integer) currentButton.getTag();
					try {
						JSONObject object = (JSONObject) routeList.get(currentItem);
						object.put("orderedId", data);
						object.put("orderedTime", time);
						object.put("orderedDay", day);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					HUDUtil.showStatus("订阅失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				HUDUtil.showStatus("订阅失败");
			}
		});
	}

	private void onSubscribeClick(int tag) {
		// Tags outside the routeList range are ignored.
		if (tag >= 0 && tag < this.routeList.length()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			View dialog = getLayoutInflater().inflate(R.layout.time_dialog, null);

			// Seven weekday buttons. Button i stands for day i+1 and shares index i in dayBtns and
			// states.
			int[] btnId = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
					R.id.button7 };
			for (int i = 0; i < btnId.length; i++) {
				dayBtns[i] = (Button) dialog.findViewById(btnId[i]);
				dayBtns[i].setTag(i);
				dayBtns[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick((Integer) v.getTag());
					}
				});
			}
			final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
			// The picker defaults to now. It is overwritten below when the entry already has an
			// order.
			calendar.setTime(new Date());
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

			builder.setView(dialog);

			builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Example: with Monday and Wednesday selected (states[0] and states[2]), day
					// becomes "1,3," with the trailing comma. With none selected, nothing is sent.
					day = "";
					for (int i = 0; i < 7; i++) {
						if (states[i])
							day = day + (i + 1) + ",";
					}
					if (day.equals("")) {
						HUDUtil.showStatus("请先设定星期几");
					} else {
						mHour = timePicker.getCurrentHour();
						mMinute = timePicker.getCurrentMinute();
						// No zero padding is applied: hour 8 and minute 5 give "8:5:00", which the
						// split below still parses when the dialog is reopened.
						time = mHour + ":" + mMinute + ":00";
						dialog.cancel();
						subscribes();
					}
				}
			});

			JSONObject obj = null;
			try {
				obj = (JSONObject) this.routeList.get(tag);
				routeId = obj.getString("addrId");
				// Longitude comes first, then latitude, separated by a comma.
				addrWGS = obj.getString("lng") + "," + obj.getString("lat");
				name = obj.getString("name");
				orderID = obj.getString("orderedId");
				orderTime = obj.getString("orderedTime");
				orderDay = obj.getString("orderedDay");
				// With an existing order, the negative button cancels it on the server instead of
				// just closing.
				if (orderID != null && !orderID.equals("")) {
					builder.setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancleOrder();
						}
					});
				} else {
					builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				}
				final AlertDialog timeDialog = builder.create();
				// The layout's own cancel view closes the dialog without any request.
				dialog.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						timeDialog.cancel();

					}
				});

				timeDialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// States are reset on every open, so selections made for another page do not carry
			// over.
			for (int i = 0; i < dayBtns.length; i++) {
				states[i] = false;
				dayBtns[i].setBackgroundResource(R.drawable.buttonstyle3);
			}
			// All three order fields empty means there was no earlier subscription. Otherwise the
			// earlier time and days are loaded into the picker and buttons.
			if (orderID.equals("") && orderTime.equals("") && orderDay.equals("")) {
				((TextView) dialog.findViewById(R.id.warmning_time)).setText("设置时间");
				((TextView) dialog.findViewById(R.id.warmning_time)).setTextColor(Color.BLACK);
			} else {
				((TextView) dialog.findViewById(R.id.warmning_time)).setText("时间为上次订阅时间");
				((TextView) dialog.findViewById(R.id.warmning_time)).setTextColor(Color.RED);
				String[] timeStr = orderTime.split(":");
				TimePicker tp = (TimePicker) dialog.findViewById(R.id.time_picker);
				tp.setCurrentHour(Integer.parseInt(timeStr[0]));
				tp.setCurrentMinute(Integer.parseInt(timeStr[1]));
				// split drops the trailing empty item, so "1,3," yields 1 and 3, which select
				// dayBtns[0] and dayBtns[2].
				String[] dayStr = orderDay.split(",");
				for (int i = 0; i < dayStr.length; i++) {
					dayBtns[Integer.parseInt(dayStr[i]) - 1].setBackgroundResource(R.drawable.buttonstyle4);
					states[Integer.parseInt(dayStr[i]) - 1] = true;
				}
			}
			// Cleared so nothing stale is posted. The OK button rebuilds both just before calling
			// subscribes.
			day = "";
			time = "";
		}
	}

	/**
	 * Makes a page's destination current. Its coordinates go to mLat/mLng, disInfo points at that
	 * page's label for the asynchronous result, a marker is added, and the camera centres there at
	 * zoom 14.
	 */
	private void gainLatLng(int position, JSONArray routeList, boolean isWalk) {

		BitmapDescriptor endBitmapDescriptor = null;
		LatLng endLatLng = null;

		try {
			JSONObject object = (JSONObject) routeList.get(position);
			double lat = mLat = Double.parseDouble(object.getString("lat"));
			double lng = mLng = Double.parseDouble(object.getString("lng"));
			disInfo = (TextView) views[position].findViewById(R.id.distance_info);
			// Start coordinates come from the application's stored location map, under the lat and
			// lng keys.
			Map<String, String> location = SysApp.getInstance().getLocation();
			// The drive route from the last known location to the destination.
			LatLonPoint start = new LatLonPoint(Double.parseDouble(location.get("lat")), Double.parseDouble(location.get("lng")));
			// The result arrives asynchronously in routeListener.onDriveRouteSearched.
			mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
					new RouteSearch.FromAndTo(start, new LatLonPoint(lat, lng)), 0, null, null, ""));

			endBitmapDescriptor = BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.z));

			MarkerOptions endOptions = new MarkerOptions();
			endLatLng = new LatLng(lat, lng);
			endOptions.position(endLatLng);
			endOptions.icon(endBitmapDescriptor);
			mMap.addMarker(endOptions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng, 14.0F));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The Model's dialogs go to another screen once this one is closed.
		sInstance = null;
		// 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mMapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
		mMapView.onResume();
	}

	/**
	 * Runs only while mMap is still null. When the map reports loaded, the camera jumps to the
	 * current location at zoom 12, replacing any view gainLatLng set before then.
	 */
	private void initMapView() {
		if (mMap == null) {
			mMap = mMapView.getMap();
			mMap.getUiSettings().setRotateGesturesEnabled(false);
			mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					mMap.moveCamera(
							CameraUpdateFactory.newLatLngZoom(SysApp.getInstance().getCurLatLng(), 12.0F));
				}
			});

		}
	}

	/**
	 * 初始化路线搜索
	 */
	private void setUpMap() {
		this.mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this.routeListener);
	}

	/**
	 * Only the drive callback does any work, matching the drive query started in gainLatLng.
	 */
	private RouteSearch.OnRouteSearchListener routeListener = new RouteSearch.OnRouteSearchListener() {
		@Override
		public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
			// The map is cleared on every drive result, before the error code is checked.
			mMap.clear();
			// 1000 表示搜索成功
			if (errorCode == 1000) {
				if (result != null && result.getPaths() != null) {
					if (result.getPaths().size() > 0) {
						mDriveRouteResult = result;
						// Only the first returned path is drawn and measured.
						final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
						DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(getApplicationContext(), mMap,
								drivePath, mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos(), null);
						drivingRouteOverlay.setNodeIconVisibility(false);
						drivingRouteOverlay.setIsColorfulline(true);
						drivingRouteOverlay.removeFromMap();
						drivingRouteOverlay.addToMap();
						drivingRouteOverlay.zoomToSpan();
						// The two formatters below treat these values as metres and seconds.
						int dis = (int) drivePath.getDistance();
						int dur = (int) drivePath.getDuration();
						showNaviDistanceAndTime(dis, dur);
					} else if (result != null && result.getPaths() == null) {
						ToastUtil.show(getApplication(), R.string.no_result);
					}

				} else {
					ToastUtil.show(getApplication(), R.string.no_result);
				}
			}
		}

		@Override
		public void onRideRouteSearched(RideRouteResult result, int errorCode) {
		}

		@Override
		public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		}
	};

	/**
	 * Writes into the page label chosen by the most recent gainLatLng call.
	 */
	private void showNaviDistanceAndTime(int distance, int time) {

		String disTime = "距离您：" + comupteNaviDistance(distance) + "    " + computeNaviTime(time);
		disInfo.setText(disTime);
	}

	/**
	 * Display height in pixels from the window's default display. width() does the same for the
	 * width.
	 */
	public int height() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	public int width() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * Converts seconds to hours and minutes and drops leftover seconds. 3725 gives 1 hour
	 * (3725/3600) and 2 minutes ((3725/60)%60 = 62%60). Under an hour only minutes appear, so 59
	 * gives 0 minutes.
	 */
	private String computeNaviTime(int time) {
		String ts = "";
		if (time / 3600 != 0) {
			ts = time / 3600 + "小时";
		}
		return ts += ((time / 60) % (60)) + "分钟";
	}

	/**
	 * Below 1000 the value is shown in metres. Otherwise it is shown in kilometres rounded to two
	 * decimals: 12345 gives 12.345, Math.round(1234.5) = 1235, and 1235/100 = 12.35.
	 */
	private String comupteNaviDistance(int distance) {
		String msgDistance;
		if (distance < 1000) {
			msgDistance = distance + "米";
		} else {
			float km = distance / 1000f;
			float roundedKm = (float) Math.round(km * 100) / 100;
			msgDistance = roundedKm + "公里";
		}
		return msgDistance;
	}

	private void showRouteLine() {
		mMap.clear();
	}

	/**
	 * Toggles one weekday. The background shows the new state: buttonstyle4 for selected,
	 * buttonstyle3 for not.
	 */
	public void onDayClick(int tag) {
		if (!states[tag]) {
			dayBtns[tag].setBackgroundResource(R.drawable.buttonstyle4);
		} else {
			dayBtns[tag].setBackgroundResource(R.drawable.buttonstyle3);
		}
		states[tag] = !states[tag];
	}

	@Override
	public void onBackPressed() {
		// Finishes the screen first, then asks the module to refresh if a subscribe or cancel
		// reply came back.
		super.onBackPressed();
		if (netHttp == 1) {
			DoInvokeResult reslut = new DoInvokeResult(
					M0038_CarNetMap_Model.instance.getUniqueKey());
			M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("refreshAuto", reslut);
		}
	}

	/**
	 * Cancels the order whose id onSubscribeClick read into orderID. On success it empties the
	 * entry's order fields and relabels the button, so the next dialog starts fresh.
	 */
	public void cancleOrder() {
		String delUrl = SERVER + "/api/destination/cancelOrderedRoute";
		AsyncHttpClient asycnHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("id", orderID);
		asycnHttpClient.post(delUrl, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// As in subscribes, netHttp is set whatever the code is.
				netHttp = 1;
				JSONWrapper data = new JSONWrapper(response);
				int code = data.getInt("code");
				if (code == 0) {
					HUDUtil.showStatus("取消订阅成功");
					((Button) currentButton).setText("订阅");
					int currentItem = (Integer) currentButton.getTag();
					try {
						JSONObject object = (JSONObject) routeList.get(currentItem);
						object.put("orderedId", "");
						object.put("orderedTime", "");
						object.put("orderedDay", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					HUDUtil.showStatus("取消订阅失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
				HUDUtil.showStatus("取消订阅失败");
			}
		});
	}

	/**
	 * Stores the image id to send with the typed code and shows the bitmap that MyUtils builds
	 * from url.
	 */
	public void getCode(String id, String url) {
		mCodeId = id;
		mSentCodeImageView.setImageBitmap(MyUtils.stringtoBitmap(url));
	}

	/**
	 * 远程控制指令下发的二次确认：展示图片
	 */
	public void showConfirmDialog(JSONArray jsonArray) {
		// Both fields are emptied so earlier input does not carry into a new confirmation.
		mAuthCodeNode.setText("");
		mImageAuthCode.setText("");
		try {
			mFunctionName = jsonArray.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAuthDialog.show();
		mAuthDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		Notification.getImageCode();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirmButtonCancel) {
			mAuthDialog.hide();
		} else if (v.getId() == R.id.sentCodeButton) {
			// The typed image code and the id from getCode go out as sentCode. An empty field only
			// shows a toast.
			if (mImageAuthCode.getText().toString().length() > 0) {
				DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("code", mImageAuthCode.getText().toString());
					jsonObject.put("imageId", mCodeId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				reslut.setResultNode(jsonObject);
				M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("sentCode", reslut);
			} else {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.confirmButtonOK) {
			String confirmData = mAuthCodeNode.getText().toString();
			// Exactly 6 characters are required before the function in mFunctionName is confirmed
			// through Notification.
			if (confirmData.length() != 6) {
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
			} else {
				Notification.RemoteControlFunc(mFunctionName, confirmData);
				mAuthDialog.hide();
			}
		} else if (v.getId() == R.id.auto_navi_route_aggregation_image) {
			// 聚合图标点击不做处理
		} else if (v.getId() == R.id.icon_back_bottom) {
			// Same as onBackPressed: finish, then fire refreshAuto if any order request returned.
			this.finish();
			if (netHttp == 1) {
				DoInvokeResult reslut = new DoInvokeResult(
						M0038_CarNetMap_Model.instance.getUniqueKey());
				M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("refreshAuto", reslut);
			}
		} else if (v.getId() == R.id.sentCodeImageView) {
			// Tapping the image asks the module for a fresh image code.
			DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
			M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getImageCode", reslut);
		}
	}

	/**
	 * Locks codeButton for 60 seconds, updating it every second.
	 */
	public void countDownTime() {
		new MyCountDownTimer(60000, 1000).start();
	}

	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeButton.setBackgroundColor(0xff00c3fe);
			codeButton.setClickable(true);
			codeButton.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: with 59500 ms left the button shows 59s. It stays unclickable until
			// onFinish restores it.
			codeButton.setBackgroundColor(0xffcdcdcd);
			codeButton.setText((millisUntilFinished / 1000) + "s");
			codeButton.setClickable(false);
		}
	}

}

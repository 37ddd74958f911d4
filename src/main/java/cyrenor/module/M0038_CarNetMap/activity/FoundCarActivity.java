/*
 * Drives a map screen that shows the car's reported position and lets the user view, add, edit or
 * delete one circular electronic fence. Outside code reaches the live screen through the static
 * instance and calls public methods such as showCarLocation, updateCarState, getCode and
 * getAddFenceId. The screen answers by firing named events on M0038_CarNetMap_Model's event
 * center, such as setElectFenceDatas, cancelFence, getImageCode and controlAuthMethod. Fence state
 * lives in curEntity and the flags isAddFence and canDrag, and the overlays mFenceCircle and
 * mCenterMarker draw it. mTarget, the camera centre kept current by the camera listener, is the
 * fence centre while dragging and when saving, and switchViews picks which bottom panel is visible
 * at each step.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.google.gson.Gson;

import core.object.DoInvokeResult;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.entity.ElecFenceEntity;
import cyrenor.module.M0038_CarNetMap.implement.M0038_CarNetMap_Model;
import cyrenor.module.M0038_CarNetMap.togglebutton.ToggleButton;
import cyrenor.module.M0038_CarNetMap.utils.AMapUtil;
import cyrenor.module.M0038_CarNetMap.utils.DisplayUtil;
import cyrenor.module.M0038_CarNetMap.utils.LocManager;
import cyrenor.module.M0038_CarNetMap.utils.MyUtils;
import cyrenor.module.M0038_CarNetMap.utils.NetWorkUtils;
import cyrenor.module.M0038_CarNetMap.utils.SPreUtil;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;
import cyrenor.module.M0038_CarNetMap.view.GaoDeOnceLocationListener;
import cyrenor.module.M0038_CarNetMap.view.InputPinDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements OnTouchListener and OnGestureListener so that vertical flings on the fence settings
 * panel can expand or collapse it, while OnClickListener routes every button on the screen and in
 * its dialogs through one onClick.
 */
public class FoundCarActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
    public static final String TAG = "FoundCarActivity";
    private ImageView mFenceCancelIv;
    private ImageView mFenceSaveIv;
    private ImageView mFingerIv;
    private ImageView mFenceIv;
    private ImageView mPlusRadiusIv;
    private ImageView mMinuteRadiusIv;
    private LinearLayout mCarLocLlyt;
    private LinearLayout mDeleteOrSetFenceLlyt;
    private LinearLayout mFenceSetLyt;
    private LinearLayout mFenceSetMoreLlyt;
    private LinearLayout mPullLyt;
    private LinearLayout backLlyt;
    private TextView mCarAddrTv;
    private TextView mFenceRadiusValueTv;
    private TextView mFenceRadiusValueUnitTv;
    private TextView mFenceNameTv;
    private TextView mFencePhoneTv;
    private TextView mSendImageCodeTv;
    private Marker mCarMarker;
    private ImageView mFenceDelIv;
    private ImageView mFenceSetIv;
    private ImageView mTogether;
    private AMap mAMap;
    private AMapOptions mAMapOptions;
    private MapView mMapView;
    private Spinner mFenceNotifyTypeSpinner;
    private ToggleButton mFenceStatusTb;
    private ArrayAdapter<?> mSpinnerAdapter;
    private Circle mFenceCircle;
    /**
     * Latest camera target, written on every camera change the map reports; null until the camera
     * first moves, and used as the fence centre by the drag handler, the radius buttons and save.
     */
    private LatLng mTarget;
    private Marker mCenterMarker;
    private String address = null;
    private LatLng fenceLL = null;
    private MarkerOptions mCarMarkerOptions = null;
    private CircleOptions mFenceCircleOptions = null;
    private List<String> FenceTypes = new ArrayList<>();
    /**
     * Fence being shown or edited; null until a fence is picked or added, and the spinner, toggle,
     * radius and dialog handlers dereference it, so they only work after onActivityResult has set
     * it.
     */
    private ElecFenceEntity curEntity;
    /**
     * True from choosing add until getAddFenceId supplies the new id or a listed fence is opened;
     * on save it selects the payload with an empty fenceId, and cancel and save then remove the
     * dragged centre marker.
     */
    private boolean isAddFence = false;
    /**
     * While true, map touches re-pin the centre marker to the camera centre and redraw the circle
     * on release; add and the set button turn it on, while save, cancel, delete and leaving fence
     * mode turn it off.
     */
    private boolean canDrag = false;
    private boolean hasNet;
    private EditText mPhoneNumEt;
    /**
     * Uses this activity as its listener from field initialisation; onTouch on the settings panel
     * feeds it every event, and only onFling acts on what it detects.
     */
    private GestureDetector detector = new GestureDetector(this);
    /**
     * Tells the shared text dialog's confirm button which field to write: true for the notify
     * phone, false for the fence name.
     */
    private boolean isEditPhoneNum = true;
    private EditText mSmsAuthCodeEt, imageAuthCodeEt;
    private Dialog authDialog, phoneNumDialog, delFenceDilaog;
    private ImageView mImageAuthIv;
    /**
     * Phone-position marker kept at alpha 0; only its position is used, as the fallback centre for
     * a new fence when there is no car marker.
     */
    private Marker mMyMarker;
    private boolean isFirst = true;
    /**
     * Snapshot of whether the fence was ACTIVE when editing began; the cancel and restore paths
     * reset the toggle from it rather than from curEntity, whose status the toggle callback may
     * already have changed.
     */
    private boolean isElecFenceActive;
    private String notifyPhone2;
    /**
     * Layout states for switchViews; each value shows a different mix of the car info panel, the
     * set/delete buttons, the settings panel, the drag hint and the expanded settings.
     */
    private static final int SWITCH_FLAG_CARINFO = 0;
    private static final int SWITCH_FLAG_SETorDELETE_BTN = 1;
    private static final int SWITCH_FLAG_SET_SIMPLE = 2;
    private static final int SWITCH_FLAG_ADD_SIMPLE = 3;
    private static final int SWITCH_FLAG_SETorADD_DETAIL = 4;
    private InputPinDialog pinDialog;
    private String imageCodeId;
    /**
     * Assigned in initViews and cleared in onDestroy; instance() hands it out so outside code can
     * reach the live screen.
     */
    private static FoundCarActivity instance = null;
    SysApp sysApp;
    CheckBox dottedLine;
    Polyline mPolyline;
    /**
     * Request code for the fence list; onActivityResult acts on it only for TYPE_ADD_ELECFENCE and
     * TYPE_SET_ELECFENCE results.
     */
    private static final int SELECT_ELECFENCE = 1000;
    /**
     * Runs once the map is ready. It starts from the app's stored current position at zoom 12,
     * then asks for one fresh fix and records it in the hidden mMyMarker, creating that marker on
     * first use.
     */
    private AMap.OnMapLoadedListener onMapLoadedCallBack = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            mAMap.showBuildings(false);
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SysApp.getInstance().getCurLatLng(), 12));
            Log.e(TAG, "111111111111111--->发送定位请求");
            // The fresh fix does not move the camera; it only updates the hidden marker's
            // position.
            LocManager.getInstance().startOnce(new GaoDeOnceLocationListener() {
                @Override
                public void onOnceReceiveLocation(AMapLocation location) {
                    Log.e(TAG, "22222222222--->定位回调成功，请求h5位置更新");
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    if (mMyMarker == null) {
                        BitmapDescriptor bmpDes = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_location_car));
                        MarkerOptions options = new MarkerOptions();
                        options.position(ll);
                        options.icon(bmpDes);
                        mMyMarker = mAMap.addMarker(options);
                    } else {
                        mMyMarker.setPosition(ll);
                    }
                    // Alpha 0 keeps the marker invisible; its position is what later code reads.
                    mMyMarker.setAlpha(0);
                }
            });
        }
    };
    /**
     * Bounds that hold the car and the phone position from the first successful showCarLocation;
     * null before that, which the together button reports with a toast.
     */
    private LatLngBounds.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_car_activity);
        sysApp = SysApp.getInstance();
        mMapView = (MapView) findViewById(R.id.mapView);
        // The AMap MapView needs each lifecycle call forwarded to it; here it receives the saved
        // state before initViews calls getMap on it.
        mMapView.onCreate(savedInstanceState);

        backLlyt = (LinearLayout) findViewById(R.id.llyt_back);
        mCarLocLlyt = (LinearLayout) findViewById(R.id.llyt_carLoc);
        mFenceSetLyt = (LinearLayout) findViewById(R.id.llyt_fenceset);
        mPullLyt = (LinearLayout) findViewById(R.id.llyt_pull);
        mDeleteOrSetFenceLlyt = (LinearLayout) findViewById(R.id.start_fence);
        mFenceSetMoreLlyt = (LinearLayout) findViewById(R.id.llyt_fenceset_more);
        mFenceIv = (ImageView) findViewById(R.id.iv_elecfence);
        mPlusRadiusIv = (ImageView) findViewById(R.id.iv_plusRaduis);
        mMinuteRadiusIv = (ImageView) findViewById(R.id.iv_cutRaduis);
        mFenceCancelIv = (ImageView) findViewById(R.id.cancel_fence);
        mFenceSaveIv = (ImageView) findViewById(R.id.iv_elecfence_save);
        mFingerIv = (ImageView) findViewById(R.id.clickImage);
        mFenceDelIv = (ImageView) findViewById(R.id.iv_fence_del);
        mFenceSetIv = (ImageView) findViewById(R.id.iv_fence_set);
        mTogether = (ImageView) findViewById(R.id.iv_traffic_together);
        mFencePhoneTv = (TextView) findViewById(R.id.tv_phone_num);
        mFenceRadiusValueTv = (TextView) findViewById(R.id.radius_num);
        mFenceRadiusValueUnitTv = (TextView) findViewById(R.id.radius_name);
        mCarAddrTv = (TextView) findViewById(R.id.addr_time);
        mFenceNameTv = (TextView) findViewById(R.id.tv_fence_name);
        mFenceNotifyTypeSpinner = (Spinner) findViewById(R.id.warn_type);
        mFenceStatusTb = (ToggleButton) findViewById(R.id.tb_status);
        // initViews must run before initDatas. initViews, through initMapView, inflates the auth
        // dialog and assigns mSendImageCodeTv and mImageAuthIv, and initDatas then gives those
        // views their click listeners.
        initViews();
        initDatas();
        // context is assigned only after setup; the code reached from initViews and initDatas uses
        // FoundCarActivity.this directly instead.
        context = FoundCarActivity.this;
        // When the boolean extra under that key is true, the index and dayRoutes extras are
        // forwarded to DrivingTrajectory and this screen finishes at once.
        try {
            // 获取意图跳转到 驾驶轨迹
            if (getIntent().getBooleanExtra("xxxxxxx", false)) {
                Intent intent = new Intent(context, DrivingTrajectory.class);
                intent.putExtra("index", getIntent().getIntExtra("index", 0));
                intent.putExtra("dayRoutes", getIntent().getStringExtra("dayRoutes"));
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // Published here, so instance() returns this screen as soon as its views are set up.
        instance = this;

        ((TextView) getMiddleView()).setText("汽车位置");

        // 判断远程主控是否显示
        String conStatus = getIntent().getStringExtra("controlStatus");

        initMapView();

        // Spinner entries come from the spinner_data array, but onItemSelected reads positions
        // through FenceTypes, so the two lists must keep the same order.
        mSpinnerAdapter = ArrayAdapter.createFromResource(FoundCarActivity.this, R.array.spinner_data, android.R.layout.simple_spinner_item);
        mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mFenceNotifyTypeSpinner.setAdapter(mSpinnerAdapter);
        mFenceNotifyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(0xffafafaf);
                ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                // The position indexes FenceTypes, where index 1 holds the entry mapped to outwarn
                // and every other position maps to inwarn; this is why the rest of the file
                // selects 1 for outwarn and 0 otherwise.
                if (FenceTypes.get(position).equals("出围预警")) {
                    curEntity.setNotifyType("outwarn");
                } else {
                    curEntity.setNotifyType("inwarn");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            JSONTokener jsonTokener = new JSONTokener(conStatus);
            JSONObject tempObject = (JSONObject) jsonTokener.nextValue();
            if (tempObject.getString("showControl").equals("false")) {

            } else {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDatas() {
        findViewById(R.id.rlyt_left).setOnClickListener(this);
        findViewById(R.id.iv_traffic_status).setOnClickListener(this);
        findViewById(R.id.iv_myloc).setOnClickListener(this);
        findViewById(R.id.iv_car_trace).setOnClickListener(this);
        findViewById(R.id.iv_carloc).setOnClickListener(this);
        findViewById(R.id.rlyt_fence_name).setOnClickListener(this);
        findViewById(R.id.tv_searchinfo).setOnClickListener(this);
        mFenceDelIv.setOnClickListener(this);
        mFenceSetIv.setOnClickListener(this);
        mFenceIv.setOnClickListener(this);
        mFenceCancelIv.setOnClickListener(this);
        mFenceSaveIv.setOnClickListener(this);
        mTogether.setOnClickListener(this);
        mTogether.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        mPlusRadiusIv.setOnClickListener(this);
        mMinuteRadiusIv.setOnClickListener(this);
        mFencePhoneTv.setOnClickListener(this);
        // The settings panel passes its raw touches to the gesture detector so that a vertical
        // fling can switch between the simple and detailed layouts.
        mFenceSetLyt.setOnTouchListener(this);

        mSendImageCodeTv.setOnClickListener(this);
        mImageAuthIv.setOnClickListener(this);

        // Being long-clickable makes the panel consume the DOWN event even though onTouch returns
        // false for it (onDown returns false), so the panel goes on receiving the MOVE and UP
        // events the detector needs to see a fling.
        mFenceSetLyt.setLongClickable(true);
        detector.setIsLongpressEnabled(true);
        backLlyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Besides setting up the map, this inflates the reusable code-verification, text-input and
     * delete-confirm dialogs once; all of their buttons are routed to onClick by view id.
     */
    private void initMapView() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMapOptions = new AMapOptions();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setLogoBottomMargin(-50);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMapOptions.zoomGesturesEnabled(false);
        mAMapOptions.scrollGesturesEnabled(false);
        mAMapOptions.tiltGesturesEnabled(false);
        mAMap.setOnMapLoadedListener(onMapLoadedCallBack);
        mAMap.setOnCameraChangeListener(mOnCameraChangeListener);
        // While canDrag is set, down and move keep the centre marker on the screen point of
        // mTarget and drop the circle, and up redraws the circle at mTarget with the stored
        // radius. The fence centre therefore ends wherever the user panned the map. This relies on
        // a circle and a centre marker already being drawn.
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (canDrag) {
                            mFingerIv.setVisibility(View.GONE);
                            Point centerPoint = mAMap.getProjection().toScreenLocation(mTarget);
                            mCenterMarker.setPositionByPixels(centerPoint.x, centerPoint.y);
                            mFenceCircle.remove();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (canDrag) {
                            drawFenceCircle(curEntity.getDistance(), mTarget);
                        }
                        break;
                }
            }
        });


        // The toggle writes ACTIVE or INACTIVE straight into curEntity, and the next save sends
        // that value.
        mFenceStatusTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    curEntity.setStatus("ACTIVE");
                } else {
                    curEntity.setStatus("INACTIVE");
                }
            }
        });

        View confirmView = getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);
        confirmView.findViewById(R.id.btn_smsauth_confirm).setOnClickListener(this);
        confirmView.findViewById(R.id.btn_smsauth_cancel).setOnClickListener(this);
        mSmsAuthCodeEt = (EditText) confirmView.findViewById(R.id.authCode);
        mSendImageCodeTv = (TextView) confirmView.findViewById(R.id.tv_send_image_code);
        mImageAuthIv = (ImageView) confirmView.findViewById(R.id.sentCodeImageView);
        imageAuthCodeEt = (EditText) confirmView.findViewById(R.id.image_authCode);
        authDialog = new Dialog(FoundCarActivity.this, R.style.Translucent_NoTitle);
        authDialog.setContentView(confirmView);

        View phoneNumView = getLayoutInflater().inflate(R.layout.dialog_input_fence, null);
        phoneNumView.findViewById(R.id.btn_phonenum_confirm).setOnClickListener(this);
        phoneNumView.findViewById(R.id.btn_phonenum_cancel).setOnClickListener(this);
        phoneNumDialog = new Dialog(FoundCarActivity.this, R.style.Translucent_NoTitle);
        phoneNumDialog.setContentView(phoneNumView);

        View deleteFenceView = getLayoutInflater().inflate(R.layout.cancle_fence_dialog, null);
        deleteFenceView.findViewById(R.id.btn_deletefence_confirm).setOnClickListener(this);
        deleteFenceView.findViewById(R.id.btn_deletefence_cancel).setOnClickListener(this);
        delFenceDilaog = new Dialog(FoundCarActivity.this, R.style.Translucent_NoTitle);
        delFenceDilaog.setContentView(deleteFenceView);


        // This index order is relied on by onItemSelected and by every setSelection call: 0 for
        // the inward warning, 1 for the outward one.
        FenceTypes.add("入围预警");
        FenceTypes.add("出围预警");
    }

    /**
     * Shows a fence the script hands in (getEfenceDataModel) as if it had been picked in the fence
     * list.
     */
    public void showElectronicFence(final JSONObject datas) {
        // Gson builds an ElecFenceEntity from the JSON, which travels in an Intent extra;
        // onActivityResult reads it back through getSerializableExtra and runs the same set path
        // as a pick from the list.
        Intent intent = new Intent().putExtra("ElecFenceEntity", new Gson().fromJson(datas.toString(), ElecFenceEntity.class));
        onActivityResult(SELECT_ELECFENCE, ElecFenceListActivity.TYPE_SET_ELECFENCE, intent);
    }

    /**
     * Redraws only the circle and moves the existing centre marker. Unlike drawFenceCircle2, it
     * leaves the camera alone and needs mCenterMarker to exist already; it is used when a drag
     * ends and after saving.
     */
    public void drawFenceCircle(int radius, LatLng latlng) {
        mCenterMarker.setPosition(latlng);
        if (mFenceCircle != null) {
            mFenceCircle.remove();
        }
        if (mFenceCircleOptions == null) {
            mFenceCircleOptions = new CircleOptions();
        }
        // The options object is reused, so each call overwrites the centre and radius before a
        // fresh circle is added; the stroke is 1 dp converted to pixels.
        mFenceCircleOptions.center(latlng).radius(radius).fillColor(0x330ADBFF).strokeColor(0xFF0ADBFF).strokeWidth(DisplayUtil.dip2px(context, 1));
        mFenceCircle = mAMap.addCircle(mFenceCircleOptions);
    }

    /**
     * Removes both overlays without null checks, so both must have been drawn; the fields still
     * refer to the removed objects afterwards.
     */
    public void removeMarker() {
        mFenceCircle.remove();
        mCenterMarker.remove();
    }

    /**
     * Draws the circle, optionally with a new centre marker, and moves the camera to a zoom chosen
     * from the radius. Up to 1000 m gives zoom 15, up to 5000 gives 12.5, up to 10000 gives 12, up
     * to 20000 gives 11, up to 30000 gives 10, and anything larger gives 9. For example, a 5000 m
     * fence lands at 12.5 and a 12000 m fence at 11.
     */
    public void drawFenceCircle2(int radius, LatLng latlng, boolean isDrawMarker) {
        // 判断需不需要绘制 fence center
        if (isDrawMarker) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fence_center_icon);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
            // The previous centre marker is removed before a new one is added, so only one is on
            // the map.
            if (mCenterMarker != null) {
                mCenterMarker.remove();
            }
            mCenterMarker = mAMap.addMarker(new MarkerOptions().position(latlng).icon(bd));
        }

        if (mFenceCircle != null) {
            mFenceCircle.remove();
        }
        if (mFenceCircleOptions == null) {
            mFenceCircleOptions = new CircleOptions();
        }
        mFenceCircleOptions.center(latlng).radius(radius).fillColor(0x330ADBFF).strokeColor(0xFF0ADBFF).strokeWidth(DisplayUtil.dip2px(context, 1));
        if (radius <= 1000) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15f));
        } else if (radius > 1000 && radius <= 5000) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12.5f));
        } else if (radius > 5000 && radius <= 10000) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 12));
        } else if (radius > 10000 && radius <= 20000) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 11));
        } else if (radius > 20000 && radius <= 30000) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9));
        }
        mFenceCircle = mAMap.addCircle(mFenceCircleOptions);
    }

    /**
     * Single dispatcher for every button on the screen and in the three dialogs, branching on view
     * id; the fence branches read curEntity and so assume a fence has been picked or added.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_myloc) {
            // 当前位置
            LocManager.getInstance().startOnce(new GaoDeOnceLocationListener() {
                @Override
                public void onOnceReceiveLocation(AMapLocation location) {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    moveToLocation(ll);
                }
            });
        } else if (v.getId() == R.id.iv_traffic_status) {
            // The view's tag stores the traffic layer state. A null tag counts as off, so the
            // first tap turns traffic on and swaps the icon.
            if (v.getTag() != null && ((boolean) v.getTag()) == true) {
                ((ImageView) v).setImageResource(R.drawable.traffic_off);
                mAMap.setTrafficEnabled(false);
                v.setTag(false);
            } else {
                ((ImageView) v).setImageResource(R.drawable.traffic_on);
                mAMap.setTrafficEnabled(true);
                v.setTag(true);
            }
        } else if (v.getId() == R.id.iv_elecfence) {
            // mFenceIv's tag records whether fence mode is on. When it is on, a tap leaves fence
            // mode: the fence is redrawn around its stored point (or around the car when there is
            // none), the form is reset from curEntity and the snapshot fields, and deleteFence
            // then clears the circle and marker just drawn. The visible result is the camera
            // recentred on the fence with no overlay.
            if (mFenceIv.getTag() != null && (boolean) mFenceIv.getTag()) {
                mFenceIv.setTag(false);
                mFenceIv.setImageResource(R.drawable.fence_off);
                if (isAddFence) {
                    mCenterMarker.remove();
                }
                canDrag = false;
                if (curEntity != null) {
                    if (TextUtils.isEmpty(curEntity.getPoint())) {
                        if (mCarMarker != null) {
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCarMarker.getPosition(), 14));
                            drawFenceCircle2(curEntity.getDistance(), mCarMarker.getPosition(), true);
                        }
                    } else {
                        // The point is stored as "lng,lat", so index 1 is latitude: "116.4,39.9"
                        // becomes LatLng(39.9, 116.4). Points written by save are already map
                        // coordinates and are used here without conversion.
                        String[] ll = curEntity.getPoint().split(",");
                        fenceLL = new LatLng(Double.parseDouble(ll[1]), Double.parseDouble(ll[0]));
                        // This zoom-14 move is immediately replaced by drawFenceCircle2's
                        // radius-based zoom.
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fenceLL, 14));
                        drawFenceCircle2(curEntity.getDistance(), fenceLL, true);
                    }

                    switchViews(SWITCH_FLAG_CARINFO);
                    deleteFence();
                    if ("outwarn".equals(curEntity.getNotifyType())) {
                        mFenceNotifyTypeSpinner.setSelection(1);
                    } else {
                        mFenceNotifyTypeSpinner.setSelection(0);
                    }
                    if (isElecFenceActive) {
                        mFenceStatusTb.setToggleOn();
                    } else {
                        mFenceStatusTb.setToggleOff();
                    }

                    if (notifyPhone2 != null) {
                        mFencePhoneTv.setText(notifyPhone2);
                    }
                    // Radius label: values under 1000 show metres, and larger values show whole
                    // kilometres by integer division, so 1500 shows "1" with the kilometre unit.
                    if (curEntity.getDistance() < 1000) {
                        mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance()));
                        mFenceRadiusValueUnitTv.setText("米");
                    } else {
                        mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                        mFenceRadiusValueUnitTv.setText("公里");
                    }
                }

            } else {
                // With fence mode off, a tap opens the fence list, whose choice comes back through
                // onActivityResult under SELECT_ELECFENCE. Meanwhile any fence overlay is cleared
                // and the car panel is shown.
                Intent intent = new Intent(this, ElecFenceListActivity.class);
                startActivityForResult(intent, SELECT_ELECFENCE);
                switchViews(SWITCH_FLAG_CARINFO);
                deleteFence();
            }
        } else if (v.getId() == R.id.iv_carloc) {
            // Asks the host for a fresh car location with the event refreshCarLocation. The camera
            // then animates to the marker's position as it is when the click is handled, at zoom
            // 16.
            DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
            reslut.setResultText("car");
            M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("refreshCarLocation", reslut);
            if (mCarMarker == null) {
                ToastUtil.show(context, "暂无车辆位置");
            } else {
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mCarMarker.getPosition(), 16, 0, 0)));
            }
        } else if (v.getId() == R.id.rlyt_left) {
            finish();
        } else if (v.getId() == R.id.iv_car_trace) {
            hasNet = NetWorkUtils.isNetworkAvailable(this);
            if (!hasNet) {
                Toast.makeText(instance, "请检查网络", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.iv_plusRaduis) {
            // 获取当前中心点经纬度
            final LatLng ll = mTarget;
            // Steps up by 100 m while the radius is between 0 and 1000 (exclusive) and by 1000 m
            // otherwise, including at 0: 900 becomes 1000 and 3000 becomes 4000. The 50000 m cap
            // is applied after the circle is drawn, so it limits the stored radius and the labels.
            if (curEntity.getDistance() > 0 && curEntity.getDistance() < 1000) {
                curEntity.setDistance(curEntity.getDistance() + 100);
                drawFenceCircle2(curEntity.getDistance(), ll, false);
            } else {
                curEntity.setDistance(curEntity.getDistance() + 1000);
                drawFenceCircle2(curEntity.getDistance(), ll, false);
            }

            if (curEntity.getDistance() >= 50000) {
                curEntity.setDistance(50000);
                ToastUtil.show(this, "围栏半径至多为50公里");
            }
            if (curEntity.getDistance() < 1000) {
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance()));
                mFenceRadiusValueUnitTv.setText("米");
            } else {
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                mFenceRadiusValueUnitTv.setText("公里");
            }
        } else if (v.getId() == R.id.iv_cutRaduis) {
            LatLng centerLL = mTarget;
            // Steps down by 100 m in (500, 1000], refuses at 500 m or less, and steps by 1000 m
            // above 1000. So 1000 becomes 900, 600 becomes 500, 2000 becomes 1000 and 1500 becomes
            // 500.
            if (curEntity.getDistance() > 500 && curEntity.getDistance() <= 1000) {
                curEntity.setDistance(curEntity.getDistance() - 100);
                drawFenceCircle2(curEntity.getDistance(), centerLL, false);
            } else if (curEntity.getDistance() <= 500) {
                ToastUtil.show(this, "围栏半径至少为500米");
            } else {
                curEntity.setDistance(curEntity.getDistance() - 1000);
                drawFenceCircle2(curEntity.getDistance(), centerLL, false);
            }

            if (curEntity.getDistance() < 1000) {
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance()));
                mFenceRadiusValueUnitTv.setText("米");
            } else {
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                mFenceRadiusValueUnitTv.setText("公里");
            }
        } else if (v.getId() == R.id.tv_phone_num) {
            // The same text dialog edits both the phone number and the fence name; the flag set
            // here tells its confirm button which field to write, and the phone uses the number
            // keypad.
            isEditPhoneNum = true;
            phoneNumDialog.show();
            mPhoneNumEt = (EditText) phoneNumDialog.findViewById(R.id.et_input_content);
            mPhoneNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPhoneNumEt.setText(curEntity.getNotifyPhone());
            mPhoneNumEt.requestFocus();
            phoneNumDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (v.getId() == R.id.btn_phonenum_confirm) {
            // mPhoneNumEt is looked up when the dialog is opened, so confirm relies on one of the
            // two openers having run first.
            if (isEditPhoneNum) {
                mFencePhoneTv.setText(mPhoneNumEt.getText().toString());
                curEntity.setNotifyPhone(mPhoneNumEt.getText().toString());
            } else {
                mFenceNameTv.setText(mPhoneNumEt.getText().toString());
                curEntity.setFenceName(mPhoneNumEt.getText().toString());
            }
            phoneNumDialog.hide();
        } else if (v.getId() == R.id.btn_phonenum_cancel) {
            phoneNumDialog.hide();
        } else if (v.getId() == R.id.btn_smsauth_confirm) {
            String smsAuthCode = mSmsAuthCodeEt.getText().toString();
            // Only the length is checked. Exactly 6 characters are sent to the host as
            // controlAuthMethod and the dialog is hidden; anything else only shows a toast.
            if (smsAuthCode.length() != 6) {
                Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
            } else {
                DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                reslut.setResultText(smsAuthCode);
                M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("controlAuthMethod", reslut);
                authDialog.hide();
            }
        } else if (v.getId() == R.id.btn_smsauth_cancel) {
            authDialog.hide();
        } else if (v.getId() == R.id.tv_send_image_code) {
            // 图片验证码
            if (imageAuthCodeEt.getText().toString().length() > 0) {
                // A non-empty typed image code is wrapped in a JSON node and fired as the sentCode
                // event; an empty field only shows a toast.
                DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", imageAuthCodeEt.getText().toString());
                    // imageCodeId holds the image id last passed to getCode, so the typed code is sent
                    // together with the id of the image it answers.
                    jsonObject.put("imageId", imageCodeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reslut.setResultNode(jsonObject);
                M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("sentCode", reslut);
            } else {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.iv_elecfence_save) {

            // Checks run in this order and stop at the first failure: a radius above 0, a notify
            // type, the phone label's text (not curEntity's phone), a fence name, and a name of at
            // most 10 characters.
            canDrag = false;
            final String fencePhone = mFencePhoneTv.getText().toString();
            if (curEntity.getDistance() <= 0) {
                ToastUtil.show(this, "请正确输入围栏半径");
            } else if (TextUtils.isEmpty(curEntity.getNotifyType())) {
                ToastUtil.show(this, "请输入预警方式");
            } else if (TextUtils.isEmpty(fencePhone)) {
                ToastUtil.show(this, "请输入预警通知电话");
            } else if (TextUtils.isEmpty(curEntity.getFenceName())) {
                ToastUtil.show(this, "请输入围栏名称");
            } else if (curEntity.getFenceName().length() > 10) {
                ToastUtil.show(this, "围栏名称不能超过10字符");
            } else {
                // The centre is the camera centre mTarget, stored as "lng,lat" in map coordinates,
                // while the payload below converts the same point to GPS coordinates with
                // AMapUtil.fromGdToGps.
                curEntity.setPoint(mTarget.longitude + "," + mTarget.latitude);
                if (isAddFence) {
                    LatLng gpsLatLng = AMapUtil.fromGdToGps(mTarget, context);
                    // A new fence is sent with an empty fenceId; getAddFenceId is the method that
                    // later stores the id and ends add mode.
                    String fenceId = "";
                    // 调用添加围栏接口
                    DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Null or empty strings are sent as "", because JSONObject.put with a null
                        // value drops the key; this way every key is present in the payload.
                        jsonObject.put("name", TextUtils.isEmpty(curEntity.getFenceName()) ? "" : curEntity.getFenceName());
                        jsonObject.put("fenceId", fenceId);
                        jsonObject.put("distance", curEntity.getDistance());
                        jsonObject.put("lng", gpsLatLng.longitude);
                        jsonObject.put("lat", gpsLatLng.latitude);
                        jsonObject.put("notifyPhone", TextUtils.isEmpty(curEntity.getNotifyPhone()) ? "" : curEntity.getNotifyPhone());
                        jsonObject.put("notifyType", TextUtils.isEmpty(curEntity.getNotifyType()) ? "" : curEntity.getNotifyType());
                        jsonObject.put("status", TextUtils.isEmpty(curEntity.getStatus()) ? "" : curEntity.getStatus());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reslut.setResultNode(jsonObject);
                    M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("setElectFenceDatas", reslut);
                } else {
                    // 调用设置围栏接口
                    LatLng gpsLatLng = AMapUtil.fromGdToGps(mTarget, context);

                    DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", TextUtils.isEmpty(curEntity.getFenceName()) ? "" : curEntity.getFenceName());
                        jsonObject.put("fenceId", TextUtils.isEmpty(curEntity.getFenceId()) ? "" : curEntity.getFenceId());
                        jsonObject.put("distance", curEntity.getDistance());
                        jsonObject.put("lng", gpsLatLng.longitude);
                        jsonObject.put("lat", gpsLatLng.latitude);
                        jsonObject.put("notifyPhone", TextUtils.isEmpty(curEntity.getNotifyPhone()) ? "" : curEntity.getNotifyPhone());
                        jsonObject.put("notifyType", TextUtils.isEmpty(curEntity.getNotifyType()) ? "" : curEntity.getNotifyType());
                        jsonObject.put("status", TextUtils.isEmpty(curEntity.getStatus()) ? "" : curEntity.getStatus());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reslut.setResultNode(jsonObject);
                    M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("setElectFenceDatas", reslut);
                }

                // After sending, the fence is drawn at mTarget and the centre marker does its jump
                // animation. The restore block that follows then redraws it with a new centre
                // marker from the stored point and ends on the car info panel, replacing the
                // set/delete panel chosen here.
                canDrag = false;
                drawFenceCircle(curEntity.getDistance(), mTarget);
                startJumpAnimation();
                switchViews(SWITCH_FLAG_SETorDELETE_BTN);

                if (isAddFence) {
                    mCenterMarker.remove();
                }
                canDrag = false;
                // curEntity is non-null here and its point was just set, so the stored-point
                // branch below is the one that runs.
                if (curEntity != null) {
                    if (TextUtils.isEmpty(curEntity.getPoint())) {
                        if (mCarMarker != null) {
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCarMarker.getPosition(), 14));
                            drawFenceCircle2(curEntity.getDistance(), mCarMarker.getPosition(), true);
                        }
                    } else {
                        String[] ll = curEntity.getPoint().split(",");
                        fenceLL = new LatLng(Double.parseDouble(ll[1]), Double.parseDouble(ll[0]));
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fenceLL, 14));
                        drawFenceCircle2(curEntity.getDistance(), fenceLL, true);
                    }

                    switchViews(SWITCH_FLAG_CARINFO);
                    if ("outwarn".equals(curEntity.getNotifyType())) {
                        mFenceNotifyTypeSpinner.setSelection(1);
                    } else {
                        mFenceNotifyTypeSpinner.setSelection(0);
                    }
                    if (isElecFenceActive) {
                        mFenceStatusTb.setToggleOn();
                    } else {
                        mFenceStatusTb.setToggleOff();
                    }

                    if (notifyPhone2 != null) {
                        mFencePhoneTv.setText(notifyPhone2);
                    }
                    if (curEntity.getDistance() < 1000) {
                        mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance()));
                        mFenceRadiusValueUnitTv.setText("米");
                    } else {
                        mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                        mFenceRadiusValueUnitTv.setText("公里");
                    }
                }
            }
        } else if (v.getId() == R.id.iv_fence_set) {
            // Enters edit mode. Dragging is enabled, the labels are filled from curEntity, and the
            // current ACTIVE status is saved in isElecFenceActive so that cancel can restore the
            // toggle.
            canDrag = true;
            if (curEntity.getDistance() >= 1000) {
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                mFenceRadiusValueUnitTv.setText("公里");

            } else {
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance()));
                mFenceRadiusValueUnitTv.setText("米");
            }

            if ("ACTIVE".equals(curEntity.getStatus())) {
                mFenceStatusTb.setToggleOn(false);
                isElecFenceActive = true;
            } else {
                mFenceStatusTb.setToggleOff(false);
                isElecFenceActive = false;
            }
            switchViews(SWITCH_FLAG_SET_SIMPLE);
        } else if (v.getId() == R.id.cancel_fence) {
            // Leaves fence mode and rebuilds the form from curEntity. When adding, the unsaved
            // centre marker is removed first, and deleteFence then clears the overlays that were
            // redrawn.
            if (isAddFence) {
                mCenterMarker.remove();
            }
            canDrag = false;
            mFenceIv.setImageResource(R.drawable.fence_off);
            mFenceIv.setTag(false);

            if (curEntity != null) {
                if (TextUtils.isEmpty(curEntity.getPoint())) {
                    if (mCarMarker != null) {
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCarMarker.getPosition(), 14));
                        drawFenceCircle2(curEntity.getDistance(), mCarMarker.getPosition(), true);
                    }
                } else {
                    String[] ll = curEntity.getPoint().split(",");
                    fenceLL = new LatLng(Double.parseDouble(ll[1]), Double.parseDouble(ll[0]));
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fenceLL, 14));
                    drawFenceCircle2(curEntity.getDistance(), fenceLL, true);
                }

                switchViews(SWITCH_FLAG_CARINFO);
                deleteFence();
                if ("outwarn".equals(curEntity.getNotifyType())) {
                    mFenceNotifyTypeSpinner.setSelection(1);
                } else {
                    mFenceNotifyTypeSpinner.setSelection(0);
                }
                if (isElecFenceActive) {
                    mFenceStatusTb.setToggleOn();
                } else {
                    mFenceStatusTb.setToggleOff();
                }

                if (notifyPhone2 != null) {
                    mFencePhoneTv.setText(notifyPhone2);
                }
                if (curEntity.getDistance() < 1000) {
                    mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance()));
                    mFenceRadiusValueUnitTv.setText("米");
                } else {
                    mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                    mFenceRadiusValueUnitTv.setText("公里");
                }
            }
        } else if (v.getId() == R.id.iv_fence_del) {
            delFenceDilaog.show();
        } else if (v.getId() == R.id.btn_deletefence_confirm) {
            canDrag = false;
            // A fence with no id, such as a new one whose id has not yet come back through
            // getAddFenceId, is not deleted, and the dialog stays open. Otherwise the overlays are
            // cleared and the id is sent as cancelFence.
            if (TextUtils.isEmpty(curEntity.getFenceId())) {
                ToastUtil.show(context, "围栏id为空");
            } else {
                mFenceIv.setImageResource(R.drawable.fence_off);
                mFenceIv.setTag(false);

                deleteFence();

                DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                reslut.setResultText(TextUtils.isEmpty(curEntity.getFenceId()) ? "" : curEntity.getFenceId());
                M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("cancelFence", reslut);

                switchViews(SWITCH_FLAG_CARINFO);

                delFenceDilaog.hide();
            }
        } else if (v.getId() == R.id.btn_deletefence_cancel) {
            delFenceDilaog.hide();
        } else if (v.getId() == R.id.sentCodeImageView) {
            // Tapping the code image fires getImageCode again; getCode is the method that shows an
            // image and stores its id.
            DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
            M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getImageCode", reslut);
        } else if (v.getId() == R.id.rlyt_fence_name) {
            isEditPhoneNum = false;
            phoneNumDialog.show();
            mPhoneNumEt = (EditText) phoneNumDialog.findViewById(R.id.et_input_content);
            mPhoneNumEt.setInputType(InputType.TYPE_CLASS_TEXT);
            mPhoneNumEt.setText(curEntity.getFenceName());
            mPhoneNumEt.requestFocus();
            phoneNumDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (v.getId() == R.id.tv_searchinfo) {
            startActivity(new Intent(this, SearchPlaceActivity.class));
        } else if (v.getId() == R.id.iv_traffic_together) {
            // builder is only created by the first successful showCarLocation; once it exists,
            // this frames the car and the phone position with 100 dp of padding on each side.
            if (builder == null) {
                ToastUtil.show(context, "拉取车辆位置失败");
            } else {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100)));
            }
        }
    }

    /**
     * Switches to the detailed settings layout; the view argument is not used.
     */
    private void pullUp(View view) {
        switchViews(SWITCH_FLAG_SETorADD_DETAIL);
    }

    /**
     * Collapses to the simple settings layout, which also hides the drag hint, even during an add.
     */
    private void pullDown(View view) {
        switchViews(SWITCH_FLAG_SET_SIMPLE);
    }

    /**
     * Removes the circle and centre marker when present, without clearing the fields;
     * drawFenceCircle2 and drawCenterMarker remove them again before drawing new ones.
     */
    public void deleteFence() {
        if (mFenceCircle != null) {
            mFenceCircle.remove();
        }
        if (mCenterMarker != null) {
            mCenterMarker.remove();
        }

    }

    // 输入远程主控码
    public void showPinDialog() {
        // Any open PIN dialog is dismissed first so that two never stack, and the window is set to
        // resize with the keyboard shown for PIN entry.
        closePinDialog();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputPinDialog.Builder builder = new InputPinDialog.Builder(this);
        // Confirm dismisses the dialog and sends the entered PIN as checkCarControlPass; the
        // cancel listener does nothing itself.
        builder.setPositiveButton("确定", new InputPinDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, String pinCode) {
                dialog.dismiss();
                DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
                reslut.setResultText(pinCode);
                M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("checkCarControlPass", reslut);
            }
        }).setNegativeButton("取消", new InputPinDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, String pinCode) {

            }
        });
        pinDialog = builder.create();
        pinDialog.show();
    }

    /**
     * pinDialog is dismissed and cleared only when it is showing; a dialog that was created but is
     * hidden keeps its reference.
     */
    public void closePinDialog() {
        if (pinDialog != null && pinDialog.isShowing()) {
            pinDialog.dismiss();
            pinDialog = null;
        }
    }

    /**
     * Clears both code fields, shows the verification dialog with the keyboard up, and immediately
     * fires getImageCode so an image can be filled in through getCode.
     */
    public void showConfirmDialog() {
        mSmsAuthCodeEt.setText("");
        imageAuthCodeEt.setText("");
        authDialog.show();
        authDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
        M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("getImageCode", reslut);
    }

    /**
     * The url argument is passed to MyUtils.stringtoBitmap, and the result replaces the image in
     * the verification dialog.
     */
    public void getCode(String ID, String url) {
        imageCodeId = ID;
        mImageAuthIv.setImageBitmap(MyUtils.stringtoBitmap(url));
    }

    /**
     * Hides rather than dismisses, so the dialog built in initMapView can be shown again by
     * showConfirmDialog.
     */
    public void confirmDialogClose() {
        authDialog.hide();
    }

    /**
     * Locks the send-code button for 60 seconds, ticking once a second. Each tick greys the
     * button, shows the whole seconds left (42500 ms remaining shows "42s") and makes it
     * unclickable; onFinish restores its colour, label and clickability.
     */
    public void countDownTime() {
        Toast.makeText(context, "hhahha", Toast.LENGTH_SHORT).show();
        CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            /**
             * 在倒计时过程每隔countDownInterval ms调用
             * @param millisUntilFinished 剩余多少毫秒
             */
            @Override
            public void onTick(long millisUntilFinished) {
                mSendImageCodeTv.setBackgroundColor(0xffcdcdcd);
                mSendImageCodeTv.setText(millisUntilFinished / 1000 + "s");
                mSendImageCodeTv.setClickable(false);
            }

            /**
             * 倒计时完成调用
             */
            @Override
            public void onFinish() {
                mSendImageCodeTv.setBackgroundColor(0xff00c3fe);
                mSendImageCodeTv.setClickable(true);
                mSendImageCodeTv.setText("获取验证码");
            }
        };
        countDownTimer.start();


    }

    /**
     * The carLocation value is itself a JSON string and is parsed again here. The first call with
     * usable coordinates creates the car marker through curAndCarOptions and frames the car and
     * the phone position, with one side padded by 150 dp and the others by 100 dp. Later calls
     * only move the marker and refresh the address and time, and both paths record the car
     * position in SysApp.
     */
    public void showCarLocation(JSONObject tempObject) throws JSONException {
        JSONObject object = new JSONObject(tempObject.getString("carLocation"));
        if (mCarMarker == null) {
            MarkerOptions carOptions = curAndCarOptions(object, tempObject);
            // On failure curAndCarOptions returns null and mCarMarker stays null, so the next call
            // takes this creation path again.
            if (carOptions != null) {
                builder = new LatLngBounds.Builder();
                builder.include(carOptions.getPosition());
                builder.include(sysApp.getCurLatLng());
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 100), DisplayUtil.dip2px(context, 150), DisplayUtil.dip2px(context, 100)));

                sysApp.setCarLatLng(carOptions.getPosition());
            }
        } else {
            LatLng carLL = new LatLng(object.getDouble("lat"), object.getDouble("lng"));
            if( object.has("addr")){
                // An addr that is absent, empty or the literal string "null" shows the failure
                // text instead.
                if(object.getString("addr").equals("") || object.getString("addr").equals("null")){
                    ((TextView) findViewById(R.id.textViewCarAddress)).setText("解析位置失败");
                }else{
                    ((TextView) findViewById(R.id.textViewCarAddress)).setText(object.getString("addr"));
                }
            }else{
                ((TextView) findViewById(R.id.textViewCarAddress)).setText("解析位置失败");

            }
            // gpsTime must be present. A non-empty value is cut to its first 19 characters, and a
            // shorter one throws StringIndexOutOfBoundsException, which is not caught here.
            String time = object.getString("gpsTime");
            if (time.length() > 0) {

                time = time.substring(0, 19);
                mCarAddrTv.setText("(更新时间：" + time + ")");
            } else {
                mCarAddrTv.setText("(更新时间：-  - )");
            }
            mCarMarker.setPosition(carLL);

            sysApp.setCarLatLng(carLL);
        }
    }

    /**
     * The car marker shows the car's state as refreshLocation's carState does: "on" running, "off"
     * stopped.
     */
    public void updateCarState(String carState) {
        // Any other value, or no car marker yet, leaves the icon as it is; rotation is not
        // touched.
        if (mCarMarker != null && ("on".equals(carState) || "off".equals(carState))) {
            mCarMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), "on".equals(carState) ? R.mipmap.car_running : R.mipmap.car_stop)));
        }
    }

    /**
     * Acts only when the data field equals "error": it shows a toast, writes the failure text into
     * the address line and closes the loading dialog. Any other value does nothing, and unparsable
     * input is only logged.
     */
    public void getCarError(String data) {
        try {
            if (new JSONObject(data).getString("data").equals("error")) {
                Toast.makeText(getApplicationContext(), "位置刷新失败", Toast.LENGTH_SHORT).show();
                ((TextView) findViewById(R.id.textViewCarAddress)).setText("位置刷新失败");
                closeLoadingDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and adds the car marker from the location object, filling the address and time labels
     * along the way. It returns the options on success, and null when lat or lng is empty or the
     * string "null" or when parsing fails.
     */
    private MarkerOptions curAndCarOptions(JSONObject object, JSONObject tempObject) {
        try {
            if (object.getString("lat").equals("null") || object.getString("lng").equals("null") || object.getString("lat").equals("") || object.getString("lng").equals("")) {
                Toast.makeText(this, "获取地址失败", Toast.LENGTH_SHORT).show();
            } else {
                try {

                    Double lng = object.getDouble("lng");
                    Double lat = object.getDouble("lat");
                    String carStatus = null;
                    if (tempObject.has("carState")) {
                        carStatus = tempObject.optString("carState");
                    }

                    if (object.has("addr")) {
                        // address is a field, so when addr is absent the text from an earlier call
                        // is shown again.
                        address = object.optString("addr");
                    }
                    if (address != null) {
                        if (address.equals("") || address.equals("null")) {
                            ((TextView) findViewById(R.id.textViewCarAddress)).setText("解析位置失败");
                        } else {
                            ((TextView) findViewById(R.id.textViewCarAddress)).setText(address);
                        }

                    } else {
                        ((TextView) findViewById(R.id.textViewCarAddress)).setText("解析位置失败");
                    }
                    String time = object.getString("gpsTime");
                    if (time.length() > 0) {

                        time = time.substring(0, 19);
                        mCarAddrTv.setText("(更新时间：" + time + ")");
                    } else {
                        mCarAddrTv.setText("(更新时间：-  - )");
                    }
                    float heading = 0;
                    if (object.has("heading")) {
                        heading = (float) object.getDouble("heading");
                    }
                    // A positive heading is negated before rotateAngle, so 90 becomes -90; zero
                    // and negative headings are used as given.
                    if (heading > 0) {
                        heading = -heading;
                    }
                    LatLng lg = new LatLng(lat, lng);
                    int id = 0;
                    // Icon choice: a message without carState uses ic_my_location, "on" uses the
                    // running car and "off" the stopped car.
                    if (carStatus == null) {
                        id = R.drawable.ic_my_location;
                    } else if (carStatus.equals("on")) {
                        id = R.mipmap.car_running;
                    } else if (carStatus.equals("off")) {
                        id = R.mipmap.car_stop;
                    }
                    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), id));
                    MarkerOptions options = new MarkerOptions();
                    options.position(lg);
                    options.icon(bd);
                    options.rotateAngle(heading);
                    mCarMarker = mAMap.addMarker(options);
                    return options;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the fence list's answer and is also reached directly from showElectronicFence.
        // Every result first turns dragging off, and only the add and set result codes change
        // anything else.
        if (requestCode == SELECT_ELECFENCE) {
            canDrag = false;
            if (resultCode == ElecFenceListActivity.TYPE_ADD_ELECFENCE) {// add
                // Add: a fresh entity gets the phone number remembered under phoneNum in shared
                // preferences. Its centre starts at the car marker, else the hidden phone marker,
                // else the camera centre.
                curEntity = new ElecFenceEntity();
                isAddFence = true;
                canDrag = true;

                mFenceIv.setImageResource(R.drawable.fence_on);
                mFenceIv.setTag(true);
                String phoneNum = SPreUtil.getString(getApplication(), "phoneNum", "");
                if (!TextUtils.isEmpty(phoneNum)) {
                    curEntity.setNotifyPhone(phoneNum);
                }
                mFenceIv.setImageResource(R.drawable.fence_on);
                mFenceIv.setTag(true);

                // 设置新的电子围栏
                isAddFence = true;
                canDrag = true;
                LatLng latLng = null;
                // 获取当前车辆标记位置
                if (mCarMarker != null) {
                    latLng = mCarMarker.getPosition();
                } else if (mMyMarker != null) {
                    latLng = mMyMarker.getPosition();
                } else if (mTarget != null) {
                    latLng = mTarget;
                }
                // 绘制围栏圆圈
                curEntity.setDistance(5000);
                drawFenceCircle2(curEntity.getDistance(), latLng, true);
                // The defaults for a new fence are outwarn, a 5000 m radius shown as "5 公里", and
                // spinner index 1.
                if (curEntity.getNotifyType() == null) {
                    curEntity.setNotifyType("outwarn");
                }
                mFenceRadiusValueTv.setText(String.valueOf(curEntity.getDistance() / 1000));
                mFenceRadiusValueTv.setText("5");
                mFenceRadiusValueUnitTv.setText("公里");
                mFenceNotifyTypeSpinner.setSelection(1);
                mFencePhoneTv.setText(curEntity.getNotifyPhone());
                mFenceNameTv.setText(curEntity.getFenceName());
                if ("ACTIVE".equals(curEntity.getStatus())) {
                    mFenceStatusTb.toggleOn();
                } else {
                    mFenceStatusTb.toggleOff();
                }
                // drawCenterMarker replaces the centre marker drawn above with one titled
                // passPoint and sets zoom 12, overriding the 12.5 that drawFenceCircle2 chose for
                // 5000 m.
                drawCenterMarker(latLng);
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
                mFingerIv.setVisibility(View.VISIBLE);
                // 切换至进行电子围栏设置布局
                switchViews(SWITCH_FLAG_ADD_SIMPLE);
            } else if (resultCode == ElecFenceListActivity.TYPE_SET_ELECFENCE) { // details
                mFenceIv.setImageResource(R.drawable.fence_on);
                mFenceIv.setTag(true);
                isAddFence = false;
                // Set: an existing fence is being edited, so add mode ends and the result shows
                // the set/delete buttons.
                ElecFenceEntity entity = (ElecFenceEntity) data.getSerializableExtra("ElecFenceEntity");
                curEntity = entity;
                if (entity.getDistance() < 1000) {
                    mFenceRadiusValueTv.setText(String.valueOf(entity.getDistance()));
                    mFenceRadiusValueUnitTv.setText("米");
                } else {
                    mFenceRadiusValueTv.setText(String.valueOf(entity.getDistance() / 1000));
                    mFenceRadiusValueUnitTv.setText("公里");
                }
                String point = entity.getPoint();
                // The entity's point arrives as "lng,lat" in GPS coordinates and is converted to
                // map coordinates. A missing or malformed point raises an exception that is
                // swallowed, and then neither the camera nor the circle changes.
                try {
                    String[] ll = point.split(",");
                    fenceLL = AMapUtil.fromGpsToGd(new LatLng(Double.parseDouble(ll[1]), Double.parseDouble(ll[0])), FoundCarActivity.this.context);
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fenceLL, 14));
                    drawFenceCircle2(entity.getDistance(), fenceLL, true);
                } catch (Exception e) {

                }

                // The notify type is read with equals on the entity's own value, so the entity
                // must carry one.
                if (entity.getNotifyType().equals("outwarn")) {
                    mFenceNotifyTypeSpinner.setSelection(1);
                } else {
                    mFenceNotifyTypeSpinner.setSelection(0);
                }
                mFencePhoneTv.setText(entity.getNotifyPhone());
                mFenceNameTv.setText(entity.getFenceName());
                if ("ACTIVE".equals(entity.getStatus())) {
                    mFenceStatusTb.toggleOn();
                } else {
                    mFenceStatusTb.toggleOff();
                }
                switchViews(SWITCH_FLAG_SETorDELETE_BTN);
            }
        }
    }

    /**
     * Clears the static instance so that instance() returns null, forwards destruction to the
     * MapView, and fires stopUpdatingCarState.
     */
    @Override
    public void onDestroy() {
        mAMap.setMyLocationEnabled(false);// 不显示定位图标
        super.onDestroy();
        instance = null;
        mMapView.onDestroy();

        // 停止更新车辆状态
        DoInvokeResult reslut = new DoInvokeResult(M0038_CarNetMap_Model.instance.getUniqueKey());
        M0038_CarNetMap_Model.instance.getEventCenter().fireEvent("stopUpdatingCarState", reslut);
    }

    /**
     * MapView needs pause and resume forwarded from the activity, as onResume below also does.
     */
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

    /**
     * Returns the live screen, or null before initViews and after onDestroy, so callers have to
     * check it.
     */
    public static FoundCarActivity instance() {
        return instance;
    }

    /**
     * Returns the detector's own result, which is false for the DOWN event because onDown returns
     * false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * 速度/移动距离
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        // A fling counts as vertical when the finger moved more than 20 px between its first and
        // last events: upward expands the panel and downward collapses it. Returning false leaves
        // the event to the view's own handling.
        if (e1.getY() - e2.getY() > 20 && Math.abs(vy) > 0) {
            //上拉
            pullUp(mPullLyt);
        } else if (e2.getY() - e1.getY() > 20 && Math.abs(vy) > 0) {
            //下拉
            pullDown(mPullLyt);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * 移动
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Records the fix in the hidden phone marker, creating it if needed, and animates to it at
     * zoom 16 with no tilt or bearing.
     */
    private void moveToLocation(LatLng ll) {
        if (mMyMarker == null) {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_location_car));
            MarkerOptions options = new MarkerOptions();
            options.position(ll);
            options.icon(bd);
            mMyMarker = mAMap.addMarker(options);
        } else {
            mMyMarker.setPosition(ll);
        }
        mMyMarker.setAlpha(0);
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 16, 0, 0)));
    }

    /**
     * mTarget follows every camera change the map reports, including programmatic moves, so after
     * moveCamera or animateCamera it holds the new centre.
     */
    private AMap.OnCameraChangeListener mOnCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            mTarget = position.target;
            Log.e(TAG, "当前缩放级别：" + position.zoom);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
        }
    };

    /**
     * Formats a radius. 0 gives "0公里", 1000 and above give whole kilometres (2500 gives "2公里"),
     * and anything else, including negatives, gives metres (999 gives "999米").
     */
    public static String getDistance(int disValue) {
        String disStr;
        if (disValue == 0) {
            disStr = String.valueOf(disValue / 1000) + "公里";
        } else if (disValue >= 1000) {
            disStr = String.valueOf(disValue / 1000) + "公里";
        } else {
            disStr = String.valueOf(disValue) + "米";
        }
        return disStr;
    }

    /**
     * Each flag sets all five views at once, so the result never depends on the previous layout;
     * an unknown flag changes nothing.
     */
    private void switchViews(int flag) {
        switch (flag) {
            case SWITCH_FLAG_CARINFO:
                mCarLocLlyt.setVisibility(View.VISIBLE);
                mDeleteOrSetFenceLlyt.setVisibility(View.GONE);
                mFenceSetLyt.setVisibility(View.GONE);
                mFingerIv.setVisibility(View.GONE);
                mFenceSetMoreLlyt.setVisibility(View.GONE);
                break;
            case SWITCH_FLAG_SETorDELETE_BTN:
                mCarLocLlyt.setVisibility(View.GONE);
                mDeleteOrSetFenceLlyt.setVisibility(View.VISIBLE);
                mFenceSetLyt.setVisibility(View.GONE);
                mFingerIv.setVisibility(View.GONE);
                mFenceSetMoreLlyt.setVisibility(View.GONE);
                break;
            case SWITCH_FLAG_SET_SIMPLE:
                mCarLocLlyt.setVisibility(View.GONE);
                mDeleteOrSetFenceLlyt.setVisibility(View.GONE);
                mFenceSetLyt.setVisibility(View.VISIBLE);
                mFingerIv.setVisibility(View.GONE);
                mFenceSetMoreLlyt.setVisibility(View.GONE);
                break;
            // Same as the simple settings layout, plus the finger hint shown while a new fence
            // waits to be dragged.
            case SWITCH_FLAG_ADD_SIMPLE:
                mCarLocLlyt.setVisibility(View.GONE);
                mDeleteOrSetFenceLlyt.setVisibility(View.GONE);
                mFenceSetLyt.setVisibility(View.VISIBLE);
                mFingerIv.setVisibility(View.VISIBLE);
                mFenceSetMoreLlyt.setVisibility(View.GONE);
                break;
            case SWITCH_FLAG_SETorADD_DETAIL:
                mCarLocLlyt.setVisibility(View.GONE);
                mDeleteOrSetFenceLlyt.setVisibility(View.GONE);
                mFenceSetLyt.setVisibility(View.VISIBLE);
                mFingerIv.setVisibility(View.GONE);
                mFenceSetMoreLlyt.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onOptiClick(View v) {

    }

    /**
     * MapView saves its own state into the same bundle as the activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Receives the id of a newly added fence. A non-empty id is stored on curEntity and ends add
     * mode, so later saves send it as fenceId and delete can proceed. An empty value returns to
     * the car info panel while add mode stays on.
     */
    public void getAddFenceId(String data) {
        if (!TextUtils.isEmpty(data)) {
            isAddFence = false;
            try {
                curEntity.setFenceId(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            switchViews(SWITCH_FLAG_CARINFO);
        }
    }

    /**
     * Replaces the fence centre marker with one titled passPoint at ll and moves the camera there
     * at zoom 12.
     */
    public void drawCenterMarker(LatLng ll) {
        if (mCenterMarker != null) {
            mCenterMarker.remove();
        }
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.fence_center_icon);
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
        MarkerOptions options = new MarkerOptions();
        options.position(ll);
        options.icon(bd);
        options.title("passPoint");
        mCenterMarker = mAMap.addMarker(options);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 12f));
    }

    /**
     * Makes the centre marker hop. The target is the map point 50 dp above the marker on screen,
     * and the custom interpolator rises to 0.5 of the way at the midpoint and returns to 0 at the
     * end, so the marker goes up about 25 dp and lands back within 300 ms.
     */
    public void startJumpAnimation() {
        if (mCenterMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = mCenterMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DisplayUtil.dip2px(this, 50);
            LatLng target = mAMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // First half: 0.5 - 2(0.5 - t)^2, so t = 0.25 gives 0.375 and t = 0.5
                        // gives 0.5.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        // Second half: 0.5 - sqrt((t - 0.5)(1.5 - t)), so t = 0.75 gives about
                        // 0.067 and t = 1 gives 0, back at the start.
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(300);
            //设置动画
            mCenterMarker.setAnimation(animation);
            //开始动画
            mCenterMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }
}

/*
 * Application subclass that acts as a process-wide holder: a static instance reachable through
 * getInstance, plus getters and setters for shared state such as Cordova callback contexts, a
 * WebView, map coordinates, province names and flags. onCreate sets the instance, sets flag to
 * true and registers lifecycle callbacks that count started activities. Other helpers read saved
 * location values and a settings file from SharedPreferences and report the class name of the top
 * running activity.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.webkit.WebView;

import com.amap.api.maps.model.LatLng;

import org.apache.cordova.CallbackContext;

import java.util.HashMap;
import java.util.Map;

public class SysApp extends MultiDexApplication {
    /**
     * Set both in the constructor and in onCreate, so it is non-null once the framework has
     * created the application object.
     */
    private static SysApp instance;
    private boolean flag;
    private CallbackContext callbackContext;
    private WebView webView;
    private String openId;
    private CallbackContext barcodeCallbackContext;
    private int mark;
    private String externalUrl;
    private String pushMsg;
    /**
     * Count of started minus stopped activities kept by the lifecycle callbacks; it is zero when
     * no activity is in the started state.
     */
    private int ActivityCount = 0;
    private static String BaseUrl;
    private LatLng carLatLng;
    /**
     * Unlike carLatLng, this starts with a fixed value and has no lazy default, so
     * setCurLatLng(null) leaves it null.
     */
    private LatLng curLatLng = new LatLng(29.575152,106.548247);
    private String province = null;
    private String shengfen = null;



    public SysApp() {
        instance = this;

    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getShengfen() {
        return shengfen;
    }

    public void setShengfen(String shengfen) {
        this.shengfen = shengfen;
    }

    public LatLng getCarLatLng() {
        // Lazily fills in a fixed default the first time it is read while unset, so this getter
        // never returns null. A later setCarLatLng(null) brings the default back on the next read.
        if (this.carLatLng==null) this.carLatLng=new LatLng(39.90,116.40);
        return carLatLng;
    }

    public void setCarLatLng(LatLng carLatLng) {
        this.carLatLng = carLatLng;
    }

    public LatLng getCurLatLng() {
        return this.curLatLng;
    }

    public String getProvince() {
        return this.province;
    }

    public void setCurLatLng(LatLng latLng) {
        this.curLatLng = latLng;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initxUtils3();
        APPCallback();

    }

    private void initxUtils3() {

        // isFlag reports true from here on until setFlag changes it.
        flag = true;
    }


    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public CallbackContext getBarcodeCallbackContext() {
        return barcodeCallbackContext;
    }

    public void setBarcodeCallbackContext(CallbackContext barcodeCallbackContext) {
        this.barcodeCallbackContext = barcodeCallbackContext;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }


    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    public void APPCallback() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped, so each activity that starts and
                // then stops adds one and removes one.
                ActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityCount--;
                if (ActivityCount == 0) {
                }
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static SysApp getInstance() {
        return instance;
    }

    //获取最新位置
    public Map<String, String> getLocation() {
        Map<String, String> ret = new HashMap<String, String>();
        // Reads the "location" preferences file. Keys not yet written fall back to 0, so an empty
        // file yields "0.0" for lat, lng and rad. Values are stored as floats and turned into text
        // by concatenation, e.g. 29.5 becomes "29.5".
        SharedPreferences sp = getSharedPreferences("location", Context.MODE_PRIVATE);

        float lat = sp.getFloat("lat", 0);
        float lng = sp.getFloat("lng", 0);
        float rad = sp.getFloat("rad", 0);

        ret.put("lat", "" + lat);
        ret.put("lng", "" + lng);
        ret.put("rad", "" + rad);

        return ret;
    }

    public SharedPreferences sp() {
        // Opened on each call; private mode limits the file to this app.
        return getSharedPreferences("globalSetting", Context.MODE_PRIVATE);
    }

    public String getBaseUrl() {
        //请求地址
        return "https://api.service.example";

    }


    //java获取当前顶部Activity的名称
    public String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first task returned; get(0) throws IndexOutOfBoundsException if the
        // list is empty.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    public void setBaseUrl(String baseUrl) {
        // BaseUrl is static, so the value is shared across all instances; the write goes through
        // this but lands on the class field.
        this.BaseUrl = baseUrl;
    }
}

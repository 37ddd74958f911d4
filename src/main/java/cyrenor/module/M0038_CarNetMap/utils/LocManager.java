/*
 * Gets location fixes from the AMap client through a single client held by the shared instance.
 * startOnce destroys any old client, builds a new one with single-shot high-accuracy options and
 * starts it with the given listener. startLoop reuses that client for periodic fixes, and stop
 * destroys it. Because only startOnce creates a client, startLoop and the listener methods need a
 * prior startOnce with no stop in between.
 */
package cyrenor.module.M0038_CarNetMap.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import cyrenor.module.M0038_CarNetMap.activity.SysApp;
import cyrenor.module.M0038_CarNetMap.view.GaoDeOnceLocationListener;

/**
 * Single shared wrapper around one AMapLocationClient; startOnce, startLoop and stop are
 * serialized on lock.
 */
public class LocManager {

	private static LocManager instance = new LocManager();
	private AMapLocationClient client = null;
	public AMapLocationListener mLocationListener;
	private AMapLocationClientOption curOption;
	private Object lock = new Object();

	private LocManager() {

	}

	public static LocManager getInstance() {
		if (instance == null) {
			instance = new LocManager();
		}
		return instance;
	}

	public boolean registerListener(AMapLocationListener listener) {

		boolean isSuccess = false;
		if (listener != null) {
			// 注册监听函数
			client.setLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	public void unregisterListener(AMapLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * Stops a running client first so the new option applies on the next start. curOption records
	 * it for getOption, but startOnce and startLoop set their own default options without updating
	 * it.
	 */
	public boolean setLocationOption(AMapLocationClientOption option) {
		boolean isSuccess = false;
		if (option != null) {
			if (client.isStarted()) {
				client.stopLocation();
			}
			curOption = option;
			client.setLocationOption(option);
		}
		return isSuccess;
	}

	public AMapLocationClientOption getOption() {
		return curOption;
	}

	public AMapLocationClientOption getDefaultOption() {
		return getDefaultOption(0);
	}

	/**
	 * A span of 2000 gives continuous fixes at an interval of 2000. Anything under 1000, including
	 * the 0 used by the no-argument overload, gives a single fix. An address is requested either
	 * way.
	 */
	public AMapLocationClientOption getDefaultOption(int span) {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		if (span >= 1000) {
			option.setOnceLocation(false);
			option.setInterval(span);
		} else {
			option.setOnceLocation(true);
		}
		option.setNeedAddress(true);
		return option;
	}

	public void startOnce(GaoDeOnceLocationListener listener) {
		synchronized (lock) {
			if (client != null) {
				// Any earlier client, running or not, is destroyed before the reference is
				// replaced, so each call works on a freshly built client.
				client.onDestroy();
			}
			// 初始化定位
			client = new AMapLocationClient(SysApp.getInstance().getApplicationContext());
			client.setLocationOption(getDefaultOption());
			if (client != null && !client.isStarted()) {
				client.setLocationOption(getDefaultOption());
				registerListener(listener);
				client.startLocation();
			}
		}
	}

	public void startLoop(int span, AMapLocationListener listener) {
		synchronized (lock) {
			// Acts only on an existing, stopped client; if it is running or stop has cleared it,
			// the call does nothing.
			if (client != null && !client.isStarted()) {
				client.setLocationOption(getDefaultOption(span));
				client.startLocation();
				registerListener(listener);
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			if (client != null) {
				client.stopLocation();
				client.onDestroy();
				// After this, startLoop does nothing until startOnce builds a new client.
				client = null;
			}
		}
	}

}

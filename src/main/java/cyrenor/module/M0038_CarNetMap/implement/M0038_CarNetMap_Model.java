/*
 * Bridges calls from a page's JS engine to the native car-map screens. invokeSyncMethod matches
 * the method name against a fixed set of strings and hands the parameter object to the matching
 * handler; any other name goes to the superclass, and invokeAsyncMethod handles nothing itself.
 * Most handlers read a "data" entry, find the live screen through its static instance accessor,
 * and post the work with runOnUiThread, so a call that arrives while that screen is closed is
 * dropped. Other handlers start screens with Intents, return values through the DoInvokeResult, or
 * set the map API key, and the constructor stores the model in a static field.
 */
package cyrenor.module.M0038_CarNetMap.implement;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.maps.MapsInitializer;
import com.quanolix.ibv.android.catech.avtivity.LoadingActivity;
import com.cq.jnidemo.MyJni;

import core.DoServiceContainer;
import core.helper.DoJsonHelper;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.module.M0038_CarNetMap.activity.AutoNaviRouteActivity;
import cyrenor.module.M0038_CarNetMap.activity.DrivingTrajectory;
import cyrenor.module.M0038_CarNetMap.activity.ElecFenceListActivity;
import cyrenor.module.M0038_CarNetMap.activity.FoundCarActivity;
import cyrenor.module.M0038_CarNetMap.activity.ShowPassPointActivity;
import cyrenor.module.M0038_CarNetMap.define.M0038_CarNetMap_IMethod;
import cyrenor.module.M0038_CarNetMap.utils.BaseUtils;
import cyrenor.module.M0038_CarNetMap.utils.CPUAddRAM;
import cyrenor.module.M0038_CarNetMap.utils.DisplayUtil;
import cyrenor.module.M0038_CarNetMap.utils.RSAUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义扩展SM组件Model实现，继承DoSingletonModule类，并实现M0038_CarNetMap_IMethod接口方法；
 * #如何调用组件自定义事件？可以通过如下方法触发事件：
 * this.model.getEventCenter().fireEvent(_messageName, jsonResult);
 * 参数解释：@_messageName字符串事件名称，@jsonResult传递事件参数对象；
 * 获取DoInvokeResult对象方式new DoInvokeResult(this.getUniqueKey());
 */
public class M0038_CarNetMap_Model extends DoSingletonModule implements M0038_CarNetMap_IMethod {

    /**
     * Each construction overwrites the static instance field, so it always refers to the model
     * built most recently.
     */
    public M0038_CarNetMap_Model() throws Exception {
        super();
        instance = this;
    }
    /**
     * Null until a model has been constructed. It is shared by every caller that reaches the model
     * statically.
     */
    public static M0038_CarNetMap_Model instance;
    /**
     * 同步方法，JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
     *
     * @_methodName 方法名称
     ** @_dictParas 参数（K,V），可以通过此对象提供相关参数
     ** @_scriptEngine 当前Page JS上下文环境对象
     ** @_invokeResult 用于返回方法结果对象
     */
    @Override
    public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // Names are compared case-sensitively with equals. The first match runs its handler and
        // returns true to tell the script engine the name was handled. Since all the literals
        // differ, the order of the tests does not change which handler runs.
        if ("openCarLocationView".equals(_methodName)) {
            this.openCarLocationView(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("showCarLocationViewLoading".equals(_methodName)) {
            this.showCarLocationViewLoading(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("stopCarLocationViewLoading".equals(_methodName)) {
            this.stopCarLocationViewLoading(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("getCarError".equals(_methodName)) {
            this.getCarError(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("updateImageCode".equals(_methodName)) {
            this.updateImageCode(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("refreshLocation".equals(_methodName)) {
            this.refreshLocation(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }

        if ("showPinInput".equals(_methodName)) {
            this.showPinInput(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }

        if ("showAuthCodeView".equals(_methodName)) {
            this.showAuthCodeView(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }

        if ("updateCarState".equals(_methodName)) {
            this.updateCarState(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("getEfenceList".equals(_methodName)) {
            this.getEfenceList(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("getAuthCode".equals(_methodName)) {
            this.getAuthCode(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }

        if ("fenceFirstSaved".equals(_methodName)) {
            this.fenceFirstSaved(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }

        if ("showStatus".equals(_methodName)) {
            this.showStatus(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("RSA".equals(_methodName)) {
            this.RSA(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }

        if ("getCpuInfo".equals(_methodName)) {
            this.getCpuInfo(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("getMemory".equals(_methodName)) {
            this.getMemory(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("startCuntDown".equals(_methodName)) {
            this.startCuntDown(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("getEfenceDataModel".equals(_methodName)) {
            this.getEfenceDataModel(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("openDrivingTrajectory".equals(_methodName)) {
            this.openDrivingTrajectory(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("oneTrajectoryData".equals(_methodName)) {
            this.oneTrajectoryData(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("setAMapKey".equals(_methodName)) {
            this.setAMapKey(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        if ("showHandleBookFrom".equals(_methodName)) {
            this.showHandleBookFrom(_dictParas, _scriptEngine, _invokeResult);
            return true;
        }
        // Any name not listed above, including one that differs only in letter case, is passed to
        // DoSingletonModule, and its answer is returned unchanged.
        return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
    }

    /**
     * 异步方法（通常都处理些耗时操作，避免UI线程阻塞），JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
     *
     * @throws Exception
     * @_methodName 方法名称
     ** @_dictParas 参数（K,V），可以通过此对象提供相关参数
     ** @_scriptEngine 当前page JS上下文环境
     ** @_callbackFuncName 回调函数名 #如何执行异步方法回调？可以通过如下方法：
     * _scriptEngine.callback(_callbackFuncName,
     * _invokeResult);
     * 参数解释：@_callbackFuncName回调函数名，@_invokeResult传递回调函数参数对象；
     * 获取DoInvokeResult对象方式new DoInvokeResult(this.getUniqueKey());
     */
    @Override
    public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
        // No asynchronous method is handled in this class; every call, with its callback name,
        // goes straight to the superclass.
        return super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
    }

    /**
     * 打开车机地图;
     *
     * @throws Exception
     * @_dictParas 参数（K,V），可以通过此对象提供相关参数；
     * @_scriptEngine 当前Page JS上下文环境；
     */
    @Override
    public void openCarLocationView(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        //参数字典_dictParas
        DoJsonHelper.getJSONObject(_dictParas, "data");
        // The app context from the page view factory is used as an Activity, both to build the
        // Intent and to reach the UI thread.
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();

        // The "data" object is captured for the Runnable. String.valueOf gives its JSON text, or
        // the text "null" if the object is null, so the screen always receives a String extra
        // under "controlStatus".
        final JSONObject controlStatus = DoJsonHelper.getJSONObject(_dictParas, "data");
        // The screen is started on the UI thread; this method returns before the Activity is
        // launched.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(_activity, FoundCarActivity.class);
                intent.putExtra("controlStatus", String.valueOf(controlStatus));
                _activity.startActivity(intent);
            }
        });
    }

    @Override
    public void showCarLocationViewLoading(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // When no car-location screen exists the call does nothing; otherwise the loading dialog
        // is shown on the UI thread. It pairs with stopCarLocationViewLoading.
        if (FoundCarActivity.instance() != null) {
            Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().showLoadingDialog();
                }
            });
        }
    }

    @Override
    public void stopCarLocationViewLoading(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // Closes the dialog opened by showCarLocationViewLoading, with the same rule that nothing
        // happens while the screen is absent.
        if (FoundCarActivity.instance() != null) {
            Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().closeLoadingDialog();
                }
            });
        }
    }

    @Override
    public void getCarError(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // Without a car-location screen the error is not reported anywhere.
        if (FoundCarActivity.instance() == null) {
            return;
        }
        Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen always receives {"data":"error"}; the call's parameters are not read.
                FoundCarActivity.instance().getCarError("{\"data\":\"error\"}");
            }
        });

    }

    @Override
    public void updateImageCode(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // JSONObject.getString throws JSONException when imageId or imageCode is missing, so such
        // a call fails here before anything is posted to the UI thread.
        JSONObject jsonData = DoJsonHelper.getJSONObject(_dictParas, "data");
        final String ImageCodeId = jsonData.getString("imageId");
        final String ImageCodeUrl = jsonData.getString("imageCode");
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At most one screen receives the code. The car-location screen wins only if it
                // exists and DisplayUtil reports it in the foreground; otherwise the route screen,
                // then the pass-point screen, is tried. With none of them open the code is
                // dropped.
                if (FoundCarActivity.instance() != null&&DisplayUtil.isForeground(FoundCarActivity.instance(), FoundCarActivity.instance().getClass().getName())) {
                    FoundCarActivity.instance().getCode(ImageCodeId, ImageCodeUrl);
                } else if (AutoNaviRouteActivity.getInstance() != null) {
                    AutoNaviRouteActivity.getInstance().getCode(ImageCodeId, ImageCodeUrl);
                } else if (ShowPassPointActivity.getInstance() != null) {
                    ShowPassPointActivity.getInstance().getCode(ImageCodeId, ImageCodeUrl);
                }
            }
        });
    }

    @Override
    public void refreshLocation(final JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // Nothing is read or posted unless the car-location screen exists.
        if (FoundCarActivity.instance() == null) {
            return;
        }
        DoJsonHelper.getJSONObject(_dictParas, "data");
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The "data" entry is read again inside the Runnable, on the UI thread. A
                    // JSONException there is only printed, and the location is not shown.
                    final JSONObject locationDatas = DoJsonHelper.getJSONObject(_dictParas, "data");
                    FoundCarActivity.instance().showCarLocation(locationDatas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showPinInput(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {

        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        // The PIN dialog always receives an array holding the single string "RemoteControlFunc" at
        // index 0; the call parameters are not read.
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(0, "RemoteControlFunc");
        if (_activity != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The route screen is preferred over the pass-point screen, and at most one
                    // dialog opens. The null check on the app context skips the whole call when
                    // there is no context.
                    if (AutoNaviRouteActivity.getInstance() != null) {
                        AutoNaviRouteActivity.getInstance().showPinDialog(jsonArray);
                    } else if (ShowPassPointActivity.getInstance() != null) {
                        ShowPassPointActivity.getInstance().showPinDialog(jsonArray);
                    }
                }
            });
        }
    }

    @Override
    public void showAuthCodeView(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {

        // The array given to the dialog always holds "controlAuthMethod" at index 0, whatever the
        // caller passed.
        final JSONArray arg = new JSONArray();
        arg.put(0, "controlAuthMethod");
        // The route screen gets showConfirmDialog and, only when it is absent, the pass-point
        // screen gets showAuthCodeDialog. Each is posted with the target activity's own
        // runOnUiThread rather than the app context's.
        if (AutoNaviRouteActivity.getInstance() != null) {
            AutoNaviRouteActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AutoNaviRouteActivity.getInstance().showConfirmDialog(arg);
                }
            });
        } else if (ShowPassPointActivity.getInstance() != null) {
            ShowPassPointActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowPassPointActivity.getInstance().showAuthCodeDialog(arg);
                }
            });
        }
    }

    @Override
    public void updateCarState(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The update is skipped when there is no screen or no "data" object. optString returns ""
        // for a missing carState, so the screen can receive an empty state.
        final JSONObject data = DoJsonHelper.getJSONObject(_dictParas, "data");
        if (FoundCarActivity.instance() != null && data != null) {
            FoundCarActivity.instance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().updateCarState(data.optString("carState"));
                }
            });
        }
    }

    @Override
    public void getEfenceList(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The fence list arrives as a JSON array under "data".
        final JSONArray args = DoJsonHelper.getJSONArray(_dictParas, "data");
        ElecFenceListActivity activity = ElecFenceListActivity.instance();
        if (activity != null) {
            // The array is judged by its text. Text exactly equal to "null" means no fences and
            // calls fenceListIsEmpty directly on the calling thread. Any other text, "[]"
            // included, is posted to fenceList on the UI thread.
            if ("null".equals(args.toString())) {
                ElecFenceListActivity.instance().fenceListIsEmpty();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ElecFenceListActivity.instance().fenceList(args);
                    }
                });
            }
        }
    }

    @Override
    public void getAuthCode(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        // The target is picked by the app context's local class name: a name containing
        // "FoundCarActivity" runs that screen's countDownTime, one containing
        // "ShowPassPointActivity" runs the pass-point screen's, and any other name does nothing.
        // Unlike startCuntDown, only one screen is ever chosen.
        String className = _activity.getLocalClassName();
        if (className.contains("FoundCarActivity")) {
            FoundCarActivity.instance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().countDownTime();
                }
            });
        } else if (className.contains("ShowPassPointActivity")) {
            ShowPassPointActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowPassPointActivity.getInstance().countDownTime();
                }
            });
        }

    }

    @Override
    public void fenceFirstSaved(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The new fence ID is delivered only while the car-location screen exists.
        if (FoundCarActivity.instance() == null) {
            return;
        }
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        DoJsonHelper.getString(_dictParas, "ID", "");
        // The ID is read as a string with "" as default, so a call without "ID" passes an empty
        // string to getAddFenceId.
        final String data = DoJsonHelper.getString(_dictParas, "ID", "");
        if (_activity != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().getAddFenceId(data);
                }
            });
        }
    }

    @Override
    public void showStatus(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // msg keeps the status only when it is "error" or "success"; for any other status, empty
        // included, msg becomes the "text" entry. Example: status "warn" with text "hello" gives
        // msg "hello".
        String msg = DoJsonHelper.getString(_dictParas, "status", "");
        String useDiyStatus = DoJsonHelper.getString(_dictParas, "text", "");
        if (!DoJsonHelper.getString(_dictParas, "status", "").equals("error")
                && !DoJsonHelper.getText(_dictParas, "status").equals("success")) {
            msg = useDiyStatus;
        }
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();

        // A msg of exactly "token not exists" ends the call with no toast and no follow-up.
        if (msg.equals("token not exists")) {
            return;
        }
        // Both paths leave the text entry in shown. If status was "error" or "success", msg holds
        // that status and is swapped for text here; otherwise msg already equals text. Example:
        // status "success" with text "saved" toasts "saved".
        String shown = msg;
        if (shown.equals("success") || "error".equals(shown)) {
            shown = useDiyStatus;
        }
        final String fStr = shown;
        // The toast is posted before the follow-up checks below, which run on the calling thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_activity.getApplicationContext(), fStr, Toast.LENGTH_SHORT).show();
            }
        });

        // At most one follow-up runs, and the first matching substring wins. The check order is
        // fence save failed, then trajectory missing, then fence list empty. With status "error"
        // or "success" none of them can match, because msg is then that status. A follow-up for a
        // screen that is closed is dropped.
        if (msg.indexOf("设置围栏失败") != -1) {
            if (FoundCarActivity.instance() != null) FoundCarActivity.instance().removeMarker();
        } else if (msg.indexOf("该轨迹不存在") != -1) {
            if (DrivingTrajectory.instance() != null) DrivingTrajectory.instance().closeLoadingDialog();
        } else if (msg.indexOf("获取围栏列表为空") != -1) {
            if (ElecFenceListActivity.instance() != null) ElecFenceListActivity.instance().fenceListIsEmpty();
        }
    }

    @Override
    public void getEfenceDataModel(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The fence data is dropped unless the car-location screen exists and the app context is
        // available.
        if (FoundCarActivity.instance() == null) {
            return;
        }
        Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        if (_activity != null) {
            // The "data" object is read on the calling thread and passed unchanged to
            // showElectronicFence on the UI thread.
            final JSONObject datas = DoJsonHelper.getJSONObject(_dictParas, "data");
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().showElectronicFence(datas);
                }
            });
        }
    }

    @Override
    public void openDrivingTrajectory(final JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // "cur" defaults to 0 and is sent to the car-location screen as the "index" extra.
        final int index = DoJsonHelper.getInt(_dictParas, "cur", 0);
        //参数字典_dictParas
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(_activity, FoundCarActivity.class);
                // The controlStatus extra here is a fixed string in single-quote JSON style, not
                // the caller's data as in openCarLocationView.
                intent.putExtra("controlStatus", "{'showControl':'true'}");
                // The boolean extra under the key "xxxxxxx" is set to true on every launch from
                // this method.
                intent.putExtra("xxxxxxx", true);
                intent.putExtra("index", index);
                // The "list" array is read inside the Runnable and sent as its JSON text.
                // String.valueOf gives "null" if the array is null.
                intent.putExtra("dayRoutes", String.valueOf(DoJsonHelper.getJSONArray(_dictParas, "list")));
                _activity.startActivity(intent);
            }
        });
    }

    @Override
    public void oneTrajectoryData(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // Route data is delivered only while the trajectory screen exists; otherwise nothing is
        // read.
        DrivingTrajectory activity = DrivingTrajectory.instance();
        if (activity != null) {
            // The defaults are index 0 and carDevice "", so a partial call still reaches
            // initRouteDatas.
            final JSONObject routData = DoJsonHelper.getJSONObject(_dictParas, "data");
            final int index = DoJsonHelper.getInt(_dictParas, "index", 0);
            final String carDevice = DoJsonHelper.getString(_dictParas, "carDevice", "");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DrivingTrajectory.instance().initRouteDatas(routData, index, carDevice);
                }
            });
        }
    }

    @Override
    public void setAMapKey(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // A call without "key" sets an empty string as the map SDK's API key.
        MapsInitializer.setApiKey(DoJsonHelper.getString(_dictParas, "key", ""));
    }

    @Override
    public void RSA(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The input defaults to "", and getBytes() encodes it with the platform's default charset
        // before encryption.
        String unEncStr = DoJsonHelper.getString(_dictParas, "str", "");
        // The public key bytes come from the native library's string passed through
        // BaseUtils.decode.
        byte[] publicKey = BaseUtils.decode(MyJni.getPingKey());
        publicKey.toString();
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // RSAUtils encrypts with the public key, and BaseUtils.encode turns the ciphertext back
        // into text for the script.
        byte[] enCry= RSAUtils.encryptByPublicKey(unEncStr.getBytes(),publicKey);
        String enCryStr = BaseUtils.encode(enCry);
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The encrypted text is the synchronous result the script receives.
        _invokeResult.setResultText(enCryStr);
    }

    @Override
    public void getCpuInfo(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
            // The value from CPUAddRAM.getMaxCPU is returned to the script as a float result.
            _invokeResult.setResultFloat(CPUAddRAM.getMaxCPU());
    }

    /**
     * Scans /proc/cpuinfo line by line and returns, for the first line containing "Hardware", the
     * text after the first colon up to any second colon, leading space included. It returns null
     * when no such line exists or an IOException occurs.
     */
    public String getCpuName() {
        try {
            String cpuInfoPath = "/proc/cpuinfo";
            String line = null;
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader reader = new BufferedReader(fr);
            while ((line = reader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    String[] temp = line.split(":");
                    return temp[1];
                }
            }
            reader.close();
        } catch (IOException e) {

        }
        return null;
    }

    @Override
    public void getMemory(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The value from CPUAddRAM.getTotalRam is returned to the script as an integer result.
        _invokeResult.setResultInteger(CPUAddRAM.getTotalRam());
    }

    /**
     * Total size of the data partition in bytes, found as block count times block size, both as
     * longs. Example: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Reads RAM size, maximum CPU and current CPU from CPUAddRAM, logs them under the tag "cpu",
     * and puts the RAM and maximum CPU into a local map.
     */
    public void getCpuInfo() {
        int ramSize = CPUAddRAM.getTotalRam();
        double cpuInfo = CPUAddRAM.getMaxCPU();
        Log.d("cpu", "getCpuInfo: " + ramSize + "==" + cpuInfo + "==主频" + CPUAddRAM.getCurCPU());
        // 采集到的cpu信息
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ramSize", ramSize);
        map.put("cpuInfo", cpuInfo);
    }

    @Override
    public void startCuntDown(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Every open screen among pass-point, car-location and route runs countDownTime, in that
        // order, each on its own UI thread; closed screens are skipped.
        if (ShowPassPointActivity.getInstance() != null) {
            ShowPassPointActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowPassPointActivity.getInstance().countDownTime();
                }
            });
        }
        if (FoundCarActivity.instance() != null) {
            FoundCarActivity.instance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FoundCarActivity.instance().countDownTime();
                }
            });
        }
        if (AutoNaviRouteActivity.getInstance() != null) {
            AutoNaviRouteActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AutoNaviRouteActivity.getInstance().countDownTime();
                }
            });
        }
    }

    @Override
    public void showHandleBookFrom(JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
        // The token defaults to "" and is forwarded to the loading screen.
        String token = DoJsonHelper.getString(_dictParas, "token", "");
        turn(token);
    }

    /**
     * Starts LoadingActivity from the app context with the token under "AUTHED_TOKEN" and an empty
     * "CURCITY", posted to the UI thread.
     */
    private void turn(final String token) {
        final Activity _activity = DoServiceContainer.getPageViewFactory().getAppContext();
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(_activity, LoadingActivity.class);
                intent.putExtra("AUTHED_TOKEN", token);
                intent.putExtra("CURCITY", "");
                _activity.startActivity(intent);
            }
        });
    }

    /**
     * Performs the same LoadingActivity launch as turn, but from the Activity the caller supplies
     * instead of the app context.
     */
    public void jump(final Activity _activity, final String token) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(_activity, LoadingActivity.class);
                intent.putExtra("AUTHED_TOKEN", token);
                intent.putExtra("CURCITY", "");
                _activity.startActivity(intent);
            }
        });
    }
}

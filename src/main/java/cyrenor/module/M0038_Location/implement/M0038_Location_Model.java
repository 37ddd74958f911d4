/*
 * Script-facing model for the location module. invokeAsyncMethod routes "locate" and
 * "reverseGeoCode" to their implementations and passes any other name to the superclass. Both
 * implementations hand the work to a new LocationTool and wait for its ReturnAddr callback. That
 * callback wraps the JSON result in a DoInvokeResult keyed by this module's unique key, then
 * invokes the named script callback. locate first asks for runtime location permission when
 * needed, but it starts locating in the same call without waiting for the user's answer.
 * reverseGeoCode reads "lat" and "lng" from the parameters and falls back to fixed coordinates
 * when they are missing.
 */
package cyrenor.module.M0038_Location.implement;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.module.M0038_Location.app.LocationTool;
import cyrenor.module.M0038_Location.define.M0038_Location_IMethod;

import org.json.JSONObject;

/**
 * 自定义扩展SM组件Model实现，继承DoSingletonModule类，并实现M0038_Location_IMethod接口方法； #如何调用组件自定义事件？可以通过如下方法触发事件：
 * this.model.getEventCenter().fireEvent(_messageName, jsonResult);
 * 参数解释：@_messageName字符串类型，事件名称，@jsonResult原生数据类型，事件参数；
 */
public class M0038_Location_Model extends DoSingletonModule implements M0038_Location_IMethod {

    public M0038_Location_Model() throws Exception {
        super();
    }

    /**
     * 同步方法，JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
     *
     * @_methodName 方法名称
     * @_dictParas 参数（K,V），可以通过此对象提供相关方法需要的参数
     * @_scriptEngine 当前Page JS上下文环境
     * @_invokeResult 用于返回方法结果对象
     */
    @Override
    public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {

        // No synchronous methods are defined here, so every sync call is handled by the
        // superclass.
        return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
    }

    /**
     * 异步方法（通常都处理些耗时操作，避免UI线程阻塞），JS脚本调用该组件对象方法时会被调用， 可以根据_methodName调用相应的接口实现方法；
     *
     * @_methodName 方法名称
     * @_dictParas 参数（K,V），可以通过此对象提供相关方法需要的参数
     * @_scriptEngine 当前page JS上下文环境
     * @_callbackFuncName 回调函数名 #如何执行异步方法回调？可以通过如下方法：
     * _scriptEngine.callback(_callbackFuncName,
     * _invokeResult); 参数解释：@_callbackFuncName回调函数名，@_invokeResult传递回调函数参数对象；
     */
    @Override
    public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
        // Returns true for the two names handled here. Any other name returns whatever the
        // superclass decides.
        boolean result = true;
        if ("locate".equals(_methodName)) {
            locate(_dictParas, _scriptEngine, _callbackFuncName);
        } else if ("reverseGeoCode".equals(_methodName)) {
            reverseGeoCode(_dictParas, _scriptEngine, _callbackFuncName);
        }else {
            result = super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
        }
        return result;
    }

    @Override
    public void locate(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, final String _callbackFuncName) throws Exception {
        // Runtime permission checks apply only from API 23. Older versions grant location at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 未获得定位权限时申请权限
            if (ContextCompat.checkSelfPermission(DoServiceContainer.getPageViewFactory().getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(DoServiceContainer.getPageViewFactory().getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions takes an Activity, so getAppContext() must return one. The
                // request is asynchronous with request code 1, and nothing here waits for the
                // result.
                ActivityCompat.requestPermissions(DoServiceContainer.getPageViewFactory().getAppContext(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
        // Runs right after the permission request without waiting, so this call may proceed while
        // permission is still being decided.
        new LocationTool().getLocation(DoServiceContainer.getPageViewFactory().getApplicationContext(), new LocationTool.ReturnAddr() {
            @Override
            public void returnAddr(JSONObject result) {
                // The unique key ties the returned result to this module instance.
                DoInvokeResult invokeResult = new DoInvokeResult(getUniqueKey());
                invokeResult.setResultNode(result);
                _scriptEngine.callback(_callbackFuncName, invokeResult);
                Log.e("adrrrrrrrrr", result.toString());
            }
        });
    }

    @Override
    public void reverseGeoCode(JSONObject _dictParas, final DoIScriptEngine _scriptEngine, final String _callbackFuncName) throws Exception {
        // optDouble returns the fallback when a key is absent or not numeric, so a reverse lookup
        // always runs with some coordinate.
        new LocationTool().getFanbianma(_dictParas.optDouble("lat", 29.59200), _dictParas.optDouble("lng", 106.12112), new LocationTool.ReturnAddr() {
            @Override
            public void returnAddr(JSONObject result) {
                DoInvokeResult invokeResult = new DoInvokeResult(getUniqueKey());
                invokeResult.setResultNode(result);
                _scriptEngine.callback(_callbackFuncName, invokeResult);
                Log.e("adrrrrrrrrrf", result.toString());
            }
        });
    }
}

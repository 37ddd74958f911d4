/*
 * Declares the module's two asynchronous script operations. Each takes JSON parameters, the
 * calling page's script engine, and the callback name to report through.
 */
package cyrenor.module.M0038_Location.define;

import core.interfaces.DoIScriptEngine;

import org.json.JSONObject;

/**
 * M0038_Location组件的方法接口定义
 */
public interface M0038_Location_IMethod {

    void locate(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                String _callbackFuncName) throws Exception;

    void reverseGeoCode(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                          String _callbackFuncName) throws Exception;

}

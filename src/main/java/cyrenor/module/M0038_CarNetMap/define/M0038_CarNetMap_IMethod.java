/*
 * Declares the calls a script can make on the car network map component, one method per call name.
 * Every method has the same three parameters: the call's arguments as a JSON object, the script
 * engine that made the call, and a result object to fill in. Every method also declares throws
 * Exception, so an implementation may let any exception reach its caller. The interface fixes only
 * these names and this signature. What each call does, and any order between calls, is left to the
 * implementing class.
 */
package cyrenor.module.M0038_CarNetMap.define;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

import org.json.JSONObject;

/**
 * M0038_CarNetMap组件的方法接口定义
 */
public interface M0038_CarNetMap_IMethod {

    /**
     * All methods are synchronous: a result, where there is one, is set on _invokeResult.
     */
    void openCarLocationView(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    /**
     * This and stopCarLocationViewLoading form a pair by name, but nothing here makes a caller use
     * them in order.
     */
    void showCarLocationViewLoading(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void stopCarLocationViewLoading(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void getCarError(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void updateImageCode(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void refreshLocation(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void showPinInput(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void showAuthCodeView(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void updateCarState(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    /**
     * Per ElecFenceEntity, the fence list reaches the module in this call's parameters, with
     * fields matched by name.
     */
    void getEfenceList(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void getAuthCode(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void fenceFirstSaved(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void showStatus(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void getEfenceDataModel(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void openDrivingTrajectory(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void oneTrajectoryData(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void setAMapKey(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void RSA(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void getCpuInfo(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void getMemory(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void startCuntDown(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

    void showHandleBookFrom(JSONObject _dictParas, DoIScriptEngine _scriptEngine,
                DoInvokeResult _invokeResult) throws Exception;

}

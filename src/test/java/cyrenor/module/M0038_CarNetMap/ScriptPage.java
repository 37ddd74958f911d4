package cyrenor.module.M0038_CarNetMap;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.gartevia.DoServiceDebug;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoEventCenter;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper in the place of a page script: it starts the framework as the host does, opens a page,
 * creates a module through the registered groups, calls its methods and keeps the events and
 * callbacks it gets back ("name=value").
 */
public class ScriptPage implements DoIScriptEngine, DoEventCenter.Listener {
    public final List<String> events = new ArrayList<String>();
    public final Activity page;
    public final DoSingletonModule module;

    public ScriptPage(String typeId) throws Exception {
        DoServiceDebug.init("", "", "", "", false);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = DoServiceContainer.getSingletonModuleFactory().createSingletonModule(this, typeId);
        module.getEventCenter().addListener(this);
    }

    public Object call(String method, String params) throws Exception {
        DoInvokeResult result = new DoInvokeResult(module.getUniqueKey());
        module.invokeSyncMethod(method, new JSONObject(params), this, result);
        idle();
        return result.getResult();
    }

    public void callAsync(String method, String params) throws Exception {
        module.invokeAsyncMethod(method, new JSONObject(params), this, method + "Back");
        idle();
    }

    /** The activity the last screen started, created and resumed as Android would. */
    public <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return open(type, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view whose screen lets one tap through a second (OnOptiClickListener). */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(1001);
        view.performClick();
        idle();
    }

    /** The device has the location permission and knows where it is. */
    public static void locateAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    @Override
    public void callback(String callbackFuncName, DoInvokeResult result) {
        events.add(callbackFuncName + "=" + result.getResult());
    }

    @Override
    public void onEvent(String eventName, DoInvokeResult result) {
        events.add(eventName + "=" + result.getResult());
    }
}

package com.gartevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.alnevex.cos1.ScreenTexts;
import com.alnevex.cos1.server.CarNetServer;
import com.alnevex.cos1.server.ManualServer;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoEventCenter;
import core.object.DoInvokeResult;
import core.object.DoSingletonModule;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.activity.AutoNaviRouteActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The script host's part for the car-net module, in the place of the framework's page scripts: it
 * starts the framework (DoServiceDebug.init), creates M0038_Location and M0038_CarNetMap through the
 * registered group by type id, calls their script methods as a page script would, answers the events
 * a script answers, and prints the callbacks and events the modules send back and the screens they
 * open. It also opens the saved destinations (AutoNaviRouteActivity) with their extras, which no
 * script method does, so the car-net server stand-in is started, and the manual server for the reader
 * that showHandleBookFrom opens. Android is Robolectric here: the device has a location, and screens
 * the modules start are started. Run it with the command in the README; it is no test and the test
 * run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class CarNetHost implements DoIScriptEngine, DoEventCenter.Listener {
    private final Handler main = new Handler(Looper.getMainLooper());
    private DoSingletonModule carNet;
    private Activity screen;

    @Test
    public void run() throws Exception {
        ScriptPage.locateAt(29.5655, 106.5870); // the device knows where it is, and the user has let the app ask
        DoServiceDebug.init("source://", "mapping://", "initdata://", "data://", false);
        screen = Robolectric.buildActivity(Activity.class).setup().get(); // the page the scripts run on
        DoSingletonModule location = DoServiceContainer.getSingletonModuleFactory().createSingletonModule(this, "M0038_Location");
        carNet = DoServiceContainer.getSingletonModuleFactory().createSingletonModule(this, "M0038_CarNetMap");
        carNet.getEventCenter().addListener(this);

        location.invokeAsyncMethod("locate", new JSONObject(), this, "onLocated");
        location.invokeAsyncMethod("reverseGeoCode", new JSONObject("{lat:29.5575,lng:106.5772}"), this, "onAddress");
        settle();
        call("openCarLocationView", "{data:{showControl:'true'}}");
        call("showCarLocationViewLoading", "{}");
        call("refreshLocation", "{data:{carState:'on',carLocation:\"{lat:29.5752,lng:106.5317,addr:'重庆市江北区观音桥步行街',gpsTime:'2024-05-01 08:30:00'}\"}}");
        call("stopCarLocationViewLoading", "{}");
        System.out.println("[host] a user taps 围栏 (the fence list)");
        screen.findViewById(R.id.iv_elecfence).performClick();
        settle();
        call("openDrivingTrajectory", "{cur:0,list:[{drivingHistoryId:'d1',startTime:'2024-05-01 08:00:00',"
                + "endTime:'2024-05-01 08:40:00',startAddressName:'观音桥',endAddressName:'解放碑'}]}");

        System.out.println("[host] the saved destinations open with their extras (no script method opens them)");
        CarNetServer server = CarNetServer.start();
        screen.startActivity(new Intent(screen, AutoNaviRouteActivity.class).putExtra("token", "t1").putExtra("carId", "c1")
                .putExtra("currentId", 0).putExtra("addressListStr", "[{name:'公司',addrId:'a1',lat:'29.5575',lng:'106.5772',"
                        + "orderedId:'',orderedTime:'',orderedDay:''}]"));
        settle();
        System.out.println("[host] a user subscribes 公司 on Mondays and Wednesdays");
        screen.findViewById(R.id.subscribes).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        days.findViewById(R.id.button1).performClick();
        days.findViewById(R.id.button3).performClick();
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(3000); // the server answers
        System.out.println("  [car-net server] orders: " + server.getOrders());
        call("showPinInput", "{}");
        System.out.println("[host] a user enters the PIN 123456");
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.gpv)).setText("123456");
        pin.findViewById(R.id.positiveButton).performClick();
        settle();
        call("RSA", "{str:'13800000000'}");
        call("getCpuInfo", "{}");
        call("getMemory", "{}");
        System.out.println("[host] the user has allowed storage and camera; the manual reader opens");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ManualServer.start();
        invoke("showHandleBookFrom", "{token:'SC6458A5'}");
        settle(10000); // the reader's first start and its token check at the manual server
    }

    /** A script's answers to the events that ask for data. */
    @Override
    public void onEvent(final String name, DoInvokeResult result) {
        System.out.println("[event] " + name + ": " + result.getResult());
        final String answer;
        if ("getFencelist".equals(name)) {
            answer = "getEfenceList|{data:[{fenceId:'f1',fenceName:'家',point:'106.5317,29.5752',distance:3000,"
                    + "notifyType:'outwarn',notifyPhone:'13800000000',status:'ACTIVE'}]}";
        } else if ("getOneTrajectoryData".equals(name)) {
            answer = "oneTrajectoryData|{index:0,data:{spendTime:40,mileage:9.6,avrgSpeed:14.4,oil:0.8,"
                    + "addressPoints:'[[106.5317,29.5752],[106.5772,29.5575]]'}}";
        } else {
            return;
        }
        // the script engine answers after the event's turn of the page
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    invoke(answer.substring(0, answer.indexOf('|')), answer.substring(answer.indexOf('|') + 1));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public void callback(String callbackFuncName, DoInvokeResult result) {
        System.out.println("[callback] " + callbackFuncName + ": " + result.getResult());
    }

    private void call(String method, String params) throws Exception {
        invoke(method, params);
        settle();
    }

    private void invoke(String method, String params) throws Exception {
        System.out.println("[script] M0038_CarNetMap." + method + " " + params);
        DoInvokeResult result = new DoInvokeResult(carNet.getUniqueKey());
        carNet.invokeSyncMethod(method, new JSONObject(params), this, result);
        if (result.getResult() != null) {
            System.out.println("  [result] " + result.getResult());
        }
    }

    private void settle() throws InterruptedException {
        settle(0);
    }

    /**
     * Runs the main looper, starting each screen asked for, until all is done and the time given for
     * work in the background (answers of servers) has passed; prints the screen on top.
     */
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        System.out.println("  [screen] " + screen.getClass().getSimpleName() + ":" + ScreenTexts.of(screen.getWindow().getDecorView()));
    }
}

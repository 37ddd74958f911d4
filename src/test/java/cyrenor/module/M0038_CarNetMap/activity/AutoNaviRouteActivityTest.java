/*
 * Drives AutoNaviRouteActivity, the saved-destinations screen, through a ScriptPage module and a
 * local CarNetServer. The open helper builds the intent with a token, a car id, the current index
 * and two destinations. It records each controller in screens, so @After destroys it, and then
 * idles the main looper. Subscribing and cancelling are checked through the dialog, the toast
 * after the server's reply, the button text and the orders the server holds. The PIN and
 * verification-code dialogs are checked through the events the script receives. The last test
 * shows the PIN dialog moving to ShowPassPointActivity once the route screen is gone.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static cyrenor.module.M0038_CarNetMap.activity.FoundCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.cos1.server.CarNetServer;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoNaviRouteActivityTest {
    /** The screens a test opened, closed after it: the Model reaches the live ones through their statics. */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    // a saved destination is subscribed on Mondays and Wednesdays, and the order cancelled, on
    // the car-net server; its route from the phone's place, which the car screen took, is drawn, and
    // leaving asks the script to refresh the list
    @Test
    public void aDestinationIsSubscribedAndTheOrderCancelled() throws Exception {
        // A GPS fix at the phone's place is set before the car screen opens. The 1.3 km and 2
        // minutes shown for 公司 are measured from here.
        ScriptPage.locateAt(29.5655, 106.5870);
        CarNetServer server = CarNetServer.start();
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        // The car location screen is opened first, with controls shown, so it takes the phone's
        // location before the route screen opens.
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        script.open(FoundCarActivity.class);
        // An empty orderedId opens 公司 unsubscribed, so the button first offers 订阅.
        AutoNaviRouteActivity route = open(script, "");
        assertEquals("公司", text(route, R.id.address_name));
        assertEquals("距离您：1.3公里    2分钟", text(route, R.id.distance_info));

        route.findViewById(R.id.subscribes).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // button1 and button3 select Monday and Wednesday, which the order records as day 1,3,;
        // the positive button then submits.
        dialog.findViewById(R.id.button1).performClick();
        dialog.findViewById(R.id.button3).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server answers off the main thread, so the toast is awaited before the label and the
        // orders are read.
        waitForToast("订阅成功");
        assertEquals("已订阅", text(route, R.id.subscribes));
        assertEquals(1, server.getOrders().size());
        Map<String, String> order = server.getOrders().values().iterator().next();
        // The order keeps the route id a1 (the destination's addrId), the token t1 from the
        // intent, days 1,3, the type cycle, the destination as lng,lat and its name.
        assertEquals("a1|t1|1,3,|cycle|106.5772,29.5575|公司", order.get("routeId") + "|" + order.get("token") + "|" + order.get("day")
                + "|" + order.get("type") + "|" + order.get("addrWGS") + "|" + order.get("name"));

        route.findViewById(R.id.subscribes).performClick();
        // On a subscribed destination, the dialog's negative button cancels the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("取消订阅成功");
        assertEquals("订阅", text(route, R.id.subscribes));
        assertTrue(server.getOrders().isEmpty());
        // Leaving the screen sends the script a refreshAuto event with no result.
        route.onBackPressed();
        assertEquals("refreshAuto=null", script.events.get(script.events.size() - 1));
    }

    // an order the server does not keep answers a non-zero code: changing it and cancelling it fail
    @Test
    public void anOrderTheServerDoesNotKeepCanBeNeitherChangedNorCancelled() throws Exception {
        CarNetServer.start();
        // orderedId x9 opens 公司 as already subscribed, at 8:30 on day 2, under an id the server
        // has no order for.
        AutoNaviRouteActivity route = open(new ScriptPage("M0038_CarNetMap"), "x9");

        route.findViewById(R.id.subscribes).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("订阅失败");
        route.findViewById(R.id.subscribes).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("取消订阅失败");
        // Both requests fail, so the label stays at 已订阅.
        assertEquals("已订阅", text(route, R.id.subscribes));
    }

    // the script asks for the PIN (six digits, fewer are refused) and for the verification
    // codes (image code, SMS code with its count-down); the dialogs hand them to the script, with
    // the destination turned to, on the saved destinations opened as the app's first screen
    @Test
    public void thePinAndTheVerificationCodesReachTheScript() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        ((ViewPager) open(script, "").findViewById(R.id.viewPager)).setCurrentItem(1);
        // The screen opened as the app's first screen sets SysApp, whose base context is the
        // application.
        assertSame(RuntimeEnvironment.getApplication(), SysApp.getInstance().getBaseContext());
        script.call("showPinInput", "{}");
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.gpv)).setText("12345");
        pin.findViewById(R.id.positiveButton).performClick();
        // Five digits are refused with a toast, and the dialog stays open.
        assertEquals("请输入六位验证码！", ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        ((EditText) pin.findViewById(R.id.gpv)).setText("123456");
        pin.findViewById(R.id.positiveButton).performClick();
        ScriptPage.idle();
        assertFalse(pin.isShowing());
        // The event text is the callback name, then =, then the JSON handed to the script, so the
        // prefix is cut off before parsing.
        JSONObject sent = new JSONObject(script.events.get(0).substring("RemoteControlFunc=".length()));
        assertEquals("SendToCar|123456|29.5752|106.5317", sent.getString("cmd") + "|" + sent.getString("pin") + "|" + sent.getString("lat") + "|" + sent.getString("lng"));

        script.call("showAuthCodeView", "{}");
        Dialog codes = ShadowDialog.getLatestDialog();
        // Opening the code dialog alone asks the script for an image code.
        assertEquals("getImageCode=null", script.events.get(1));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A blank 80x32 PNG, Base64 encoded, stands for the image code the script sends back under
        // id img1.
        script.call("updateImageCode", "{data:{imageId:'img1',imageCode:'" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "'}}");
        assertNotNull(((ImageView) codes.findViewById(R.id.sentCodeImageView)).getDrawable());
        ((EditText) codes.findViewById(R.id.image_authCode)).setText("ab12");
        codes.findViewById(R.id.sentCodeButton).performClick();
        // The typed image code goes to the script together with the image id it answers.
        assertEquals("sentCode={\"code\":\"ab12\",\"imageId\":\"img1\"}", script.events.get(2));
        script.call("startCuntDown", "{}");
        TextView again = (TextView) codes.findViewById(R.id.sentCodeButton);
        // The count-down starts at 60s, and 59s is accepted in case a tick has already passed; the
        // button is not clickable while it runs.
        assertTrue(again.getText().toString().matches("(60|59)s") && !again.isClickable());
        ((EditText) codes.findViewById(R.id.authCode)).setText("654321");
        codes.findViewById(R.id.confirmButtonOK).performClick();
        ScriptPage.idle();
        assertEquals("controlAuthMethod=654321", script.events.get(3));
    }

    // once the saved destinations are closed, the script's PIN dialog opens on the place screen
    @Test
    public void aClosedScreenLeavesThePinDialogToThePlaceScreen() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        open(script, "");
        // The place is built from its name, address, longitude and latitude.
        SearchItem place = new SearchItem("解放碑", "重庆市渝中区", "106.5772", "29.5575");
        screens.add(Robolectric.buildActivity(ShowPassPointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowPassPointActivity.class).putExtra("SearchItem", place)).setup());
        // Only the route screen, at index 0, is destroyed here. It is also removed from the list,
        // so @After does not destroy it a second time.
        screens.remove(0).pause().stop().destroy();
        script.call("showPinInput", "{}");
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.gpv)).setText("123456");
        pin.findViewById(R.id.positiveButton).performClick();
        ScriptPage.idle();
        JSONObject sent = new JSONObject(script.events.get(0).substring("RemoteControlFunc=".length()));
        // The end point sent with the PIN is the place's address followed by its name.
        assertEquals("123456|重庆市渝中区解放碑", sent.getString("pin") + "|" + sent.getString("endPoiName"));
    }

    /** The saved destinations 公司 and 家, opened with their extras as the first screen. */
    private AutoNaviRouteActivity open(ScriptPage script, String orderedId) throws Exception {
        // A non-empty orderedId also gives 公司 a time and a day, which marks it as subscribed.
        String ordered = orderedId.isEmpty() ? "orderedTime:'',orderedDay:''" : "orderedTime:'8:30:00',orderedDay:'2,'";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoNaviRouteActivity.class)
                .putExtra("token", "t1").putExtra("carId", "c1").putExtra("currentId", 0).putExtra("addressListStr",
                        "[{name:'公司',addrId:'a1',lat:'29.5575',lng:'106.5772',orderedId:'" + orderedId + "'," + ordered + "},"
                                + "{name:'家',addrId:'a2',lat:'29.5752',lng:'106.5317',orderedId:'',orderedTime:'',orderedDay:''}]");
        ActivityController<AutoNaviRouteActivity> screen = Robolectric.buildActivity(AutoNaviRouteActivity.class, intent).setup();
        screens.add(screen);
        // Runs the work the screen posted while starting, before the test reads it.
        ScriptPage.idle();
        return screen.get();
    }

    @After
    public void close() {
        // Closes every screen still recorded, in the order it was opened.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the server has answered and the screen shows the toast. */
    private static void waitForToast(String text) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, running the main looper each round so the
        // server's reply can reach the screen.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ScriptPage.idle();
        }
        // If the toast never appears, this fails and shows the last toast's text.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the car location screen through the calls a ScriptPage makes on the module, then checks
 * the screen's text views, dialogs, toasts and the events the screen sends back to the script.
 * Each test builds a fresh ScriptPage and calls openCarLocationView before it opens
 * FoundCarActivity, so the screen exists before refreshLocation and the loading calls reach it.
 * The CAR constant is the base car place, and tests derive variants from it by string replacement.
 * The last test works on LocManager directly, asking it twice for a one-time phone location. The
 * static text helper is shared with the other activity tests.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.utils.LocManager;
import cyrenor.module.M0038_CarNetMap.view.GaoDeOnceLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoundCarActivityTest {
    /**
     * carLocation is itself a JSON string nested inside the outer JSON, so its quotes are escaped;
     * the tests change the address or the minute by plain replacement on this text.
     */
    private static final String CAR = "{data:{carState:'on',carLocation:\"{lat:29.5752,lng:106.5317,addr:'观音桥步行街',gpsTime:'2024-05-01 08:30:00.0',heading:90}\"}}";

    // the script opens the car location screen, which takes the phone's place, shows its loading,
    // refreshes the car's place and reports a failed refresh; the screen's car button asks the script
    // for the car's place
    @Test
    public void theScriptOpensTheScreenAndRefreshesTheCarsPlace() throws Exception {
        ScriptPage.locateAt(29.5655, 106.5870);
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        FoundCarActivity screen = script.open(FoundCarActivity.class);
        assertEquals("汽车位置", ((TextView) screen.findViewById(R.id.tv_middle)).getText().toString());
        // 106.5870 prints as 106.587 because Java's double toString drops the trailing zero.
        assertEquals("29.5655,106.587", SysApp.getInstance().getCurLatLng().latitude + "," + SysApp.getInstance().getCurLatLng().longitude);

        script.call("showCarLocationViewLoading", "{}");
        // The loading call shows a dialog, and the check reads the newest dialog Robolectric has
        // seen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        script.call("refreshLocation", CAR);
        script.call("stopCarLocationViewLoading", "{}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("观音桥步行街", text(screen, R.id.textViewCarAddress));
        // The gpsTime value ends in a ".0" fraction that the screen drops before wrapping the time
        // in its label.
        assertEquals("(更新时间：2024-05-01 08:30:00)", text(screen, R.id.addr_time));
        // Changes both the address and the minute, so this step can only pass if the second
        // refresh overwrites what the first one showed.
        script.call("refreshLocation", CAR.replace("观音桥步行街", "北城天街").replace("08:30", "08:35"));
        assertEquals("北城天街", text(screen, R.id.textViewCarAddress));
        assertEquals("(更新时间：2024-05-01 08:35:00)", text(screen, R.id.addr_time));

        screen.findViewById(R.id.iv_carloc).performClick();
        // The car button reports back to the script as an event string, and it is the first event
        // recorded in this test.
        assertEquals("refreshCarLocation=car", script.events.get(0));
        screen.findViewById(R.id.iv_traffic_together).performClick();
        screen.findViewById(R.id.iv_traffic_status).performClick();
        // The traffic status button keeps its on or off state in the view tag, which is true after
        // one click.
        assertEquals(true, screen.findViewById(R.id.iv_traffic_status).getTag());
        script.call("getCarError", "{}");
        // A failed refresh writes the same message to the address field and to a toast.
        assertEquals("位置刷新失败", text(screen, R.id.textViewCarAddress));
        assertEquals("位置刷新失败", ShadowToast.getTextOfLatestToast());
    }

    // a car place without an address still moves the car and its update time
    @Test
    public void aCarPlaceWithoutAnAddressStillRefreshesTheCar() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        FoundCarActivity screen = script.open(FoundCarActivity.class);
        script.call("refreshLocation", CAR);
        // Removes the addr entry along with its trailing comma, so the nested JSON stays valid
        // while the address is missing.
        script.call("refreshLocation", CAR.replace("addr:'观音桥步行街',", "").replace("08:30", "08:35"));
        // With no address, the field shows the screen's fallback text, yet the update time still
        // moves to the changed minute.
        assertEquals("解析位置失败", text(screen, R.id.textViewCarAddress));
        assertEquals("(更新时间：2024-05-01 08:35:00)", text(screen, R.id.addr_time));
    }

    // two loadings the script shows for overlapping requests are both gone once it stops them
    @Test
    public void overlappingLoadingsAreAllClosed() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        script.open(FoundCarActivity.class);
        script.call("showCarLocationViewLoading", "{}");
        script.call("showCarLocationViewLoading", "{}");
        script.call("stopCarLocationViewLoading", "{}");
        script.call("stopCarLocationViewLoading", "{}");
        // Checks every dialog shown, not just the latest, because the first of the two loadings
        // would be missed otherwise.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    // a car place without coordinates is reported, and no car is placed
    @Test
    public void aCarPlaceWithoutCoordinatesIsReported() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'false'}}");
        FoundCarActivity screen = script.open(FoundCarActivity.class);

        // Latitude and longitude arrive as empty strings, so there is no coordinate to put the car
        // at.
        script.call("refreshLocation", "{data:{carLocation:\"{lat:'',lng:'',addr:'',gpsTime:''}\"}}");

        assertEquals("获取地址失败", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.iv_traffic_together).performClick();
        // The button that frames the car and the phone together reports its own failure, because
        // no car was placed.
        assertEquals("拉取车辆位置失败", ShadowToast.getTextOfLatestToast());
    }

    // a place asked for again before the first answer comes is answered to the second asker alone
    @Test
    public void aPlaceAskedForAgainIsAnsweredToTheSecondAsker() throws Exception {
        ScriptPage.locateAt(29.5655, 106.5870);
        new ScriptPage("M0038_CarNetMap");
        final List<String> answered = new ArrayList<String>();
        // Both requests are made before the looper runs, so the first is still waiting when the
        // second arrives.
        for (final String asker : new String[] {"first", "second"}) {
            LocManager.getInstance().startOnce(new GaoDeOnceLocationListener() {
                @Override
                public void onOnceReceiveLocation(AMapLocation location) {
                    answered.add(asker);
                }
            });
        }
        // Runs the pending work so the location answer gets delivered; only the second listener is
        // expected to have been called.
        ScriptPage.idle();
        assertEquals("[second]", answered.toString());
    }

    /**
     * Reads a TextView's text by id; the other activity tests import it statically.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

/*
 * Drives the electronic-fence parts of FoundCarActivity and ElecFenceListActivity through a
 * ScriptPage. Before each test, the car screen is opened with controls shown and given a car
 * location. The tests then click views, type into the input dialog a view opens, feed fence data
 * through script calls, and read back what the code shows. That covers the events the script
 * receives, the toasts, the view texts and, by reflection, the map circle's radius. The fence
 * helper builds a fence JSON with a fixed point of 106.55,29.57, the notify type inwarn and a
 * phone number.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static cyrenor.module.M0038_CarNetMap.activity.FoundCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.model.CircleOptions;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElecFenceTest {
    /**
     * Set again by openTheCarScreen before every test, together with the screen.
     */
    private ScriptPage script;
    private FoundCarActivity screen;

    @Before
    public void openTheCarScreen() throws Exception {
        script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        screen = script.open(FoundCarActivity.class);
        // carLocation is itself a JSON string nested inside data.
        script.call("refreshLocation", "{data:{carLocation:\"{lat:29.5752,lng:106.5317,addr:'观音桥',gpsTime:''}\"}}");
    }

    // the fence list comes from the script; a fence is toggled, deleted from the list, picked,
    // edited and saved, deleted on the map; a new fence is added and saved under the id the script
    // gives it
    @Test
    public void fencesAreListedEditedDeletedAndAdded() throws Exception {
        click(R.id.iv_elecfence);
        // The list is started for a result. Its intent is kept so the list's result can later be
        // handed back to the car screen.
        ShadowActivity.IntentForResult listing = shadowOf(screen).getNextStartedActivityForResult();
        ElecFenceListActivity list = ScriptPage.open(ElecFenceListActivity.class, listing.intent);
        // Opening the list asks the script for the fences.
        assertEquals("getFencelist=null", last());
        script.call("showStatus", "{status:'fail',text:'获取围栏列表为空'}");
        // A fail status hides the list view.
        assertEquals(View.GONE, list.findViewById(R.id.slv_elecfence).getVisibility());
        script.call("getEfenceList", "{data:[" + fence("7", "家", 3000, "ACTIVE") + "," + fence("8", "公司", 800, "INACTIVE") + "]}");
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.slv_elecfence);
        // 家 is at child 1 and 公司 at child 2, so one child comes before the fence rows.
        View home = rows.getChildAt(1);
        assertEquals("电子围栏：家", ((android.widget.TextView) home.findViewById(R.id.tv_elecfence_name)).getText().toString());
        // A radius under 1 km is shown in metres, so 800 reads as 800米.
        assertEquals("围栏半径：800米", ((android.widget.TextView) rows.getChildAt(2).findViewById(R.id.tv_elecfence_radius)).getText().toString());
        home.findViewById(R.id.tb_elecfence_status).performClick();
        // Toggling the active fence 7 sends it back to the script as INACTIVE.
        assertTrue(last().startsWith("setElectFenceDatas=") && last().contains("\"fenceId\":\"7\"") && last().contains("INACTIVE"));
        rows.getChildAt(2).findViewById(R.id.item_right2).performClick();
        ScriptPage.idle();
        // The delete action on 公司's row sends cancelFence with its id, 8.
        assertEquals("cancelFence=8", last());
        rows.getChildAt(1).findViewById(R.id.tb_elecfence_status).performClick();
        // After the delete, 家 is still at child 1, and toggling it again sends ACTIVE.
        assertTrue(last().contains("\"fenceId\":\"7\"") && last().contains("\"status\":\"ACTIVE\""));

        rows.performItemClick(home, 1, 1);
        // Picking 家 sets the list's result, which is passed to the car screen as Android would
        // deliver it.
        shadowOf(screen).receiveResult(listing.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // 3000 m is shown as 3公里 beside the fence name.
        assertEquals("3公里家", text(screen, R.id.radius_num) + text(screen, R.id.radius_name) + text(screen, R.id.tv_fence_name));
        click(R.id.iv_fence_set);
        // Above 1 km the radius steps by 1 km, so 3000 becomes 4000.
        click(R.id.iv_plusRaduis);
        type(R.id.rlyt_fence_name, "新家");
        click(R.id.iv_elecfence_save);
        JSONObject saved = new JSONObject(last().substring("setElectFenceDatas=".length()));
        // Editing keeps the fence id 7 and its notify type, and saves the new name and radius.
        assertEquals("7|新家|4000|inwarn", saved.getString("fenceId") + "|" + saved.getString("name") + "|" + saved.getInt("distance") + "|" + saved.getString("notifyType"));
        // The point string is read as longitude first, then latitude.
        assertEquals(106.55, saved.getDouble("lng"), 1e-6);
        assertEquals(29.57, saved.getDouble("lat"), 1e-6);
        click(R.id.iv_fence_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_deletefence_confirm).performClick();
        // Confirming the delete dialog sends cancelFence with the picked fence's id.
        assertEquals("cancelFence=7", last());

        click(R.id.iv_elecfence);
        // The add result code starts a new fence, which defaults to 5 km both in the text and on
        // the map circle.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, ElecFenceListActivity.TYPE_ADD_ELECFENCE, new Intent());
        assertEquals("5公里", text(screen, R.id.radius_num) + text(screen, R.id.radius_name));
        assertEquals(5000, circleRadius(), 0);
        type(R.id.tv_phone_num, "13800000000");
        type(R.id.rlyt_fence_name, "学校");
        click(R.id.iv_elecfence_save);
        JSONObject added = new JSONObject(last().substring("setElectFenceDatas=".length()));
        // A new fence is sent with an empty id, the notify type outwarn and the phone that was
        // typed.
        assertEquals("|学校|5000|outwarn|13800000000", added.getString("fenceId") + "|" + added.getString("name") + "|" + added.getInt("distance") + "|" + added.getString("notifyType") + "|" + added.getString("notifyPhone"));
        // Once the script reports the id 9 for the first save, the next save of the same fence
        // carries it.
        script.call("fenceFirstSaved", "{ID:'9'}");
        click(R.id.iv_elecfence_save);
        assertEquals("9", new JSONObject(last().substring("setElectFenceDatas=".length())).getString("fenceId"));
    }

    // scrolling a long fence list shows each fence's state and changes none
    @Test
    public void scrollingTheFenceListChangesNoFence() throws Exception {
        click(R.id.iv_elecfence);
        ElecFenceListActivity list = ScriptPage.open(ElecFenceListActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        // 16 fences, where 0 and the even ids are ACTIVE and the odd ids INACTIVE, so rows of both
        // states get rebound while scrolling.
        StringBuilder fences = new StringBuilder(fence("0", "家", 1000, "ACTIVE"));
        for (int i = 1; i < 16; i++) {
            fences.append(",").append(fence("" + i, "家", 1000, i % 2 == 0 ? "ACTIVE" : "INACTIVE"));
        }
        script.call("getEfenceList", "{data:[" + fences + "]}");
        ((android.widget.ListView) list.findViewById(R.id.slv_elecfence)).scrollListBy(2000);
        ScriptPage.idle();
        // The last event is still the list request, so binding rows while scrolling sent no status
        // change.
        assertEquals("getFencelist=null", last());
    }

    // the radius grows and shrinks by 100 m up to 1 km and by 1 km above, within 500 m and 50 km
    @Test
    public void theRadiusStepsStayWithinItsLimits() throws Exception {
        script.call("getEfenceDataModel", "{data:" + fence("1", "家", 600, "ACTIVE") + "}");
        // From 600 m one step down reaches the 500 m floor. A second step is refused with a toast,
        // and the radius stays at 500.
        click(R.id.iv_cutRaduis);
        assertEquals("500米", radius());
        click(R.id.iv_cutRaduis);
        assertEquals("500米", radius());
        assertEquals("围栏半径至少为500米", ShadowToast.getTextOfLatestToast());
        // Five 100 m steps take 500 m to 1000 m, shown as 1公里.
        for (int i = 0; i < 5; i++) {
            click(R.id.iv_plusRaduis);
        }
        assertEquals("1公里", radius());
        click(R.id.iv_plusRaduis);
        assertEquals("2公里", radius());
        // Down from 2 km, the first step goes to 1 km and the next to 900 m, since at 1 km and
        // below the step is 100 m.
        click(R.id.iv_cutRaduis);
        click(R.id.iv_cutRaduis);
        assertEquals("900米", radius());
        // Steps up until the maximum toast appears; a further step then leaves the radius at 50
        // km.
        while (!"围栏半径至多为50公里".equals(ShadowToast.getTextOfLatestToast())) {
            click(R.id.iv_plusRaduis);
        }
        assertEquals("50公里", radius());
        click(R.id.iv_plusRaduis);
        assertEquals("50公里", radius());
    }

    // a fence is saved only with a radius, a phone and a name of at most 10 characters
    @Test
    public void aFenceIsSavedOnlyWhenComplete() throws Exception {
        // Each case is one incomplete fence and the toast it should give: a radius of 0, the phone
        // replaced by an empty string, an empty name, and an eleven-character name.
        String[][] cases = {
                {fence("1", "家", 0, "ACTIVE"), "请正确输入围栏半径"},
                {fence("1", "家", 1000, "ACTIVE").replace("13800000000", ""), "请输入预警通知电话"},
                {fence("1", "", 1000, "ACTIVE"), "请输入围栏名称"},
                {fence("1", "一二三四五六七八九十一", 1000, "ACTIVE"), "围栏名称不能超过10字符"}};
        for (String[] c : cases) {
            script.call("getEfenceDataModel", "{data:" + c[0] + "}");
            click(R.id.iv_elecfence_save);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused saves reached the script.
        assertTrue(script.events.isEmpty());
        // Exactly ten characters is accepted, and the save goes to the script.
        script.call("getEfenceDataModel", "{data:" + fence("1", "一二三四五六七八九十", 1000, "ACTIVE") + "}");
        click(R.id.iv_elecfence_save);
        assertTrue(last().startsWith("setElectFenceDatas"));
    }

    private static String fence(String id, String name, int distance, String status) {
        return "{fenceId:'" + id + "',fenceName:'" + name + "',point:'106.55,29.57',distance:" + distance
                + ",notifyType:'inwarn',notifyPhone:'13800000000',status:'" + status + "'}";
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        ScriptPage.idle();
    }

    /** Types into the input dialog that the view opens, and confirms. */
    private void type(int id, String text) {
        // The click opens the input dialog that the next two lines fill in and confirm.
        click(id);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_content)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_phonenum_confirm).performClick();
    }

    /** The radius of the fence circle on the map, which no view shows. */
    private double circleRadius() throws Exception {
        // Reads the private mFenceCircleOptions field by reflection, since no view shows the
        // circle's radius.
        java.lang.reflect.Field options = FoundCarActivity.class.getDeclaredField("mFenceCircleOptions");
        options.setAccessible(true);
        return ((CircleOptions) options.get(screen)).getRadius();
    }

    private String radius() {
        return text(screen, R.id.radius_num) + text(screen, R.id.radius_name);
    }

    private String last() {
        // Throws if the script has received no event yet.
        return script.events.get(script.events.size() - 1);
    }
}

/*
 * Checks the single-place screen ShowPassPointActivity and the collected-place DAO behind it. The
 * first test covers collecting, sending the place to the car through a script event, adding pass
 * points by dragging the map and by a search result, and deleting one by tapping its marker. It
 * ends on the intent for the route plan screen. Two further tests cover a pass point that is not
 * yet confirmed, using map taps and drags made by the drag helper, which runs the main looper
 * after each gesture. The last two tests check that collecting a place toggles its record and how
 * twelve records are paged.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static cyrenor.module.M0038_CarNetMap.ScriptPage.tap;
import static cyrenor.module.M0038_CarNetMap.activity.FoundCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.db.CollectRecordDao;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowPassPointActivityTest {
    // a place is collected and uncollected and sent to the car; pass points are added by dragging
    // the map and by search, one is deleted, and the drive goes to the route plan with the rest
    @Test
    public void aPlaceIsCollectedSentAndDrivenToThroughPassPoints() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        FoundCarActivity car = script.open(FoundCarActivity.class);
        script.call("refreshLocation", "{data:{carLocation:\"{lat:29.5752,lng:106.5317,addr:'观音桥',gpsTime:''}\"}}");
        Intent intent = new Intent(car, ShowPassPointActivity.class).putExtra("SearchItem", new SearchItem("解放碑", "重庆市渝中区", "106.5772", "29.5575"));
        ShowPassPointActivity place = ScriptPage.open(ShowPassPointActivity.class, intent);
        // The place comes in through the SearchItem extra and its name is shown as the address.
        assertEquals("解放碑", text(place, R.id.tv_address));

        tap(place.findViewById(R.id.tv_collect));
        // Advances the main looper by one second so delayed work runs before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已收藏", text(place, R.id.tv_collect));
        tap(place.findViewById(R.id.tv_collect));
        assertEquals("收藏", text(place, R.id.tv_collect));
        // The second tap removes the record again, and it is matched by the same four fields it
        // was added with.
        assertFalse(CollectRecordDao.getInstance().isHasSameRecord(new SearchItem("解放碑", "重庆市渝中区", "106.5772", "29.5575")));
        tap(place.findViewById(R.id.tv_sendtocar));
        // The event is "RemoteControlFunc=" followed by JSON, so the prefix is cut off before
        // parsing.
        JSONObject sent = new JSONObject(script.events.get(0).substring("RemoteControlFunc=".length()));
        // endPoiName is the area followed by the name, and lat and lng come from the place's
        // coordinates.
        assertEquals("SendToCar|29.5575|106.5772|重庆市渝中区解放碑", sent.getString("cmd") + "|" + sent.getString("lat") + "|" + sent.getString("lng") + "|" + sent.getString("endPoiName"));

        // Starts a pass point at the map centre, whose address comes from looking up that point.
        tap(place.findViewById(R.id.iv_passpoint1));
        assertEquals("重庆市渝中区民权路", text(place, R.id.tv_passpoint_address));
        MapView map = (MapView) place.findViewById(R.id.mapView);
        // Dragging 300 px to the left moves the map under the centre, and the address is looked up
        // again for the new point.
        drag(map, map.getWidth() / 2, map.getHeight() / 2, -300);
        assertEquals("重庆市渝中区朝东路", text(place, R.id.tv_passpoint_address));
        tap(place.findViewById(R.id.tv_confirm));

        tap(place.findViewById(R.id.iv_passpoint2));
        // The second pass point button opens a search screen for a result, marked with flag 1.
        ShadowActivity.IntentForResult search = shadowOf(place).getNextStartedActivityForResult();
        assertEquals(1, search.intent.getIntExtra("flag", 0));
        // Returns the search result as if the search screen had ended with RESULT_OK.
        shadowOf(place).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("SearchItem", new SearchItem("北城天街", "重庆市江北区", "106.541", "29.576")));
        ScriptPage.idle();
        tap(place.findViewById(R.id.tv_confirm));
        // Converts the searched point's coordinates to screen pixels so the tap lands on its
        // marker.
        Point marker = map.getMap().getProjection().toScreenLocation(new LatLng(29.576, 106.541));
        drag(map, marker.x, marker.y, 0);
        // Tapping a kept pass point selects it, and the confirm button turns into delete.
        assertEquals("删除", text(place, R.id.tv_confirm));
        tap(place.findViewById(R.id.tv_confirm));

        tap(place.findViewById(R.id.tv_goto));
        Intent route = shadowOf(place).getNextStartedActivity();
        // The route plan gets the place's latitude as its end point.
        assertEquals(29.5575, route.getDoubleExtra("elat", 0), 0);
        @SuppressWarnings("unchecked")
        List<SearchItem> passPoints = (List<SearchItem>) route.getSerializableExtra("passpoint");
        assertEquals(1, passPoints.size());
        // After the delete, only the dragged pass point is left.
        assertEquals("重庆市渝中区朝东路", passPoints.get(0).addr);
    }

    // a pass point not yet confirmed: a failed address search leaves it unconfirmed, a tap on it
    // changes nothing, and a tap on the map drops it, so it counts for none of the three
    @Test
    public void anUnconfirmedPassPointIsDroppedByATapOnTheMap() throws Exception {
        new ScriptPage("M0038_CarNetMap");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPassPointActivity.class).putExtra("SearchItem", new SearchItem("解放碑", "重庆市渝中区", "106.5772", "29.5575"));
        ShowPassPointActivity place = ScriptPage.open(ShowPassPointActivity.class, intent);
        MapView map = (MapView) place.findViewById(R.id.mapView);
        tap(place.findViewById(R.id.iv_passpoint1));
        // Hands the screen a null address lookup result, so the pending pass point has no address.
        place.onRegeocodeSearched(null, 1804);
        tap(place.findViewById(R.id.tv_confirm));
        // Confirming without an address is refused with a toast.
        assertEquals("暂未获取到位置信息！", ShadowToast.getTextOfLatestToast());
        drag(map, map.getWidth() / 2, map.getHeight() / 2, 0);
        // A tap on the map centre leaves the button as confirm rather than delete.
        assertEquals("确定", text(place, R.id.tv_confirm));

        // Each round taps the map corner, which drops the unconfirmed point, then starts a new
        // one; the toast checked afterwards is the one expected after the third round.
        for (int i = 0; i < 3; i++) {
            drag(map, 10, 10, 0);
            tap(place.findViewById(R.id.iv_passpoint1));
        }
        assertEquals("请滑动地图编辑途经点！", ShadowToast.getTextOfLatestToast());
    }

    // a tap on a kept pass point drops a new one not yet confirmed, so it counts for none of the three
    @Test
    public void anUnconfirmedPassPointIsDroppedByATapOnAKeptOne() throws Exception {
        new ScriptPage("M0038_CarNetMap");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPassPointActivity.class).putExtra("SearchItem", new SearchItem("解放碑", "重庆市渝中区", "106.5772", "29.5575"));
        ShowPassPointActivity place = ScriptPage.open(ShowPassPointActivity.class, intent);
        MapView map = (MapView) place.findViewById(R.id.mapView);
        tap(place.findViewById(R.id.iv_passpoint1));
        tap(place.findViewById(R.id.tv_confirm));
        // After one point is confirmed at the centre, the drag moves it 300 px to the left on
        // screen.
        drag(map, map.getWidth() / 2, map.getHeight() / 2, -300);
        tap(place.findViewById(R.id.iv_passpoint1));
        // Taps the kept point at its new place, which drops the new unconfirmed point and selects
        // the kept one.
        drag(map, map.getWidth() / 2 - 300, map.getHeight() / 2, 0);
        assertEquals("删除", text(place, R.id.tv_confirm));
        tap(place.findViewById(R.id.tv_cancel));

        // Confirms a second point and starts a third, after which the pass point toast is
        // expected.
        tap(place.findViewById(R.id.iv_passpoint1));
        tap(place.findViewById(R.id.tv_confirm));
        tap(place.findViewById(R.id.iv_passpoint1));
        assertEquals("请滑动地图编辑途经点！", ShadowToast.getTextOfLatestToast());
    }

    // a place collected again under a name already kept is taken out (the collect button toggles)
    @Test
    public void aPlaceCollectedAgainUnderItsNameIsTakenOut() throws Exception {
        new ScriptPage("M0038_CarNetMap");
        CollectRecordDao dao = CollectRecordDao.getInstance();
        dao.addRecord("洪崖洞,重庆市渝中区,106.578,29.563");
        assertTrue(dao.isHasSameRecord(new SearchItem("洪崖洞", "重庆市渝中区", "106.578", "29.563")));
        // Same name and area with other coordinates counts as the same place, so this add takes
        // the record out.
        dao.addRecord("洪崖洞,重庆市渝中区,106.579,29.564");
        assertFalse(dao.getAllRecordsList().toString().contains("洪崖洞"));
    }

    // twelve collected places page as the newest five, five more and the oldest two
    @Test
    public void twelveCollectedPlacesPageAsFiveFiveAndTwo() throws Exception {
        new ScriptPage("M0038_CarNetMap");
        CollectRecordDao dao = CollectRecordDao.getInstance();
        // Clears earlier records so exactly twelve are paged.
        dao.deleteAllRecords();
        for (int i = 0; i < 12; i++) {
            dao.addRecord("地点" + i);
        }
        // Page 2, the third page, holds two records; these strings have no commas, so the fields
        // after the name print as null.
        assertEquals("[地点0,null,null,null, 地点1,null,null,null]", dao.getRecordsList(2).toString());
    }

    /** A finger put down at (x, y), moved dx across and lifted; dx 0 is a tap. */
    private static void drag(MapView map, int x, int y, int dx) {
        // All events share one down time so the map reads them as a single gesture, with event
        // times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            // Two moves, to the halfway point and then to the full offset, give the map a path to
            // follow.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Runs posted work, such as the address lookups, before the caller checks the screen.
        ScriptPage.idle();
    }
}

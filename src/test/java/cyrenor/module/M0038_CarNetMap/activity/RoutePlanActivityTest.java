/*
 * Checks the route plan screen opened from the car screen with an end point and one pass point. It
 * expects three drive routes and checks their titles and the format of the times and distances
 * shown. Picking the second route and starting navigation launches GPSNaviActivity, and the test
 * opens that screen with the launched intent to check its title and route summary. The car's
 * refreshed place supplies the start latitude that is passed on.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static cyrenor.module.M0038_CarNetMap.ScriptPage.tap;
import static cyrenor.module.M0038_CarNetMap.activity.FoundCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {
    // three drive routes from the car through the pass point to the place; the one picked is
    // navigated by its strategy
    @Test
    public void theRoutePickedIsNavigated() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        FoundCarActivity car = script.open(FoundCarActivity.class);
        script.call("refreshLocation", "{data:{carLocation:\"{lat:29.5752,lng:106.5317,addr:'观音桥',gpsTime:''}\"}}");
        ArrayList<SearchItem> passPoints = new ArrayList<SearchItem>();
        // SearchItem takes addr, loc, lng and lat in that order, with the coordinates as strings.
        passPoints.add(new SearchItem("北城天街", "重庆市江北区", "106.541", "29.576"));
        // elng and elat give the end point, and the pass point list travels as a serializable
        // extra.
        Intent intent = new Intent(car, RoutePlanActivity.class).putExtra("elng", 106.5772).putExtra("elat", 29.5575).putExtra("passpoint", passPoints);
        RoutePlanActivity plan = ScriptPage.open(RoutePlanActivity.class, intent);

        assertEquals("推荐路线", text(plan, R.id.highSpeed_Precedence_title));
        // A visible third scheme means three routes came back.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.scheme_three).getVisibility());
        // A route's time is whole minutes and its distance is in kilometres with a decimal part.
        assertTrue(text(plan, R.id.scheme_two_time).matches("\\d+分钟") && text(plan, R.id.scheme_two_distance).matches("\\d+\\.\\d+公里"));
        tap(plan.findViewById(R.id.scheme_two));
        tap(plan.findViewById(R.id.start_navigate));

        Intent navi = shadowOf(plan).getNextStartedActivity();
        // The second scheme is labelled as the first alternative route, and that label travels as
        // the type extra.
        assertEquals("备选路线一", navi.getStringExtra("type"));
        assertEquals(29.5752, navi.getDoubleExtra("slat", 0), 0);
        GPSNaviActivity navigation = ScriptPage.open(GPSNaviActivity.class, navi);
        assertEquals("地址", text(navigation, R.id.tv_middle));
        // The summary joins the route label, the distance and the time, separated by two spaces
        // each.
        assertTrue(text(navigation, R.id.navi_info).matches("备选路线一  \\d+\\.\\d+公里  \\d+分钟"));
    }
}

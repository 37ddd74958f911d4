/*
 * Opens the trip pager through the script's openDrivingTrajectory call, with two trips and the
 * current one at index 1, and then feeds back each trip's data as the script would. The screen
 * asks for a trip with a getOneTrajectoryData event that carries the trip's id and index. It shows
 * mileage, speed and time from the reply, and on paging back to a trip already received it redraws
 * that trip without a new event. The second test checks that the static instance is cleared when
 * the screen is destroyed, and that data arriving afterwards does not throw.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static cyrenor.module.M0038_CarNetMap.activity.FoundCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrivingTrajectoryTest {
    /**
     * cur 1 selects the second trip, id b, so the first request is for b at index 1.
     */
    private static final String TRIPS = "{cur:1,list:["
            + "{drivingHistoryId:'a',startTime:'2024-05-01 08:00:00',endTime:'2024-05-01 08:40:00',startAddressName:'观音桥',endAddressName:'解放碑'},"
            + "{drivingHistoryId:'b',startTime:'2024-05-01 17:05:00',endTime:'2024-05-01 19:10:00',startAddressName:'解放碑',endAddressName:'磁器口'}]}";

    // the day's trips open on the chosen one, whose data the screen asks for and shows; paging asks
    // for a trip not yet received and redraws one received from what it keeps
    @Test
    public void theDaysTripsArePagedAndEachTripsDataShown() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openDrivingTrajectory", TRIPS);
        FoundCarActivity car = script.open(FoundCarActivity.class);
        // The car screen finishes at once and passes on to the trajectory screen it started.
        assertTrue(car.isFinishing());
        DrivingTrajectory trips = script.open(DrivingTrajectory.class);
        assertEquals("getOneTrajectoryData={\"routeID\":\"b\",\"curItem\":1}", script.events.get(0));

        script.call("oneTrajectoryData", "{index:1,data:{spendTime:125,mileage:48.5,avrgSpeed:23.3,oil:4.1,addressPoints:'[[106.5772,29.5575],[106.449,29.579]]'}}");
        // cost_money_view shows the mileage, and 125 minutes reads as 2小时5分 (2 × 60 + 5).
        assertEquals("里程：48.5km|时速：23.3km/h|耗时：2小时5分", text(trips, R.id.cost_money_view) + "|" + text(trips, R.id.aver_speed_view) + "|" + text(trips, R.id.cost_time_view));
        ((ViewPager) trips.findViewById(R.id.driving_viewpager)).setCurrentItem(0);
        ScriptPage.idle();
        assertEquals("getOneTrajectoryData={\"routeID\":\"a\",\"curItem\":0}", script.events.get(1));
        // addressPoints is the string null, meaning no route points. 40 minutes, under an hour,
        // reads as 40分钟.
        script.call("oneTrajectoryData", "{index:0,data:{spendTime:40,mileage:6,avrgSpeed:9,oil:0.5,addressPoints:'null'}}");
        assertEquals("耗时：40分钟", text(trips, R.id.cost_time_view));
        ((ViewPager) trips.findViewById(R.id.driving_viewpager)).setCurrentItem(1);
        ScriptPage.idle();
        // Trip b was already received, so paging back to it sends no new request and redraws the
        // kept data.
        assertEquals(2, script.events.size());
        assertEquals("耗时：2小时5分", text(trips, R.id.cost_time_view));
    }

    // a closed trajectory screen takes no more trip data
    @Test
    public void aClosedScreenTakesNoMoreTripData() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openDrivingTrajectory", TRIPS);
        script.open(FoundCarActivity.class);
        // Built from the intent the car screen started, then destroyed before any trip data comes
        // in.
        ActivityController<DrivingTrajectory> trips = Robolectric.buildActivity(DrivingTrajectory.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        trips.pause().stop().destroy();
        // Destroying the screen clears the static instance the module reaches it through.
        assertNull(DrivingTrajectory.instance());
        script.call("oneTrajectoryData", "{index:1,data:{spendTime:1,mileage:1,avrgSpeed:1,oil:1,addressPoints:'null'}}");
    }
}

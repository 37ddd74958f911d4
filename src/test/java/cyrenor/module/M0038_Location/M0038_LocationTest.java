/*
 * Checks, under Robolectric, that the M0038_Location script methods locate and reverseGeoCode
 * answer with events whose JSON holds the coordinates and address fields.
 */
package cyrenor.module.M0038_Location;

import static org.junit.Assert.assertEquals;

import cyrenor.module.M0038_CarNetMap.ScriptPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class M0038_LocationTest {
    // locate answers the device's place with its address; reverseGeoCode the point it is given
    @Test
    public void locateAndReverseGeoCodeAnswerThePlaceAndItsAddress() throws Exception {
        // The latitude set here is the lat that the locate answer must carry below.
        ScriptPage.locateAt(29.5760, 106.5410);
        ScriptPage script = new ScriptPage("M0038_Location");

        script.callAsync("locate", "{}");
        script.callAsync("reverseGeoCode", "{lat:29.5575,lng:106.5772}");

        // Events are read by position, so locate's answer must come first; the event's name prefix
        // is cut off to leave the JSON.
        JSONObject located = new JSONObject(script.events.get(0).substring("locateBack=".length()));
        assertEquals(29.5760, located.getDouble("lat"), 1e-9);
        assertEquals("重庆市江北区北城天街", located.getString("address"));
        JSONObject geocoded = new JSONObject(script.events.get(1).substring("reverseGeoCodeBack=".length()));
        assertEquals("重庆市渝中区民权路", geocoded.getString("address"));
        assertEquals("重庆市", geocoded.getString("city"));
    }
}

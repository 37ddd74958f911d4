/*
 * Checks place search, search history and collected places behind SearchPlaceActivity, together
 * with the DAOs that store them. Records go into the DAOs as comma-separated strings of name,
 * area, longitude and latitude. The first test types a query, picks a result and checks the
 * SearchItem that is sent on, and also checks that the result heads the history list. It then
 * picks a collected place from the collections fragment. The second test checks how the search
 * history is paged, and the fragment helper finds a fragment by type inside the activity.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.db.CollectRecordDao;
import cyrenor.module.M0038_CarNetMap.db.SearchRecordDao;
import cyrenor.module.M0038_CarNetMap.entity.SearchItem;
import cyrenor.module.M0038_CarNetMap.fragment.CollectFragment;
import cyrenor.module.M0038_CarNetMap.fragment.RecordFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchPlaceActivityTest {
    // typed words give the places holding them; a place picked is kept in the history, before the
    // places searched earlier, and shown with its pass points; a collected place is picked from the
    // collections tab
    @Test
    public void aPlaceIsFoundKeptInTheHistoryAndPickedFromTheCollections() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        FoundCarActivity car = script.open(FoundCarActivity.class);
        // Record fields go in the order addr, loc, lng and lat.
        CollectRecordDao.getInstance().addRecord("磁器口,重庆市沙坪坝区,106.449,29.579");
        SearchRecordDao.getInstance().addRecord("解放碑,重庆市渝中区,106.5772,29.5575");
        SearchRecordDao.getInstance().addRecord("观音桥,重庆市江北区,106.5317,29.5752");
        // Tapping the search box on the car screen starts the search screen, which script.open
        // then builds.
        car.findViewById(R.id.tv_searchinfo).performClick();
        SearchPlaceActivity search = script.open(SearchPlaceActivity.class);

        ((EditText) search.findViewById(R.id.cet_search)).setText("重庆");
        // Running the looper lets the search answer arrive before the results are counted.
        ScriptPage.idle();
        ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        assertEquals(2, results.getAdapter().getCount());
        // Picks the second of the two results; the position and the id are both 1.
        results.performItemClick(results.getChildAt(1), 1, 1);
        ScriptPage.idle();

        // The picked place goes out as a serializable SearchItem extra of the next started
        // activity.
        SearchItem picked = (SearchItem) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("SearchItem");
        assertEquals("重庆江北国际机场|重庆市渝北区|106.6417|29.7193", picked.addr + "|" + picked.loc + "|" + picked.lng + "|" + picked.lat);
        ListView history = (ListView) fragment(search, RecordFragment2.class).getView();
        // Position 0 is the place just picked, ahead of the two entries added earlier.
        assertEquals("重庆江北国际机场", ((SearchItem) history.getAdapter().getItem(0)).addr);
        ListView collections = (ListView) fragment(search, CollectFragment.class).getView();
        // The collected place is expected at the last position of the collections list.
        int last = collections.getAdapter().getCount() - 1;
        // A null view is passed, as the click here depends only on the position.
        collections.performItemClick(null, last, last);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("磁器口", ((SearchItem) shown.getSerializableExtra("SearchItem")).addr);
    }

    // ten places searched make two pages of history: pages 0 and 1, five each
    @Test
    public void tenPlacesSearchedMakeTwoPages() throws Exception {
        new ScriptPage("M0038_CarNetMap");
        SearchRecordDao dao = SearchRecordDao.getInstance();
        // Clears any earlier records so exactly ten are counted.
        dao.deleteAllRecords();
        for (int i = 0; i < 10; i++) {
            dao.addRecord("地点" + i);
        }
        // Page index 1, the second page, holds five records.
        assertEquals(5, dao.getRecordsList(1).size());
        // The test expects 1 for ten records, which matches the two pages being numbered 0 and 1.
        assertEquals(1, dao.getTotalPage());
    }

    /**
     * Returns the first fragment of the given type and throws an AssertionError, failing the test,
     * when there is none.
     */
    static android.support.v4.app.Fragment fragment(SearchPlaceActivity search, Class<?> type) {
        for (android.support.v4.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

/*
 * Reads three pages, one of them twice, then opens the history screen from the reader's history
 * button. It checks the rows, a tap on a row, and deleting rows by swipe. Rows are read and swiped
 * with helpers from BookMarkActivityTest. The history map in ReadService is static, so it is
 * cleared first. The double-tap guard is reset so that an earlier tap does not swallow this test's
 * row tap.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static com.quanolix.ibv.android.catech.avtivity.BookMarkActivityTest.rowText;
import static com.quanolix.ibv.android.catech.avtivity.BookMarkActivityTest.swipeAndDelete;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ReadService;
import com.quanolix.ibv.android.utils.ButtonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pages read, newest first, opened again and removed. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void listsOpensAndRemovesThePagesRead() throws Exception {
        // Installing the manual sets the current manual the reads resolve their hrefs against.
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        ReadService.mHistoryMap.clear(); // the history lives as long as the process, here the test run
        ButtonUtils.isFastDoubleClick(0, 0); // a tap elsewhere: an earlier test's tap on a row is not this one's
        read("manual/DMC-AX5-01-001.HTM");
        read("manual/DMC-AX5-04-001.HTM");
        ReadActivity reader = read("manual/DMC-AX5-01-001.HTM");

        reader.findViewById(R.id.read_bottom_history_tv).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.history_lv);
        // Three reads give two rows: reading 01-001 again moves it to the top instead of adding a
        // second row.
        assertEquals(2, list.getChildCount());
        assertEquals("起动与熄火", rowText(list, 0));
        assertEquals("更换车轮", rowText(list, 1));
        // Row 1 is the older page, 04-001, and its href is passed in the intent.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-04-001.HTM", open.getStringExtra("Href"));

        swipeAndDelete(list, 0);
        assertEquals("更换车轮", rowText(list, 0));
        // The service's record shrinks as well, not only the list on screen.
        assertEquals(1, new ReadService().getHistoryRecord().size());
        swipeAndDelete(list, 0);
        // Once the last row is gone, the empty-history view shows.
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_null_ll).getVisibility());
    }

    /**
     * Setting up a full reader is what records the page in the history.
     */
    private static ReadActivity read(String href) {
        return Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("Href", href)).setup().get();
    }
}

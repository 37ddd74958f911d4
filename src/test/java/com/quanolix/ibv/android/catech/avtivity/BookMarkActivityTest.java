/*
 * One Robolectric test walks favourites from start to finish. It opens ReadActivity on two topics,
 * toggles the favour button and checks that ReadService agrees. It then opens BookMarkActivity
 * from the intent the reader started, checks the row order and the intent a row tap starts, and
 * removes both rows by swiping. read() builds each reader's intent, rowText() reads a row's title,
 * and swipeAndDelete() sends the raw touch sequence.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ReadService;
import com.quanolix.ibv.android.utils.ButtonUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favourites, added and removed in the reader, listed, opened and swiped away. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest {

    @Test
    public void keepsTheFavouritesMarkedInTheReader() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        ButtonUtils.isFastDoubleClick(0, 0); // a tap elsewhere: an earlier test's tap on a row is not this one's
        ReadActivity reader = read("DMC-AX5-01-001", "起动与熄火");
        View favour = reader.findViewById(R.id.read_bottom_favor_tv);
        favour.performClick();
        assertTrue(favour.isSelected());
        assertTrue(new ReadService().isFavor("manual/DMC-AX5-01-001.HTM"));
        favour.performClick();
        assertFalse(favour.isSelected());
        assertFalse(new ReadService().isFavor("manual/DMC-AX5-01-001.HTM"));
        // The third click marks the first topic again, so two favourites exist when the list
        // opens.
        favour.performClick();
        reader = read("DMC-AX5-04-001", "更换车轮");
        reader.findViewById(R.id.read_bottom_favor_tv).performClick();

        reader.findViewById(R.id.read_bottom_favorlist_tv).performClick();
        BookMarkActivity favourites = Robolectric.buildActivity(BookMarkActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.history_lv);
        // The topic marked last is row 0, so the list shows the newest favourite first.
        assertEquals("更换车轮", rowText(list, 0));
        assertEquals("起动与熄火", rowText(list, 1));
        // Position 1 is the row at child index 1, so this list has no header before its rows.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-01-001.HTM", open.getStringExtra("Href"));
        assertEquals("起动与熄火", open.getStringExtra("Text"));

        // Deleting row 0 moves the remaining row up to index 0, so the same call removes it next.
        swipeAndDelete(list, 0);
        assertFalse(new ReadService().isFavor("manual/DMC-AX5-04-001.HTM"));
        assertEquals("起动与熄火", rowText(list, 0));
        swipeAndDelete(list, 0);
        assertEquals(0, new ReadService().getFavorList().size());
        assertEquals(0, list.getChildCount());
    }

    private static ReadActivity read(String dmc, String text) {
        Intent topic = new Intent().putExtra("Href", "manual/" + dmc + ".HTM").putExtra("Text", text).putExtra("CaICN", "");
        return Robolectric.buildActivity(ReadActivity.class, topic).setup().get();
    }

    static String rowText(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.dm_title)).getText().toString();
    }

    /** Drags the row to the left until its menu shows, then taps the menu's delete button. */
    static void swipeAndDelete(ListView list, int row) {
        View item = list.getChildAt(row);
        // The touches go to the vertical centre of the row, so they land on this row and no other.
        float y = item.getTop() + item.getHeight() / 2f;
        float right = list.getWidth() - 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, y, 0));
        // Four moves of 50 px each, at a constant y, take the finger 200 px left in a purely
        // horizontal drag.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, right - step * 50, y, 0));
        }
        // Releases where the last move ended, 200 px left of the start.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, right - 200, y, 0));
        now += 100;
        // A separate tap at the right edge, where the menu the swipe revealed now lies.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, right, y, 0));
        // Advances the main looper by 100 ms, so work posted to it, delayed work included, runs
        // before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

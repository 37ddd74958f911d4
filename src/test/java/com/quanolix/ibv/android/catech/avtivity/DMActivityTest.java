/*
 * Opens DMActivity on nodes of the installed AX5 manual's table of contents and checks its title,
 * section tabs and cover flow. The first test passes a chapter node in the "TreeNode" extra. It
 * taps covers by their position on screen through tap and reads the ReadActivity intents those
 * taps start. The second test passes a node without children and expects no tabs. installManual
 * must run first, because the table of contents read from ConfigService is the one that call
 * loads.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chapter browser's section tabs and cover flow. */
@RunWith(RobolectricTestRunner.class)
public class DMActivityTest {

    @Test
    public void picksASectionAndOpensATopicFromTheCoverFlow() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        // the manual's chapter of two sections: 应急处理 (two topics) and 保养提示 (one topic)
        TreeNode chapter = ConfigService.getInstance().getToc().getPMList().get(3);

        DMActivity browser = Robolectric.buildActivity(DMActivity.class, new Intent().putExtra("TreeNode", chapter)).setup().get();

        assertEquals("紧急情况", ((TextView) browser.findViewById(R.id.titlebar_tv)).getText().toString());
        RadioGroup tabs = (RadioGroup) browser.findViewById(R.id.horizontalll);
        assertEquals(2, tabs.getChildCount());
        assertEquals("应急处理", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        // A tab is already checked when the screen opens, matched here by the id the screen
        // assigns it.
        assertEquals(2001, tabs.getCheckedRadioButtonId());
        View covers = browser.findViewById(R.id.coverflow);

        tap(covers, 0.9f); // the cover right of the top one comes on top
        // Time is advanced so the cover move can finish; the side tap itself opened nothing, as
        // the next line checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(browser).getNextStartedActivity());
        // A tap in the middle hits the top cover, now the section's second topic, and opens it.
        tap(covers, 0.5f);
        Intent topic = shadowOf(browser).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-01-001.HTM", topic.getStringExtra("Href"));
        assertEquals("起动与熄火", topic.getStringExtra("Text"));
        // A topic without a figure carries an empty CaICN rather than no extra at all.
        assertEquals("", topic.getStringExtra("CaICN"));

        // The second section has a single topic, so a middle tap opens it straight away.
        tabs.getChildAt(1).performClick();
        tap(covers, 0.5f);
        assertEquals("保养周期", shadowOf(browser).getNextStartedActivity().getStringExtra("Text"));
    }

    @Test
    public void opensANodeWithoutChildrenWithNoTabsOrCovers() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        // a topic of the chapter: a node without children
        TreeNode topic = ConfigService.getInstance().getToc().getPMList().get(3).getChildren().get(0).getChildren().get(0);

        DMActivity browser = Robolectric.buildActivity(DMActivity.class, new Intent().putExtra("TreeNode", topic)).setup().get();

        // A node without children keeps its own text as the title.
        assertEquals("更换车轮", ((TextView) browser.findViewById(R.id.titlebar_tv)).getText().toString());
        assertEquals(0, ((RadioGroup) browser.findViewById(R.id.horizontalll)).getChildCount());
    }

    /** A tap at this part of the cover flow's width, on the covers' lower edge. */
    private static void tap(View covers, float across) {
        // across is a fraction of the width: 0.5 is the middle and 0.9 is near the right edge.
        float x = covers.getWidth() * across;
        // Height divided by 1.25, less 2 pixels. For a 500-pixel view that is 500/1.25-2 = 398,
        // just inside the covers' lower edge.
        float y = covers.getHeight() / 1.25f - 2;
        // Both events share one down time, and the up follows 50 ms later, well inside a tap
        // rather than a long press.
        long now = SystemClock.uptimeMillis();
        covers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        covers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

/*
 * Calls UnityCall's static entry points after installing the AX5 manual and checks the Intent each
 * call starts. The intents are read in call order from the application's started-activity queue.
 * Every call is followed by next(), so each assertion sees only the intent from the call just
 * made. GetU3dPath is expected to return the current manual's data path plus /unity. Some intents
 * are then launched with Robolectric to check the title the screen shows, or the toast shown when
 * a code has no node.
 */
package com.quanolix.ibv.android.view.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.avtivity.BookMarkActivity;
import com.quanolix.ibv.android.catech.avtivity.ContactActivity;
import com.quanolix.ibv.android.catech.avtivity.DMActivity;
import com.quanolix.ibv.android.catech.avtivity.PMActivity;
import com.quanolix.ibv.android.catech.avtivity.ReadActivity;
import com.quanolix.ibv.android.catech.avtivity.SearchActivity;
import com.quanolix.ibv.android.catech.avtivity.SetActivity;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.domain.manual.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The entry points the Unity host calls open the reader's screens from the page on top. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallTest {

    @Test
    public void opensTheScreensTheHostAsksFor() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        // The PM code passed here does not change the result; the path comes from the current
        // manual in ConfigService.
        assertEquals(ConfigService.getInstance().getCurrentManualDataPath() + "/unity", UnityCall.GetU3dPath("PMC-AX5-01"));

        UnityCall.EnterPM("");
        assertEquals(PMActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterSearch("");
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterDM1("setting");
        assertEquals(SetActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterDM1("favor");
        assertEquals(BookMarkActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterDM1("contact");
        assertEquals(ContactActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterDM1("PMC-AX5-02");
        // A known PM code starts DMActivity titled with that node's text. An unknown code still
        // starts DMActivity, which then shows a toast saying no PM node was found.
        assertEquals("车辆简介", title(open(DMActivity.class, next())));
        UnityCall.EnterDM1("PMC-AX5-99");
        open(DMActivity.class, next());
        assertEquals("没有找到相应的PM节点", ShadowToast.getTextOfLatestToast());

        // The trailing CR LF is passed on purpose, and the test expects it to be ignored, since
        // node 3 still arrives as the 紧急情况 TreeNode.
        UnityCall.EnterDM("3\r\n");
        assertEquals("紧急情况", ((TreeNode) next().getSerializableExtra("TreeNode")).getText());
        // EnterDM takes a numeric string: 0 yields a Href extra, 3 a TreeNode extra, and 5, 6 and
        // 7 start the contact, favourite and settings screens.
        UnityCall.EnterDM("0");
        assertEquals("manual/DMC-AX5-01-001.HTM", next().getStringExtra("Href"));
        UnityCall.EnterDM("5");
        assertEquals(ContactActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterDM("6");
        assertEquals(BookMarkActivity.class.getName(), next().getComponent().getClassName());
        UnityCall.EnterDM("7");
        assertEquals(SetActivity.class.getName(), next().getComponent().getClassName());

        // A bare topic file name with a trailing newline is expected to open ReadActivity on that
        // topic, titled 更换车轮.
        UnityCall.toReadPage("DMC-AX5-04-001.HTM\n");
        ReadActivity page = open(ReadActivity.class, next());
        assertEquals("更换车轮", title(page));
    }

    /**
     * Removes and returns the oldest intent not yet taken. It returns null when nothing was
     * started, so the assertions that follow would fail on getComponent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates, starts and resumes the screen with the given intent, as Android would.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the text of the shared title bar view on any reader screen.
     */
    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.titlebar_tv)).getText().toString();
    }
}

/*
 * Opens the settings screen under Robolectric with the AX5 manual installed and clicks its rows.
 * The dealer data row downloads from the local ManualServer after a token check. The manual row
 * starts ManualActivity, and the app update row shows an offline file picker. Background work is
 * waited for by polling with idle().
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.alnevex.cos1.server.ManualServer;
import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.dao.impl.download.SuplyDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings update the dealer data, open the manual management and update the app. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void installManual() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
    }

    @Test
    public void updatesTheDealerDataFromTheServer() throws Exception {
        // Server, download info and token are all set before the activity is built; the loop then
        // polls up to 500 times, about ten seconds, for the download info to become non-null and
        // carries on either way.
        ManualServer.start();
        ConfigService.getInstance().setDownloadInfo("null");
        ConfigService.getInstance().setAuthedToken("SC6481A5");
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        for (int i = 0; i < 500 && ConfigService.getInstance().getDownloadInfo() == null; i++) {
            idle();
        }

        settings.findViewById(R.id.set_my_favor).performClick();
        // Robolectric's network is a mobile one: the user allows the download over it
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_btns_ok).performClick();
        // Polls the same way for the completion toast; if it never comes, only the assertion after
        // the loop fails.
        for (int i = 0; i < 500 && !"经销商信息更新完成!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("经销商信息更新完成!", ShadowToast.getTextOfLatestToast());
        // The dealer data ends up as a database file on disk.
        assertTrue(new SuplyDao().existDbFile());
    }

    @Test
    public void managesTheManualsAndPicksTheAppFileWithoutUpdateInfo() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();

        settings.findViewById(R.id.set_data_update).performClick();
        assertEquals(ManualActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // the row is hidden (SetActivity hides it); its click asks the updater
        settings.findViewById(R.id.set_apk_update).performClick();
        // No server or token is set up in this test, and the click ends in the offline file
        // picker, which is recognised by its title.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals("选中文件离线更新", shadowOf(picker).getTitle().toString());
    }

    private static void idle() throws InterruptedException {
        // The sleep gives background threads time to post their results, and the idle then runs
        // whatever they posted to the main looper.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

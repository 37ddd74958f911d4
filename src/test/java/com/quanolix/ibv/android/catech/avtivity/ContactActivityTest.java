/*
 * Drives ContactActivity under Robolectric against ManualServer. The first test seeds the reader
 * data, a city, a token and both phone permissions, then opens the screen and accepts the
 * mobile-data prompt. It waits for the dealer list and checks the stored dealer version, the rows,
 * and the ACTION_CALL intent a row click starts. The second test refuses both permissions and
 * checks that a permanent refusal, or an empty answer, finishes the screen.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static com.quanolix.ibv.ReaderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.alnevex.cos1.server.ManualServer;
import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.dao.impl.download.SuplyVersionDao;
import com.quanolix.ibv.domain.download.Suply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dealer database is fetched when missing, then the current city's dealers are listed and called. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void theMissingDealerDatabaseIsFetchedAndTheCitysDealersListedAndCalled() throws Exception {
        // Started before the screen is built, because the dealer package this test expects is
        // downloaded from it.
        ManualServer.start();
        Activity page = ReaderTestSupport.startReader();
        new LoadingService(page).initIBVData();
        // What LoadingActivity stores when the host sends no city, as the car-net module's host does.
        SPUtils.put(page, "CURCITY", "广州市");
        // The literal string "null" is stored here, not a null reference.
        ConfigService.getInstance().setDownloadInfo("null");
        ConfigService.getInstance().setAuthedToken("SC6481A5");
        // Granted up front so the screen neither asks nor closes; the second test shows it closes
        // when they are refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Gives the phone-state read a SIM serial to return.
        shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("89860000000000000001");

        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // The screen asks before downloading over mobile data; answering yes lets the dealer fetch
        // go ahead.
        ReaderTestSupport.answer("当前使用移动数据是否下载数据包？", true);
        ListView dealers = contact.findViewById(R.id.contact_list);
        // The adapter only appears after the fetch completes, so the test polls instead of
        // asserting straight after setup.
        await("the dealer list", () -> dealers.getAdapter() != null);

        // After the fetch the local dealer table reports version 2, which shows the downloaded
        // package was saved.
        assertEquals(2, new SuplyVersionDao().getSuplyVersion());
        assertEquals(2, dealers.getCount());
        Suply first = (Suply) dealers.getItemAtPosition(0);
        assertEquals("广州市", first.getCity());
        // A null view is enough, because the list routes the click to its item listener by
        // position 0.
        dealers.performItemClick(null, 0, 0);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + first.getServicecall(), dial.getDataString());
    }

    @Test
    public void phonePermissionsRefusedForGoodOrAPromptCutShortCloseTheScreen() throws Exception {
        ReaderTestSupport.startReader();
        String[] asked = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // refused with "don't ask again": the system would refuse a new request at once
        ReaderTestSupport.answerPermissions(contact, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(contact.isFinishing());
        contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        // A null results array stands for a prompt that was dismissed without an answer.
        ReaderTestSupport.answerPermissions(contact, asked, null);
        assertTrue(contact.isFinishing());
    }
}

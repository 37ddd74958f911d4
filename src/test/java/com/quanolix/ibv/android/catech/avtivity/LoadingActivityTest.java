/*
 * Starts LoadingActivity with an "AUTHED_TOKEN" extra on a device with no manual, against
 * ManualServer, and checks where each token leads. The setup starts the server, resets the reader
 * and grants storage and camera permissions so the token check is reached. start builds a fresh
 * screen into the loading field, which nextScreen and the tests read afterwards. The check's
 * result arrives after setup returns, so the tests poll for a started screen or a shown message.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static com.quanolix.ibv.ReaderTestSupport.await;
import static com.quanolix.ibv.ReaderTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alnevex.cos1.server.ManualServer;
import com.quanolix.ibv.ReaderTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no manual on the device, the host's token is checked and routes the user on. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Holds the screen last built by start; each call replaces it.
     */
    private LoadingActivity loading;

    @Before
    public void emptyDeviceWithItsPermissions() throws Exception {
        ManualServer.start();
        ReaderTestSupport.startReader();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aUserWithoutCarsIsSentToTheVinScreenAndOneWithCarsToTheManualList() throws Exception {
        // The server answers SC6481A5 as a user with no cars and SC6471A5 as one with cars.
        assertEquals(VinActivity.class.getName(), nextScreen("SC6481A5"));
        assertEquals(ManualActivity.class.getName(), nextScreen("SC6471A5"));
    }

    @Test
    public void aTokenTheServerRefusesOrNoTokenIsReportedAndLeadsNowhere() throws Exception {
        start("SC6397C5");
        await("the expired token's message", () -> shown("认证信息过期,请重新登录再试。") != null);
        start("SC0000A0");
        await("the unknown token's message", () -> shown("未获取到认证信息,请重新登录再试。") != null);
        start(null);
        await("the missing token's message", () -> shown("进入手册时,没有获取到认证信息") != null);
        // None of the three failed checks started another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void permissionsRefusedForGoodOrAPromptCutShortEndTheStart() {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Denied first, so the screen has to ask and the answers below reach its result callback.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        start("SC6481A5");
        // refused with "don't ask again": the system would refuse a new request at once
        ReaderTestSupport.answerPermissions(loading, asked, refused);
        assertTrue(loading.isFinishing());
        start("SC6481A5");
        ReaderTestSupport.answerPermissions(loading, asked, null);
        assertTrue(loading.isFinishing());
    }

    private String nextScreen(String token) throws Exception {
        start(token);
        Intent[] next = new Intent[1];
        // The lambda writes into a one-element array because a captured local must be effectively
        // final.
        await("the screen after the token check", () -> (next[0] = shadowOf(loading).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private void start(String token) {
        // A null token still puts the extra, only with no value, and the screen reports it as
        // missing.
        Intent host = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class).putExtra("AUTHED_TOKEN", token);
        loading = Robolectric.buildActivity(LoadingActivity.class, host).setup().get();
    }
}

/*
 * Checks the script-facing utility calls of the module and how it handles calls made after the car
 * screen is closed. The RSA call's output is decrypted here with a PKCS#8 private key read from
 * the car-net server's data folder, which proves the round trip. The CPU and memory calls are
 * checked only for their type and sign, and the manual call for the activity and token it starts.
 * The second test destroys the car screen and puts another activity in front before making more
 * screen calls; it passes as long as none of them throws.
 */
package cyrenor.module.M0038_CarNetMap.implement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnevex.cos1.server.CarNetServer;
import com.quanolix.ibv.android.catech.avtivity.LoadingActivity;

import cyrenor.module.M0038_CarNetMap.ScriptPage;
import cyrenor.module.M0038_CarNetMap.activity.FoundCarActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class M0038_CarNetMap_ModelTest {
    // the script's utilities: RSA with the public key MyJni hands out (the car-net server's
    // private key decrypts it), the device's CPU and memory figures, and the manual reader opened
    // with the script's token
    @Test
    public void theScriptEncryptsReadsTheDeviceAndOpensTheManualReader() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        // The call returns the ciphertext as a Base64 string.
        String encrypted = (String) script.call("RSA", "{str:'13800000000'}");
        // The key file holds Base64 text, which is trimmed before decoding into PKCS#8 bytes.
        byte[] key = Base64.getDecoder().decode(new String(Files.readAllBytes(Paths.get(CarNetServer.DATA, "ping-key.pk8")), StandardCharsets.US_ASCII).trim());
        // PKCS#1 padding has to match the padding the script's encryption uses, or decryption
        // fails.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        assertEquals("13800000000", new String(rsa.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8));

        // The CPU figure comes back as a Double, and the memory figure as a positive Integer.
        assertTrue(script.call("getCpuInfo", "{}") instanceof Double);
        assertTrue((Integer) script.call("getMemory", "{}") > 0);
        script.call("showHandleBookFrom", "{token:'tk-1'}");
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reader is started as LoadingActivity, with the script's token passed under
        // AUTHED_TOKEN.
        assertEquals(LoadingActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("tk-1", reader.getStringExtra("AUTHED_TOKEN"));
    }

    // the script's calls for the car screen after it is closed are dropped
    @Test
    public void callsForTheClosedCarScreenAreDropped() throws Exception {
        ScriptPage script = new ScriptPage("M0038_CarNetMap");
        script.call("openCarLocationView", "{data:{showControl:'true'}}");
        // Builds the car screen from the intent openCarLocationView started, then sets it up and
        // destroys it at once.
        Robolectric.buildActivity(FoundCarActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().destroy();
        Robolectric.buildActivity(android.app.Activity.class).setup(); // the script's page in front again
        // These calls all target the destroyed screen; the test has no assertion and fails only if
        // one of them throws.
        script.call("refreshLocation", "{data:{carLocation:\"{lat:29.5752,lng:106.5317,addr:'观音桥',gpsTime:''}\"}}");
        script.call("fenceFirstSaved", "{ID:'9'}");
        script.call("getEfenceDataModel", "{data:{}}");
        script.call("showStatus", "{status:'fail',text:'设置围栏失败'}");
    }
}

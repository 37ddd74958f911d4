package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alnevex.cos1.server.ManualServer;
import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** R3: the VIN rules of the VIN screen, for a typed VIN and a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class VinActivityTest {

    private static final String UNKNOWN_CAR = "没有相应的车型信息";

    private VinActivity vin;

    @Before
    public void openWithTheServersToken() throws Exception {
        ManualServer.start();
        ReaderTestSupport.startReader();
        ConfigService.getInstance().setDownloadInfo("null");
        ConfigService.getInstance().setAuthedToken("SC6481A5");
        vin = Robolectric.buildActivity(VinActivity.class).setup().get();
        awaitToast(null);
    }

    @Test
    public void typedVinsAgainstTheRulesAreRefusedBeforeTheServerIsAsked() throws Exception {
        assertEquals("VIN码不能为空!", type(""));
        assertEquals("VIN中不应包括I、O、Q三个字母,请重新扫码或输入!", type("LSA5X1E2OK0000001"));
        assertEquals("VIN码需要以LS开头,请重新扫码或输入!", type("LA5X1E20K00000001"));
        assertEquals("VIN码需要17位,请重新扫码或输入!", type("LSA5X1E20K000001"));
        assertEquals("VIN码只能是字母和数字,请重新扫码或输入!", type("LSA5X1E20K00000-1"));

        type(" lsz9x1e20k 0000009 ");
        awaitToast(UNKNOWN_CAR);
    }

    @Test
    public void aScannedCodeGivesTheVinOfTheVehicleInformationUrlOnly() throws Exception {
        scan("LSZ9X1E20K0000009");
        assertEquals("无效二维码,请重新扫码!", ShadowToast.getTextOfLatestToast());
        assertEquals("LSZ9X1E20K0000009", ((EditText) vin.findViewById(R.id.vin_barcode)).getText().toString());

        scan("http://xxgk.vecc-mep.org.cn/vin/LSZ9X1E20K0000009");
        awaitToast(UNKNOWN_CAR);
    }

    private String type(String code) {
        ((EditText) vin.findViewById(R.id.vin_barcode)).setText(code);
        vin.findViewById(R.id.vin_btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void scan(String text) {
        vin.findViewById(R.id.vin_scan).performClick();
        Intent scanner = shadowOf(vin).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(vin).receiveResult(scanner, 1, new Intent().putExtra("QRCode", text));
    }

    /** Runs the main looper until a toast containing the text (or, for null, the token check) came. */
    private void awaitToast(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String toast = ShadowToast.getTextOfLatestToast();
            if (text == null ? ConfigService.getInstance().getDownloadInfo() != null : toast != null && toast.contains(text)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(ShadowToast.getTextOfLatestToast() + ": waited in vain for " + (text == null ? "the token check" : text));
    }
}

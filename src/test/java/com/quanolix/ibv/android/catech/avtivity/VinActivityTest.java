/*
 * Checks the VIN screen under Robolectric against the local ManualServer. A typed or scanned VIN
 * is validated on the screen, and a valid one is sent to the server. For a known model, the manual
 * is downloaded, recorded in ManualDao and CarModelVersionDao, and opened in PMActivity. The
 * screen's own refusals toast at once, so type() returns them; server answers come later and are
 * waited for with awaitToast or ReaderTestSupport.await.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevex.cos1.server.ManualServer;
import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.manual.Manual;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIN rules of the VIN screen, for a typed VIN and a scanned code, and a VIN's manual
 * downloaded, imported and opened; all manuals listed and the one picked downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VinActivityTest {

    /**
     * Toast for a VIN the server has no model for; awaitToast matches it by contains, not by
     * equality.
     */
    private static final String UNKNOWN_CAR = "没有相应的车型信息";

    private VinActivity vin;

    @Before
    public void openWithTheServersToken() throws Exception {
        ManualServer.start();
        ReaderTestSupport.startReader();
        ConfigService.getInstance().setDownloadInfo("null");
        ConfigService.getInstance().setAuthedToken("SC6481A5");
        vin = Robolectric.buildActivity(VinActivity.class).setup().get();
        // Waits until the download info is non-null, so no test starts while the token check is
        // still pending.
        awaitToast(null);
    }

    @Test
    public void typedVinsAgainstTheRulesAreRefusedBeforeTheServerIsAsked() throws Exception {
        assertEquals("VIN码不能为空!", type(""));
        // Each refused VIN breaks exactly one rule: it contains an O, starts with L but not LS,
        // has 16 characters, or contains a hyphen; the other three are 17 characters long.
        assertEquals("VIN中不应包括I、O、Q三个字母,请重新扫码或输入!", type("LSA5X1E2OK0000001"));
        assertEquals("VIN码需要以LS开头,请重新扫码或输入!", type("LA5X1E20K00000001"));
        assertEquals("VIN码需要17位,请重新扫码或输入!", type("LSA5X1E20K000001"));
        assertEquals("VIN码只能是字母和数字,请重新扫码或输入!", type("LSA5X1E20K00000-1"));

        // Without its spaces the text is 10 + 7 = 17 characters and starts with lsz, so spaces and
        // lower case pass every rule, and only the server's answer is awaited.
        type(" lsz9x1e20k 0000009 ");
        awaitToast(UNKNOWN_CAR);
    }

    @Test
    public void aScannedCodeGivesTheVinOfTheVehicleInformationUrlOnly() throws Exception {
        scan("LSZ9X1E20K0000009");
        // A bare VIN is refused as a code, but the scanned text is still put in the VIN field.
        assertEquals("无效二维码,请重新扫码!", ShadowToast.getTextOfLatestToast());
        assertEquals("LSZ9X1E20K0000009", ((EditText) vin.findViewById(R.id.vin_barcode)).getText().toString());

        // A vehicle-information URL ending in the VIN is accepted, and the server's answer for
        // that VIN is awaited.
        scan("http://xxgk.vecc-mep.org.cn/vin/LSZ9X1E20K0000009");
        awaitToast(UNKNOWN_CAR);
    }

    @Test
    public void theManualOfAVinIsDownloadedImportedAndOpenedAndOnceThereOnlyOpened() throws Exception {
        // Installs the base data from the assets, as on a first start, before any VIN is sent.
        new LoadingService(vin).initIBVData();
        type("LSA5X1E20K0000001");
        // Both questions are confirmed: downloading over mobile data, then opening the finished
        // manual; idling three seconds lets the import complete.
        ReaderTestSupport.answer("当前使用移动数据是否下载数据包？", true);
        ReaderTestSupport.answer("手册已经下载完成，是否打开?", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Manual manual = new ManualDao().listAll().get(0);
        assertEquals("OM-AX5", manual.getCode());
        // The model's version is recorded as 2, and the model is mapped to the new manual's id.
        assertEquals(2, new CarModelVersionDao().getVersionByModel("AX5"));
        assertEquals(manual.getId(), new CarModelVersionDao().getIdByModel("AX5"));
        assertEquals(PMActivity.class.getName(), shadowOf(vin).getNextStartedActivity().getComponent().getClassName());
        // Opening the manual also makes it the current manual, stored as its id in text form.
        assertEquals("" + manual.getId(), ConfigService.getInstance().getCurrentMaualId());

        // A second VIN of the same model finds the manual already there; it is opened directly,
        // and no second copy is imported.
        type("LSA5X1E20K0000002");
        ReaderTestSupport.answer("该手册已经存在，是否直接打开?", true);
        assertEquals(PMActivity.class.getName(), shadowOf(vin).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new ManualDao().listAll().size());
        // The server still logs this request as the VIN followed by the model.
        ReaderTestSupport.await("the download log", () -> ManualServer.start().getDownloadLog().contains("LSA5X1E20K0000002 AX5"));
    }

    @Test
    public void experienceListsAllManualsAndDownloadsThePickedOne() throws Exception {
        new LoadingService(vin).initIBVData();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the base data is installed, the experience row is shown.
        assertEquals(View.VISIBLE, vin.findViewById(R.id.vin_experience_rl).getVisibility());

        vin.findViewById(R.id.vin_experience).performClick();
        ReaderTestSupport.await("the car model picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView models = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The picker lists two models as maps keyed by model_name, in the order AX5, BX7.
        assertEquals(2, models.getCount());
        assertEquals("AX5", ((Map<?, ?>) models.getItemAtPosition(0)).get("model_name"));
        assertEquals("BX7", ((Map<?, ?>) models.getItemAtPosition(1)).get("model_name"));
        // Picks position 1, which is BX7.
        models.performItemClick(null, 1, 1);
        ReaderTestSupport.answer("当前使用移动数据是否下载数据包？", true);
        // Declining to open leaves the manual imported but does not start PMActivity.
        ReaderTestSupport.answer("手册已经下载完成，是否打开?", false);

        assertEquals("OM-BX7", new ManualDao().listAll().get(0).getCode());
        assertEquals(1, new CarModelVersionDao().getVersionByModel("BX7"));
        // AX5 was never downloaded in this test, so its version lookup gives -1.
        assertEquals(-1, new CarModelVersionDao().getVersionByModel("AX5"));
    }

    private String type(String code) {
        ((EditText) vin.findViewById(R.id.vin_barcode)).setText(code);
        vin.findViewById(R.id.vin_btn_ok).performClick();
        // Returns the latest toast. That is this click's toast only when the screen refuses the
        // VIN at once; a VIN sent to the server can leave an older toast here.
        return ShadowToast.getTextOfLatestToast();
    }

    private void scan(String text) {
        vin.findViewById(R.id.vin_scan).performClick();
        Intent scanner = shadowOf(vin).getNextStartedActivityForResult().intent;
        assertEquals(QRCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // Delivers the scanner's result with result code 1 and the scanned text in the QRCode
        // extra.
        shadowOf(vin).receiveResult(scanner, 1, new Intent().putExtra("QRCode", text));
    }

    /** Runs the main looper until a toast containing the text (or, for null, the token check) came. */
    private void awaitToast(final String text) throws Exception {
        ReaderTestSupport.await(text == null ? "the token check" : text, () -> {
            String toast = ShadowToast.getTextOfLatestToast();
            return text == null ? ConfigService.getInstance().getDownloadInfo() != null : toast != null && toast.contains(text);
        });
    }
}

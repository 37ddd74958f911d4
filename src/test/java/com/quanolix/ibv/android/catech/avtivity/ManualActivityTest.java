/*
 * Checks ManualActivity, which lists the server's car models beside the local ones, against
 * ManualServer with a token set in the setup. Each test imports packages with downloaded, which
 * also records a CarModel row at a given version. It then opens the screen and acts on its rows.
 * Update replaces the manual under a new id. Delete removes the manual row, its files and its
 * cover. A picture tap makes a manual current and opens PMActivity. Dialogs are answered by their
 * text and network work is awaited. The last test builds a DataUpdater directly to check its
 * offline prompt and its progress dialog.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static com.quanolix.ibv.ReaderTestSupport.answer;
import static com.quanolix.ibv.ReaderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnevex.cos1.server.ManualServer;
import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.service.DownloadService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.android.updater.DataUpdater;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.download.CarModel;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The manual list of the server's and the local car models; update, delete and switch. */
@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

    /**
     * Shared by downloaded and the assertions; it reads the version table the screen writes.
     */
    private final CarModelVersionDao carModels = new CarModelVersionDao();
    private Activity page;
    private ManualActivity manuals;

    @Before
    public void userWithTwoCarModels() throws Exception {
        ManualServer.start();
        page = ReaderTestSupport.startReader();
        // The download info is the string "null" and the token goes straight into ConfigService,
        // as the loading screen would leave them.
        ConfigService.getInstance().setDownloadInfo("null");
        ConfigService.getInstance().setAuthedToken("SC6458A5");
    }

    @Test
    public void anOlderManualIsUpdatedToTheServersThenFoundTheNewest() throws Exception {
        // Version 1 is lower than the server's version 2, so the row offers an update.
        Long old = downloaded("AX5", "1");
        open();
        // Row 0 is the local AX5 and hides its download button; BX7 is not on the device, so its
        // row shows one.
        assertEquals(View.GONE, row(0).findViewById(R.id.manual_btn_download).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.manual_btn_download).getVisibility());
        assertEquals("BX7", ((TextView) row(1).findViewById(R.id.manual_title)).getText().toString());

        row(0).findViewById(R.id.manual_btn_update).performClick();
        answer("当前使用移动数据是否下载数据包？", true);
        // Declining to open keeps the list on top, so the same row can be tapped again.
        answer("手册已经下载完成，是否打开?", false);
        // The update imports the manual under a new id and removes the row of the old one.
        assertNull(new ManualDao().get(old));
        assertEquals(2, carModels.getVersionByModel("AX5"));
        assertNotEquals(old, carModels.getIdByModel("AX5"));

        row(0).findViewById(R.id.manual_btn_update).performClick();
        // Version 2 is now local, so a second update only reports the newest version, and the
        // notice appears asynchronously.
        await("the newest version's notice", () -> "该手册已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTopicRenamedByTheUpdateOpensUnderItsNewTitle() throws Exception {
        Long old = downloaded("AX5", "1");
        String tree = ConfigService.getInstance().getCurrentManualTreeJSPath();
        // Renaming the dashboard topic in the local tree makes the old manual's title differ from
        // the server's, so the update's effect can be seen.
        ReaderTestSupport.write(tree, FileUtils.readFileToString(new File(tree), "UTF-8").replace("仪表板", "仪表"));
        new PMService(old);
        assertEquals("仪表", title(openTopic()));
        open();

        row(0).findViewById(R.id.manual_btn_update).performClick();
        answer("当前使用移动数据是否下载数据包？", true);
        // Opening after the download makes the new manual current, so the same href then shows the
        // server's title.
        answer("手册已经下载完成，是否打开?", true);
        assertEquals("仪表板", title(openTopic()));
    }

    @Test
    public void theManualInUseIsDeletedAndTheOtherOneSwitchedTo() throws Exception {
        // BX7 is imported first and AX5 second, so AX5 is the manual in use when the screen opens.
        Long bx7 = downloaded("BX7", "1");
        Long ax5 = downloaded("AX5", "2");
        open();
        File cover = new File(ConfigService.getInstance().getManualImagesPath(), "AX5.jpg");
        // The cover is fetched in the background; waiting for it lets the delete be shown to
        // remove it.
        await("the cover", cover::isFile);

        row(0).findViewById(R.id.manual_btn_delete).performClick();
        answer("确定删除手册？", true);
        assertNull(new ManualDao().get(ax5));
        // -1 is what the version table reports once the model has no row.
        assertEquals(-1, carModels.getVersionByModel("AX5"));
        assertFalse(new File(ConfigService.getInstance().getCurrentManualRootPath(ax5)).exists());
        assertFalse(cover.exists());
        // After the delete the list reloads, and row 0, AX5 again, offers a download.
        await("the list without it", () -> row(0).findViewById(R.id.manual_btn_download).getVisibility() == View.VISIBLE);

        // Row 1 is BX7, the one local manual left; tapping its picture makes it current.
        row(1).findViewById(R.id.manual_img).performClick();
        // The current id is held as a string, so the Long is concatenated onto an empty string for
        // the comparison.
        assertEquals("" + bx7, ConfigService.getInstance().getCurrentMaualId());
        assertEquals(PMActivity.class.getName(), shadowOf(manuals).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutATokenALocalModelIsListedAndItsUpdateRefused() throws Exception {
        downloaded("AX5", "1");
        ConfigService.getInstance().setAuthedToken(null); // the host sent none: no token check, the local models are listed
        manuals = Robolectric.buildActivity(ManualActivity.class).create().start().resume().get();
        // Two rows, the local AX5 and "add", because without a token the server's models are not
        // fetched.
        await("the local model", () -> ((RadioGroup) manuals.findViewById(R.id.manual_hsv_group)).getChildCount() == 2);

        row(0).findViewById(R.id.manual_btn_update).performClick();
        assertEquals("数据有误:没有认证信息", ShadowToast.getTextOfLatestToast());
    }

    /** On a car unit a download that loses the network asks about offline data; its progress stays in its own dialog. */
    @Test
    public void aLostNetworkAsksForOfflineDataAndTheProgressStaysInItsDialog() throws Exception {
        SPUtils.put(page, ConfigService.Cur_CARMODEL, "AX5##AX5");
        // The Handler binds to the test thread's main looper, which the idle below runs.
        DataUpdater updater = new DataUpdater(null, page, page, new Handler());
        updater.download(DownloadService.serverUrl + "/offline.zip", "");
        updater.showLoadingDialog("已下载：10%");
        // Kept so the later progress text can be checked on this same dialog instance.
        Dialog progress = updater.dialog;

        // Clearing the active network and broadcasting the change is what lets the updater notice
        // the loss.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReaderTestSupport.shown("当前无网络连接是否使用离线数据包安装？"));
        updater.showLoadingDialog("已下载：20%");
        // The offline prompt did not replace the progress dialog: the new text lands in the first
        // one.
        assertEquals("已下载：20%", ((TextView) progress.findViewById(R.id.progress_content)).getText().toString());
        progress.dismiss(); // LoadingDialog keeps it, and the next test's would dismiss it in its own looper
    }

    /** Imports the model's package and records it as a download of that version leaves it; now in use. */
    private Long downloaded(String model, String version) throws Exception {
        // The import makes this model the manual in use.
        Long id = ReaderTestSupport.installManual(page, model);
        CarModel car = new CarModel();
        car.setId(id);
        car.setMode(model);
        car.setModeName(model);
        car.setVersion(version);
        // Saving the row marks the model as downloaded at that version for the screen.
        carModels.save(car);
        return id;
    }

    /** Opens the screen and waits for its rows: the server's models and "add". */
    private void open() throws Exception {
        // Three rows, the server's AX5 and BX7 plus "add"; they fill in after the server answers,
        // hence the wait.
        manuals = Robolectric.buildActivity(ManualActivity.class).setup().get();
        await("the manual list", () -> ((RadioGroup) manuals.findViewById(R.id.manual_hsv_group)).getChildCount() == 3);
    }

    /** A link to the dashboard topic, as a page opens it: by its href alone. */
    private static ReadActivity openTopic() {
        // With no Text extra, the shown title comes from the current manual's tree.
        return Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("Href", "manual/DMC-AX5-02-001.htm")).setup().get();
    }

    private static String title(ReadActivity reader) {
        return ((TextView) reader.findViewById(R.id.titlebar_tv)).getText().toString();
    }

    /**
     * Rows follow the order in which the screen adds children to the radio group.
     */
    private View row(int index) {
        return ((RadioGroup) manuals.findViewById(R.id.manual_hsv_group)).getChildAt(index);
    }
}

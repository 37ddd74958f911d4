package com.quanolix.ibv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.lib.R;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.management.service.impl.manual.ManualManageService;
import com.quanolix.ibv.management.util.DirectoryHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the reader as its screens do: an empty external storage and one page registered with
 * ActivityCollections, the Context of every service and database.
 */
public final class ReaderTestSupport {

    private static Path storage;

    public static Activity startReader() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory("ibv-storage");
        }
        FileUtils.cleanDirectory(storage.toFile());
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // DirectoryHelper keeps the IBV root of its first use; the next use takes this storage's.
        Field helper = DirectoryHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCollections.getInstance().addActivity(page);
        return page;
    }

    /**
     * Installs the base data from the assets when missing, then imports the manual server's sample package of
     * the model (its plain files, stubs/manual-server/models/<model>/package) as a downloaded
     * package is imported, and makes it the current manual. Answers its id.
     */
    public static Long installManual(Activity page, String model) throws Exception {
        LoadingService loading = new LoadingService(page);
        if (!loading.initedData()) {
            loading.initIBVData();
        }
        File unzipped = DirectoryHelper.getInstance().getNewTempSubDirectory();
        FileUtils.copyDirectory(new File("stubs/manual-server/models/" + model + "/package"), unzipped);
        Long id = new ManualManageService().importManualAfterUnzip(unzipped);
        new PMService(id);
        return id;
    }

    public static void write(String path, String text) throws IOException {
        FileUtils.writeStringToFile(new File(path), text, "UTF-8");
    }

    /**
     * Runs the main looper, where the server's answers and the download's events come in from
     * other threads, until done is true; fails after 20 s.
     */
    public static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            Thread.sleep(20);
        }
    }

    /** Answers the screen's permission prompt as the system does: these results, or none when cut short. */
    public static void answerPermissions(Activity screen, String[] asked, int[] results) {
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, results == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The shown TipDialog or MsgDialog whose text holds the words, or null. */
    public static Dialog shown(String words) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (int id : new int[] {R.id.tip_content, R.id.msg_content}) {
                TextView text = dialog.findViewById(id);
                if (dialog.isShowing() && text != null && text.getText().toString().contains(words)) {
                    return dialog;
                }
            }
        }
        return null;
    }

    /** Waits for the TipDialog that asks the question, then taps its OK or cancel button. */
    public static void answer(String question, boolean ok) throws Exception {
        await("the question " + question, () -> shown(question) != null);
        shown(question).findViewById(ok ? R.id.tip_btns_ok : R.id.tip_btns_cancel).performClick();
    }
}

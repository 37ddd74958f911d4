/*
 * Builds zip packages from the stub manual server's AX5 files, runs ZipExtractorTask on them and
 * checks the last message the task posts to a main-looper handler, as well as how many manuals
 * ManualDao then lists. Base data is loaded before each test by LoadingService.initIBVData. One
 * test installs AX5 first, so the same package becomes a duplicate. The other zips App_Data alone,
 * so the package has no manuals. Both expect what -1 with a refusal text, and the manual count
 * stays as it was.
 */
package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.management.util.DirectoryHelper;
import com.quanolix.ibv.management.util.ZipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A downloaded package without its manuals, or of a manual there already, is refused. */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTaskTest {

    private Activity page;
    /**
     * The handler fills this list on the main looper. It stores copies because a Message handed to
     * handleMessage is recycled once dispatch returns.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void installBaseData() throws Exception {
        page = ReaderTestSupport.startReader();
        new LoadingService(page).initIBVData();
    }

    @Test
    public void refusesAPackageWhoseManualIsThereAlready() throws Exception {
        ReaderTestSupport.installManual(page, "AX5");

        Message done = unzipAndImport(pack(true));

        assertEquals(-1, done.what);
        assertEquals("系统中已经存在相同的手册，不能再次导入!", done.obj);
        assertEquals(1, new ManualDao().listAll().size());
    }

    @Test
    public void refusesAPackageWithoutManuals() throws Exception {
        Message done = unzipAndImport(pack(false));

        assertEquals(-1, done.what);
        assertEquals("数据包无效!", done.obj);
        assertEquals(0, new ManualDao().listAll().size());
    }

    /** The manual server's AX5 package zipped from its plain files, or from its App_Data alone. */
    private String pack(boolean withManuals) throws Exception {
        File dir = new File(page.getCacheDir(), "package");
        String src = "stubs/manual-server/models/AX5/package";
        // With manuals the whole package folder is copied as it is. Without them only App_Data is
        // copied, into dir/App_Data, so the zip keeps the same layout minus the manuals.
        FileUtils.copyDirectory(new File(withManuals ? src : src + "/App_Data"), withManuals ? dir : new File(dir, "App_Data"));
        String zip = new File(page.getCacheDir(), "package.zip").getPath();
        ZipHelper.zipFiles(dir.getPath(), zip);
        return zip;
    }

    private Message unzipAndImport(String zip) throws Exception {
        // Each run extracts into a fresh temporary subfolder.
        String temp = DirectoryHelper.getInstance().getNewTempSubDirectory().getPath();
        ZipExtractorTask task = new ZipExtractorTask(zip, temp, page, true, dataHandler);
        task.execute();
        // get() blocks until the background work has ended. idle() then delivers the messages it
        // posted to the main looper, so the last recorded message is the task's final one.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        // If the task posted nothing, this throws instead of returning a message.
        return messages.get(messages.size() - 1);
    }
}

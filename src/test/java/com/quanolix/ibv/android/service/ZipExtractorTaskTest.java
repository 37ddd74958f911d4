package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.management.util.DirectoryHelper;
import com.quanolix.ibv.management.util.ZipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R3: a downloaded package is unpacked and imported as a new manual; bad packages are refused. */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTaskTest {

    private Activity page;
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
    public void importsAPackageOnceAsANewManual() throws Exception {
        String pkg = buildPackage("pkg", true);

        Message done = unzipAndImport(pkg);
        assertEquals(1, done.what);
        assertEquals(Integer.valueOf(100), messages.get(messages.size() - 2).obj);
        Long id = (Long) done.obj;
        Manual manual = new ManualDao().get(id);
        assertEquals("AX5", manual.getCode());
        assertTrue(manual.getIsValid() && manual.isEnable());
        assertEquals("" + id, manual.getRootDirectory());
        assertTrue(new File(ConfigService.getInstance().getIbvRoot(), "manuals/" + id + "/manual_data/tree.js").isFile());

        Message again = unzipAndImport(pkg);
        assertEquals(-1, again.what);
        assertEquals("系统中已经存在相同的手册，不能再次导入!", again.obj);
    }

    @Test
    public void refusesAPackageWithoutManuals() throws Exception {
        Message done = unzipAndImport(buildPackage("nomanuals", false));

        assertEquals(-1, done.what);
        assertEquals("数据包无效!", done.obj);
        assertEquals(0, new ManualDao().listAll().size());
    }

    /** A package as the server ships it: App_Data/common.db naming manual 5, and manuals/5/. */
    private String buildPackage(String name, boolean withManuals) throws Exception {
        File dir = new File(page.getCacheDir(), name);
        String db = new File(dir, "App_Data/common.db").getPath();
        ReaderTestSupport.execute(db, ReaderTestSupport.MANUAL_TABLE);
        ReaderTestSupport.execute(db, "INSERT INTO Manual (id, MNAME, MCODE, mversion) VALUES (?, ?, ?, ?)", 5, "AX5", "AX5", "3");
        if (withManuals) {
            ReaderTestSupport.write(new File(dir, "manuals/5/manual_data/tree.js").getPath(), "TOC.rootText='AX5'");
        }
        String zip = new File(page.getCacheDir(), name + ".zip").getPath();
        ZipHelper.zipFiles(dir.getPath(), zip);
        return zip;
    }

    private Message unzipAndImport(String zip) throws Exception {
        String temp = DirectoryHelper.getInstance().getNewTempSubDirectory().getPath();
        ZipExtractorTask task = new ZipExtractorTask(zip, temp, page, true, dataHandler);
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return messages.get(messages.size() - 1);
    }
}

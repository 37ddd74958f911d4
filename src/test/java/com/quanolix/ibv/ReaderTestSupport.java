package com.quanolix.ibv;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.android.service.PMService;
import com.quanolix.ibv.management.service.impl.manual.ManualManageService;
import com.quanolix.ibv.management.util.DirectoryHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the reader as its screens do: an empty external storage and one page registered with
 * ActivityCollections, the Context of every service and database.
 */
public final class ReaderTestSupport {

    public static final String MANUAL_TABLE = "CREATE TABLE Manual (id INTEGER PRIMARY KEY AUTOINCREMENT, MNAME TEXT,"
            + " MCODE TEXT, mversion TEXT, description TEXT, logoFile TEXT, rootDirectory TEXT, lastUpdate INTEGER,"
            + " lastUpdateCode TEXT, enable INTEGER, isValid INTEGER, groupid TEXT, orderNumber TEXT)";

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
     * Installs the base data from the assets, then imports the manual server's sample package of
     * the model (its plain files, stubs/manual-server/models/<model>/package) as a downloaded
     * package is imported, and makes it the current manual. Answers its id.
     */
    public static Long installManual(Activity page, String model) throws Exception {
        new LoadingService(page).initIBVData();
        File unzipped = DirectoryHelper.getInstance().getNewTempSubDirectory();
        FileUtils.copyDirectory(new File("stubs/manual-server/models/" + model + "/package"), unzipped);
        Long id = new ManualManageService().importManualAfterUnzip(unzipped);
        new PMService(id);
        return id;
    }

    /** Runs one statement on the SQLite file, creating it and its folders when missing. */
    public static void execute(String dbPath, String sql, Object... args) {
        new File(dbPath).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }

    public static void write(String path, String text) throws IOException {
        FileUtils.writeStringToFile(new File(path), text, "UTF-8");
    }
}

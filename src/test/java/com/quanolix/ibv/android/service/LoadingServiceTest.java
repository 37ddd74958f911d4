/*
 * Checks LoadingService on a reader started by ReaderTestSupport. initIBVData unpacks the base
 * data under the IBV root. checkManuals and fixManuals find and remove manuals whose folder lacks
 * manual_data/tree.js. Manuals are added straight to ManualDao with a CarModelVersionDao row under
 * the same id, so the repair test can check that both records go.
 */
package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.utils.SearchHistoryCacheUtils;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.domain.manual.Manual;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start installs the base data; later starts repair damaged manuals. */
@RunWith(RobolectricTestRunner.class)
public class LoadingServiceTest {

    private Activity page;

    @Before
    public void startReader() throws Exception {
        page = ReaderTestSupport.startReader();
    }

    @Test
    public void firstStartInstallsTheBaseDataFromTheAssets() {
        LoadingService loading = new LoadingService(page);
        // Before initIBVData, a freshly started reader counts as not set up.
        assertFalse(loading.initedData());

        loading.initIBVData();

        String root = ConfigService.getInstance().getIbvRoot();
        assertTrue(loading.initedData());
        assertTrue(new File(root, "pages/mviewer.html").isFile());
        // No IBV.zip is left in the root, while the unpacked pages are there.
        assertFalse(new File(root, "IBV.zip").exists());
        // The base data contains no manual, but the carmodel table is created.
        assertFalse(loading.existManual());
        assertTrue(new CarModelVersionDao().existTable("carmodel"));
    }

    @Test
    public void repairRemovesAManualWhoseTableOfContentsIsMissing() throws Exception {
        new LoadingService(page).initIBVData();
        String root = ConfigService.getInstance().getIbvRoot();
        ManualDao manuals = new ManualDao();
        Long whole = addManual(manuals, "A");
        Long damaged = addManual(manuals, "B");
        // Manual A gets a tree.js, while B gets only an empty manual folder, so B is the one
        // counted as damaged.
        ReaderTestSupport.write(root + "manuals/" + whole + "/manual_data/tree.js", "TOC.rootText='A'");
        new File(root + "manuals/" + damaged + "/manual").mkdirs();
        ConfigService.getInstance().setCurrentMaualId("" + damaged);
        // A cached search word shows below that the repair also clears the search history.
        SearchHistoryCacheUtils.setCache("engine", page);

        // A new LoadingService sees the data already installed, as on a later start.
        LoadingService loading = new LoadingService(page);
        assertTrue(loading.initedData());
        assertEquals(Collections.singletonList(damaged), loading.checkManuals());
        // fixManuals is given the ids that checkManuals returns, here just B's.
        loading.fixManuals(loading.checkManuals());

        assertNull(manuals.get(damaged));
        assertNull(new CarModelVersionDao().get(damaged));
        assertFalse(new File(root + "manuals/" + damaged).exists());
        // Removing the damaged manual also cleared the cached search word.
        assertNull(SearchHistoryCacheUtils.getCache(page));
        assertNotNull(manuals.get(whole));
        // With B gone, a second check finds no damaged manual.
        assertTrue(loading.checkManuals().isEmpty());
    }

    /**
     * The car model row takes the manual's id, with the code as its mode and version "1", so
     * CarModelVersionDao.get(id) can find it by the same id.
     */
    private Long addManual(ManualDao manuals, String code) {
        Manual manual = new Manual();
        manual.setCode(code);
        Long id = manuals.save(manual);
        CarModel model = new CarModel();
        model.setId(id);
        model.setMode(code);
        model.setVersion("1");
        new CarModelVersionDao().save(model);
        return id;
    }
}

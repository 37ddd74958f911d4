/*
 * Exercises the annotation-driven mapping in CommonBaseDao and its DAOs against the database
 * prepared by LoadingService.initIBVData. The tests save, update and read a CarModel by its model
 * code. They save Manuals and read back the generated id, the enable flag and the group filters.
 * They check that ManualManageDao still reads the main database after a failed read of a folder
 * with no database. The last test maps a nested row class keyed by an int with a char column.
 */
package com.quanolix.ibv.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.service.LoadingService;
import com.quanolix.ibv.dao.impl.download.CarModelVersionDao;
import com.quanolix.ibv.dao.impl.manual.ManualDao;
import com.quanolix.ibv.dao.impl.manual.ManualManageDao;
import com.quanolix.ibv.domain.download.CarModel;
import com.quanolix.ibv.domain.manual.Manual;

import java.io.Serializable;
import java.nio.file.Files;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ORM under every DAO: @Table and @Column names and the @Id key. */
@RunWith(RobolectricTestRunner.class)
public class BaseSQLiteDaoTest {

    @Test
    public void mapsEntitiesToTheirTablesAndColumns() throws Exception {
        new LoadingService(ReaderTestSupport.startReader()).initIBVData();
        CarModelVersionDao models = new CarModelVersionDao();
        // The CarModel table is set up before the first save.
        models.initTable();
        CarModel model = new CarModel();
        model.setId(7L);
        model.setMode("AX5");
        model.setModeName("AX5  1.2G");
        model.setVersion("3");
        models.save(model);
        model.setVersion("4");
        // The same id 7 is saved with version 3 and then updated to 4, so getVersionByModel
        // returning 4 shows the update rewrote that row.
        models.update(model);

        CarModel read = models.getByModel("AX5");
        assertEquals(Long.valueOf(7), read.getId());
        assertEquals("AX5  1.2G", read.getModeName());
        assertEquals(4, models.getVersionByModel("AX5"));

        ManualDao manuals = new ManualDao();
        Manual manual = new Manual();
        manual.setCode("AX5");
        manual.setEnable(true);
        // save returns the generated key and also sets it on the entity, which the next assertion
        // checks.
        Long id = manuals.save(manual);
        assertEquals(id, manual.getId());
        assertTrue(manuals.get(id).isEnable());
        // isValid was never set, so the default false is what comes back from the row.
        assertFalse(manuals.get(id).getIsValid());
        assertEquals(1, manuals.getEnabledManuals().size());
    }

    @Test
    public void filtersManualsByEnableAndGroup() throws Exception {
        new LoadingService(ReaderTestSupport.startReader()).initIBVData();
        ManualDao manuals = new ManualDao();
        // An empty ManualGroup table with only an id column is created by hand before the group
        // filters are queried.
        manuals.executeUpdate("create table ManualGroup (id INTEGER)", null);
        Manual disabled = new Manual();
        disabled.setGroupid("-1");
        manuals.save(disabled);
        // A manual in group -1 with enable left unset is not listed as ungrouped.
        assertEquals(0, manuals.getUngroupedManuals().size());

        Manual grouped = new Manual();
        grouped.setGroupid("3");
        grouped.setEnable(true);
        Long id = manuals.save(grouped);
        assertEquals(id, manuals.getGroupedManuals("3").get(0).getId());
        // enableManual reports success with true, and the flag then reads back false.
        assertTrue(manuals.enableManual(id, false));
        assertFalse(manuals.get(id).isEnable());
    }

    @Test
    public void readsTheMainDatabaseAfterAFailedReadOfATempOne() throws Exception {
        new LoadingService(ReaderTestSupport.startReader()).initIBVData();
        ManualManageDao manuals = new ManualManageDao();
        manuals.insertManual(new Manual());
        try {
            // The new temporary folder is empty, so reading a source manual from it must throw.
            manuals.getSourceManualInfo(Files.createTempDirectory("no-db").toFile());
            fail("a package without its database was read");
        } catch (RuntimeException expected) {
        }
        // The manual inserted before the failure is still listed, so later reads went back to the
        // main database.
        assertEquals(1, manuals.getManuals().size());
    }

    /** A Manual row keyed by an int, its code read as one char. */
    @Table(name = "Manual")
    public static class CodedRow implements Serializable {
        /**
         * The int key is left at 0 on a new row, so saveOrUpdate has to insert it rather than
         * update.
         */
        @Id
        @Column(name = "id")
        int id;
        /**
         * A char field mapped to MCODE; it is stored and queried as the one-character string B.
         */
        @Column(name = "MCODE")
        char code;
    }

    /**
     * Has no body of its own; the entity and key types come only from the generic arguments.
     */
    public static class CodedRows extends CommonBaseDao<CodedRow, Integer> {
    }

    @Test
    public void insertsNewIntKeyedRowsAndReadsCharColumns() throws Exception {
        new LoadingService(ReaderTestSupport.startReader()).initIBVData();
        CodedRows rows = new CodedRows();
        CodedRow row = new CodedRow();
        row.code = 'B';
        rows.saveOrUpdate(row);
        // The query parameter is a String even though the field is a char.
        List<CodedRow> read = rows.find("MCODE=?", new String[] { "B" });
        assertEquals(1, read.size());
        assertEquals('B', read.get(0).code);
    }
}

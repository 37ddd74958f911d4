package com.quanolix.ibv.dao.impl.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.domain.download.Suply;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R12: the dealers of the current city come from the downloaded suply.db. */
@RunWith(RobolectricTestRunner.class)
public class SuplyDaoTest {

    @Test
    public void listsTheDealersOfACity() throws Exception {
        ReaderTestSupport.startReader();
        SuplyDao dealers = new SuplyDao();
        assertFalse(dealers.existDbFile());
        assertEquals(-1, new SuplyVersionDao().getSuplyVersion());

        String db = ConfigService.getInstance().getSuplyDbPath();
        ReaderTestSupport.execute(db, "CREATE TABLE t_version (version INTEGER)");
        ReaderTestSupport.execute(db, "INSERT INTO t_version (version) VALUES (?)", 3);
        ReaderTestSupport.execute(db, "CREATE TABLE t_dealer (id INTEGER PRIMARY KEY, o_name TEXT, o_address TEXT,"
                + " o_city TEXT, o_servicecall TEXT, o_longitude REAL, o_latitude REAL)");
        String insert = "INSERT INTO t_dealer (o_name, o_address, o_city, o_servicecall, o_longitude, o_latitude)"
                + " VALUES (?, ?, ?, ?, ?, ?)";
        ReaderTestSupport.execute(db, insert, "North", "1 North Road", "广东省广州市", "020-1,020-2", 113.3, 23.1);
        ReaderTestSupport.execute(db, insert, "Bay", "2 Bay Road", "广东省深圳市", "0755-1", 114.1, 22.5);

        List<Suply> inCity = dealers.getSuplyByCity("广州市");

        assertEquals(1, inCity.size());
        assertEquals("North", inCity.get(0).getName());
        assertEquals("020-1,020-2", inCity.get(0).getServicecall());
        assertEquals(3, new SuplyVersionDao().getSuplyVersion());
    }
}

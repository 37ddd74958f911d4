package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R9: favourites of the current manual, kept in its manual-client.db. */
@RunWith(RobolectricTestRunner.class)
public class ReadServiceTest {

    private static final String BOOKMARK_TABLE = "CREATE TABLE Bookmark (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " userid TEXT, BOOKMARKNAME TEXT, codeString TEXT, objectType TEXT, bookmarkurl TEXT)";

    @Test
    public void addsListsAndRemovesFavourites() throws Exception {
        ReaderTestSupport.startReader();
        ConfigService.getInstance().setCurrentMaualId("4");
        ReaderTestSupport.execute(ConfigService.getInstance().getCurrentManualDBClientPath(), BOOKMARK_TABLE);
        ReadService read = new ReadService();

        read.saveFavor(bookmark("manual/DMC-1.HTM", "Starting the engine"));
        read.saveFavor(bookmark("manual/DMC-2.HTM", "Tyres"));
        read.saveFavor(bookmark("manual/DMC-1.HTM", "Starting the engine"));

        List<Bookmark> favourites = read.getFavorList();
        assertEquals(2, favourites.size());
        assertEquals("manual/DMC-2.HTM", favourites.get(0).getBmcode());
        assertEquals("admin", favourites.get(1).getUserid());
        assertTrue(read.isFavor("manual/DMC-1.HTM"));

        read.delFavor(favourites.get(1));
        assertFalse(read.isFavor("manual/DMC-1.HTM"));
        assertEquals(1, read.getFavorList().size());
    }

    private static Bookmark bookmark(String href, String text) {
        Bookmark bookmark = new Bookmark();
        bookmark.setBmcode(href);
        bookmark.setBmname(text);
        return bookmark;
    }
}

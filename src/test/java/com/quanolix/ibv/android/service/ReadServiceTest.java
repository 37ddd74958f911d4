/*
 * Installs the AX5 manual in a started reader, saves a bookmark with the same code and name twice
 * through one ReadService, and expects the favourite list to hold a single entry.
 */
package com.quanolix.ibv.android.service;

import static org.junit.Assert.assertEquals;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic saved as a favourite again is kept once. */
@RunWith(RobolectricTestRunner.class)
public class ReadServiceTest {

    @Test
    public void aTopicSavedTwiceIsOneFavourite() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        ReadService read = new ReadService();
        // Each pass builds a new Bookmark object, so a single entry means the duplicate was
        // recognised by its fields and not by object identity.
        for (int i = 0; i < 2; i++) {
            Bookmark bookmark = new Bookmark();
            bookmark.setBmcode("manual/DMC-AX5-01-001.HTM");
            bookmark.setBmname("起动与熄火");
            read.saveFavor(bookmark);
        }

        assertEquals(1, read.getFavorList().size());
    }
}

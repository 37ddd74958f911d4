package com.quanolix.ibv.service.impl.search;

import static org.junit.Assert.assertEquals;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** R11: a keyword finds the topics of the current manual, one hit per topic. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    @Test
    public void findsEachTopicWhoseTitleHoldsTheKeywordOnce() throws Exception {
        ReaderTestSupport.startReader();
        ConfigService.getInstance().setCurrentMaualId("4");
        String base = ConfigService.getInstance().getCurrentManualDBBasePath();
        ReaderTestSupport.execute(base, "CREATE TABLE AdvancedSearch (id INTEGER PRIMARY KEY, ordernum INTEGER, sns TEXT,"
                + " incode TEXT, pmc TEXT, dmc TEXT, techname TEXT, infoname TEXT, ASSOCIATEITEM TEXT, content TEXT,"
                + " dmtype TEXT, fcode TEXT, fdesc TEXT, srcfilename TEXT, applic TEXT)");
        String insert = "INSERT INTO AdvancedSearch (id, dmc, techname, infoname, content) VALUES (?, ?, ?, ?, ?)";
        ReaderTestSupport.execute(base, insert, 1, "DMC-1.xml", "Starting the engine", "Default business rules", "Press START.");
        ReaderTestSupport.execute(base, insert, 2, "DMC-1.xml", "Starting the engine", " - cold", "Wait for the lamp.");
        ReaderTestSupport.execute(base, insert, 3, "DMC-2.xml", "Tyres", " - pressure", "Check the engine off.");

        SearchCondition condition = new SearchCondition();
        condition.setPageSize(10);
        condition.setSns("engine");
        condition.setIncode("engine");
        condition.setType(1);
        List<SearchResultItem> hits = new SearchService().getSearchResultPage(condition);

        assertEquals(1, hits.size());
        assertEquals("DMC-1.xml", hits.get(0).getDmc());
        assertEquals("Starting the <font color=\"red\">engine</font>", hits.get(0).getTitle());
    }
}

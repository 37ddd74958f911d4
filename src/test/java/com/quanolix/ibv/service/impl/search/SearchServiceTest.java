/*
 * Runs SearchService over the installed AX5 manual. With type 1 the keyword is matched against
 * topic titles, each topic counts once even when it has several rows, and the hit title wraps the
 * keyword in a red font tag. With type 2 the search goes to the searcher injected through
 * setFulltextSearcher.
 */
package com.quanolix.ibv.service.impl.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A keyword finds the topics of the current manual whose title holds it, one hit per topic. */
@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

    @Test
    public void findsEachTopicWhoseTitleHoldsTheKeywordOnce() throws Exception {
        // 起动与熄火 has two rows (操作说明, 安全提示); 更换车轮 holds the word in its text alone
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        SearchCondition condition = new SearchCondition();
        condition.setPageSize(10);
        condition.setSns("起动");
        // The same keyword is set as both sns and incode for the title search.
        condition.setIncode("起动");
        condition.setType(1);
        List<SearchResultItem> hits = new SearchService().getSearchResultPage(condition);

        // One hit only: the two 起动与熄火 rows count as one topic, and 更换车轮 is not found because the
        // word appears only in its text.
        assertEquals(1, hits.size());
        assertEquals("DMC-AX5-01-001.XML", hits.get(0).getDmc());
        assertTrue(hits.get(0).getTitle().contains("<font color=\"red\">起动</font>"));
        // The highlighted keyword is followed by the rest of the title and the row's category,
        // here 操作说明.
        assertTrue(hits.get(0).getTitle().endsWith("与熄火操作说明"));
    }

    @Test
    public void runsTheInjectedFulltextSearcherForOtherTypes() throws Exception {
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        SearchCondition condition = new SearchCondition();
        condition.setSns("起动");
        condition.setType(2);
        SearchService service = new SearchService();
        service.setFulltextSearcher(new AdvancedSearcher());

        assertEquals("DMC-AX5-01-001.XML", service.getSearchResultPage(condition).get(0).getDmc());
    }
}

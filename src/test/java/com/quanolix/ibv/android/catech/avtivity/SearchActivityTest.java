/*
 * Drives the search screen under Robolectric against an installed AX5 manual. Keywords are typed
 * into the search field and submitted by the button or the keyboard's search action. The result
 * list, the activity started from a result and the comma-joined history in SearchHistoryCacheUtils
 * are then checked. Searches answer after the click, so every result check waits in awaitResults.
 * A test sees the stored history by calling open() again, which builds a new activity.
 */
package com.quanolix.ibv.android.catech.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolix.ibv.ReaderTestSupport;
import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.utils.ButtonUtils;
import com.quanolix.ibv.android.utils.SearchHistoryCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Search by keyword, with the search history of the manual. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Replaced by a new activity whenever a test calls open() again; type and awaitResults read
     * their views from whichever activity it holds at that moment.
     */
    private SearchActivity search;

    @Before
    public void openSearch() throws Exception {
        // The results come from this manual's pages, such as manual/DMC-AX5-04-001.HTM, so it is
        // installed before the activity is built.
        ReaderTestSupport.installManual(ReaderTestSupport.startReader(), "AX5");
        ButtonUtils.isFastDoubleClick(0, 0); // a tap elsewhere: an earlier test's tap on a row is not this one's
        search = open();
    }

    @Test
    public void searchesOpensAResultAndReRunsDeletesAndClearsTheHistory() throws Exception {
        // With no history stored yet, the whole history block is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
        type("车轮");
        search.findViewById(R.id.search_bar_search).performClick();
        ListView results = awaitResults();
        // The keyword matches exactly one page; its title is read from the first row view, so the
        // list must already have laid out its rows.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("更换车轮操作说明", ((TextView) results.getChildAt(0).findViewById(R.id.findall_res_title)).getText().toString());
        // Tapping a row does not open the page in place: it starts ReadActivity with the page path
        // in the Href extra.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("manual/DMC-AX5-04-001.HTM", page.getStringExtra("Href"));
        // The second word is submitted through the keyboard's search action instead of the button,
        // and the history below shows that both ways record the word.
        type("起动");
        ((EditText) search.findViewById(R.id.search_bar_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitResults();

        // The new activity shows the history newest first, with the later keyword on row 0 and the
        // earlier one on row 1.
        search = open();
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        assertEquals("起动", historyText(history, 0));
        assertEquals("车轮", historyText(history, 1));
        // Tapping a history row reruns that word's search, which finds the same page the first
        // search found.
        history.performItemClick(history.getChildAt(1), 1, 0);
        assertEquals("更换车轮操作说明", ((TextView) awaitResults().getChildAt(0).findViewById(R.id.findall_res_title)).getText().toString());
        type("");
        // Deleting row 1 removes only that word, so the cache is left holding the single remaining
        // word.
        deleteWord(history, 1);
        assertEquals("起动", SearchHistoryCacheUtils.getCache(search));
        // Clearing removes the cache altogether: getCache returns null, not an empty string.
        search.findViewById(R.id.search_clear_history_btn).performClick();
        assertNull(SearchHistoryCacheUtils.getCache(search));
    }

    @Test
    public void historyKeepsEachWordOnceNewestFirstAndShowsThreeRows() throws Exception {
        // The sequence has a duplicate and a blank word; the repeat is moved to the front rather
        // than stored twice, and the blank one is refused with a toast and not stored.
        for (String word : new String[]{"仪表", "车轮", "仪表", " ", "倒车", "保养"}) {
            type(word);
            search.findViewById(R.id.search_bar_search).performClick();
        }
        awaitResults();
        // The blank search's toast is still the latest, so the valid searches after it showed
        // none.
        assertEquals("搜索关键字不能为空!", ShadowToast.getTextOfLatestToast());
        // Trace: 仪表, then 车轮 gives 车轮,仪表; 仪表 again moves it to the front; the blank is dropped; 倒车
        // and then 保养 go in front, giving 保养,倒车,车轮,仪表.
        assertEquals("保养,倒车,车轮,仪表", SearchHistoryCacheUtils.getCache(search));

        search = open();
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        // Idling lets the list lay out its rows, so that the row height and the list height can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, history.getAdapter().getCount());
        // All four words are in the adapter, but the list's height is set to exactly three row
        // heights.
        assertEquals(3 * history.getChildAt(0).getHeight(), history.getLayoutParams().height);

        // Row 1 is 倒车; removing it keeps the order of the other three.
        deleteWord(history, 1);
        assertEquals("保养,车轮,仪表", SearchHistoryCacheUtils.getCache(search));
        // The list is redrawn after each delete, so row 0 is the newest remaining word each time:
        // first 保养, then 车轮.
        deleteWord(history, 0);
        deleteWord(history, 0);
        assertEquals("仪表", SearchHistoryCacheUtils.getCache(search));
        // Deleting the last word removes the cache and hides the clear button.
        deleteWord(history, 0);
        assertNull(SearchHistoryCacheUtils.getCache(search));
        assertEquals(View.GONE, search.findViewById(R.id.search_clear_history_btn).getVisibility());
    }

    @Test
    public void aSlowerEarlierSearchDoesNotReplaceTheLaterOnesResults() throws Exception {
        List<Runnable> searches = new ArrayList<>();
        // The replacement executor's execute only records each task, so the test decides when each
        // search runs and in what order; the name must match the activity's field for the
        // reflection to work.
        ReflectionHelpers.setField(search, "executorService", new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable task) {
                searches.add(task);
            }
        });
        type("车轮");
        search.findViewById(R.id.search_bar_search).performClick();
        type("起动");
        search.findViewById(R.id.search_bar_search).performClick();
        searches.get(1).run(); // the later search answers first
        searches.get(0).run();

        // Both searches have answered, and the earlier keyword's answer, which came last, must not
        // overwrite the later keyword's results.
        ListView results = awaitResults();
        assertEquals("起动与熄火操作说明", ((TextView) results.getChildAt(0).findViewById(R.id.findall_res_title)).getText().toString());
    }

    private static SearchActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out when the test reads them.
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Only sets the text; nothing is searched until the button or the keyboard action is used.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.search_bar_content)).setText(text);
    }

    /** Taps the x of the history row. */
    private static void deleteWord(ListView history, int row) {
        // Idling lets the list redraw before the caller reads the cache or the next row.
        history.getChildAt(row).findViewById(R.id.search_history_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String historyText(ListView history, int row) {
        return ((TextView) history.getChildAt(row).findViewById(R.id.search_history_contentTextView)).getText().toString();
    }

    /** Runs the main looper until the search on the pool has answered. */
    private ListView awaitResults() throws Exception {
        final ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        // A search counts as answered only once the list has an adapter and at least one row view.
        ReaderTestSupport.await("the search results", () -> results.getAdapter() != null && results.getChildCount() > 0);
        return results;
    }
}

package com.quanolix.ibv.android.application;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's pages, in the order they were opened. The top page is the Context that the
 * services, preferences and databases use, so a page that closes stays here as a Context until
 * the next page is added.
 */
public class ActivityCollections {

    private static ActivityCollections instance;

    private final List<Activity> pages = new ArrayList<Activity>();

    private final List<Activity> finishLater = new ArrayList<Activity>();

    private ActivityCollections() {
    }

    public static synchronized ActivityCollections getInstance() {
        if (instance == null) {
            instance = new ActivityCollections();
        }
        return instance;
    }

    /**
     * Adds a page on top. Pages left to finishActivityLater are finished now, and closed pages are
     * dropped.
     */
    public synchronized void addActivity(Activity activity) {
        for (Activity page : finishLater) {
            page.finish();
        }
        finishLater.clear();
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).isFinishing() || pages.get(i) == activity) {
                pages.remove(i);
            }
        }
        pages.add(activity);
    }

    /**
     * The top page that is not closing; when all are closing the top one, and null before the
     * first page.
     */
    public synchronized Activity currentActivity() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (!pages.get(i).isFinishing()) {
                return pages.get(i);
            }
        }
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * Finishes the page once the next page has been added, so the screen is never empty.
     */
    public synchronized void finishActivityLater(Activity activity) {
        finishLater.add(activity);
    }

    /**
     * Closes the reader's pages, back to the page that opened the reader.
     */
    public void finishToStartPage() {
        finishAllPage();
    }

    public synchronized void finishAllPage() {
        for (Activity page : pages) {
            page.finish();
        }
    }

    public void AppExit(Context context) {
        finishAllPage();
    }
}

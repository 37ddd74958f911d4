package com.quanolix.ibv.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.service.ConfigService;

/**
 * Search words of each manual, one comma-joined string; get and set use the current manual.
 * Without a Context the current page is used.
 */
public class SearchHistoryCacheUtils {

    private static final String FILE_NAME = "ibv_search_history";

    public static String getCache(Context context) {
        return getPreferences(context).getString(getKey(ConfigService.getInstance().getCurrentMaualId()), null);
    }

    public static void setCache(String value, Context context) {
        getPreferences(context).edit().putString(getKey(ConfigService.getInstance().getCurrentMaualId()), value).apply();
    }

    public static void ClearCache(Context context) {
        getPreferences(context).edit().remove(getKey(ConfigService.getInstance().getCurrentMaualId())).apply();
    }

    public static void ClearCache(Context context, Long manualId) {
        getPreferences(context).edit().remove(getKey("" + manualId)).apply();
    }

    private static String getKey(String manualId) {
        return "history_" + manualId;
    }

    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = ActivityCollections.getInstance().currentActivity();
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

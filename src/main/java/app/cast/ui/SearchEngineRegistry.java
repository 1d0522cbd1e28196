/*
 * Stores the chosen web search engine under one preference key and turns it into a display entry
 * or a search URL. Both readers fall back to Google when nothing is stored and to Baidu for any
 * stored value outside the five known keys.
 */
package app.cast.ui;

import android.content.Context;

import com.torsavia.cast.xcast.ResourceIdGroupB;
import com.torsavia.cast.xcast.StringIds;

import analytics.Analytics;
import app.concurrent.PrefStore;

public abstract class SearchEngineRegistry {
    /**
     * Builds the entry from an icon, the localised name and the key itself, so the key can be
     * passed back to saveSearchEngine.
     */
    public static SearchEngineList.SearchEngine getSearchEngine(Context context) {
        switch (PrefStore.getString("saved_engine", "_google")) {
            case "_google":
                return new SearchEngineList.SearchEngine(ResourceIdGroupB.iconGoogle, context.getString(StringIds.google), "_google");
            case "_duckduckgo":
                return new SearchEngineList.SearchEngine(ResourceIdGroupB.iconDuckDuckGo, context.getString(StringIds.duckDuckGo), "_duckduckgo");
            case "_yandex":
                return new SearchEngineList.SearchEngine(ResourceIdGroupB.iconYandex, context.getString(StringIds.yandex), "_yandex");
            case "_bing":
                return new SearchEngineList.SearchEngine(ResourceIdGroupB.iconBing, context.getString(StringIds.bing), "_bing");
            case "_yahoo":
                return new SearchEngineList.SearchEngine(ResourceIdGroupB.iconYahoo, context.getString(StringIds.yahoo), "_yahoo");
            default:
                return new SearchEngineList.SearchEngine(ResourceIdGroupB.iconBaidu, context.getString(StringIds.baidu), "_baidu");
        }
    }

    /**
     * Stores the key as given, without checking it; an unknown key later reads as Baidu in both
     * lookups.
     */
    public static void saveSearchEngine(String engine) {
        PrefStore.putString("saved_engine", engine);
    }

    /**
     * Puts query into the engine's template unchanged through %s: "cats" with nothing stored
     * becomes the Google search URL ending in q=cats. Every call also logs one analytics event
     * naming the engine.
     */
    public static String buildSearchUrl(String query) {
        switch (PrefStore.getString("saved_engine", "_google")) {
            case "_google":
                Analytics.logEvent("WebCastSearchEngine", "Google");
                return String.format("https://www.google.com/search?q=%s", query);
            case "_duckduckgo":
                Analytics.logEvent("WebCastSearchEngine", "DuckDuckGo");
                return String.format("https://duckduckgo.com/?q=%s", query);
            case "_yandex":
                Analytics.logEvent("WebCastSearchEngine", "Yandex");
                return String.format("https://yandex.com/search/?text=%s", query);
            case "_bing":
                Analytics.logEvent("WebCastSearchEngine", "Bing");
                return String.format("https://bing.com/search?q=%s", query);
            case "_yahoo":
                Analytics.logEvent("WebCastSearchEngine", "Yahoo");
                return String.format("https://search.yahoo.com/search?p=%s", query);
            default:
                Analytics.logEvent("WebCastSearchEngine", "Baidu");
                return String.format("https://www.baidu.com/s?wd=%s", query);
        }
    }
}

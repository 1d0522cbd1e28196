/*
 * Lazily created singleton that uses one VideoSource, created in the constructor, as its parse
 * strategy. setParseInfo must accept a ParseInfo with a non-empty URL before parse does anything;
 * until then no strategy is set and parse returns silently. An accepted ParseInfo also passes its
 * title to the source as the source name, and release clears the source's results.
 */
package app.browser;

import android.text.TextUtils;
import android.util.Log;

import app.stream.request.VideoSource;

import java.util.Map;

public class ParserManager {
    private static ParserManager instance;
    private ParseStrategy parser;
    private ParseInfo parseInfo;
    private VideoSource videoSource;

    public void release() {
        VideoSource source = videoSource;
        if (source != null) {
            source.clearResults();
        }
    }

    public void parse(ResultCallback parseCallback) {
        ParseStrategy strategy = parser;
        if (strategy == null) {
            return;
        }
        strategy.parse(parseInfo, parseCallback);
    }

    public ParserManager setParseInfo(ParseInfo parseInfo) {
        // A null info or an empty URL leaves the previous info and strategy unchanged, and the
        // call still returns this for chaining.
        if (parseInfo != null && !TextUtils.isEmpty(parseInfo.url)) {
            this.parseInfo = parseInfo;
            VideoSource source = videoSource;
            parser = source;
            source.setSourceName(parseInfo.content);
        }
        return this;
    }

    private void ensureDefaultParser() {
        if (videoSource == null) {
            videoSource = new VideoSource();
        }
    }

    private ParserManager() {
        ensureDefaultParser();
    }

    public static ParserManager getInstance() {
        if (instance == null) {
            instance = new ParserManager();
        }
        return instance;
    }

    /**
     * Request data: url decides whether setParseInfo accepts it, content holds the title argument,
     * and source holds the name argument.
     */
    public static class ParseInfo {
        public String url;
        public String content;
        public String source;
        public Map headers;

        public ParseInfo(String url, String title, Map headers, String name) {
            this.url = url;
            content = title;
            source = name;
            this.headers = headers;
            Log.i("jfsjdlfsl", "ParseInfo: " + name);
        }
    }
}

/*
 * Fetches a video's mobile watch page, pulls the embedded player response JSON out of its script
 * with a regular expression, and passes the title, streaming data, captions and details to the
 * listener together with the caller's tag. The constructor only stores state; start triggers one
 * asynchronous fetch whose result arrives through the page listener.
 */
package app.browser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeInfoFetcher {
    private final PlayerController listener;
    private String tag;
    private final String videoId;


    public YouTubeInfoFetcher(String videoId, PlayerController listener, String tag) {
        this.videoId = videoId;
        this.tag = tag;
        this.listener = listener;
    }

    // Loads the watch page and extracts the embedded player response JSON.
    private void fetchVideoInfo(String videoId) {
        String url = http.HostSetting.route("https://m.youtube.com/watch?v=" + videoId);
        // The lazy group stops at the first "});", so the captured object ends at the first
        // closing brace followed by a semicolon.
        Pattern pattern = Pattern.compile("var ytInitialPlayerResponse\\s=\\s(\\{.+?\\});");
        JsonFetcher.fetchJsonAsync(url, null, new PageEventListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(String raw) {

                // A null body or a page without the pattern produces no listener call, and
                // cancellation produces none either.
                if (raw != null) {
                    Matcher matcher = pattern.matcher(raw);
                    if (matcher.find()) {
                        String jsonStr = matcher.group(1);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            // Malformed JSON falls back to an empty object, so the listener still
                            // receives empty strings for every field.
                            json = new JSONObject();
                        }
                        String videoDetails = json.optString("videoDetails");
                        String title = "";
                        try {
                            JSONObject info = new JSONObject(videoDetails);
                            // When videoDetails is absent, optString returns "", that fails to
                            // parse, and the title stays empty.
                            title = info.optString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onInfoGet(title, json.optString("streamingData"), json.optString("captions"), videoDetails, tag);
                    }
                }
            }
        });
    }

    public void start() {
        fetchVideoInfo(videoId);
    }
}

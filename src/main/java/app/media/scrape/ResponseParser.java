/*
 * Parses a JSON API response into VideoInfo items through parseJsonLinks, with static helpers that
 * read a token, an expiry and a quality from strings. The parse has three stages, each in its own
 * try. The first stage finds the media and details objects and the title; if it fails, the list
 * comes back empty. The second stage builds items from a formats array. The third stage runs only
 * if no items were made, and reads a JSON config string stored inside media. As a side effect, the
 * first stage stores the referer in the RefererStore singleton.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import app.media.VideoInfo;
import util.MediaItemFactory;
import util.RefererStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * Starts 15 characters after where the marker begins and reads up to the next delimiter. For
     * example, a marker at index 10 gives start 25. A null str throws from contains.
     */
    public static String extractToken(String str) {
        if (str.contains(StringDecoder.decode("", ""))) {
            int indexOf = str.indexOf(StringDecoder.decode("", "")) + 15;
            int end = str.indexOf(StringDecoder.decode("", ""), indexOf);
            // If no delimiter follows, the token runs to the end of the string.
            return end < 0 ? str.substring(indexOf) : str.substring(indexOf, end);
        }
        // Returned when the marker is absent, so callers never get null.
        return StringDecoder.decode("", "");
    }

    /**
     * Splits on one delimiter and takes the sixth piece (index 5), then splits that piece and
     * parses its first part as a long. Fewer than six pieces, a non-numeric value or a null input
     * all return 0.
     */
    public static long parseExpiry(String str) {
        try {
            return Long.parseLong(str.split(StringDecoder.decode("", ""))[5].split(StringDecoder.decode("", ""))[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The default comes from VideoInfo.parseResolution(""). It is returned for an empty input,
     * when the pattern does not match, or when group 1 is not an int.
     */
    public static int parseQuality(String str) {
        int parseResolution = VideoInfo.parseResolution("");
        if (!TextUtils.isEmpty(str)) {
            try {
                Matcher matcher = Pattern.compile(StringDecoder.decode("", "")).matcher(str);
                if (matcher.find())
                    return Integer.parseInt(matcher.group(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parseResolution;
    }

    public ArrayList parseJsonLinks(Context context, String defaultTitle, String referer, String responseBody, String fullUrl) {
        ArrayList arrayList = new ArrayList();
        JSONObject media;
        JSONObject details;
        String videoTitle;

        try {
            JSONObject data = new JSONObject(responseBody).getJSONObject(StringDecoder.decode("", ""));
            if (data.has(StringDecoder.decode("", ""))) {
                // fullUrl is used only for this token, which chooses among the items below.
                String token = extractToken(fullUrl);
                JSONArray items = data
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONArray(StringDecoder.decode("", ""))
                        .getJSONObject(0)
                        .getJSONArray(StringDecoder.decode("", ""));

                // Uses the first entry that mentions the token, or the first entry if none does
                int index = 0;
                // Scans for the first item whose tag string contains the token. With three items
                // and the token only in item 2, index ends at 2; if no item has it, index resets
                // to 0. An empty items array makes getJSONObject(0) throw, and stage one then
                // returns an empty list.
                while (true) {
                    if (index < items.length()) {
                        String tagStr = items
                                .getJSONObject(index)
                                .optString(StringDecoder.decode("", ""));
                        if (!tagStr.contains(token)) {
                            index++;
                            continue;
                        }
                    } else {
                        index = 0;
                    }
                    media = items
                            .getJSONObject(index)
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""))
                            .getJSONObject(StringDecoder.decode("", ""));

                    break;
                }
            } else {
                media = data
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""));
            }

            // details is either a direct child of media or nested two levels down.
            if (media.has(StringDecoder.decode("", ""))) {
                details = media.getJSONObject(StringDecoder.decode("", ""));
            } else {
                details = media
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""));
            }
            // Set before the title is read, so the referer is stored even if getString below
            // throws.
            RefererStore.getInstance().setReferer(referer);
            // getString throws on a missing key, which ends in an empty list. A present but empty
            // title falls back to defaultTitle.
            videoTitle = details.getString(StringDecoder.decode("", ""));
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = defaultTitle;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }

        try {
            // Formats come from details when it has the key, otherwise from a four-level path
            // under media. A missing path throws into this stage's catch, leaving the list empty
            // for the fallback.
            JSONArray formats = (details.has(StringDecoder.decode("", ""))
                    ? details.getJSONObject(StringDecoder.decode("", ""))
                    : media
                    .getJSONObject(StringDecoder.decode("", ""))
                    .getJSONObject(StringDecoder.decode("", ""))
                    .getJSONObject(StringDecoder.decode("", ""))
                    .getJSONObject(StringDecoder.decode("", "")))
                    .getJSONArray(StringDecoder.decode("", ""));
            // A single format with the nested key adds every stream of the matching type. Each
            // item takes its quality from the URL, its option from the format (0 if absent) and
            // its label from the format.
            if (formats.length() == 1 && formats.getJSONObject(0).has(StringDecoder.decode("", ""))) {
                String label = formats.getJSONObject(0).getString(StringDecoder.decode("", ""));
                JSONObject format = formats
                        .getJSONObject(0)
                        .getJSONObject(StringDecoder.decode("", ""));
                int option = format.has(StringDecoder.decode("", ""))
                        ? format.getInt(StringDecoder.decode("", ""))
                        : 0;
                JSONArray streams = format.getJSONArray(StringDecoder.decode("", ""));
                for (int j = 0; j < streams.length(); j++) {
                    if (streams.getJSONObject(j).getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                        String url = streams.getJSONObject(j).getString(StringDecoder.decode("", ""));
                        arrayList.add(MediaItemFactory.createWithQuality(url, referer, videoTitle, parseQuality(url), option, label));
                    }
                }
            } else {
                for (int i = 0; i < formats.length(); i++) {
                    JSONObject format = formats.getJSONObject(i);
                    String label = format.getString(StringDecoder.decode("", ""));
                    if (format.has(StringDecoder.decode("", ""))) {
                        JSONArray streams = formats
                                .getJSONObject(i)
                                .getJSONObject(StringDecoder.decode("", ""))
                                .getJSONArray(StringDecoder.decode("", ""));
                        String bestUrl = "";
                        int bestRate = -1;
                        // Keeps the matching stream with the highest rate. optInt gives 0 for a
                        // missing rate, which still beats the starting -1. Rates 0, 800, 400 pick
                        // 800, and on a tie the first stream wins.
                        for (int j = 0; j < streams.length(); j++) {
                            if (streams.getJSONObject(j).getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                                int optInt = streams.getJSONObject(j).optInt(StringDecoder.decode("", ""));
                                if (optInt > bestRate) {
                                    bestUrl = streams.getJSONObject(j).getString(StringDecoder.decode("", ""));
                                    bestRate = optInt;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(bestUrl)) {
                            // These items use type 2 and get their label set afterwards.
                            VideoInfo videoInfo = MediaItemFactory.createWithType(bestUrl, referer, 2, StringDecoder.decode("", ""), videoTitle);
                            videoInfo.setLabel(label);
                            arrayList.add(videoInfo);
                        }
                    } else if (format.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                        // The string read into label is passed as the first argument, and the item
                        // uses type 3.
                        arrayList.add(MediaItemFactory.createWithType(label, referer, 3, StringDecoder.decode("", ""), videoTitle));
                    }
                }
            }
        } catch (Exception e) {
            // A failure here keeps the items already added. The fallback below runs only if none
            // were.
            e.printStackTrace();
        }

        try {
            // The fallback is used only when the formats stage produced nothing and media holds
            // the config key.
            if (arrayList.isEmpty() && media.has(StringDecoder.decode("", ""))) {
                String config = media.getJSONObject(StringDecoder.decode("", ""))
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getJSONArray(StringDecoder.decode("", ""))
                        .getJSONObject(0)
                        .getJSONObject(StringDecoder.decode("", ""))
                        .getString(StringDecoder.decode("", ""));
                // The config value is itself a JSON string, so it is parsed again before its
                // groups are walked in the order keys() yields.
                JSONObject groups = new JSONObject(config).getJSONObject(StringDecoder.decode("", ""));
                Iterator<String> keys = groups.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // Entries that are not objects, or that lack the nested key, are skipped.
                    if ((groups.get(key) instanceof JSONObject)
                            && groups.getJSONObject(key).has(StringDecoder.decode("", ""))) {
                        JSONObject group = groups
                                .getJSONObject(key)
                                .getJSONObject(StringDecoder.decode("", ""));
                        String groupLabel = groups
                                .getJSONObject(key)
                                .optString(StringDecoder.decode("", ""));
                        // optInt gives 0 when the option is missing, and optString above gives an
                        // empty label.
                        int groupOption = group.optInt(StringDecoder.decode("", ""));
                        JSONArray entries = group.getJSONArray(StringDecoder.decode("", ""));
                        for (int i = 0; i < entries.length(); i++) {
                            if (entries.getJSONObject(i).getString(StringDecoder.decode("", ""))
                                    .equals(StringDecoder.decode("", ""))) {
                                String url = entries
                                        .getJSONObject(i)
                                        .getString(StringDecoder.decode("", ""));

                                arrayList.add(MediaItemFactory.createWithQuality(url, referer, videoTitle, parseQuality(url), groupOption, groupLabel));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps the items already added from earlier groups.
            e.printStackTrace();
        }
        return arrayList;
    }
}

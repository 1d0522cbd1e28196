/*
 * Builds a list of timed caption events from one of two inputs: a JSON string with an events
 * array, or an XML file whose text elements carry start and dur attributes in seconds. Each event
 * holds a start and duration in milliseconds plus its text segments. Both factories return null
 * when parsing fails. getEvents returns the stored list itself.
 */
package app.stream.request;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Subtitles {
    private List<Event> events;

    public static class Event {
        public int durationMs;
        public int startMs;
        public List<String> segments;
    }

    /**
     * Null input or malformed JSON, including a missing events array, yields null; optInt gives 0
     * for a missing time and optString "" for a missing utf8. Example:
     * {"events":[{"tStartMs":1000,"dDurationMs":2500,"segs":[{"utf8":"Hi"}]}]} gives one event
     * with start 1000, duration 2500 and segments ["Hi"].
     */
    public static Subtitles fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray eventArray = new JSONObject(json).getJSONArray("events");
            ArrayList eventList = new ArrayList();
            for (int i = 0; i < eventArray.length(); i++) {
                JSONObject eventObject = eventArray.getJSONObject(i);
                Event event = new Event();
                event.durationMs = eventObject.optInt("dDurationMs");
                event.startMs = eventObject.optInt("tStartMs");
                event.segments = new ArrayList();
                JSONArray segs = eventObject.optJSONArray("segs");
                // An event without segs keeps an empty segment list, because the null check ends
                // the loop at once.
                for (int j = 0; segs != null && j < segs.length(); j++) {
                    String text = segs.getJSONObject(j).optString("utf8");
                    event.segments.add(text);
                }
                eventList.add(event);
            }
            Subtitles subtitles = new Subtitles();
            subtitles.events = eventList;
            return subtitles;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the file as UTF-8 and creates one event per text element, each with exactly one
     * segment; finally closes the reader on every path.
     */
    public static Subtitles fromXml(String path) {
        InputStreamReader reader = null;
        try {
            Subtitles subtitles = new Subtitles();
            ArrayList arrayList = new ArrayList();
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            reader = new InputStreamReader(new FileInputStream(new File(path)), "UTF-8");
            parser.setInput(reader);
            while (true) {
                int next = parser.next();
                // 1 = END_DOCUMENT, 2 = START_TAG
                if (next == 1) {
                    break;
                } else if (next == 2 && parser.getName().equals("text")) {
                    Event event = new Event();
                    // Converts seconds to milliseconds, truncated. Example: start 1.5 gives 1500.
                    // A missing attribute gives 0.
                    event.startMs = (int) (parseSeconds(parser.getAttributeValue(null, "start")) * 1000.0f);
                    event.durationMs = (int) (parseSeconds(parser.getAttributeValue(null, "dur")) * 1000.0f);
                    ArrayList segments = new ArrayList();
                    event.segments = segments;
                    // nextText reads the element's text and moves to its end tag; a text element
                    // with child tags makes it throw XmlPullParserException, and the method
                    // returns null.
                    segments.add(parser.nextText());
                    arrayList.add(event);
                    Log.i("fjslfjd", "createFromXml: " + event.segments.get(0));
                }
            }
            subtitles.events = arrayList;
            return subtitles;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A value that is not a float makes parseFloat throw NumberFormatException, which fromXml's
     * catch clause does not list.
     */
    private static float parseSeconds(String value) {
        return value == null ? 0.0f : Float.parseFloat(value);
    }

    public List<Event> getEvents() {
        return this.events;
    }
}

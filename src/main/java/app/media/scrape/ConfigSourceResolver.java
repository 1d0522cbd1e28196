/*
 * Parses the page HTML into a document, reads a referrer, a display name and a delay from it, and
 * pulls two regex captures from the raw HTML to build a player-configuration URL. It fetches that
 * URL, walks one nested JSON object, and turns each child object that carries a non-empty URL into
 * a VideoInfo whose resolution comes from its quality string. Any exception stops the work and is
 * printed and logged through AdLogger. The method then returns whatever it collected, which may be
 * an empty list but is never null.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.media.VideoInfo;
import util.MediaItemFactory;
import network.HttpClient;
import html.DocumentParser;
import dom.HtmlDocument;
import adlog.AdLogger;
import http.HttpRequest;
import http.HttpResponse;

public class ConfigSourceResolver extends BaseParser {

	public ArrayList parseConfigSources(Context context, String srcUrl, String title, String html) {
		ArrayList sources = new ArrayList();

		try {
			HtmlDocument document = DocumentParser.parse(html);

			String ref = readDocString(context, document, StringDecoder.decode("", ""));
			// When the document has no referrer value, the source URL is used as the referrer
			// instead.
			if (TextUtils.isEmpty(ref)) {
				ref = srcUrl;
			}

			String name = readDocString(context, document, StringDecoder.decode("", ""));
			int delay = 0;

			try {
				String timeStr = readDocString(context, document, StringDecoder.decode("", ""));
				// The value is read in seconds and stored in milliseconds, so "5" becomes 5000; a
				// missing or non-numeric value leaves the delay at 0 instead of aborting the
				// parse.
				delay = Integer.parseInt(timeStr) * 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}

			Pattern pattern1 = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL);
			Matcher matches1 = pattern1.matcher(html);

			String part1 = "";
			if (matches1.find()) {
				part1 = matches1.group(1);
			}

			Pattern pattern2 = Pattern.compile(StringDecoder.decode("", ""), Pattern.DOTALL);
			Matcher matches2 = pattern2.matcher(html);

			String part2 = "";
			if (matches2.find()) {
				part2 = matches2.group(1);
			}

			// Both captures are required; if either is missing, an empty list is returned and no
			// request is made.
			if (TextUtils.isEmpty(part1) || TextUtils.isEmpty(part2)) {
				return sources;
			}

			// Re-encode the 32 hex digits as four base-36 chunks
			long number1 = Long.parseLong(part1.substring(0, 8), 16);
			// part1 must hold at least 32 hex characters, or substring throws and the outer catch
			// returns an empty list. Each 8-digit chunk is at most 0xFFFFFFFF, which fits in a
			// long.
			long number2 = Long.parseLong(part1.substring(8, 16), 16);
			long number3 = Long.parseLong(part1.substring(16, 24), 16);
			long number4 = Long.parseLong(part1.substring(24, 32), 16);

			// Chunks are not zero-padded, so the hash length varies; for example, the chunk
			// "0000000a" parses to 10 and contributes just "a".
			String hash = Long.toString(number1, 36) + Long.toString(number2, 36) + Long.toString(number3, 36) + Long.toString(number4, 36);

			String playerUrl = StringDecoder.decode("", "") + part2 + StringDecoder.decode("", "") + hash + StringDecoder.decode("", "");

			HttpRequest requests = new HttpRequest.RequestBuilder().url(playerUrl).build();
			HttpResponse response = HttpClient.getInstance().newCall(requests).execute();

			if (response.isSuccessful()) {

				String configCtx = response.body().string();
				JSONObject config = new JSONObject(configCtx).getJSONObject(StringDecoder.decode("", "")).getJSONObject(StringDecoder.decode("", ""));

				Iterator<String> keys = config.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Values that are not JSON objects are skipped, and so are objects without a
					// URL.
					if (config.get(key) instanceof JSONObject) {
						JSONObject item = config.getJSONObject(key);

						String url = item.optString(StringDecoder.decode("", ""));
						if (!TextUtils.isEmpty(url)) {
							String quality = item.optString(StringDecoder.decode("", ""));
							VideoInfo info = MediaItemFactory.createVideoInfo(url, title, ref, VideoInfo.parseResolution(quality), delay, name);
							sources.add(info);
						}
					}
				}
			}
			// The body is closed even when the response is unsuccessful, but this is skipped if an
			// earlier step threw.
			response.body().close();

		} catch (Exception e) {
			e.printStackTrace();

			AdLogger.getInstance().logException(context, e);
		}

		return sources;
	}

}

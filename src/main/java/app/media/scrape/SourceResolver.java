/*
 * Resolves the video streams for a page in two stages. fetchSources2 takes a file name from the
 * source URL, finds an API URL in JSON embedded in the HTML or else assembles one from the base
 * URL, fetches it with a user-agent header, and passes the reply to parseJsonSources. That method
 * reads a delay, a name and a user agent, picks the first source entry of a matching type, and
 * expands its playlist through parsePlaylist. If that yields nothing, it falls back to
 * AlternateLinks. Results accumulate in one list passed by reference, and cookies for the first
 * source's data URL are copied onto every entry.
 */
package app.media.scrape;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.torsavia.cast.xcast.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.PlaylistBuilder;
import app.media.VideoInfo;
import util.AlternateLinks;
import util.MediaItemFactory;
import util.UrlPatterns;
import util.UserAgentProvider;
import network.HttpClient;
import http.HttpRequest;
import http.HttpResponse;

public class SourceResolver extends BaseParser {

	/**
	 * Returns the segment after the last slash, cut just before the last occurrence of a decoded
	 * marker. If the marker is absent, or does not lie past the segment's first character, the
	 * whole segment is returned. A null URL is caught and yields an empty string.
	 */
	private String extractFileName(String url) {
		try {
			int lastSlash = url.lastIndexOf('/');
			int endIndex = url.lastIndexOf(StringDecoder.decode("", ""));
			return endIndex > lastSlash + 1 ? url.substring(lastSlash + 1, endIndex) : url.substring(lastSlash + 1);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Downloads the playlist and scans it line by line, appending one VideoInfo per qualifying
	 * line to the caller's list. A line qualifies when it starts with one decoded token and
	 * contains another. Network or parse failures are swallowed, leaving the list as it was.
	 */
	private static void parsePlaylist(String playlistUrl, List sources, String srcUrl, String userAgent, int delay, String name) {
		try {
			HttpRequest req = new HttpRequest.RequestBuilder().url(playlistUrl).build();
			HttpResponse res = HttpClient.getInstance().newCall(req).execute();

			if (res.isSuccessful()) {
				String body = res.body().string();
				String[] lines = body.split("\n");

				for (String line : lines) {
					if (line.startsWith(StringDecoder.decode("", "")) && line.contains(StringDecoder.decode("", ""))) {
						String[] parts = line.split(StringDecoder.decode("", ""));

						int resolution = 0;
						String videoUrl = "";

						for (String part : parts) {
							if (part.startsWith(StringDecoder.decode("", ""))) {
								try {
									// The resolution is the text after the last separator; if that
									// text is not a number, resolution stays 0.
									String resStr = part.substring(part.lastIndexOf(StringDecoder.decode("", "")) + 1, part.length());
									resolution = Integer.parseInt(resStr);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (part.startsWith(StringDecoder.decode("", ""))) {
								// Drops the known prefix and the part's final character to leave
								// the URL.
								videoUrl = part.substring(StringDecoder.decode("", "").length(), part.length() - 1);
							}
						}

						// Skip entries whose resolution is already listed
						boolean exists = false;
						for (Iterator iterator = sources.iterator(); iterator.hasNext();) {
							VideoInfo source = (VideoInfo) iterator.next();
							// A resolution of 0, or a listed width of 0, never counts as a
							// duplicate, so entries of unknown size are always added.
							if (resolution != 0 && source.getWidth() != 0 && resolution == source.getWidth()) {
								exists = true;
								break;
							}
						}

						if (!exists && !TextUtils.isEmpty(videoUrl)) {
							VideoInfo info = MediaItemFactory.createVideoInfo(videoUrl, srcUrl, userAgent, resolution, delay, name);
							// The same user agent also goes to the factory as its third argument;
							// here it is set explicitly only when non-empty.
							if (!TextUtils.isEmpty(userAgent)) {
								info.setUserAgent(userAgent);
							}
							sources.add(info);
						}
					}
				}
			}
			// Closes the body whether or not the request succeeded.
			res.body().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList fetchSources2(Context context, String ref, String srcUrl, String html) {
		ArrayList sources = new ArrayList();

		try {
			String file = extractFileName(srcUrl);

			String apiUrl = "";

			try {
				Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
				Matcher matches = pattern.matcher(html);

				if (matches.find()) {
					// Capture group 1 must be valid JSON; a parse failure is caught here and leads
					// to the built fallback URL below.
					JSONObject json = new JSONObject(matches.group(1));

					// The first decoded key wins over the second when both are present.
					if (json.getJSONObject(StringDecoder.decode("", "")).has(StringDecoder.decode("", ""))) {
						apiUrl = json.getJSONObject(StringDecoder.decode("", "")).optString(StringDecoder.decode("", ""), "");
					} else if (json.getJSONObject(StringDecoder.decode("", "")).has(StringDecoder.decode("", ""))) {
						apiUrl = json.getJSONObject(StringDecoder.decode("", "")).optString(StringDecoder.decode("", ""), "");
					}

					if (!TextUtils.isEmpty(apiUrl) && apiUrl.contains(StringDecoder.decode("", ""))) {
						// A placeholder in the found URL is replaced by the extracted file name.
						apiUrl = apiUrl.replace(StringDecoder.decode("", ""), file);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Fallback URL: a decoded prefix, the base URL, the file name, a query part, the
				// URL-encoded source URL and a decoded suffix.
				if (TextUtils.isEmpty(apiUrl)) {
					apiUrl = StringDecoder.decode("", "");
					apiUrl += UrlPatterns.getBaseUrl(context);
					apiUrl += file;
					apiUrl += StringDecoder.decode("", "");
					apiUrl += URLEncoder.encode(srcUrl, StringDecoder.decode("", ""));
					apiUrl += StringDecoder.decode("", "");
				}
			} catch (Exception e) {
				// If building the full URL throws, a shorter form without the encoded source URL
				// is used.
				e.printStackTrace();
				apiUrl = StringDecoder.decode("", "");
				apiUrl += UrlPatterns.getBaseUrl(context);
				apiUrl += file;
			}

			if (!TextUtils.isEmpty(apiUrl)) {
				HttpRequest.RequestBuilder requestBuilder = new HttpRequest.RequestBuilder().url(apiUrl);
				// A per-source user agent is preferred, with the app default as fallback; it is
				// sent under the header name from UrlPatterns.
				String userAgent = UserAgentProvider.getUserAgent(context, srcUrl);
				if (TextUtils.isEmpty(userAgent)) {
					userAgent = UrlPatterns.getDefaultUserAgent(context);
				}

				requestBuilder.addHeader(UrlPatterns.getHeaderName(context), userAgent);

				HttpRequest req = requestBuilder.build();
				HttpResponse res = HttpClient.getInstance().newCall(req).execute();

				if (res.isSuccessful()) {
					String jsonData = res.body().string();
					// Replaces the empty list; an unsuccessful reply leaves the result empty.
					sources = parseJsonSources(context, ref, srcUrl, jsonData);
				}
				res.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sources;
	}

	public ArrayList parseJsonSources(Context context, String ref, String srcUrl, String data) {
		ArrayList sources = new ArrayList();

		try {
			JSONObject json = new JSONObject(data);
			// Seconds become milliseconds; a missing key gives 0.
			int delay = json.optInt(StringDecoder.decode("", "")) * 1000;
			String name = json.optString(StringDecoder.decode("", ""));

			if (TextUtils.isEmpty(name)) {
				// Fall back to the first non-empty value of the nested object
				if (json.has(StringDecoder.decode("", ""))) {
					// If the key maps to a non-object, config is null, keys() throws, and the
					// catch returns an empty list.
					JSONObject config = json.optJSONObject(StringDecoder.decode("", ""));
					Iterator<String> iterator = config.keys();
					while (iterator.hasNext()) {
						name = config.optString(iterator.next());
						if (!TextUtils.isEmpty(name)) {
							break;
						}
					}
				}
			}

			String userAgent = json.optString(StringDecoder.decode("", ""));
			if (TextUtils.isEmpty(userAgent)) {
				// The ref argument stands in as the user agent when the JSON gives none, and this
				// value is what parsePlaylist receives.
				userAgent = ref;
			}

			// A missing player object throws and leaves the result empty.
			JSONObject playerConfig = json.getJSONObject(StringDecoder.decode("", ""));
			if (playerConfig.has(StringDecoder.decode("", ""))) {
				JSONArray sourceArray = playerConfig.getJSONArray(StringDecoder.decode("", ""));

				for (int i = 0; i < sourceArray.length(); ++i) {
					String type = sourceArray.getJSONObject(i).getString(StringDecoder.decode("", ""));

					if (type.equals(StringDecoder.decode("", ""))) {
						String url = sourceArray.getJSONObject(i).getString(StringDecoder.decode("", ""));
						parsePlaylist(url, sources, srcUrl, userAgent, delay, name);

                        if (sources.isEmpty()) {
                            // Runs only when the playlist produced nothing; it keeps only entries
                            // with at least one segment and skips any width already added.
                            ArrayList links = AlternateLinks.fetchLinks(context, 720, url, sources);

                            if (links != null) {

                                ArrayList availWidths = new ArrayList();

                                Iterator iterator = links.iterator();
                                while (iterator.hasNext()) {
                                    PlaylistBuilder playlistData = (PlaylistBuilder) iterator.next();

                                    if (playlistData.getSegmentCount() > 0) {
                                        VideoInfo item = MediaItemFactory.createVideoInfo(playlistData.getJson(), srcUrl, ref, playlistData.getIndex(), delay, name);

                                        if (!availWidths.contains(item.getWidth())) {
                                            sources.add(item);
                                            availWidths.add(item.getWidth());
                                        }
                                    }
                                }
                            }

                        }

						// Only the first entry of the matching type is processed.
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        if (sources.size() > 0) {
            // This runs outside the try block, so partial results still get cookies; they are
            // looked up by the first source's data value.
            String cookies = CookieManager.getInstance().getCookie(((VideoInfo)sources.get(0)).getData());
            if (!TextUtils.isEmpty(cookies)) {
                for (int i = 0; i < sources.size(); i++) {
                    ((VideoInfo)sources.get(i)).setCookie(cookies);
                }
            }
        }

		return sources;
	}
}

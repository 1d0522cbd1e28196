/*
 * Sends one HTTPS GET request and wraps the status code and UTF-8 body in an HttpResponse. execute
 * appends the parameter map to the URL as a query string and puts on the connection the headers
 * gathered by the chainable addHeader, so headers must be added before execute runs. It reads the
 * whole body before the finally block closes the stream and drops the connection.
 */
package app.http;

import app.core.FileLocator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;

    private final Map params;

    private final Map headers;

    public HttpGetRequest(String url, Map params) {
        this.url = url;
        this.params = params;
        headers = new HashMap();
    }

    /**
     * Keys are written as given and only values are URL-encoded as UTF-8, with a space becoming
     * '+'. A null value yields "key=", an empty map yields "", and {q: "a b"} gives "q=a+b".
     */
    private String buildQueryString(Map map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        Iterator i = map.entrySet().iterator();
        if (!i.hasNext()) {
            return "";
        }
        Map.Entry ent = (Map.Entry) i.next();
        sb.append((String) ent.getKey());
        sb.append("=");
        sb.append( ent.getValue() != null ? URLEncoder.encode((String) ent.getValue(), "UTF-8") : "");

        while (i.hasNext()) {
            ent = (Map.Entry) i.next();
            sb.append("&");
            sb.append((String) ent.getKey());
            sb.append("=");
            sb.append( ent.getValue() != null ? URLEncoder.encode((String) ent.getValue(), "UTF-8") : "");
        }

        return sb.toString();
    }

    private String appendQuery(String url, Map queryParams) throws UnsupportedEncodingException {
        String query = buildQueryString(queryParams);

        if (query.isEmpty()) {
            return url;
        }
        else {
            return url.contains("?") ? url + ( !url.endsWith("&") ? "&" + query : query ) : url + "?" + query;
        }
    }

    private String readStream(InputStream stream) throws IOException {
        Reader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        // Reads in 8192-char chunks until end of stream, always decoding as UTF-8 whatever charset
        // the server declares.
        char[] buffer = new char[0x2000];
        StringBuilder sb = new StringBuilder();

        int read;
        while ((read = in.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }

        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        String response = null;
        InputStream data = null;
        HttpsURLConnection conn = null;
        int responseCode;

        try {
            String requestUrl = appendQuery(url, params);
            FileLocator.getInstance().log("GET Request URL: " + requestUrl);

            // The cast limits this to https URLs, because an http URL opens a connection of a
            // different class and fails here with ClassCastException.
            conn = (HttpsURLConnection) new URL(requestUrl).openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            Iterator iter = headers.entrySet().iterator();
            Map.Entry ent;
            while (iter.hasNext()) {
                ent = (Map.Entry) iter.next();
                conn.addRequestProperty((String) ent.getKey(), (String) ent.getValue());
            }

            conn.connect();
            responseCode = conn.getResponseCode();
            // For status 400 and above, HttpURLConnection throws here instead of returning a
            // stream, so execute ends with that exception and builds no HttpResponse.
            data = conn.getInputStream();

            if (data != null) {
                response = readStream(data);
            }
        }
        finally {
            if (data != null) {
                data.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return new HttpResponse(responseCode, response);
    }
    public HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}

package http;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * An HTTP GET request, built with {@link RequestBuilder}.
 */
public class HttpRequest {
    private final Request request;

    HttpRequest(Request request) {
        this.request = request;
    }

    /** The OkHttp request this stands for. */
    public Request toOkHttp() {
        return request;
    }

    public static class RequestBuilder {
        private final Request.Builder builder = new Request.Builder();

        public RequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        /** Adds a header value, keeping earlier values of the same name. */
        public RequestBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** Sets a header, replacing earlier values of the same name. */
        public RequestBuilder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** Asks for a fresh response, not a cached one. */
        public RequestBuilder noCache() {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(builder.build());
        }
    }
}

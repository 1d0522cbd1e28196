package http;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The response to an {@link HttpRequest}.
 */
public class HttpResponse {
    private final Response response;
    private Body body;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    /** The response body; read it once. */
    public ResponseBody body() {
        return response.body();
    }

    /** The response body, read as text once and kept. */
    public Body getBody() {
        if (body == null) {
            body = new Body(response.body());
        }
        return body;
    }

    public String header(String name) {
        return response.header(name);
    }

    public String header(String name, String defaultValue) {
        return response.header(name, defaultValue);
    }

    /** The request that gave this response, after redirects. */
    public Request request() {
        return response.request();
    }

    public static class Body {
        private final ResponseBody body;
        private String text;

        Body(ResponseBody body) {
            this.body = body;
        }

        public String text() throws IOException {
            if (text == null) {
                text = body == null ? "" : body.string();
            }
            return text;
        }
    }
}

package http;

import java.io.IOException;

import okhttp3.Call;

/**
 * A prepared {@link HttpRequest}; execute() sends it and waits for the response.
 */
public class HttpCall {
    private final Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    /** A failed exchange is thrown unchecked, as an UncheckedIOException. */
    public HttpResponse execute() {
        try {
            return new HttpResponse(call.execute());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}

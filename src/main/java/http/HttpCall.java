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

    public HttpResponse execute() throws IOException {
        return new HttpResponse(call.execute());
    }
}

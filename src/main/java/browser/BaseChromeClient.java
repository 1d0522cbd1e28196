package browser;

import android.webkit.WebChromeClient;

/**
 * Common base of the app's WebChromeClients (web.ConsoleChromeClient); it keeps the platform
 * behaviour of every callback.
 */
public class BaseChromeClient extends WebChromeClient {
    public BaseChromeClient() {
    }
}

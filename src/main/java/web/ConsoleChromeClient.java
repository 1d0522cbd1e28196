/*
 * Turns specially prefixed JavaScript console messages into native actions. Each such message is
 * parsed as a URI, and a query parameter selects the action. One action launches an activity with
 * the text after '#'. Another reads a JSON fragment and reports it as an analytics event through
 * ReportUtils. WebView permission requests are granted when they include one specific resource;
 * all other requests go to the base client.
 */
package web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;

import com.torsavia.cast.xcast.StringDecoder;

import org.json.JSONObject;

import app.jsbridge.ActivityLauncher;
import app.settings.ReportUtils;
import browser.BaseChromeClient;

public abstract class ConsoleChromeClient extends BaseChromeClient {
    private Context context;

    public ConsoleChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            try {
                String message = consoleMessage.message();
                // Only messages starting with the decoded prefix are treated as commands; any
                // other message is ignored but still reported as handled below.
                if (!TextUtils.isEmpty(message) && message.startsWith(StringDecoder.decode("", ""))) {
                    Uri uri = Uri.parse(message);
                    String queryParameter = uri.getQueryParameter(StringDecoder.decode("", ""));
                    if (!TextUtils.isEmpty(queryParameter)) {
                        // 65535 is the largest char value and serves as a no-match marker; it
                        // stays unchanged when the parameter equals none of the three known
                        // values.
                        char action = 65535;
                        int hashCode = queryParameter.hashCode();
                        // Each branch compares the hash first and then confirms with equals, so a
                        // different string that happens to share the hash is not taken for a
                        // command.
                        if (hashCode != -1254460508) {
                            if (hashCode != -989281912) {
                                if (hashCode == -512823353 && queryParameter.equals(StringDecoder.decode("", ""))) {
                                    action = 1;
                                }
                            } else if (queryParameter.equals(StringDecoder.decode("", ""))) {
                                action = 0;
                            }
                        } else if (queryParameter.equals(StringDecoder.decode("", ""))) {
                            action = 2;
                        }
                        // Only action 0 goes to the else branch and launches; action 2 logs an
                        // event; action 1 and the no-match value 65535 both do nothing.
                        if (action != 0) {
                            if (action == 2) {
                                String fragment = uri.getFragment();
                                if (!TextUtils.isEmpty(fragment)) {
                                    // A malformed fragment makes the JSONObject constructor throw,
                                    // which the catch below swallows.
                                    JSONObject json = new JSONObject(fragment);
                                    String eventName = json.optString(StringDecoder.decode("", ""));
                                    String eventValue = json.optString(StringDecoder.decode("", ""));
                                    if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventValue)) {
                                        ReportUtils.logEvent(this.context, eventName, eventValue);
                                    }
                                }
                            }
                        } else {
                            // The payload follows the '#' character
                            int indexOf = message.indexOf(35);
                            // The '#' must follow at least one character; everything after it is
                            // passed to the launcher unchanged and may be empty when '#' ends the
                            // message.
                            if (indexOf > 0) {
                                ActivityLauncher.launch(this.context, message.substring(indexOf + 1), null);
                            }
                        }
                    }
                }
            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true for every message, even a null one, marks it as handled by this client.
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        String[] resources = permissionRequest.getResources();
        for (int i = 0; i < resources.length; i++) {
            // Only the first matching resource is granted, on its own, and the method returns; the
            // other resources in the same request are not granted.
            if (StringDecoder.decode("", "").equals(resources[i])) {
                permissionRequest.grant(new String[]{resources[i]});
                return;
            }
        }
        super.onPermissionRequest(permissionRequest);
    }
}

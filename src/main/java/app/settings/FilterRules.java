package app.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Rules that keep the sniffer away from pages and resources: page URL patterns, resource URL
 * patterns and site hosts (a host matches itself and its subdomains). No rules are set by default,
 * so nothing is filtered until rules are added.
 */
public final class FilterRules {
    private static final FilterRules INSTANCE = new FilterRules();

    private final List<Pattern> pagePatterns = new ArrayList<>();
    private final List<Pattern> resourcePatterns = new ArrayList<>();
    private final List<String> siteHosts = new ArrayList<>();

    private FilterRules() {
    }

    public static FilterRules getInstance() {
        return INSTANCE;
    }

    public synchronized void addPagePattern(String regex) {
        add(pagePatterns, regex);
    }

    public synchronized void addResourcePattern(String regex) {
        add(resourcePatterns, regex);
    }

    public synchronized void addSite(String host) {
        if (!TextUtils.isEmpty(host)) {
            siteHosts.add(host.toLowerCase());
        }
    }

    public synchronized void clear() {
        pagePatterns.clear();
        resourcePatterns.clear();
        siteHosts.clear();
    }

    private static void add(List<Pattern> list, String regex) {
        if (TextUtils.isEmpty(regex)) {
            return;
        }
        try {
            list.add(Pattern.compile(regex));
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
    }

    private static boolean find(List<Pattern> list, String url) {
        for (Pattern pattern : list) {
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean matchesPage(Context context, String pageUrl) {
        return !TextUtils.isEmpty(pageUrl) && find(pagePatterns, pageUrl);
    }

    public synchronized boolean matchesResource(Context context, String url) {
        return !TextUtils.isEmpty(url) && find(resourcePatterns, url);
    }

    public synchronized boolean matchesSite(Context context, String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || siteHosts.isEmpty()) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String site : siteHosts) {
            if (host.equals(site) || host.endsWith("." + site)) {
                return true;
            }
        }
        return false;
    }
}

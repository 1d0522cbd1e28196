package app.browser;

import java.util.Comparator;

public final class UrlComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        return YoutubeParser.compare((MediaItem) obj, (MediaItem) obj2);
    }
}

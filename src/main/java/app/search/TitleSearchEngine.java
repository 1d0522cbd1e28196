package app.search;

import android.content.Context;

import app.cast.callback.MediaListCallback;
import app.cast.list.BaseListAdapter;
import app.cast.list.SearchResultAdapter2;
import app.concurrent.MediaUtils;
import app.media.MediaItem;

import com.torsavia.cast.xcast.R;

/**
 * Search type 0: local videos, matched on their title and file name.
 */
public class TitleSearchEngine extends SearchEngine {
    @Override
    public int getHintResId() {
        return R.string.search_title_hint;
    }

    @Override
    public BaseListAdapter createAdapter(Context context) {
        return new SearchResultAdapter2(context);
    }

    @Override
    protected void loadItems(MediaListCallback callback) {
        MediaUtils.fetchVideoList(callback);
    }

    @Override
    protected String[] searchableTexts(MediaItem item) {
        return new String[]{item.getTitle(), item.getName()};
    }
}

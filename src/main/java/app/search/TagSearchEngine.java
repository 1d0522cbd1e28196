package app.search;

import android.content.Context;

import app.cast.callback.MediaListCallback;
import app.cast.list.BaseListAdapter;
import app.cast.list.SearchResultAdapter;
import app.concurrent.MediaUtils;
import app.media.AudioItem;
import app.media.MediaItem;

import com.torsavia.cast.xcast.R;

/**
 * Search type 1: local music, matched on the track's tags (title, artist, album) and file name.
 */
public class TagSearchEngine extends SearchEngine {
    @Override
    public int getHintResId() {
        return R.string.search_tag_hint;
    }

    @Override
    public BaseListAdapter createAdapter(Context context) {
        return new SearchResultAdapter(context);
    }

    @Override
    protected void loadItems(MediaListCallback callback) {
        MediaUtils.fetchAudioList(callback);
    }

    @Override
    protected String[] searchableTexts(MediaItem item) {
        if (item instanceof AudioItem) {
            AudioItem audio = (AudioItem) item;
            return new String[]{audio.getTitle(), audio.getArtist(), audio.getAlbum(), audio.getName()};
        }
        return new String[]{item.getTitle(), item.getName()};
    }
}

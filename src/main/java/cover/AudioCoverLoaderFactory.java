/*
 * Plugs AudioCover into Glide: the factory builds a Loader, the Loader pairs each model with a
 * Fetcher and uses the model itself as the cache key, and the Fetcher reads the picture bytes
 * embedded in the file with MediaMetadataRetriever and hands them over as an in-memory stream. A
 * file without artwork, or a retriever error, becomes a load failure rather than empty data.
 */
package cover;

import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the picture embedded in an audio file (MediaMetadataRetriever) as a stream Glide decodes.
 * A file without one fails the load, so the request shows its placeholder or error drawable.
 */
public final class AudioCoverLoaderFactory implements ModelLoaderFactory<AudioCover, InputStream> {

    @NonNull
    @Override
    public ModelLoader<AudioCover, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new Loader();
    }

    @Override
    public void teardown() {
    }

    static final class Loader implements ModelLoader<AudioCover, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull AudioCover model, int width, int height, @NonNull Options options) {
            // The model is the cache key, so covers with equal paths share cache entries; width,
            // height and options are not used here.
            return new LoadData<>(model, new Fetcher(model));
        }

        @Override
        public boolean handles(@NonNull AudioCover model) {
            // A model with a null path is declined, so Glide does not send it to this loader.
            return model.getPath() != null;
        }
    }

    static final class Fetcher implements DataFetcher<InputStream> {
        private final AudioCover model;

        Fetcher(AudioCover model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // setDataSource throws IllegalArgumentException for a path it cannot open; the
                // catch below reports that as a failed load.
                retriever.setDataSource(model.getPath());
                byte[] picture = retriever.getEmbeddedPicture();
                if (picture == null) {
                    // No artwork counts as a failure, so the request falls back to its error or
                    // placeholder drawable.
                    callback.onLoadFailed(new FileNotFoundException("No embedded picture in " + model.getPath()));
                } else {
                    callback.onDataReady(new ByteArrayInputStream(picture));
                }
            } catch (RuntimeException e) {
                callback.onLoadFailed(e);
            } finally {
                // The retriever is released on every path, and anything release throws is
                // swallowed so it cannot follow the callback already made.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Nothing to close: the stream wraps a byte array, and loadData has already finished by
         * the time Glide could cancel.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the bytes came from the device, which decides how its disk cache
            // strategy treats them.
            return DataSource.LOCAL;
        }
    }
}

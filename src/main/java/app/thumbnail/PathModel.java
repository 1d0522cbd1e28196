package app.thumbnail;

import java.io.File;

/**
 * Glide model for a local media file given by its path (MiniPlayerFragment). It is a File, so
 * Glide's file loaders serve it, and for a video file Glide decodes a frame as the thumbnail.
 */
public class PathModel extends File {

    public PathModel(String path) {
        super(path == null ? "" : path);
    }
}

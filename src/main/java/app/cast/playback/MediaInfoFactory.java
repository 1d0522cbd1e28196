/*
 * Builds the MediaInfo sent to a receiver from a MediaItem: play URL, MIME type, description,
 * icon, subtitle and title, plus an image config for images. Reading getPlayUrl and
 * getSubtitleInfo on a LocalServerMedia also registers its paths in the server caches.
 */
package app.cast.playback;

import com.torsavia.cast.core.core.MediaInfo;

import app.concurrent.DialogUtils;

public class MediaInfoFactory {
    public MediaInfo createMediaInfo(MediaItem item) {
        MediaInfo mediaInfo;

        // Any MIME type containing "image" takes this branch. A null MIME type falls to the plain
        // branch.
        if (item.getMimeType() != null && item.getMimeType().contains("image")) {
            String filePath = item.getFilePath();
            MediaItem original = item.getOriginal();

            MediaInfo.ImageConfig cfg = DialogUtils.getImageConfig(filePath);
            if (cfg != null && original instanceof app.media.MediaItem) {
                app.media.MediaItem.RemoteMediaInfo rmi = ((app.media.MediaItem) original).getRemoteMediaInfo();
                if (rmi != null) {
                    // Adds the wrapped item's extra rotation to the file's own, so 90 from the
                    // file plus 90 from the remote info gives 180. This only happens when a config
                    // was found and the original is an app.media.MediaItem with remote info.
                    cfg.setRotation(cfg.getRotation() + rmi.rotation);
                }
            }

            mediaInfo = new MediaInfo.Builder(item.getPlayUrl(), item.getMimeType())
                    .setDescription(item.getDescription())
                    .setIcon(item.getIconUrl())
                    .setImageConfig(cfg)
                    .setSubtitleInfo(item.getSubtitleInfo())
                    .setTitle(item.getTitle())
                    .build();
        } else {
            mediaInfo = new MediaInfo.Builder(item.getPlayUrl(), item.getMimeType())
                    .setDescription(item.getDescription())
                    .setIcon(item.getIconUrl())
                    .setSubtitleInfo(item.getSubtitleInfo())
                    .setTitle(item.getTitle())
                    .build();
        }

        return mediaInfo;
    }
}

package playlist;

import java.io.Serializable;

/**
 * One entry of the phone's own video player playlist (PlayerActivity extra "hyfaY85R"): the file,
 * its title, resolution, duration and subtitle file, and where playback starts (ms).
 */
public class PlaybackItem implements Serializable {
    public String path;
    public String title;
    public String resolution;
    public long duration;
    public String subtitle;
    public long startPosition;
}

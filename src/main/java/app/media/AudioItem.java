package app.media;

/**
 * An audio file on this phone.
 */
public class AudioItem extends MediaItem {
    private String artist;
    private String album;

    @Override
    public int getType() {
        return TYPE_AUDIO;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /** The line under the title in lists: the artist, else the album, else "". */
    public String getSubtitle() {
        if (artist != null && !artist.isEmpty()) return artist;
        if (album != null && !album.isEmpty()) return album;
        return "";
    }

    /** The file the audio is served from. */
    public String getAudioPath() {
        return getPath();
    }
}

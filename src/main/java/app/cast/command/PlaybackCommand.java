package app.cast.command;

import app.cast.playback.MediaItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One command of the browser-cast channel, or the receiver's reply to one. Types: 1 play, 2 pause,
 * 3 stop, 4 volume, 5 forward, 6 back, 7 seek, 8 subtitle, 9 load, 10 duration, 11 position,
 * 12 ended. A reply carries a status (200 = done), a value (3 = playing) and its data.
 */
public class PlaybackCommand {
    private final int type;
    private final MediaItem media;
    private final Map data;
    private int status;
    private int value;

    public PlaybackCommand(int type, MediaItem media, Map data) {
        this.type = type;
        this.media = media;
        this.data = data == null ? new HashMap() : data;
    }

    /** A reply from the receiver. */
    public PlaybackCommand(int type, int status, int value, Map data) {
        this(type, null, data);
        this.status = status;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public MediaItem getMedia() {
        return media;
    }

    public int getStatus() {
        return status;
    }

    /** The same as getStatus. */
    public int getCode() {
        return status;
    }

    public int getValue() {
        return value;
    }

    public Map getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PlaybackCommand{type=" + type + ", status=" + status + ", value=" + value + ", data=" + data + "}";
    }
}

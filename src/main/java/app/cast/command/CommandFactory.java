/*
 * Builder collects a command type, media item and parameter map through chained setters, and build
 * turns them into a PlaybackCommand.
 */
package app.cast.command;

import app.cast.playback.MediaItem;

import java.util.HashMap;

/**
 * Builds browser-cast commands.
 */
public class CommandFactory {
    public static class Builder {
        private int type;
        private MediaItem media;
        private HashMap params;

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder media(MediaItem media) {
            this.media = media;
            return this;
        }

        public Builder params(HashMap params) {
            this.params = params;
            return this;
        }

        public PlaybackCommand build() {
            // The map is copied, so later changes to the caller's map do not reach the command;
            // unset params give an empty map, and an unset type stays 0.
            return new PlaybackCommand(type, media, params == null ? new HashMap() : new HashMap(params));
        }
    }
}

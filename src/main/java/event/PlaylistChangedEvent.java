package event;

import app.cast.devicelist.PlaylistItem;

/**
 * EventBus event: the items of a saved playlist changed, so views showing it redraw it.
 */
public class PlaylistChangedEvent {
    public PlaylistItem playlist;
}

package event;

import app.browser.VideoItem;

import java.util.List;

/**
 * EventBus event: playable media found for a page. source is the page (or request) it came from;
 * either a list of items or a single item is carried. An empty source with nothing else resets
 * listeners before new results arrive.
 */
public class DownloadTask {
    private final String source;
    private VideoItem item;
    private List items;

    public DownloadTask(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public VideoItem getItem() {
        return item;
    }

    public void setItem(VideoItem item) {
        this.item = item;
    }

    public void setMediaItem(VideoItem item) {
        setItem(item);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setList(List items) {
        setItems(items);
    }

    public void setMediaList(List items) {
        setItems(items);
    }

    public void setVariants(List items) {
        setItems(items);
    }

    public void setParentList(List items) {
        setItems(items);
    }
}

package app.bookmark;

/** Posted on EventBus to bookmark the page open in the browser (WebPageFragment.addBookmark). */
public final class BookmarkEvent {
    public BookmarkEvent() {
    }
}

package app.browser;

/** Marks the row above the history entries on the browser home grid. */
public final class HistoryHeader {
    public HistoryHeader() {
    }
}

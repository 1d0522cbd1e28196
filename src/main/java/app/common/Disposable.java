package app.common;

/** A one-shot action run when something it was handed to goes away (e.g. a dialog is dismissed). */
public interface Disposable {
    void dispose();
}

package listener;

/** A page that wants the back key first (BrowserActivity asks each registered one). */
public interface OnBackListener {
    boolean onBackPressed();
}

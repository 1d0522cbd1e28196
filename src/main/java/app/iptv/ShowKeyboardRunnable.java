/*
 * Wraps a SearchBarController as a Runnable so its focus-and-keyboard step can be posted with a
 * delay.
 */
package app.iptv;

public final class ShowKeyboardRunnable implements Runnable {
    public final SearchBarController owner;

    public ShowKeyboardRunnable(SearchBarController searchBarController) {
        this.owner = searchBarController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchBarController.showKeyboardFor(this.owner);
    }
}

/*
 * Task failure listener that hands the exception to its LanguageDownloader, which dismisses the
 * progress dialog as a failure and prints the trace.
 */
package app.concurrent;

import com.google.android.gms.tasks.OnFailureListener;

public final class LanguageFailureListener implements OnFailureListener {
    public final LanguageDownloader owner;
    public LanguageFailureListener(LanguageDownloader owner) {
        this.owner = owner;
    }
    @Override
    public final void onFailure(Exception e) {
        LanguageDownloader.dispatchLoadError(owner, e);
    }
}

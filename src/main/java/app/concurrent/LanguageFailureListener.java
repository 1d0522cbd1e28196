package app.concurrent;

/**
 * Forwards a failed install request to LanguageDownloader, which closes the dialog.
 */
public final class LanguageFailureListener implements V3.f_2 {
    public final LanguageDownloader owner;
    public LanguageFailureListener(LanguageDownloader owner) {
        this.owner = owner;
    }
    @Override
    public final void onFailure(Exception e) {
        LanguageDownloader.dispatchLoadError(owner, e);
    }
}

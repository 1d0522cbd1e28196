package app.concurrent;

/**
 * Forwards the install request's session id to its LanguageDownloader.
 */
public final class LanguageSuccessListener implements V3.g_2 {
    public final LanguageDownloader owner;
    public LanguageSuccessListener(LanguageDownloader owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess(Object result) {
        LanguageDownloader.dispatchSessionId(owner, (Integer) result);
    }
}

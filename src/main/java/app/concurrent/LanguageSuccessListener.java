/*
 * Task success listener that casts the result to Integer and stores it as the downloader's session
 * id, with null becoming -1.
 */
package app.concurrent;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LanguageSuccessListener implements OnSuccessListener {
    public final LanguageDownloader owner;
    public LanguageSuccessListener(LanguageDownloader owner) {
        this.owner = owner;
    }
    @Override
    public final void onSuccess(Object result) {
        LanguageDownloader.dispatchSessionId(owner, (Integer) result);
    }
}

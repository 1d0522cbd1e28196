/*
 * Builds ContextAwareProvider objects from two providers: z asks the context and source providers
 * for their current values on every call, casts them to Context and DataSource, and passes them to
 * create.
 */
package app.provider;

import android.content.Context;

import app.source.DataSource;

import com.google.android.gms.internal.ads.oA0;
import com.google.android.gms.internal.ads.yA0;

public final class ProviderFactory implements oA0 {
    private final yA0 contextProvider;
    private final yA0 sourceProvider;

    private ProviderFactory(yA0 context, yA0 source) {
        this.contextProvider = context;
        this.sourceProvider = source;
    }

    public static ProviderFactory of(yA0 context, yA0 source) {
        return new ProviderFactory(context, source);
    }

    public static ContextAwareProvider create(Context context, DataSource source) {
        return new ContextAwareProvider(context, source);
    }

    @Override
    public ContextAwareProvider z() {
        // A provider that yields any other type makes the cast throw ClassCastException.
        return create((Context) contextProvider.z(),
                (DataSource) sourceProvider.z());
    }
}

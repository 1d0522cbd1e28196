/*
 * Adapts a one-argument function call into PlayerController.parseLocally, passing the stored
 * controller and key along with the argument cast to ItemState.
 */
package app.browser;

import kotlin.jvm.functions.Function1;

public final class ItemMapper implements Function1 {
    public final PlayerController owner;
    public final String key;

    public ItemMapper(PlayerController youtubeParser, String str) {
        this.owner = youtubeParser;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an ItemState, or the cast throws.
        return PlayerController.parseLocally(this.owner, this.key, (ItemState) obj);
    }
}

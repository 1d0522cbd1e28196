/*
 * Plain mutable holder pairing a visibility flag with an untyped item list; the list passed in is
 * stored as given, without copying or checks.
 */
package app.browser;

import java.util.List;

public final class ItemState {
    private boolean visible;
    private List items;

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final List getItems() {
        return items;
    }

    public final void setItems(List items) {
        this.items = items;
    }
}

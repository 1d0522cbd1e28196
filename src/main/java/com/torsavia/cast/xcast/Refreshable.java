/*
 * Single-method interface; each implementer decides what refresh does.
 */
package com.torsavia.cast.xcast;

public interface Refreshable {
    void refresh();
}

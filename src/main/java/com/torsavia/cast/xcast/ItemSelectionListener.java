/*
 * Single-method callback that reports a selection as one int value.
 */
package com.torsavia.cast.xcast;

public interface ItemSelectionListener {
    void onItemSelected(int i);
}

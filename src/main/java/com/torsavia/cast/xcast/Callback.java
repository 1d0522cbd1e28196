/*
 * Declares a single callback that takes no arguments, returns nothing and is run through invoke.
 */
package com.torsavia.cast.xcast;

public interface Callback {
    void invoke();
}

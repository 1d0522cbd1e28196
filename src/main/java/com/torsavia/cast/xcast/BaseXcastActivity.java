/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.torsavia.cast.xcast;

public abstract class BaseXcastActivity {
}

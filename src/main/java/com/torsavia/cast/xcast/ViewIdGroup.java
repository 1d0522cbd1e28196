/*
 * Three resource ids held as integer literals in public, non-final static fields.
 */
package com.torsavia.cast.xcast;

public abstract class ViewIdGroup {
    public static int id7f070216 = 2131165718;
    public static int id7f070243 = 2131165763;
    public static int id7f070344 = 2131166020;
}

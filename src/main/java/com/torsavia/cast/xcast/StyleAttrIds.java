/*
 * Four style attribute ids kept as integer literals in public, non-final static fields.
 */
package com.torsavia.cast.xcast;

public abstract class StyleAttrIds {
    public static int id7f01000c = 2130771980;
    public static int id7f01000d = 2130771981;
    public static int id7f010024 = 2130772004;
    public static int id7f010025 = 2130772005;
}

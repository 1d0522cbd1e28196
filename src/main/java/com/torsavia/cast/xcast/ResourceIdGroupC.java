package com.torsavia.cast.xcast;

/**
 * Resource ids as public static non-final fields, so they are not compile-time constants.
 */
public abstract class ResourceIdGroupC {
    public static int id7f110002 = 2131820546;
    public static int id7f110004 = 2131820548;
    public static int id7f110005 = 2131820549;
}

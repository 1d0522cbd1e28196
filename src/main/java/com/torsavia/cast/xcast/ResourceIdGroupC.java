package com.torsavia.cast.xcast;

/**
 * Resource ids as public static non-final fields, so they are not compile-time constants.
 */
public abstract class ResourceIdGroupC {
    public static int id7f110002 = 2131820546;
    public static int id7f110004 = 2131820548;
    public static int id7f110005 = 2131820549;
    // browserrest: route scripts (raw JS): A runs on every page, B on YouTube pages
    public static int resourceIdA = R.raw.browserrest_page;
    public static int resourceIdB = R.raw.browserrest_youtube;
}

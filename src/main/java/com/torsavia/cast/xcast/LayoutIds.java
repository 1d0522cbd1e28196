package com.torsavia.cast.xcast;

/**
 * Each value equals its name's hex suffix, for example 0x7f030000 = 2130903040.
 */
public abstract class LayoutIds {
    public static int id7f030000 = 2130903040;
    public static int id7f030001 = 2130903041;

    // Named layouts, valued from the generated R.
    public static int fragmentHome = R.layout.fragment_home;
}

/*
 * Holds Android resource ids as static int fields: a run of fixed literal values followed by named
 * menu ids read from the generated R class. The fields are public and not final, so any code may
 * reassign one, and every later reader then sees the new value. The class is abstract and has no
 * methods, so it only serves as a holder for these ids.
 */
package com.torsavia.cast.xcast;

public abstract class ResourceIdGroupA {
    /**
     * Fixed literals rather than R references, so they do not change when the generated R ids are
     * rebuilt.
     */
    public static int id7f0e0001 = 2131623937;
    public static int id7f0e0002 = 2131623938;
    public static int id7f0e0003 = 2131623939;
    public static int id7f0e0005 = 2131623941;
    public static int id7f0e0006 = 2131623942;
    public static int id7f0e0007 = 2131623943;
    public static int id7f0e0008 = 2131623944;
    public static int id7f0e0009 = 2131623945;
    public static int id7f0e000a = 2131623946;
    public static int id7f0e000b = 2131623947;
    public static int id7f0e000c = 2131623948;
    public static int id7f0e000d = 2131623949;
    public static int id7f0e000e = 2131623950;
    public static int id7f0e000f = 2131623951;
    public static int id7f0e0010 = 2131623952;
    public static int id7f0e0011 = 2131623953;
    public static int id7f0e0012 = 2131623954;

    // screens: menus
    public static int recentVideo = R.menu.screens_recent_video;
    /**
     * Refers to the playlist menu resource from the screens group, despite its generic name.
     */
    public static int resourceIdJ = R.menu.screens_playlist;
    public static int search = R.menu.screens_search;

    // bscreens: browser and history menus
    public static int browserMenu = R.menu.bscreens_browser;
    public static int history = R.menu.bscreens_history;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int audioItem = R.menu.cast2_audio_item;
    public static int audioSort = R.menu.cast2_audio_sort;
    public static int bookmark = R.menu.cast2_bookmark;
    public static int playlistItemMenu = R.menu.cast2_playlist_item;
    public static int playlistMediaMenu = R.menu.cast2_playlist_media;
    public static int searchResult = R.menu.cast2_search_result;
    public static int searchResultMenu = R.menu.cast2_search_result_menu;
    public static int sortType = R.menu.cast2_sort_type;
    public static int videoMore = R.menu.cast2_video_more;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int resourceIdB = R.menu.corerest_iptv_channel;
    /**
     * Refers to the feedback menu from the corerest group.
     */
    public static int resourceIdC = R.menu.corerest_feedback;

    // playlists: recent video row menu
    public static int recentVideoItem = R.menu.cast2_recent_video;
}

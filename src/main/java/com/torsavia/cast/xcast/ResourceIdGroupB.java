/*
 * Holds Android resource ids as public, static, non-final int fields: a block of literal values
 * followed by named mipmap and drawable ids read from the generated R class. Since nothing is
 * final, reassigning a field changes the id every later reader receives. The named entries cover
 * site icons, a no-Wi-Fi cast icon, grid and list view toggles, per-media placeholders and search
 * engine icons.
 */
package com.torsavia.cast.xcast;

public abstract class ResourceIdGroupB {
    /**
     * Fixed literals, unlike the named entries below, so these values stay the same when the
     * generated R ids are rebuilt.
     */
    public static int id7f0f0000 = 2131689472;
    public static int id7f0f0004 = 2131689476;
    public static int id7f0f0006 = 2131689478;
    public static int id7f0f000a = 2131689482;
    public static int id7f0f0029 = 2131689513;
    public static int id7f0f002d = 2131689517;
    public static int id7f0f0035 = 2131689525;
    public static int id7f0f0036 = 2131689526;
    public static int id7f0f003a = 2131689530;
    public static int id7f0f003b = 2131689531;
    public static int id7f0f003c = 2131689532;
    public static int id7f0f003d = 2131689533;
    public static int id7f0f003e = 2131689534;
    public static int id7f0f0049 = 2131689545;
    public static int id7f0f004a = 2131689546;
    public static int id7f0f004b = 2131689547;
    public static int id7f0f004f = 2131689551;
    public static int id7f0f0050 = 2131689552;
    public static int id7f0f0052 = 2131689554;
    public static int id7f0f0053 = 2131689555;
    public static int id7f0f0055 = 2131689557;
    public static int id7f0f0058 = 2131689560;
    public static int id7f0f0059 = 2131689561;
    public static int id7f0f005b = 2131689563;
    public static int id7f0f0060 = 2131689568;
    public static int id7f0f0061 = 2131689569;
    public static int id7f0f0062 = 2131689570;
    public static int id7f0f0063 = 2131689571;
    public static int id7f0f0064 = 2131689572;
    public static int id7f0f0066 = 2131689574;
    public static int id7f0f0068 = 2131689576;
    public static int id7f0f006b = 2131689579;
    public static int id7f0f006c = 2131689580;
    public static int id7f0f006d = 2131689581;
    public static int id7f0f0076 = 2131689590;
    public static int id7f0f0090 = 2131689616;
    public static int id7f0f0091 = 2131689617;
    public static int id7f0f0094 = 2131689620;
    public static int id7f0f009a = 2131689626;
    public static int id7f0f00a5 = 2131689637;
    public static int id7f0f00a8 = 2131689640;
    public static int id7f0f00b6 = 2131689654;

    // Named mipmaps, valued from the generated R.
    public static int twitch = R.mipmap.site_twitch;
    /**
     * Mipmap icons for site shortcuts, named for the site each one shows.
     */
    public static int moreWebsites = R.mipmap.site_more;
    public static int googleDrive = R.mipmap.site_google_drive;

    // screens: no-Wi-Fi cast icon (a drawable)
    public static int castNoWifi = R.drawable.screens_cast_no_wifi;
    /**
     * Holds the same drawable id as castNoWifi, so the two fields agree until either one is
     * reassigned.
     */
    public static int resourceIdC = R.drawable.screens_cast_no_wifi;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int viewTypeGrid = R.drawable.cast2_view_type_grid;
    /**
     * Grid and list view-type drawables from the cast2 group, paired as the two states of a
     * view-mode choice.
     */
    public static int viewTypeList = R.drawable.cast2_view_type_list;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int iconForGridMode = R.drawable.castrest_icon_for_grid_mode;
    public static int iconForListMode = R.drawable.castrest_icon_for_list_mode;
    /**
     * One placeholder drawable for each media kind: video, image and audio.
     */
    public static int videoPlaceholder = R.drawable.castrest_video_placeholder;
    public static int imagePlaceholder = R.drawable.castrest_image_placeholder;
    public static int audioPlaceholder = R.drawable.castrest_audio_placeholder;
    /**
     * Icons for search engines, each field named after the engine it depicts.
     */
    public static int iconGoogle = R.drawable.castrest_icon_google;
    public static int iconDuckDuckGo = R.drawable.castrest_icon_duck_duck_go;
    public static int iconYandex = R.drawable.castrest_icon_yandex;
    public static int iconBing = R.drawable.castrest_icon_bing;
    public static int iconYahoo = R.drawable.castrest_icon_yahoo;
    public static int iconBaidu = R.drawable.castrest_icon_baidu;
}

/*
 * Maps drawable resources to public static int fields that other classes read by name: a block of
 * integer literals, then fields set from the generated R class when this class is first
 * initialized. No field is final, so a write from anywhere changes the value for every later
 * reader in the process. Many named fields point to the same resource, so changing that drawable
 * in resources changes all of them, while assigning one field at run time changes only that field.
 */
package com.torsavia.cast.xcast;

public abstract class DrawableIds {
    /**
     * Literal fields are plain numbers and are not read from R. Their order in the class follows
     * neither their names nor their values, so search by exact name.
     */
    public static int id7f080140 = 2131231040;
    public static int id7f08028d = 2131231373;
    public static int id7f080141 = 2131231041;
    public static int id7f08029c = 2131231388;
    public static int id7f080142 = 2131231042;
    public static int id7f08029d = 2131231389;
    public static int id7f080143 = 2131231043;
    public static int id7f08029e = 2131231390;
    public static int id7f080145 = 2131231045;
    public static int id7f0802aa = 2131231402;
    public static int id7f08014c = 2131231052;
    public static int id7f080343 = 2131231555;
    public static int id7f08014d = 2131231053;
    public static int id7f080346 = 2131231558;
    public static int id7f080180 = 2131231104;
    public static int id7f080349 = 2131231561;
    public static int id7f080181 = 2131231105;
    public static int id7f08034a = 2131231562;
    public static int id7f080182 = 2131231106;
    public static int id7f08034b = 2131231563;
    public static int id7f080186 = 2131231110;
    public static int id7f08034c = 2131231564;
    public static int id7f080194 = 2131231124;
    public static int id7f080350 = 2131231568;
    public static int id7f0801a3 = 2131231139;
    public static int id7f080351 = 2131231569;
    public static int id7f0801ab = 2131231147;
    public static int id7f080352 = 2131231570;
    public static int id7f0801ac = 2131231148;
    public static int id7f080355 = 2131231573;
    public static int id7f0801ad = 2131231149;
    public static int id7f080357 = 2131231575;
    public static int id7f0801ae = 2131231150;
    public static int id7f080358 = 2131231576;
    public static int id7f0801b7 = 2131231159;
    public static int id7f08035d = 2131231581;
    public static int id7f0801b8 = 2131231160;
    public static int id7f080364 = 2131231588;
    public static int id7f0801ba = 2131231162;
    public static int id7f080372 = 2131231602;
    public static int id7f0801bb = 2131231163;
    public static int id7f080376 = 2131231606;
    public static int id7f0801bc = 2131231164;
    public static int id7f080377 = 2131231607;
    public static int id7f0801bd = 2131231165;
    public static int id7f08037c = 2131231612;
    public static int id7f0801be = 2131231166;
    public static int id7f080394 = 2131231636;
    public static int id7f0801bf = 2131231167;
    public static int id7f080395 = 2131231637;
    public static int id7f0801c0 = 2131231168;
    public static int id7f08041b = 2131231771;
    public static int id7f080067 = 2131230823;
    public static int id7f0801c1 = 2131231169;
    public static int id7f080423 = 2131231779;
    public static int id7f080068 = 2131230824;
    public static int id7f0801c2 = 2131231170;
    public static int id7f08042a = 2131231786;
    public static int id7f080069 = 2131230825;
    public static int id7f0801c3 = 2131231171;
    public static int id7f08042b = 2131231787;
    public static int id7f08006b = 2131230827;
    public static int id7f0801c4 = 2131231172;
    public static int id7f08042f = 2131231791;
    public static int id7f08007f = 2131230847;
    public static int id7f0801c5 = 2131231173;
    public static int id7f080080 = 2131230848;
    public static int id7f0801d5 = 2131231189;
    public static int id7f080088 = 2131230856;
    public static int id7f08025e = 2131231326;
    public static int id7f08009f = 2131230879;
    public static int id7f08025f = 2131231327;
    public static int id7f0800a0 = 2131230880;
    public static int id7f080260 = 2131231328;
    public static int id7f0800cc = 2131230924;
    public static int id7f080268 = 2131231336;
    public static int id7f0800d4 = 2131230932;
    public static int id7f080269 = 2131231337;
    public static int id7f0800db = 2131230939;
    public static int id7f08026a = 2131231338;
    public static int id7f0800dd = 2131230941;
    public static int id7f08026d = 2131231341;
    public static int id7f0800de = 2131230942;
    public static int id7f08026f = 2131231343;
    public static int id7f0800e1 = 2131230945;
    public static int id7f080275 = 2131231349;
    public static int id7f0800f4 = 2131230964;
    public static int id7f080276 = 2131231350;
    public static int id7f0800f6 = 2131230966;
    public static int id7f080277 = 2131231351;
    public static int id7f0800f8 = 2131230968;
    public static int id7f080278 = 2131231352;
    public static int id7f0800f9 = 2131230969;
    public static int id7f08027b = 2131231355;
    public static int id7f0800fa = 2131230970;
    public static int id7f08027e = 2131231358;
    public static int id7f0800ff = 2131230975;
    public static int id7f08027f = 2131231359;
    public static int id7f080114 = 2131230996;
    public static int id7f080280 = 2131231360;
    public static int id7f080115 = 2131230997;
    public static int id7f080285 = 2131231365;
    public static int id7f080131 = 2131231025;
    public static int id7f080286 = 2131231366;
    public static int id7f08013e = 2131231038;
    public static int id7f08028a = 2131231370;
    public static int id7f08013f = 2131231039;
    public static int id7f08028c = 2131231372;

    // Named drawables, valued from the generated R.
    public static int moreWebsites = R.drawable.more_websites;
    /**
     * icMenu in the ktcast2 group reads the same drawer_indicator resource, so the two fields are
     * equal.
     */
    public static int drawerIndicator = R.drawable.drawer_indicator;
    /**
     * Seven fields hold this same back_indicator id: backIndicator, icBack, homeIndicator,
     * navigationBack, backArrow, drawableLowerX and toolbarIcon. Any equality check against one of
     * them matches all seven.
     */
    public static int backIndicator = R.drawable.back_indicator;

    // screens: back arrows and cast-state icons of the screens
    public static int icBack = R.drawable.back_indicator;
    public static int homeIndicator = R.drawable.back_indicator;
    public static int navigationBack = R.drawable.back_indicator;
    public static int backArrow = R.drawable.back_indicator;
    public static int drawableLowerX = R.drawable.back_indicator;
    /**
     * The four cast-state fields each point to their own drawable. Three have a second name below;
     * castDisconnected has none.
     */
    public static int castIdle = R.drawable.screens_cast_idle;
    public static int castConnected = R.drawable.screens_cast_connected;
    public static int castSearching = R.drawable.screens_cast_searching;
    public static int castDisconnected = R.drawable.screens_cast_disconnected;
    /**
     * drawableLowerH equals castSearching, drawableLowerY equals castIdle and drawableLowerZ
     * equals castConnected. For example, an icon id compared against castIdle also matches
     * drawableLowerY.
     */
    public static int drawableLowerH = R.drawable.screens_cast_searching;
    public static int drawableLowerY = R.drawable.screens_cast_idle;
    public static int drawableLowerZ = R.drawable.screens_cast_connected;
    public static int appIcon = R.drawable.screens_app_icon;
    /**
     * guideIconStart, guideIconMiddle and guideIconEnd all read screens_guide_icon, so all three
     * show one image unless a field is reassigned.
     */
    public static int guideIconStart = R.drawable.screens_guide_icon;
    public static int guideIconMiddle = R.drawable.screens_guide_icon;
    public static int guideIconEnd = R.drawable.screens_guide_icon;
    public static int newPlayIcon = R.drawable.screens_playing;

    // bscreens: browser screen
    public static int castAvailable = R.drawable.ic_cast;
    /**
     * castAvailable, just above, reads ic_cast, a resource without the bscreens_ prefix that
     * titleBackground uses.
     */
    public static int titleBackground = R.drawable.bscreens_title_background;
    // control: cast control screen
    public static int iconPlaying = R.drawable.control_playing;
    /**
     * iconPlaying and iconNotPlaying point to two different control drawables.
     */
    public static int iconNotPlaying = R.drawable.control_not_playing;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int appFolder = R.drawable.cast2_app_folder;
    /**
     * Each cast2 field reads the cast2_ drawable whose suffix is the field name in snake case:
     * appFolder reads cast2_app_folder, and ic_loop_all reads cast2_ic_loop_all. The audioIcon
     * field in the browserrest group reads cast2_audio too, so it equals audio.
     */
    public static int audio = R.drawable.cast2_audio;
    public static int audioPlaceholder = R.drawable.cast2_audio_placeholder;
    public static int connected = R.drawable.cast2_connected;
    public static int connecting = R.drawable.cast2_connecting;
    public static int faviconPlaceholder = R.drawable.cast2_favicon_placeholder;
    public static int folder = R.drawable.cast2_folder;
    public static int folderGrid = R.drawable.cast2_folder_grid;
    public static int folderList = R.drawable.cast2_folder_list;
    public static int historyIcon = R.drawable.cast2_history_icon;
    public static int ic_loop_all = R.drawable.cast2_ic_loop_all;
    public static int ic_loop_one = R.drawable.cast2_ic_loop_one;
    public static int ic_mode_disabled = R.drawable.cast2_ic_mode_disabled;
    public static int ic_shuffle = R.drawable.cast2_ic_shuffle;
    public static int iconAirPlay = R.drawable.cast2_icon_air_play;
    /**
     * iconBackgroundDark and iconBackgroundLight are two separate drawables, not one shared id.
     */
    public static int iconBackgroundDark = R.drawable.cast2_icon_background_dark;
    public static int iconBackgroundLight = R.drawable.cast2_icon_background_light;
    public static int iconBrowserCast = R.drawable.cast2_icon_browser_cast;
    public static int iconChromecast = R.drawable.cast2_icon_chromecast;
    public static int iconDevice = R.drawable.cast2_icon_device;
    public static int iconFireTv = R.drawable.cast2_icon_fire_tv;
    public static int iconRoku = R.drawable.cast2_icon_roku;
    public static int iconWebOs = R.drawable.cast2_icon_web_os;
    public static int imagePlaceholder = R.drawable.cast2_image_placeholder;
    public static int localFileIcon = R.drawable.cast2_local_file_icon;
    public static int mediaPlaceholder = R.drawable.cast2_media_placeholder;
    public static int musicPlaceholder = R.drawable.cast2_music_placeholder;
    public static int notConnected = R.drawable.cast2_not_connected;
    public static int onlineFileIcon = R.drawable.cast2_online_file_icon;
    public static int placeholderThumbnail = R.drawable.cast2_placeholder_thumbnail;
    public static int suggestionIcon = R.drawable.cast2_suggestion_icon;
    public static int videoPlaceholder = R.drawable.cast2_video_placeholder;
    // browserrest: resource rows
    public static int audioIcon = R.drawable.cast2_audio;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int defaultPlaceholder = R.drawable.castrest_default_placeholder;
    /**
     * The castrest fields follow the same rule with the castrest_ prefix. defaultPlaceholder and
     * defaultThumbnail are separate drawables.
     */
    public static int pauseIcon = R.drawable.castrest_pause_icon;
    public static int playIcon = R.drawable.castrest_play_icon;
    public static int defaultThumbnail = R.drawable.castrest_default_thumbnail;
    /**
     * wifiErrorDark and wifiErrorLight are separate drawables.
     */
    public static int wifiErrorDark = R.drawable.castrest_wifi_error_dark;
    public static int wifiErrorLight = R.drawable.castrest_wifi_error_light;
    /**
     * Each of the six search-engine fields has its own drawable, named castrest_engine_ plus the
     * engine.
     */
    public static int engineGoogle = R.drawable.castrest_engine_google;
    public static int engineYahoo = R.drawable.castrest_engine_yahoo;
    public static int engineBing = R.drawable.castrest_engine_bing;
    public static int engineDuckDuckGo = R.drawable.castrest_engine_duck_duck_go;
    public static int engineBaidu = R.drawable.castrest_engine_baidu;
    public static int engineYandex = R.drawable.castrest_engine_yandex;
    /**
     * The site icons are separate from the engine icons. google reads castrest_google and yahoo
     * reads castrest_yahoo, while engineGoogle and engineYahoo read castrest_engine_ resources, so
     * the pairs are not equal.
     */
    public static int youtube = R.drawable.castrest_youtube;
    public static int vimeo = R.drawable.castrest_vimeo;
    public static int buzzvideo = R.drawable.castrest_buzzvideo;
    public static int google = R.drawable.castrest_google;
    public static int soundcloud = R.drawable.castrest_soundcloud;
    public static int yahoo = R.drawable.castrest_yahoo;
    public static int imdb = R.drawable.castrest_imdb;
    public static int twitch = R.drawable.castrest_twitch;
    public static int fox = R.drawable.castrest_fox;
    public static int livestream = R.drawable.castrest_livestream;
    public static int espn = R.drawable.castrest_espn;
    public static int youtubeGaming = R.drawable.castrest_youtube_gaming;

    // ktcast2: IPTV playlist up arrow, folder list menu icon (values from the generated R)
    public static int toolbarIcon = R.drawable.back_indicator;
    /**
     * Same id as drawerIndicator. toolbarIcon, just above, is the same id as backIndicator.
     */
    public static int icMenu = R.drawable.drawer_indicator;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int drawableLowerV = R.drawable.corerest_dialog_background;
    /**
     * drawableLowerV, drawableLowerK, drawableLowerP and imageI each read a different corerest
     * drawable. Their names do not follow the resource names, so check the R name to tell them
     * apart.
     */
    public static int drawableLowerK = R.drawable.corerest_card_background;
    public static int drawableLowerP = R.drawable.corerest_resource_background;
    public static int imageI = R.drawable.corerest_feature_dark;
}

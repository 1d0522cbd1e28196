/*
 * Holds layout identifiers as public static int fields, grouped by screen. Six lettered families
 * carry fixed integer literals. The named fields further down copy their values from R.layout when
 * the class is first initialized. No field is final, so any code can reassign one at run time.
 * Reads of these fields are not compile-time constants, so they cannot be used as switch case
 * labels.
 */
package com.torsavia.cast.xcast;

/**
 * Declared abstract, so it cannot be instantiated directly; everything it offers is reached
 * through its static fields.
 */
public abstract class LayoutIds2 {
    /**
     * The resLowerX0 fields run from 2131558535 for A to 2131558569 for Z, rising with each
     * letter. resLowerA0 is one above resZ (2131558534), and resLowerZ0 is one below resA0
     * (2131558570), so this family fills exactly the span between those two.
     */
    public static int resLowerA0 = 2131558535;
    /**
     * The resLowerX1 fields, declared next to their X0 partners, run from 2131558692 to
     * 2131558727. resLowerA1 is one above resZ0 (2131558691), and resLowerZ1 is one below resA1
     * (2131558728).
     */
    public static int resLowerA1 = 2131558692;
    public static int resLowerB0 = 2131558536;
    public static int resLowerB1 = 2131558693;
    public static int resLowerC0 = 2131558537;
    public static int resLowerC1 = 2131558694;
    public static int resLowerD0 = 2131558538;
    public static int resLowerD1 = 2131558695;
    public static int resLowerE0 = 2131558539;
    public static int resLowerE1 = 2131558696;
    public static int resLowerF0 = 2131558540;
    public static int resLowerF1 = 2131558697;
    public static int resLowerG0 = 2131558541;
    public static int resLowerG1 = 2131558698;
    public static int resLowerH0 = 2131558542;
    public static int resLowerH1 = 2131558699;
    public static int resLowerI0 = 2131558545;
    public static int resLowerI1 = 2131558700;
    public static int resLowerJ0 = 2131558546;
    public static int resLowerJ1 = 2131558701;
    public static int resLowerK0 = 2131558547;
    public static int resLowerK1 = 2131558702;
    public static int resLowerL0 = 2131558548;
    public static int resLowerL1 = 2131558703;
    public static int resLowerM0 = 2131558550;
    public static int resLowerM1 = 2131558704;
    public static int resLowerN0 = 2131558551;
    public static int resLowerN1 = 2131558705;
    public static int resLowerO0 = 2131558552;
    public static int resLowerO1 = 2131558706;
    public static int resLowerP0 = 2131558553;
    public static int resLowerP1 = 2131558707;
    public static int resLowerQ0 = 2131558555;
    public static int resLowerQ1 = 2131558708;
    public static int resLowerR0 = 2131558556;
    public static int resLowerR1 = 2131558709;
    public static int resLowerS0 = 2131558557;
    public static int resLowerS1 = 2131558710;
    public static int resLowerT0 = 2131558558;
    public static int resLowerT1 = 2131558711;
    public static int resLowerU0 = 2131558559;
    public static int resLowerU1 = 2131558712;
    public static int resLowerV0 = 2131558561;
    public static int resLowerV1 = 2131558713;
    public static int resLowerW0 = 2131558562;
    public static int resLowerW1 = 2131558718;
    public static int resLowerX0 = 2131558563;
    public static int resLowerX1 = 2131558723;
    public static int resLowerY0 = 2131558564;
    public static int resLowerY1 = 2131558726;
    public static int resLowerZ0 = 2131558569;
    public static int resLowerZ1 = 2131558727;

    /**
     * resLowerA to resLowerZ span 2131558428 to 2131558472, the lowest values in the class. The
     * steps are uneven, for example resLowerL 2131558442 to resLowerM 2131558452, so no letter
     * maps to a fixed offset from resLowerA.
     */
    public static int resLowerA = 2131558428;
    public static int resLowerB = 2131558429;
    public static int resLowerC = 2131558430;
    public static int resLowerD = 2131558432;
    public static int resLowerE = 2131558435;
    public static int resLowerF = 2131558436;
    public static int resLowerG = 2131558437;
    public static int resLowerH = 2131558438;
    public static int resLowerI = 2131558439;
    public static int resLowerJ = 2131558440;
    public static int resLowerK = 2131558441;
    public static int resLowerL = 2131558442;
    public static int resLowerM = 2131558452;
    public static int resLowerN = 2131558454;
    public static int resLowerO = 2131558456;
    public static int resLowerP = 2131558457;
    public static int resLowerQ = 2131558458;
    public static int resLowerR = 2131558459;
    public static int resLowerS = 2131558460;
    public static int resLowerT = 2131558463;
    public static int resLowerU = 2131558464;
    public static int resLowerV = 2131558465;
    public static int resLowerW = 2131558468;
    public static int resLowerX = 2131558469;
    public static int resLowerY = 2131558471;
    public static int resLowerZ = 2131558472;

    /**
     * The upper-case families hold resX from 2131558478 to 2131558534, resX0 from 2131558570 to
     * 2131558691, and resX1 from 2131558728 to 2131558769. In numeric order the six families
     * therefore run resLowerX, resX, resLowerX0, resX0, resLowerX1, resX1, which differs from the
     * order they are declared in.
     */
    public static int resA = 2131558478;
    public static int resA0 = 2131558570;
    public static int resA1 = 2131558728;
    public static int resB = 2131558480;
    public static int resB0 = 2131558571;
    public static int resB1 = 2131558729;
    public static int resC = 2131558481;
    public static int resC0 = 2131558572;
    public static int resC1 = 2131558730;
    public static int resD = 2131558482;
    public static int resD0 = 2131558574;
    public static int resD1 = 2131558731;
    public static int resE = 2131558486;
    public static int resE0 = 2131558575;
    public static int resE1 = 2131558733;
    public static int resF = 2131558502;
    public static int resF0 = 2131558578;
    public static int resF1 = 2131558734;
    public static int resG = 2131558503;
    public static int resG0 = 2131558580;
    public static int resG1 = 2131558735;
    public static int resH = 2131558504;
    public static int resH0 = 2131558600;
    public static int resH1 = 2131558736;
    public static int resI = 2131558505;
    public static int resI0 = 2131558601;
    public static int resI1 = 2131558751;
    public static int resJ = 2131558506;
    public static int resJ0 = 2131558603;
    public static int resJ1 = 2131558755;
    public static int resK = 2131558508;
    public static int resK0 = 2131558604;
    public static int resK1 = 2131558756;
    public static int resL = 2131558509;
    public static int resL0 = 2131558606;
    public static int resL1 = 2131558757;
    public static int resM = 2131558517;
    public static int resM0 = 2131558650;
    public static int resM1 = 2131558758;
    public static int resN = 2131558518;
    public static int resN0 = 2131558651;
    public static int resN1 = 2131558759;
    public static int resO = 2131558520;
    public static int resO0 = 2131558652;
    public static int resO1 = 2131558760;
    public static int resP = 2131558521;
    public static int resP0 = 2131558653;
    public static int resP1 = 2131558761;
    public static int resQ = 2131558522;
    public static int resQ0 = 2131558654;
    public static int resQ1 = 2131558762;
    public static int resR = 2131558523;
    public static int resR0 = 2131558670;
    public static int resR1 = 2131558764;
    public static int resS = 2131558524;
    public static int resS0 = 2131558683;
    public static int resS1 = 2131558765;
    public static int resT = 2131558526;
    public static int resT0 = 2131558685;
    public static int resT1 = 2131558767;
    public static int resU = 2131558527;
    public static int resU0 = 2131558686;
    public static int resU1 = 2131558769;
    /**
     * The resX1 family has 21 fields, A through U. From V to Z there is only the plain form and
     * the 0 form, so resV1 to resZ1 do not exist.
     */
    public static int resV = 2131558530;
    public static int resV0 = 2131558687;
    public static int resW = 2131558531;
    public static int resW0 = 2131558688;
    public static int resX = 2131558532;
    public static int resX0 = 2131558689;
    public static int resY = 2131558533;
    public static int resY0 = 2131558690;
    public static int resZ = 2131558534;
    public static int resZ0 = 2131558691;

    // screens: browser connect
    public static int activityBrowserConnect = R.layout.browser_connect_activity;

    // bscreens: browser, history, bookmark screens
    public static int activityBrowser = R.layout.activity_browser;
    /**
     * Like the other R.layout fields, these take a copy of the R value at class initialization.
     * Reassigning one of them changes only that field and leaves R and every other field
     * unchanged.
     */
    public static int watchPrompt = R.layout.browser_watch_prompt;
    public static int tipsDialog = R.layout.browser_tips_dialog;
    public static int driveDialog = R.layout.browser_drive_dialog;
    public static int historyEntryRow = R.layout.history_item_entry;
    public static int historyHeaderRow = R.layout.history_item_header;
    public static int activityBookmark = R.layout.activity_bookmark;
    public static int activityNoWebView = R.layout.activity_no_webview;
    // control: cast control screen
    public static int mainScreen = R.layout.control_main_screen;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int webHomeSiteItem = R.layout.web_home_site_item;
    /**
     * The web home header and item rows use separate layouts, so each row type here has its own
     * field rather than one shared layout.
     */
    public static int webHomeHistoryHeader = R.layout.web_home_history_header;
    public static int webHomeHistoryItem = R.layout.web_home_history_item;
    public static int dialogEditBookmark = R.layout.bookmark_edit_dialog;
    /**
     * The field name dialog_playlist stands as written. It is assigned from R.layout.queue_dialog,
     * and the two names do not match, so search by the R name when tracing the layout.
     */
    public static int dialog_playlist = R.layout.queue_dialog;
    public static int itemBookmark = R.layout.bookmark_list_item;
    public static int itemDevice = R.layout.device_list_item;
    public static int itemFile = R.layout.file_list_item;
    public static int itemFolder = R.layout.file_folder_item;
    public static int itemSearchResult = R.layout.search_result_item;
    public static int itemSuggestion = R.layout.suggestion_item;
    public static int itemSuggestionHeader = R.layout.suggestion_header;
    public static int localVideoItem = R.layout.video_list_local_item;
    public static int videoListHeader = R.layout.video_list_header;
    public static int videoListItem = R.layout.video_list_item;
    // browserrest: web page, web home, error guide, resource rows
    public static int fragmentWebPage = R.layout.browser_web_page;
    /**
     * The browser page, home page and error guide each have their own layout field. The two row
     * layouts after them are separate entries for media rows and resolution rows.
     */
    public static int fragmentWebHome = R.layout.browser_web_home;
    public static int errorGuideFragment = R.layout.browser_error_guide;
    public static int mediaListItem = R.layout.browser_media_list_item;
    public static int resolutionItem = R.layout.browser_resolution_item;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int animatedOverlay = R.layout.castrest_animated_overlay;
    /**
     * Each field here names its R.layout resource directly. If a resource is renamed or removed,
     * the matching line stops compiling until it is updated.
     */
    public static int deviceWindow = R.layout.castrest_device_window;
    public static int iconLabel = R.layout.castrest_icon_label_item;
    /**
     * This pager holds a layout value. ViewIds2 has its own pager field holding R.id.pager; the
     * two share a name but hold unrelated numbers.
     */
    public static int pager = R.layout.castrest_pager;
    public static int scrollMessage = R.layout.castrest_scroll_message;
    public static int mirrorBinding = R.layout.castrest_mirror_connect;
    public static int howTo = R.layout.castrest_how_to;
    public static int connectWifiDialog = R.layout.castrest_connect_wifi_dialog;
    /**
     * The photo list, empty playlists, playlist name dialog and mini player each point at a
     * distinct castrest layout.
     */
    public static int photoListLayout = R.layout.castrest_photo_list;
    public static int emptyPlaylist = R.layout.castrest_empty_playlists;
    public static int dialogPlaylistName = R.layout.castrest_playlist_name_dialog;
    public static int miniPlayer = R.layout.castrest_mini_player;
    public static int mirrorLayout = R.layout.castrest_mirror;
    public static int playlistPickerSheet = R.layout.castrest_playlist_picker;
    public static int newPlaylistDialog = R.layout.castrest_new_playlist_dialog;
    public static int itemPlaylist = R.layout.castrest_playlist_picker_item;
    public static int itemNewPlaylist = R.layout.castrest_new_playlist_item;
    public static int webSettingsDialog = R.layout.castrest_web_settings_dialog;
    public static int webResourceWindow = R.layout.castrest_web_resource_dialog;
    public static int webFeedbackDialog = R.layout.castrest_web_feedback_dialog;
    public static int guideDialog = R.layout.castrest_guide_dialog;
    /**
     * Each guide page and each how-to page has its own field: three guide pages and four how-to
     * pages. The class has no array or count of them, so adding a page also means adding a field.
     */
    public static int guidePage1 = R.layout.castrest_guide_page1;
    public static int guidePage2 = R.layout.castrest_guide_page2;
    public static int guidePage3 = R.layout.castrest_guide_page3;
    public static int howToPage1 = R.layout.castrest_how_to_page1;
    public static int howToPage2 = R.layout.castrest_how_to_page2;
    public static int howToPage3 = R.layout.castrest_how_to_page3;
    public static int howToPage4 = R.layout.castrest_how_to_page4;

    // ktcast2: IPTV playlist, media folders (values from the generated R)
    public static int fragmentIptvPlaylist = R.layout.iptv_playlist_fragment;
    /**
     * The IPTV playlist fragment and the folder fragment are the last entries. Both are read from
     * R.layout when the class initializes, after all the literal fields above, because static
     * initializers run in textual order.
     */
    public static int fragmentFolder = R.layout.folder_fragment;
}

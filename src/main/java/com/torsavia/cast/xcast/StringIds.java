/*
 * Holds int values in public static fields and nothing else: 271 fixed literals in lettered
 * groups, followed by named fields that copy entries of the generated R.string class when the
 * class initializes. None of the fields is final, so every read happens at run time, and any code
 * can reassign a value that all later readers then see. The literals never change with R, while
 * the named fields take whatever R holds when the app is built. Across all groups, no two literals
 * share a value.
 */
package com.torsavia.cast.xcast;

/**
 * Declaring the class abstract blocks new StringIds() but still allows a subclass.
 */
public abstract class StringIds {
    /**
     * Twenty-six fields, resIdA to resIdZ, whose values rise strictly from 2131886181 to
     * 2131886271 with gaps, so text order matches numeric order.
     */
    public static int resIdA = 2131886181;
    public static int resIdB = 2131886182;
    public static int resIdC = 2131886183;
    public static int resIdD = 2131886184;
    public static int resIdE = 2131886185;
    public static int resIdF = 2131886186;
    public static int resIdG = 2131886192;
    public static int resIdH = 2131886193;
    public static int resIdI = 2131886194;
    public static int resIdJ = 2131886195;
    public static int resIdK = 2131886196;
    public static int resIdL = 2131886205;
    public static int resIdM = 2131886208;
    public static int resIdN = 2131886211;
    public static int resIdO = 2131886220;
    public static int resIdP = 2131886221;
    public static int resIdQ = 2131886226;
    public static int resIdR = 2131886253;
    public static int resIdS = 2131886254;
    public static int resIdT = 2131886255;
    public static int resIdU = 2131886256;
    public static int resIdV = 2131886263;
    public static int resIdW = 2131886264;
    public static int resIdX = 2131886265;
    public static int resIdY = 2131886267;
    public static int resIdZ = 2131886271;

    /**
     * These twenty-six values, 2131886080 to 2131886180, all lie below the group above; read as
     * one rising series, this group comes first and the resIdA group second.
     */
    public static int resIdLowerA = 2131886080;
    public static int resIdLowerB = 2131886081;
    public static int resIdLowerC = 2131886084;
    public static int resIdLowerD = 2131886085;
    public static int resIdLowerE = 2131886127;
    public static int resIdLowerF = 2131886133;
    public static int resIdLowerG = 2131886138;
    public static int resIdLowerH = 2131886139;
    public static int resIdLowerI = 2131886140;
    public static int resIdLowerJ = 2131886141;
    public static int resIdLowerK = 2131886142;
    public static int resIdLowerL = 2131886150;
    public static int resIdLowerM = 2131886151;
    public static int resIdLowerN = 2131886153;
    public static int resIdLowerO = 2131886154;
    public static int resIdLowerP = 2131886157;
    public static int resIdLowerQ = 2131886159;
    public static int resIdLowerR = 2131886160;
    public static int resIdLowerS = 2131886161;
    public static int resIdLowerT = 2131886165;
    public static int resIdLowerU = 2131886166;
    public static int resIdLowerV = 2131886167;
    public static int resIdLowerW = 2131886168;
    public static int resIdLowerX = 2131886170;
    public static int resIdLowerY = 2131886178;
    public static int resIdLowerZ = 2131886180;

    /**
     * The 0-suffixed capitals rise from 2131886327 to 2131886399, which places them numerically
     * between resIdLowerZ0 (2131886325) and resIdLowerA1 (2131886401).
     */
    public static int resIdA0 = 2131886327;
    public static int resIdB0 = 2131886328;
    public static int resIdC0 = 2131886329;
    public static int resIdD0 = 2131886330;
    public static int resIdE0 = 2131886342;
    public static int resIdF0 = 2131886345;
    public static int resIdG0 = 2131886346;
    public static int resIdH0 = 2131886349;
    public static int resIdI0 = 2131886356;
    public static int resIdJ0 = 2131886358;
    public static int resIdK0 = 2131886359;
    public static int resIdL0 = 2131886360;
    public static int resIdM0 = 2131886361;
    public static int resIdN0 = 2131886362;
    public static int resIdO0 = 2131886365;
    public static int resIdP0 = 2131886369;
    public static int resIdQ0 = 2131886370;
    public static int resIdR0 = 2131886381;
    public static int resIdS0 = 2131886384;
    public static int resIdT0 = 2131886386;
    public static int resIdU0 = 2131886387;
    public static int resIdV0 = 2131886388;
    public static int resIdW0 = 2131886389;
    public static int resIdX0 = 2131886393;
    public static int resIdY0 = 2131886398;
    public static int resIdZ0 = 2131886399;

    /**
     * Written letter by letter, but the values rise column by column: resIdLowerA0 2131886272
     * through resIdLowerZ0 2131886325, then resIdLowerA1 2131886401 through resIdLowerZ1
     * 2131886540, and so on up to resIdLowerK4 2131887192. Letters A to K carry suffixes 0 to 4
     * and letters L to Z only 0 to 3, giving 115 fields. Each suffix column slots between two
     * capital groups, so together they form one rising series.
     */
    public static int resIdLowerA0 = 2131886272;
    public static int resIdLowerA1 = 2131886401;
    public static int resIdLowerA2 = 2131886706;
    public static int resIdLowerA3 = 2131886885;
    public static int resIdLowerA4 = 2131887173;
    public static int resIdLowerB0 = 2131886275;
    public static int resIdLowerB1 = 2131886408;
    public static int resIdLowerB2 = 2131886710;
    public static int resIdLowerB3 = 2131886890;
    public static int resIdLowerB4 = 2131887174;
    public static int resIdLowerC0 = 2131886276;
    public static int resIdLowerC1 = 2131886409;
    public static int resIdLowerC2 = 2131886711;
    public static int resIdLowerC3 = 2131886895;
    public static int resIdLowerC4 = 2131887179;
    public static int resIdLowerD0 = 2131886278;
    public static int resIdLowerD1 = 2131886416;
    public static int resIdLowerD2 = 2131886732;
    public static int resIdLowerD3 = 2131886902;
    public static int resIdLowerD4 = 2131887181;
    public static int resIdLowerE0 = 2131886279;
    public static int resIdLowerE1 = 2131886417;
    public static int resIdLowerE2 = 2131886740;
    public static int resIdLowerE3 = 2131886909;
    public static int resIdLowerE4 = 2131887182;
    public static int resIdLowerF0 = 2131886284;
    public static int resIdLowerF1 = 2131886418;
    public static int resIdLowerF2 = 2131886746;
    public static int resIdLowerF3 = 2131886914;
    public static int resIdLowerF4 = 2131887184;
    public static int resIdLowerG0 = 2131886286;
    public static int resIdLowerG1 = 2131886420;
    public static int resIdLowerG2 = 2131886749;
    public static int resIdLowerG3 = 2131886918;
    public static int resIdLowerG4 = 2131887185;
    public static int resIdLowerH0 = 2131886287;
    public static int resIdLowerH1 = 2131886428;
    public static int resIdLowerH2 = 2131886751;
    public static int resIdLowerH3 = 2131886920;
    public static int resIdLowerH4 = 2131887186;
    public static int resIdLowerI0 = 2131886289;
    public static int resIdLowerI1 = 2131886449;
    public static int resIdLowerI2 = 2131886752;
    public static int resIdLowerI3 = 2131886929;
    public static int resIdLowerI4 = 2131887187;
    public static int resIdLowerJ0 = 2131886290;
    public static int resIdLowerJ1 = 2131886450;
    public static int resIdLowerJ2 = 2131886787;
    public static int resIdLowerJ3 = 2131886930;
    public static int resIdLowerJ4 = 2131887191;
    public static int resIdLowerK0 = 2131886292;
    public static int resIdLowerK1 = 2131886462;
    public static int resIdLowerK2 = 2131886790;
    public static int resIdLowerK3 = 2131886932;
    public static int resIdLowerK4 = 2131887192;
    public static int resIdLowerL0 = 2131886296;
    public static int resIdLowerL1 = 2131886469;
    public static int resIdLowerL2 = 2131886791;
    public static int resIdLowerL3 = 2131886939;
    public static int resIdLowerM0 = 2131886297;
    public static int resIdLowerM1 = 2131886470;
    public static int resIdLowerM2 = 2131886795;
    public static int resIdLowerM3 = 2131886940;
    public static int resIdLowerN0 = 2131886298;
    public static int resIdLowerN1 = 2131886471;
    public static int resIdLowerN2 = 2131886796;
    public static int resIdLowerN3 = 2131886941;
    public static int resIdLowerO0 = 2131886299;
    public static int resIdLowerO1 = 2131886474;
    public static int resIdLowerO2 = 2131886798;
    public static int resIdLowerO3 = 2131886942;
    public static int resIdLowerP0 = 2131886300;
    public static int resIdLowerP1 = 2131886476;
    public static int resIdLowerP2 = 2131886802;
    public static int resIdLowerP3 = 2131886943;
    public static int resIdLowerQ0 = 2131886304;
    public static int resIdLowerQ1 = 2131886478;
    public static int resIdLowerQ2 = 2131886803;
    public static int resIdLowerQ3 = 2131886944;
    public static int resIdLowerR0 = 2131886305;
    public static int resIdLowerR1 = 2131886480;
    public static int resIdLowerR2 = 2131886805;
    public static int resIdLowerR3 = 2131886945;
    public static int resIdLowerS0 = 2131886306;
    public static int resIdLowerS1 = 2131886481;
    public static int resIdLowerS2 = 2131886807;
    public static int resIdLowerS3 = 2131886946;
    public static int resIdLowerT0 = 2131886307;
    public static int resIdLowerT1 = 2131886482;
    public static int resIdLowerT2 = 2131886808;
    public static int resIdLowerT3 = 2131886947;
    public static int resIdLowerU0 = 2131886308;
    public static int resIdLowerU1 = 2131886483;
    public static int resIdLowerU2 = 2131886812;
    public static int resIdLowerU3 = 2131886948;
    public static int resIdLowerV0 = 2131886315;
    public static int resIdLowerV1 = 2131886510;
    public static int resIdLowerV2 = 2131886813;
    public static int resIdLowerV3 = 2131886949;
    public static int resIdLowerW0 = 2131886320;
    public static int resIdLowerW1 = 2131886515;
    public static int resIdLowerW2 = 2131886815;
    public static int resIdLowerW3 = 2131886950;
    public static int resIdLowerX0 = 2131886323;
    public static int resIdLowerX1 = 2131886516;
    public static int resIdLowerX2 = 2131886816;
    public static int resIdLowerX3 = 2131886952;
    public static int resIdLowerY0 = 2131886324;
    public static int resIdLowerY1 = 2131886520;
    public static int resIdLowerY2 = 2131886817;
    public static int resIdLowerY3 = 2131886953;
    public static int resIdLowerZ0 = 2131886325;
    public static int resIdLowerZ1 = 2131886540;
    public static int resIdLowerZ2 = 2131886818;
    public static int resIdLowerZ3 = 2131886954;

                    /**
                     * The extra indentation changes nothing; these are still direct static
                     * members. The values rise from 2131886543 to 2131886692, between resIdLowerZ1
                     * (2131886540) and resIdLowerA2 (2131886706).
                     */
                    public static int resIdA1 = 2131886543;
                    public static int resIdB1 = 2131886544;
                    public static int resIdC1 = 2131886547;
                    public static int resIdD1 = 2131886549;
                    public static int resIdE1 = 2131886562;
                    public static int resIdF1 = 2131886624;
                    public static int resIdG1 = 2131886625;
                    public static int resIdH1 = 2131886628;
                    public static int resIdI1 = 2131886635;
                    public static int resIdJ1 = 2131886636;
                    public static int resIdK1 = 2131886643;
                    public static int resIdL1 = 2131886645;
                    public static int resIdM1 = 2131886646;
                    public static int resIdN1 = 2131886647;
                    public static int resIdO1 = 2131886649;
                    public static int resIdP1 = 2131886651;
                    public static int resIdQ1 = 2131886652;
                    public static int resIdR1 = 2131886653;
                    public static int resIdS1 = 2131886659;
                    public static int resIdT1 = 2131886669;
                    public static int resIdU1 = 2131886670;
                    public static int resIdV1 = 2131886675;
                    public static int resIdW1 = 2131886684;
                    public static int resIdX1 = 2131886685;
                    public static int resIdY1 = 2131886688;
                    public static int resIdZ1 = 2131886692;

                    /**
                     * Values rise from 2131886821 to 2131886882, between resIdLowerZ2 (2131886818)
                     * and resIdLowerA3 (2131886885).
                     */
                    public static int resIdA2 = 2131886821;
                    public static int resIdB2 = 2131886822;
                    public static int resIdC2 = 2131886824;
                    public static int resIdD2 = 2131886826;
                    public static int resIdE2 = 2131886828;
                    public static int resIdF2 = 2131886833;
                    public static int resIdG2 = 2131886834;
                    public static int resIdH2 = 2131886835;
                    public static int resIdI2 = 2131886836;
                    public static int resIdJ2 = 2131886837;
                    public static int resIdK2 = 2131886838;
                    public static int resIdL2 = 2131886839;
                    public static int resIdM2 = 2131886840;
                    public static int resIdN2 = 2131886841;
                    public static int resIdO2 = 2131886842;
                    public static int resIdP2 = 2131886843;
                    public static int resIdQ2 = 2131886853;
                    public static int resIdR2 = 2131886868;
                    public static int resIdS2 = 2131886869;
                    public static int resIdT2 = 2131886873;
                    public static int resIdU2 = 2131886874;
                    public static int resIdV2 = 2131886875;
                    public static int resIdW2 = 2131886876;
                    public static int resIdX2 = 2131886878;
                    public static int resIdY2 = 2131886881;
                    public static int resIdZ2 = 2131886882;

                    /**
                     * Values rise from 2131886956 to 2131887172, with a jump from resIdK3
                     * (2131886993) to resIdL3 (2131887123). The group sits between resIdLowerZ3
                     * (2131886954) and resIdLowerA4 (2131887173), which closes the series.
                     */
                    public static int resIdA3 = 2131886956;
                    public static int resIdB3 = 2131886959;
                    public static int resIdC3 = 2131886960;
                    public static int resIdD3 = 2131886968;
                    public static int resIdE3 = 2131886972;
                    public static int resIdF3 = 2131886976;
                    public static int resIdG3 = 2131886980;
                    public static int resIdH3 = 2131886989;
                    public static int resIdI3 = 2131886990;
                    public static int resIdJ3 = 2131886992;
                    public static int resIdK3 = 2131886993;
                    public static int resIdL3 = 2131887123;
                    public static int resIdM3 = 2131887124;
                    public static int resIdN3 = 2131887127;
                    public static int resIdO3 = 2131887130;
                    public static int resIdP3 = 2131887143;
                    public static int resIdQ3 = 2131887144;
                    public static int resIdR3 = 2131887146;
                    public static int resIdS3 = 2131887154;
                    public static int resIdT3 = 2131887155;
                    public static int resIdU3 = 2131887161;
                    public static int resIdV3 = 2131887166;
                    public static int resIdW3 = 2131887168;
                    public static int resIdX3 = 2131887169;
                    public static int resIdY3 = 2131887171;
                    public static int resIdZ3 = 2131887172;

    // Named strings, valued from the generated R.
    public static int homeTitle = R.string.home_title;
    public static int twitch = R.string.twitch;
    public static int moreWebsites = R.string.more_websites;
    public static int googleDrive = R.string.google_drive;
    public static int billingUnavailable = R.string.billing_unavailable;

    // screens: settings, help, supported devices, recent videos, search, player
    public static int appName = R.string.app_name;
    /**
     * ok and cancel read R.string.ok and R.string.cancel. These are separate from the
     * castrest_dialog_confirm and castrest_dialog_cancel entries behind dialogConfirm and
     * dialogCancel, so editing one pair's text leaves the other unchanged.
     */
    public static int ok = R.string.ok;
    public static int cancel = R.string.cancel;
    public static int clear = R.string.clear;
    public static int settings = R.string.settings;
    public static int language = R.string.language;
    /**
     * followSystem and themeSystem read two different entries, so either can be reworded without
     * touching the other.
     */
    public static int followSystem = R.string.follow_system;
    public static int languageLoadFailed = R.string.language_load_failed;
    public static int themeSystem = R.string.theme_system;
    public static int themeLight = R.string.theme_light;
    public static int themeDark = R.string.theme_dark;
    public static int convertFeatureName = R.string.convert_feature_name;
    public static int supportLink = R.string.support_link;
    public static int restoreFailed = R.string.restore_failed;
    public static int restoreSuccess = R.string.restore_success;
    public static int noPurchaseFound = R.string.no_purchase_found;
    public static int versionFormat = R.string.version_format;
    public static int helpTitle = R.string.help_title;
    public static int supportedDevices = R.string.supported_devices;
    public static int dismissLabel = R.string.dismiss_label;
    public static int chromecastInfo = R.string.chromecast_info;
    public static int dlnaInfo = R.string.dlna_info;
    public static int xboxInfo = R.string.xbox_info;
    public static int fireTvInfo = R.string.fire_tv_info;
    public static int rokuInfo = R.string.roku_info;
    public static int appleTvInfo = R.string.apple_tv_info;
    public static int webOsInfo = R.string.web_os_info;
    public static int recentVideos = R.string.recent_videos;
    public static int clearRecentConfirm = R.string.clear_recent_confirm;
    public static int deleteSuccess = R.string.delete_success;
    public static int deleteFailed = R.string.delete_failed;
    public static int browserConnectTitle = R.string.browser_connect_title;
    public static int newPlayTip = R.string.new_play_tip;
    public static int openFailed = R.string.open_failed;
    public static int resumePositionMessage = R.string.resume_position_message;
    public static int resumePositionAction = R.string.resume_position_action;

    // bscreens: browser, history, bookmark screens
    public static int historyTitle = R.string.bscreens_history_title;
    public static int titleHint = R.string.bscreens_title_hint;
    public static int exitMessage = R.string.bscreens_exit_message;
    public static int exitConfirm = R.string.bscreens_exit_confirm;
    public static int driveTip = R.string.bscreens_drive_tip;
    public static int driveHomeTip = R.string.bscreens_drive_home_tip;
    public static int watchPromptTitle = R.string.bscreens_watch_prompt_title;
    public static int watchPromptConfirm = R.string.bscreens_watch_prompt_confirm;
    public static int watchPromptCancel = R.string.bscreens_watch_prompt_cancel;
    public static int historyOlder = R.string.bscreens_history_older;
    public static int bookmarkTitle = R.string.bscreens_bookmark_title;
    public static int noWebViewTitle = R.string.bscreens_no_webview_title;
    // control: cast control screen
    public static int noPreviousItem = R.string.control_no_previous_item;
    public static int noNextItem = R.string.control_no_next_item;

    // screens: help row label
    public static int help = R.string.help;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int appFolderName = R.string.cast2_appfoldername;
    public static int ascending = R.string.cast2_ascending;
    public static int categoryHome = R.string.cast2_categoryhome;
    public static int confirm = R.string.cast2_confirm;
    public static int date = R.string.cast2_date;
    /**
     * delete and the delete-related fields here read cast2_ entries, while deleteButton further
     * down reads castrest_delete_button, a separate entry.
     */
    public static int delete = R.string.cast2_delete;
    public static int deleteConfirm = R.string.cast2_deleteconfirm;
    public static int deleteConfirmMessage = R.string.cast2_deleteconfirmmessage;
    public static int deleteMessage = R.string.cast2_deletemessage;
    public static int deletePlaylistConfirm = R.string.cast2_deleteplaylistconfirm;
    public static int descending = R.string.cast2_descending;
    public static int duration = R.string.cast2_duration;
    public static int editBookmark = R.string.cast2_editbookmark;
    public static int folders = R.string.cast2_folders;
    public static int headerActionLabel = R.string.cast2_headeractionlabel;
    public static int historyFormat = R.string.cast2_historyformat;
    /**
     * itemCountPlural and itemCountSingle read cast2_ entries, while itemCountSingular below reads
     * castrest_item_count_singular; the three are separate ids.
     */
    public static int itemCountPlural = R.string.cast2_itemcountplural;
    public static int itemCountSingle = R.string.cast2_itemcountsingle;
    /**
     * loop_all and loop_one keep the underscore spelling of their R names, unlike the camel-case
     * fields around them.
     */
    public static int loop_all = R.string.cast2_loop_all;
    public static int loop_one = R.string.cast2_loop_one;
    public static int name = R.string.cast2_name;
    public static int playlistDeleted = R.string.cast2_playlistdeleted;
    public static int playlists = R.string.cast2_playlists;
    public static int rename = R.string.cast2_rename;
    public static int shuffle = R.string.cast2_shuffle;
    /**
     * The sort-prefixed fields read their own entries, separate from ascending, descending, date,
     * duration and name above; for example, sortAscending reads cast2_sortascending while
     * ascending reads cast2_ascending.
     */
    public static int sortAscending = R.string.cast2_sortascending;
    public static int sortDate = R.string.cast2_sortdate;
    public static int sortDescending = R.string.cast2_sortdescending;
    public static int sortDuration = R.string.cast2_sortduration;
    public static int sortName = R.string.cast2_sortname;
    public static int today = R.string.cast2_today;
    public static int yesterday = R.string.cast2_yesterday;

    // player: local video player (MediaUtils.startPlayerActivity's "nfm4Tugj" label)
    public static int playerSourceLabel = R.string.player_source_label;
    // browserrest: web page, error guide
    public static int externalLinkMessage = R.string.browserrest_external_link_message;
    public static int externalLinkAction = R.string.browserrest_external_link_action;
    /**
     * Field name and R name differ here: copyText reads browserrest_error_guide_text, and
     * copiedToast reads browserrest_copied.
     */
    public static int copyText = R.string.browserrest_error_guide_text;
    public static int copiedToast = R.string.browserrest_copied;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int localVideos = R.string.castrest_local_videos;
    public static int playlistTitle = R.string.castrest_playlist_title;
    public static int openSettings = R.string.castrest_open_settings;
    public static int grantPermission = R.string.castrest_grant_permission;
    public static int permissionTitle = R.string.castrest_permission_title;
    public static int permissionGuide = R.string.castrest_permission_guide;
    public static int audioGuideStep = R.string.castrest_audio_guide_step;
    public static int mediaGuideStep = R.string.castrest_media_guide_step;
    /**
     * The six engine-prefixed fields here read castrest_engine_ entries, while the six fields
     * named only after an engine further down read castrest_ entries without engine_. These are
     * twelve separate ids.
     */
    public static int engineGoogle = R.string.castrest_engine_google;
    public static int engineYahoo = R.string.castrest_engine_yahoo;
    public static int engineBing = R.string.castrest_engine_bing;
    public static int engineDuckDuckGo = R.string.castrest_engine_duck_duck_go;
    public static int engineBaidu = R.string.castrest_engine_baidu;
    public static int engineYandex = R.string.castrest_engine_yandex;
    public static int searchEngine = R.string.castrest_search_engine;
    public static int addedToPlaylistFormat = R.string.castrest_added_to_playlist_format;
    public static int alreadyInPlaylist = R.string.castrest_already_in_playlist;
    public static int audioTitle = R.string.castrest_audio_title;
    public static int baidu = R.string.castrest_baidu;
    public static int bing = R.string.castrest_bing;
    public static int duckDuckGo = R.string.castrest_duck_duck_go;
    public static int google = R.string.castrest_google;
    public static int yahoo = R.string.castrest_yahoo;
    public static int yandex = R.string.castrest_yandex;
    public static int castOptionsTabTitle = R.string.castrest_cast_options_tab_title;
    public static int mirrorTabTitle = R.string.castrest_mirror_tab_title;
    /**
     * connectLabelConnected and connectLabelIdle, like the three mirrorTitle fields, are separate
     * entries for each state; nothing in this class chooses between them.
     */
    public static int connectLabelConnected = R.string.castrest_connect_label_connected;
    public static int connectLabelIdle = R.string.castrest_connect_label_idle;
    public static int create = R.string.castrest_create;
    public static int deleteButton = R.string.castrest_delete_button;
    /**
     * dialogCancel and dialogConfirm read castrest_ entries, not R.string.cancel or cast2_confirm.
     */
    public static int dialogCancel = R.string.castrest_dialog_cancel;
    public static int dialogConfirm = R.string.castrest_dialog_confirm;
    public static int discountPriceFormat = R.string.castrest_discount_price_format;
    public static int feedbackTitle = R.string.castrest_feedback_title;
    public static int itemCountSingular = R.string.castrest_item_count_singular;
    public static int mirrorTitle = R.string.castrest_mirror_title;
    public static int mirrorTitleConnected = R.string.castrest_mirror_title_connected;
    public static int mirrorTitleIdle = R.string.castrest_mirror_title_idle;
    /**
     * newPlaylist and newPlaylistTitle read two separate entries.
     */
    public static int newPlaylist = R.string.castrest_new_playlist;
    public static int newPlaylistTitle = R.string.castrest_new_playlist_title;
    public static int next = R.string.castrest_next;
    public static int photoTitle = R.string.castrest_photo_title;
    public static int playlistCreated = R.string.castrest_playlist_created;
    public static int tryNow = R.string.castrest_try_now;
    public static int webSettingsTitle = R.string.castrest_web_settings_title;

    // lead: the converter feature module's name, as PhotoCastController reads it
    public static int convertModule = R.string.media_id;

    // ktcast2: cast options, IPTV lists, media folders (values from the generated R)
    public static int helpDialogTitle = R.string.ktcast2_help_dialog_title;
    public static int helpDialogMessage = R.string.ktcast2_help_dialog_message;
    public static int wifiPromptMessage = R.string.ktcast2_wifi_prompt_message;
    public static int wifiPromptOpen = R.string.ktcast2_wifi_prompt_open;
    /**
     * iptvTitle reads R.string.iptv without the ktcast2_ prefix its neighbours use, so renaming
     * that set leaves this one unchanged.
     */
    public static int iptvTitle = R.string.iptv;
    public static int playlistDialogTitle = R.string.ktcast2_playlist_dialog_title;
    public static int playlistDialogMessage = R.string.ktcast2_playlist_dialog_message;
    public static int playlistDialogConfirm = R.string.ktcast2_playlist_dialog_confirm;
    public static int folderListTitle = R.string.ktcast2_folder_list_title;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int defaultStreamTitle = R.string.corerest_default_stream_title;
    public static int sdAccessMessage = R.string.corerest_sd_access_message;
    public static int languageLoading = R.string.corerest_language_loading;
    public static int ssidUnavailable = R.string.corerest_ssid_unavailable;
}

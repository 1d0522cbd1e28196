package com.torsavia.cast.xcast;

/**
 * Each value equals its name's hex suffix, for example 0x7f030000 = 2130903040.
 */
public abstract class LayoutIds {
    public static int id7f030000 = 2130903040;
    public static int id7f030001 = 2130903041;

    // Named layouts, valued from the generated R.
    public static int fragmentHome = R.layout.fragment_home;

    // cast1: media screens base stack
    public static int fragmentToolbarContainer = R.layout.media_toolbar_container;
    public static int recyclerListFragment = R.layout.media_recycler_list;
    public static int swipeRefreshList = R.layout.media_swipe_refresh_list;

    // screens: screen layouts
    public static int activitySetting = R.layout.setting_activity;
    public static int radio_group = R.layout.setting_theme_radio_group;
    public static int termsActivity = R.layout.terms_activity;
    public static int activityRecentVideo = R.layout.recent_video_activity;
    public static int supportedDevicesDialog = R.layout.supported_devices_dialog;

    // bscreens: history screen
    public static int activityHistory = R.layout.activity_history;
    // control: cast control screen
    public static int photoCastFragment = R.layout.control_photo_cast;
    public static int profile = R.layout.control_profile;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int audioListHeader = R.layout.audio_list_header;
    public static int audioListItem = R.layout.audio_list_item;
    public static int featureItem = R.layout.feature_list_item;
    public static int itemCategory = R.layout.category_item;
    public static int itemFolder = R.layout.photo_folder_item;
    public static int itemHistory = R.layout.history_list_item;
    public static int itemHistoryClear = R.layout.history_list_clear;
    public static int itemListHeader = R.layout.history_list_header;
    public static int itemPlaylistDefault = R.layout.playlist_media_item;
    public static int itemPlaylistMedia = R.layout.playlist_media_item;
    public static int itemQueueMedia = R.layout.queue_dialog_item;
    public static int linkItem = R.layout.link_list_item;
    public static int photoListHeader = R.layout.photo_list_header;
    public static int photoListItem = R.layout.photo_list_item;
    public static int playlistItem = R.layout.playlist_list_item;
    public static int recentDateItem = R.layout.recent_date_item;
    public static int recentVideoItem = R.layout.recent_video_item;
    public static int renameDialog = R.layout.playlist_rename_dialog;

    // player: local video player
    public static int activityPlayer = R.layout.player_activity;
    public static int videoGuide = R.layout.player_video_guide;
    // browserrest: resource sheet, its list and empty state, resolution dialog
    public static int frame_item = R.layout.browser_resource_sheet;
    public static int media_list = R.layout.browser_media_list;
    public static int linear_text = R.layout.browser_loading;
    public static int switch_item = R.layout.browser_resolution_dialog;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int recycler = R.layout.castrest_recycler;
    public static int single_text = R.layout.castrest_single_text;
    public static int two_text = R.layout.castrest_two_text;
    public static int fragmentLocalVideo = R.layout.castrest_local_video;
    public static int newUserFragment = R.layout.castrest_audio_list;
    public static int fragment_file_select = R.layout.castrest_file_select;
    public static int emptyPlaylist = R.layout.castrest_empty_playlist;
    public static int fragmentLocalPermission = R.layout.castrest_local_permission;
    public static int hintBubble = R.layout.castrest_hint_bubble;
    public static int engineItem = R.layout.castrest_engine_item;

    // ktcast2: cast options, IPTV lists (values from the generated R)
    public static int dialogDeviceNotSupported = R.layout.cast_options_not_supported;
    public static int fragmentIptvList = R.layout.iptv_list_fragment;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int sdAccessDialog = R.layout.corerest_sd_access_dialog;
}

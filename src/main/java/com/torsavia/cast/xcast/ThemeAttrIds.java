/*
 * Theme attribute ids in public, non-final static fields: a block of integer literals, then fields
 * read from the generated R class. These are attribute ids, so callers resolve them against the
 * current theme to get a colour or drawable, and one id can give different values under different
 * themes.
 */
package com.torsavia.cast.xcast;

public abstract class ThemeAttrIds {
    /**
     * Plain literals, not read from R, so they do not change when R is regenerated.
     */
    public static int id7f04009a = 2130968730;
    public static int id7f04009b = 2130968731;
    public static int id7f0400ea = 2130968810;
    public static int id7f0400ef = 2130968815;
    public static int id7f0400f2 = 2130968818;
    public static int id7f0400f5 = 2130968821;
    public static int id7f0400f6 = 2130968822;
    public static int id7f0400f7 = 2130968823;
    public static int id7f040105 = 2130968837;
    public static int id7f040108 = 2130968840;
    public static int id7f040153 = 2130968915;
    public static int id7f0402e7 = 2130969319;
    public static int id7f0402e8 = 2130969320;
    public static int id7f0402e9 = 2130969321;
    public static int id7f040344 = 2130969412;
    public static int id7f040345 = 2130969413;
    public static int id7f040346 = 2130969414;
    public static int id7f040347 = 2130969415;

    // Named theme attributes, valued from the generated R.
    public static int toolbarIconColor = R.attr.toolbarIconColor;
    /**
     * toolbarIconTint is a separate attribute from toolbarIconColor. themeAttrF in the screens
     * group reads toolbarIconColor, so it equals that field.
     */
    public static int toolbarIconTint = R.attr.toolbarIconTint;
    public static int primaryText = R.attr.primaryText;
    public static int secondaryText = R.attr.secondaryText;
    public static int dividerColor = R.attr.dividerColor;
    public static int titleTextColor = R.attr.titleTextColor;
    public static int statusBarColor = R.attr.statusBarColor;
    /**
     * themeAttrD in the corerest group reads the same popupBackground attribute, so both fields
     * resolve to one theme value.
     */
    public static int popupBackground = R.attr.popupBackground;
    public static int pageBackground = R.attr.pageBackground;
    public static int navigationIconTint = R.attr.navigationIconTint;
    public static int listBackgroundColor = R.attr.listBackgroundColor;
    public static int labelTextColor = R.attr.labelTextColor;
    public static int iconTint = R.attr.iconTint;
    public static int iconColor = R.attr.iconColor;
    public static int homeIconTint = R.attr.homeIconTint;
    public static int dropDownBackground = R.attr.dropDownBackground;

    // screens: toolbar icon tint
    public static int themeAttrF = R.attr.toolbarIconColor;

    // cast2: cast lists, queue dialog (values from the generated R)
    public static int folderIcon = R.attr.cast2_folderIcon;
    /**
     * Each cast2 attribute is the field name with the cast2_ prefix, and the three folder and home
     * icons are separate attributes.
     */
    public static int homeIcon = R.attr.cast2_homeIcon;
    public static int internalFolderIcon = R.attr.cast2_internalFolderIcon;

    // castrest: cast screens, dialogs and bindings (values from the generated R)
    public static int connectIconActive = R.attr.castrest_connectIconActive;
    public static int connectIconIdle = R.attr.castrest_connectIconIdle;
    /**
     * Each castrest attribute is the field name with the castrest_ prefix, and each permission
     * image is a separate attribute that the theme can set on its own.
     */
    public static int audioPermissionImage = R.attr.castrest_audioPermissionImage;
    public static int mediaPermissionImage = R.attr.castrest_mediaPermissionImage;
    public static int storagePermissionImage = R.attr.castrest_storagePermissionImage;
    public static int permissionRequestImage = R.attr.castrest_permissionRequestImage;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int themeAttrD = R.attr.popupBackground;
}

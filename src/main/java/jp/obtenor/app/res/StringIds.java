/*
 * Re-exports a fixed set of string resource ids from R.string under the same names, so code in
 * this package can refer to them without importing the widgets R class. Each constant is simply
 * the id of the R.string field of that name. Renaming or removing one of those string resources
 * therefore breaks the matching line here.
 */
package jp.obtenor.app.res;

import jp.obtenor.app.widgets.R;

/**
 * String resource ids, like IdRes, DrawableRes and LayoutRes; the names IntentUtil and ThemerPrefs use.
 */
public final class StringIds {
    /**
     * Labels of the generic actions: battery, calendar, clock, search and voice search, plus a
     * catch-all.
     */
    public static final int action_battery = R.string.action_battery;
    public static final int action_calendar = R.string.action_calendar;
    public static final int action_clock = R.string.action_clock;
    public static final int action_generic = R.string.action_generic;
    public static final int action_search = R.string.action_search;
    public static final int action_searchvoice = R.string.action_searchvoice;
    /**
     * Display names of the app kinds an action can be bound to; each is the id of the R.string
     * field of the same name.
     */
    public static final int app_name_browser = R.string.app_name_browser;
    public static final int app_name_calculator = R.string.app_name_calculator;
    public static final int app_name_calender = R.string.app_name_calender;
    public static final int app_name_camera = R.string.app_name_camera;
    public static final int app_name_clock = R.string.app_name_clock;
    public static final int app_name_cocoppa = R.string.app_name_cocoppa;
    public static final int app_name_contacts = R.string.app_name_contacts;
    public static final int app_name_facebook = R.string.app_name_facebook;
    public static final int app_name_gallery = R.string.app_name_gallery;
    public static final int app_name_instagram = R.string.app_name_instagram;
    public static final int app_name_mail = R.string.app_name_mail;
    public static final int app_name_map = R.string.app_name_map;
    public static final int app_name_message = R.string.app_name_message;
    public static final int app_name_music = R.string.app_name_music;
    public static final int app_name_notes = R.string.app_name_notes;
    public static final int app_name_phone = R.string.app_name_phone;
    public static final int app_name_setting = R.string.app_name_setting;
    public static final int app_name_skype = R.string.app_name_skype;
    public static final int app_name_snapchat = R.string.app_name_snapchat;
    public static final int app_name_store = R.string.app_name_store;
    public static final int app_name_twitter = R.string.app_name_twitter;
    public static final int app_name_video = R.string.app_name_video;
    /**
     * ActionsProvider's "System Settings" row takes its label from the same resource, through
     * R.string directly.
     */
    public static final int app_name_weather = R.string.app_name_weather;
    public static final int app_name_whatsapp = R.string.app_name_whatsapp;
    /**
     * Same resource as the label of ActionsProvider's "Main Menu" row.
     */
    public static final int ccpl_menu = R.string.ccpl_menu;
    /**
     * Same resource as the label of ActionsProvider's "Expand Notification Bar" row.
     */
    public static final int setting_expand_notification_bar = R.string.setting_expand_notification_bar;
}

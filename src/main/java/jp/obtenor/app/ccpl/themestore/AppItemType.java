/*
 * Enum of the app kinds that a store icon can stand for; each constant binds a numeric id, an
 * action string, a name string resource, a drawable and a table of known packages. The constructor
 * copies each argument into several public fields. As a result, id and appId, action and
 * componentName, iconRes, actionKey and code, and packageTable, packages and entries always hold
 * the same value, and callers may read whichever name they use. getName resolves the localized
 * name through the Resources it is given, and getActionByName reverses that lookup.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.res.Resources;

import jp.obtenor.app.res.DrawableRes;
import jp.obtenor.app.res.StringIds;
import jp.obtenor.app.widgets.IntentUtil;

/**
 * The apps a store icon can be made for. id is the app_id the store API filters icons by, action
 * the icon's action key (also the component name a theme config gives such an icon), the tables
 * the known packages of the app as {label, package} pairs, and the icon the search dialog shows.
 */
public enum AppItemType {
	/**
	 * Ids run from 1 to 24 without gaps in declaration order but are written out, not taken from
	 * ordinal(), so a new constant needs its own explicit id.
	 */
	PHONE(1, "ccpl_action_phone", StringIds.app_name_phone, DrawableRes.ccpl_app_telephone, IntentUtil.htcDialApps),
	MESSAGE(2, "ccpl_action_sms", StringIds.app_name_message, DrawableRes.ccpl_app_message, IntentUtil.messengerApps),
	MAIL(3, "ccpl_action_email", StringIds.app_name_mail, DrawableRes.ccpl_app_mail, IntentUtil.mailApps),
	BROWSER(4, "ccpl_action_internet", StringIds.app_name_browser, DrawableRes.ccpl_app_browser, IntentUtil.chromeApps),
	CAMERA(5, "ccpl_action_camera", StringIds.app_name_camera, DrawableRes.ccpl_app_camera, IntentUtil.cameraApps),
	GALLERY(6, "ccpl_action_gallery", StringIds.app_name_gallery, DrawableRes.ccpl_app_photo, IntentUtil.galleryApps),
	CONTACTS(7, "ccpl_action_contacts", StringIds.app_name_contacts, DrawableRes.ccpl_app_address, IntentUtil.jpHtcContactsApps),
	CALENDAR(8, "ccpl_action_calendar", StringIds.app_name_calender, DrawableRes.ccpl_app_calendar, IntentUtil.calendarApps),
	CLOCK(9, "ccpl_action_clock", StringIds.app_name_clock, DrawableRes.ccpl_app_clock, IntentUtil.clockApps),
	CALCULATOR(10, "ccpl_action_calculator", StringIds.app_name_calculator, DrawableRes.ccpl_app_calculator, IntentUtil.calculatorApps),
	MUSIC(11, "ccpl_action_music", StringIds.app_name_music, DrawableRes.ccpl_app_music, IntentUtil.musicApps),
	VIDEO(12, "ccpl_action_video", StringIds.app_name_video, DrawableRes.ccpl_app_video, IntentUtil.videoApps),
	MAP(13, "ccpl_action_maps", StringIds.app_name_map, DrawableRes.ccpl_app_map, IntentUtil.mapsApps),
	NOTES(14, "ccpl_action_note", StringIds.app_name_notes, DrawableRes.ccpl_app_memo, IntentUtil.noteApps),
	WEATHER(15, "ccpl_action_weather", StringIds.app_name_weather, DrawableRes.ccpl_app_weather, IntentUtil.weatherApps),
	STORE(16, "ccpl_action_googleplay", StringIds.app_name_store, DrawableRes.ccpl_app_video, IntentUtil.playStoreApps),
	/**
	 * SETTING has no known packages, so its table is an empty array rather than null, and loops
	 * over it simply do nothing.
	 */
	SETTING(17, "ccpl_action_setting", StringIds.app_name_setting, DrawableRes.app_action_icon_settings, new String[0][]),
	FACEBOOK(18, "ccpl_action_facebook", StringIds.app_name_facebook, DrawableRes.ccpl_app_facebook, IntentUtil.facebookApps),
	TWITTER(19, "ccpl_action_twitter", StringIds.app_name_twitter, DrawableRes.ccpl_app_twitter, IntentUtil.twitterApps),
	INSTAGRAM(20, "ccpl_action_instagram", StringIds.app_name_instagram, DrawableRes.ccpl_app_instagram, IntentUtil.instagramApps),
	SKYPE(21, "ccpl_action_skype", StringIds.app_name_skype, DrawableRes.ccpl_app_skype, IntentUtil.skypeApps),
	WHATSAPP(22, "ccpl_action_whatsapp", StringIds.app_name_whatsapp, DrawableRes.ccpl_app_wam, IntentUtil.whatsappApps),
	SNAPCHAT(23, "ccpl_action_snapchat", StringIds.app_name_snapchat, DrawableRes.ccpl_app_snapchat, IntentUtil.snapchatApps),
	COCOPPA(24, "ccpl_action_cocoppa", StringIds.app_name_cocoppa, DrawableRes.ccpl_app_cocoppa, IntentUtil.cocoppaApps);

	public final int id;
	public final int appId;
	public final String action;
	public final String componentName;
	public final int nameResId;
	public final int iconRes;
	public final int actionKey;
	public final int code;
	public final String[][] packageTable;
	public final String[][] packages;
	public final String[][] entries;

	AppItemType(int id, String action, int nameResId, int iconRes, String[][] packages) {
		this.id = id;
		this.appId = id;
		this.action = action;
		this.componentName = action;
		this.nameResId = nameResId;
		this.iconRes = iconRes;
		this.actionKey = iconRes;
		this.code = iconRes;
		this.packageTable = packages;
		this.packages = packages;
		this.entries = packages;
	}

	/**
	 * The name is resolved on every call, so it follows the current locale of res.
	 */
	public String getName(Resources res) {
		return res.getString(nameResId);
	}

	public String getLabel(Resources res) {
		return getName(res);
	}

	/**
	 * The action of the app whose localized name is given, "" when none has that name.
	 */
	public static String getActionByName(Resources res, String name) {
		// A linear scan that resolves every constant's name; if two names translate to the same
		// text, the first one in declaration order wins.
		for (AppItemType type : values()) {
			// The match is exact and case-sensitive against the localized text, so a name saved
			// under one language finds nothing after a switch to another language.
			if (type.getName(res).equals(name)) {
				return type.action;
			}
		}
		// Returns "" rather than null, so callers can compare the result without a null check; a
		// null name also ends here, because equals(null) is false.
		return "";
	}
}

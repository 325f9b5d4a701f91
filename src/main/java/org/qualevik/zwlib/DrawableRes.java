/*
 * Declares one public static final int for each drawable name, each set from a hexadecimal
 * literal, so other code can refer to the value by field name. All values share the upper 16 bits
 * 0x7f02 and rise strictly from top to bottom, with gaps where no constant is declared. There are
 * no methods and no mutable state, so no call order matters.
 */
package org.qualevik.zwlib;

/**
 * The class is final, so it cannot be subclassed, and it has only the implicit constructor, so its
 * fields are read statically. Each initializer is a constant expression, so javac copies the
 * number into every class that reads the field. A changed value reaches those classes only once
 * they are recompiled.
 */
public final class DrawableRes {
    /**
     * This is the lowest value in the class. Values here are ordered by number, not by name. A new
     * entry keeps that order only if its value falls between its neighbours and is not already
     * used here, for example 0x7f020006 between actionbar_top and app_action_icon_reddit.
     */
    public static final int actionbar_shadow=0x7f020004;
    public static final int actionbar_top=0x7f020005;
    public static final int app_action_icon_reddit=0x7f020007;
    public static final int app_action_icon_search=0x7f020008;
    public static final int app_action_icon_searchvoice=0x7f020009;
    public static final int app_action_icon_settings=0x7f02000a;
    public static final int bg_tile=0x7f02002e;
    public static final int btn_add=0x7f02002f;
    /**
     * IdRes declares the same name with a different value, 0x7f0f0036, so the class qualifier, not
     * the name alone, decides which number a caller gets. btn_ok, btn_save, btn_rewind and
     * btn_fastforward differ between the two classes in the same way.
     */
    public static final int btn_cancel=0x7f020031;
    public static final int btn_clone=0x7f020035;
    public static final int btn_copy=0x7f020036;
    public static final int btn_delete=0x7f020039;
    public static final int btn_drag=0x7f02003a;
    public static final int btn_edit=0x7f02003b;
    public static final int btn_fastforward=0x7f02003c;
    public static final int btn_fastforward_small=0x7f02003d;
    public static final int btn_help=0x7f02003f;
    public static final int btn_left=0x7f020040;
    public static final int btn_load=0x7f020042;
    public static final int btn_massmove=0x7f020043;
    public static final int btn_ok=0x7f020044;
    public static final int btn_paste=0x7f020045;
    public static final int btn_remove=0x7f020047;
    public static final int btn_rewind=0x7f020048;
    public static final int btn_rewind_small=0x7f020049;
    public static final int btn_right=0x7f02004a;
    public static final int btn_save=0x7f02004b;
    public static final int btn_selectall=0x7f02004c;
    public static final int btn_share=0x7f02004d;
    /**
     * The ccpl_app_ entries span 0x7f020058 to 0x7f020074 but skip values such as 0x7f02005d and
     * 0x7f02006b. An index computed by adding an offset to ccpl_app_address can therefore land on
     * a number no field here declares.
     */
    public static final int ccpl_app_address=0x7f020058;
    public static final int ccpl_app_browser=0x7f020059;
    public static final int ccpl_app_calculator=0x7f02005a;
    public static final int ccpl_app_calendar=0x7f02005b;
    public static final int ccpl_app_camera=0x7f02005c;
    public static final int ccpl_app_clock=0x7f02005e;
    public static final int ccpl_app_cocoppa=0x7f02005f;
    public static final int ccpl_app_facebook=0x7f020060;
    public static final int ccpl_app_googlesearch=0x7f020062;
    public static final int ccpl_app_instagram=0x7f020063;
    public static final int ccpl_app_line=0x7f020064;
    public static final int ccpl_app_mail=0x7f020065;
    public static final int ccpl_app_map=0x7f020066;
    public static final int ccpl_app_memo=0x7f020067;
    public static final int ccpl_app_message=0x7f020068;
    public static final int ccpl_app_music=0x7f020069;
    public static final int ccpl_app_photo=0x7f02006a;
    public static final int ccpl_app_skype=0x7f02006c;
    public static final int ccpl_app_snapchat=0x7f02006d;
    public static final int ccpl_app_telephone=0x7f02006f;
    public static final int ccpl_app_twitter=0x7f020070;
    public static final int ccpl_app_video=0x7f020071;
    public static final int ccpl_app_wam=0x7f020072;
    public static final int ccpl_app_weather=0x7f020073;
    public static final int ccpl_app_youtube=0x7f020074;
    public static final int ccpl_button_error_dialog=0x7f020077;
    public static final int ccpl_launcher_icon=0x7f02009a;
    public static final int clear=0x7f0200be;
    public static final int common_full_open_on_phone=0x7f0200ed;
    public static final int common_ic_googleplayservices=0x7f0200ee;
    /**
     * The twelve common_signin_btn_icon_ values run without a gap from 0x7f0200ef to 0x7f0200fa.
     * The twelve common_signin_btn_text_ values continue straight on, from 0x7f0200fb to
     * 0x7f020106.
     */
    public static final int common_signin_btn_icon_dark=0x7f0200ef;
    public static final int common_signin_btn_icon_disabled_dark=0x7f0200f0;
    public static final int common_signin_btn_icon_disabled_focus_dark=0x7f0200f1;
    public static final int common_signin_btn_icon_disabled_focus_light=0x7f0200f2;
    public static final int common_signin_btn_icon_disabled_light=0x7f0200f3;
    public static final int common_signin_btn_icon_focus_dark=0x7f0200f4;
    public static final int common_signin_btn_icon_focus_light=0x7f0200f5;
    public static final int common_signin_btn_icon_light=0x7f0200f6;
    public static final int common_signin_btn_icon_normal_dark=0x7f0200f7;
    public static final int common_signin_btn_icon_normal_light=0x7f0200f8;
    public static final int common_signin_btn_icon_pressed_dark=0x7f0200f9;
    public static final int common_signin_btn_icon_pressed_light=0x7f0200fa;
    public static final int common_signin_btn_text_dark=0x7f0200fb;
    public static final int common_signin_btn_text_disabled_dark=0x7f0200fc;
    public static final int common_signin_btn_text_disabled_focus_dark=0x7f0200fd;
    public static final int common_signin_btn_text_disabled_focus_light=0x7f0200fe;
    public static final int common_signin_btn_text_disabled_light=0x7f0200ff;
    public static final int common_signin_btn_text_focus_dark=0x7f020100;
    public static final int common_signin_btn_text_focus_light=0x7f020101;
    public static final int common_signin_btn_text_light=0x7f020102;
    public static final int common_signin_btn_text_normal_dark=0x7f020103;
    public static final int common_signin_btn_text_normal_light=0x7f020104;
    public static final int common_signin_btn_text_pressed_dark=0x7f020105;
    public static final int common_signin_btn_text_pressed_light=0x7f020106;
    /**
     * Values jump here from 0x7f020106 to 0x7f020114, so 0x7f020107 through 0x7f020113 are not
     * used in this class.
     */
    public static final int device_rotation=0x7f020114;
    public static final int dialog_template_picker_shape_bottom=0x7f020115;
    public static final int dialog_template_picker_shape_top=0x7f020116;
    public static final int greybackrepeat=0x7f020172;
    public static final int hand_point_gear=0x7f020177;
    public static final int ic_builtin=0x7f020187;
    public static final int ic_empty=0x7f020188;
    public static final int ic_launcher=0x7f02018b;
    public static final int ic_launcher_action_bar=0x7f02018c;
    public static final int ic_plusone_medium_off_client=0x7f02018f;
    public static final int ic_plusone_small_off_client=0x7f020190;
    public static final int ic_plusone_standard_off_client=0x7f020191;
    public static final int ic_plusone_tall_off_client=0x7f020192;
    /**
     * The 28 ic_pref_ constants form one unbroken run from 0x7f020193 through 0x7f0201ae: 0x1ae
     * minus 0x193 is 27, plus one for the first entry.
     */
    public static final int ic_pref_advanced=0x7f020193;
    public static final int ic_pref_align=0x7f020194;
    public static final int ic_pref_anchor=0x7f020195;
    public static final int ic_pref_autosave=0x7f020196;
    public static final int ic_pref_bitmap=0x7f020197;
    public static final int ic_pref_calendar=0x7f020198;
    public static final int ic_pref_changelog=0x7f020199;
    public static final int ic_pref_crash=0x7f02019a;
    public static final int ic_pref_drawmode=0x7f02019b;
    public static final int ic_pref_edit=0x7f02019c;
    public static final int ic_pref_effect_mode=0x7f02019d;
    public static final int ic_pref_email=0x7f02019e;
    public static final int ic_pref_faq=0x7f02019f;
    public static final int ic_pref_font=0x7f0201a0;
    public static final int ic_pref_geocoder=0x7f0201a1;
    public static final int ic_pref_info=0x7f0201a2;
    public static final int ic_pref_landscape=0x7f0201a3;
    public static final int ic_pref_location=0x7f0201a4;
    public static final int ic_pref_lock_open=0x7f0201a5;
    public static final int ic_pref_manual=0x7f0201a6;
    public static final int ic_pref_palette=0x7f0201a7;
    public static final int ic_pref_rate=0x7f0201a8;
    public static final int ic_pref_settings=0x7f0201a9;
    public static final int ic_pref_tap=0x7f0201aa;
    public static final int ic_pref_temperature=0x7f0201ab;
    public static final int ic_pref_update=0x7f0201ac;
    public static final int ic_pref_useeng=0x7f0201ad;
    public static final int ic_pref_weather=0x7f0201ae;
    public static final int ic_sdcard=0x7f0201b1;
    public static final int ic_sdcard_auto=0x7f0201b2;
    public static final int ic_tasker=0x7f0201b3;
    /**
     * This entry breaks the alphabetical order of its neighbours but still continues the ascending
     * values, one above ic_tasker at 0x7f0201b3.
     */
    public static final int ic_qualevik_generic=0x7f0201b4;
    public static final int icon_up_caret=0x7f0201b8;
    public static final int menu_title_shadow_blue=0x7f02020e;
    /**
     * The eleven module_ values are consecutive, from 0x7f020225 for module_bitmap to 0x7f02022f
     * for module_unknown, so their order in the list matches their numeric order.
     */
    public static final int module_bitmap=0x7f020225;
    public static final int module_bmpiconset=0x7f020226;
    public static final int module_effect=0x7f020227;
    public static final int module_folder=0x7f020228;
    public static final int module_progressbar=0x7f020229;
    public static final int module_rect=0x7f02022a;
    public static final int module_richtext=0x7f02022b;
    public static final int module_scalicons=0x7f02022c;
    public static final int module_series=0x7f02022d;
    public static final int module_text=0x7f02022e;
    public static final int module_unknown=0x7f02022f;
    public static final int noimage_icongray=0x7f020235;
    public static final int ptr_progress_horizontal_holo_center=0x7f020276;
    public static final int ptr_progress_indeterminate_horizontal_holo=0x7f020277;
    public static final int ptr_progress_primary_holo=0x7f020278;
    /**
     * The eight frames are consecutive, so holoN equals 0x7f020278 plus N; for example, holo5 is
     * 0x7f020278 + 5 = 0x7f02027d. This holds only because of the literals written here; nothing
     * derives one value from another.
     */
    public static final int ptr_progressbar_indeterminate_holo1=0x7f020279;
    public static final int ptr_progressbar_indeterminate_holo2=0x7f02027a;
    public static final int ptr_progressbar_indeterminate_holo3=0x7f02027b;
    public static final int ptr_progressbar_indeterminate_holo4=0x7f02027c;
    public static final int ptr_progressbar_indeterminate_holo5=0x7f02027d;
    public static final int ptr_progressbar_indeterminate_holo6=0x7f02027e;
    public static final int ptr_progressbar_indeterminate_holo7=0x7f02027f;
    public static final int ptr_progressbar_indeterminate_holo8=0x7f020280;
    /**
     * The seven vpi__tab_ values fill 0x7f020336 through 0x7f02033c with no gaps.
     */
    public static final int vpi__tab_indicator=0x7f020336;
    public static final int vpi__tab_selected_focused_holo=0x7f020337;
    public static final int vpi__tab_selected_holo=0x7f020338;
    public static final int vpi__tab_selected_pressed_holo=0x7f020339;
    public static final int vpi__tab_unselected_focused_holo=0x7f02033a;
    public static final int vpi__tab_unselected_holo=0x7f02033b;
    public static final int vpi__tab_unselected_pressed_holo=0x7f02033c;
    /**
     * This is the highest value in the class, so a constant appended after it keeps the ascending
     * order only if its value exceeds 0x7f02036d.
     */
    public static final int white=0x7f02036d;
}

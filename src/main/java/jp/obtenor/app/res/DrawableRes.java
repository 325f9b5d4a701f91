/*
 * Fixed int constants naming drawables, grouped by prefix: action icons, app icons, plain
 * backgrounds and shadows, tab states and progress frames. As compile-time constants they are
 * inlined into callers, so an edit here takes effect there only after those callers are
 * recompiled.
 */
package jp.obtenor.app.res;

public final class DrawableRes {

  /**
   * The four app_action_icon values are consecutive, from 2130837511 to 2130837514, but are
   * declared in mixed order.
   */
  public static final int actionbar_top=2130837509;
  public static final int bg_tile=2130837550;
  public static final int app_action_icon_settings=2130837514;
  public static final int app_action_icon_search=2130837512;
  public static final int app_action_icon_reddit=2130837511;
  public static final int app_action_icon_searchvoice=2130837513;
  /**
   * App icons span 2130837592 to 2130837658 in mixed order, so declaration order says nothing
   * about value order.
   */
  public static final int ccpl_button_error_dialog=2130837623;
  public static final int ccpl_launcher_icon=2130837658;
  public static final int ccpl_app_twitter=2130837616;
  public static final int ccpl_app_cocoppa=2130837599;
  public static final int ccpl_app_telephone=2130837615;
  public static final int ccpl_app_photo=2130837610;
  public static final int ccpl_app_wam=2130837618;
  public static final int ccpl_app_address=2130837592;
  public static final int ccpl_app_calendar=2130837595;
  public static final int ccpl_app_facebook=2130837600;
  public static final int ccpl_app_weather=2130837619;
  public static final int ccpl_app_mail=2130837605;
  public static final int ccpl_app_instagram=2130837603;
  public static final int ccpl_app_camera=2130837596;
  public static final int ccpl_app_browser=2130837593;
  public static final int ccpl_app_skype=2130837612;
  public static final int ccpl_app_memo=2130837607;
  public static final int ccpl_app_snapchat=2130837613;
  public static final int ccpl_app_youtube=2130837620;
  public static final int ccpl_app_calculator=2130837594;
  public static final int ccpl_app_line=2130837604;
  public static final int ccpl_app_map=2130837606;
  public static final int ccpl_app_clock=2130837598;
  public static final int ccpl_app_googlesearch=2130837602;
  public static final int ccpl_app_music=2130837609;
  public static final int ccpl_app_message=2130837608;
  /**
   * Sits inside the app icon group but has a much higher value than its neighbours.
   */
  public static final int noimage_icongray=2130838069;
  public static final int ccpl_app_video=2130837617;

  /**
   * Backgrounds, shadows and small icons with no common prefix.
   */
  public static final int clear=2130837694;
  public static final int greybackrepeat=2130837874;
  public static final int icon_up_caret=2130837944;
  public static final int actionbar_shadow=2130837508;
  public static final int white=2130838381;
  public static final int menu_title_shadow_blue=2130838030;
  public static final int ic_launcher_action_bar=2130837900;

  /**
   * Seven tab drawables with consecutive values from 2130838326 to 2130838332, starting with the
   * indicator.
   */
  public static final int vpi__tab_indicator = 2130838326;
  public static final int vpi__tab_selected_focused_holo = 2130838327;
  public static final int vpi__tab_selected_holo = 2130838328;
  public static final int vpi__tab_selected_pressed_holo = 2130838329;
  public static final int vpi__tab_unselected_focused_holo = 2130838330;
  public static final int vpi__tab_unselected_holo = 2130838331;
  public static final int vpi__tab_unselected_pressed_holo = 2130838332;

  /**
   * The eight indeterminate frames holo1 to holo8 run consecutively, so frame n has the value
   * 2130838136 + n; for example, holo5 is 2130838141.
   */
  public static final int ptr_progress_horizontal_holo_center = 2130838134;
  public static final int ptr_progress_indeterminate_horizontal_holo = 2130838135;
  public static final int ptr_progress_primary_holo = 2130838136;
  public static final int ptr_progressbar_indeterminate_holo1 = 2130838137;
  public static final int ptr_progressbar_indeterminate_holo2 = 2130838138;
  public static final int ptr_progressbar_indeterminate_holo3 = 2130838139;
  public static final int ptr_progressbar_indeterminate_holo4 = 2130838140;
  public static final int ptr_progressbar_indeterminate_holo5 = 2130838141;
  public static final int ptr_progressbar_indeterminate_holo6 = 2130838142;
  public static final int ptr_progressbar_indeterminate_holo7 = 2130838143;
  public static final int ptr_progressbar_indeterminate_holo8 = 2130838144;

}

/*
 * Fixed int constants, one per color name, grouped by prefix. As compile-time constants they are
 * copied into each class that uses them, so a change here takes effect there only after that class
 * is recompiled. Nothing here checks them against a resource table.
 */
package jp.obtenor.app.res;

public final class ColorRes {
  /**
   * General colors, listed in no numeric order.
   */
  public static final int black = 2131623950;
  public static final int cc_black_alpha20 = 2131623961;
  public static final int cc_black_alpha00 = 2131623960;
  public static final int cc_white = 2131623970;
  public static final int cc_gray_light = 2131623967;
  public static final int menu_text_grey = 2131624035;
  public static final int cc_pink = 2131623968;
  public static final int btn_blue_off = 2131623952;
  public static final int menu_title_white = 2131624037;
  public static final int dialog_bg = 2131624011;
  public static final int float_menu_text = 2131624013;
  public static final int store_bg_gray_light = 2131624046;
  public static final int very_faded_black = 2131624079;
  //themer
  public static final int themer_dark_grey = 2131624060;
  public static final int themer_grey = 2131624062;
  public static final int themer_grey_transparent = 2131624063;
  public static final int themer_tab_blue = 2131624067;
  public static final int themer_text_dark_blue = 2131624068;
  public static final int themer_text_drop_shadow = 2131624069;
  //viewpager
  public static final int vpi__dark_theme = 2131624110;
  public static final int vpi__light_theme = 2131624111;
  public static final int vpi__background_holo_dark = 2131624080;
  public static final int vpi__background_holo_light = 2131624081;
  public static final int vpi__bright_foreground_disabled_holo_dark = 2131624082;
  public static final int vpi__bright_foreground_disabled_holo_light = 2131624083;
  public static final int vpi__bright_foreground_holo_dark = 2131624084;
  public static final int vpi__bright_foreground_holo_light = 2131624085;
  public static final int vpi__bright_foreground_inverse_holo_dark = 2131624086;
  public static final int vpi__bright_foreground_inverse_holo_light = 2131624087;
  /**
   * Default indicator colors; the three circle values run consecutively from 2131624001 to
   * 2131624003.
   */
  public static final int default_circle_indicator_fill_color = 2131624001;
  public static final int default_circle_indicator_page_color = 2131624002;
  public static final int default_circle_indicator_stroke_color = 2131624003;

  /**
   * The line pair has lower values than the title trio, though it is declared after it.
   */
  public static final int default_title_indicator_footer_color = 2131624006;
  public static final int default_title_indicator_selected_color = 2131624007;
  public static final int default_title_indicator_text_color = 2131624008;
  public static final int default_line_indicator_selected_color = 2131624004;
  public static final int default_line_indicator_unselected_color = 2131624005;
  public static final int default_underline_indicator_selected_color = 2131624009;

}

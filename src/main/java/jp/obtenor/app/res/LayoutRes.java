/*
 * Fixed int constants naming layouts, each inlined as a compile-time constant into the code that
 * uses it.
 */
package jp.obtenor.app.res;

public final class LayoutRes {

  public static final int view_list_child = 2130903359;
  public static final int choose_action_activity = 2130903101;
  public static final int dialog_select_default_app = 2130903204;
  public static final int item_shortcut = 2130903298;
  public static final int hotspot_frag = 2130903266;
  public static final int launch_app_cell = 2130903315;
  public static final int launch_app_list_layout = 2130903316;
}

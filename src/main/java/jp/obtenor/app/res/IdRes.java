/*
 * Fixed int constants naming view ids, inlined into callers at compile time.
 */
package jp.obtenor.app.res;

public final class IdRes {
  public static final int view_pager= 2131689782;
  public static final int none=2131689506;
  /**
   * none, triangle and underline run consecutively; bottom is one below top, though it is declared
   * after it.
   */
  public static final int triangle=2131689507;
  public static final int underline=2131689508;
  public static final int top=2131689510;
  public static final int bottom=2131689509;
  public static final int title=2131689837;
  public static final int account_header=2131689802;
  public static final int categoryText=2131689800;
  /**
   * listview and list_view are two distinct ids with different values.
   */
  public static final int listview=2131689797;
  public static final int theme_store_iconlogo=2131689806;
  public static final int actionbar_title=2131689807;
  public static final int choose_action_clear=2131689808;
  public static final int indicator=2131689809;
  public static final int list_view=2131690051;
  public static final int icon=2131689836;
  public static final int text=2131689945;
  public static final int desc=2131689630;
  public static final int back_action_barLL=2131689804;
  public static final int img=2131689962;
  public static final int root=2131689557;
  public static final int layout_main=2131689603;
  public static final int header_title=2131689796;
  public static final int grid_dialog_root=2131689795;
  public static final int actionbar_shadow=2131689803;
  public static final int imageView1=2131689805;
  public static final int image_bg=2131690134;

}

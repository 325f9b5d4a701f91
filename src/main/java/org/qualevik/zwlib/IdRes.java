/*
 * Declares one public static final int per id name, each a hexadecimal literal whose upper 16 bits
 * are 0x7f0f. There are no methods or state, so callers only read the fields. Because the fields
 * are constant expressions, they can also serve as case labels in a switch.
 */
package org.qualevik.zwlib;

/**
 * Unlike the other constant classes in this package, this one is not listed in value order. It
 * holds two alphabetical blocks with a few entries between them, so a field's position says
 * nothing about its number. Any check for a repeated value has to cover the whole list.
 */
public final class IdRes {
    public static final int account_header=0x7f0f014a;
    public static final int actionbar_shadow=0x7f0f014b;
    public static final int actionbar_title=0x7f0f014f;
    /**
     * adjust_height and adjust_width, together with none, triangle, underline, bottom and top
     * further down, fill the unbroken range 0x7f0f0020 to 0x7f0f0026, even though they are
     * scattered through the class.
     */
    public static final int adjust_height=0x7f0f0020;
    public static final int adjust_width=0x7f0f0021;
    public static final int back_action_barLL=0x7f0f014c;
    public static final int bottom=0x7f0f0025;
    public static final int btn_import=0x7f0f027c;
    public static final int categoryText=0x7f0f0148;
    public static final int choose_action_clear=0x7f0f0150;
    /**
     * clickRemove, flingRemove, onDown, onLongPress and onMove hold the consecutive values
     * 0x7f0f0016 to 0x7f0f001a.
     */
    public static final int clickRemove=0x7f0f0016;
    public static final int content=0x7f0f0068;
    public static final int desc=0x7f0f009e;
    public static final int drag=0x7f0f0002;
    public static final int edt_text=0x7f0f030b;
    public static final int edt_var=0x7f0f030a;
    public static final int flingRemove=0x7f0f0017;
    public static final int grid_dialog_root=0x7f0f0143;
    public static final int header_title=0x7f0f0144;
    public static final int imageView1=0x7f0f014d;
    public static final int image_bg=0x7f0f0296;
    public static final int img=0x7f0f01ea;
    public static final int indicator=0x7f0f0151;
    public static final int layout_main=0x7f0f0083;
    public static final int list_view=0x7f0f0243;
    public static final int listview=0x7f0f0145;
    public static final int name=0x7f0f026e;
    public static final int onDown=0x7f0f0018;
    public static final int onLongPress=0x7f0f0019;
    public static final int onMove=0x7f0f001a;
    public static final int progressBar1=0x7f0f019e;
    public static final int root=0x7f0f0055;
    public static final int tab=0x7f0f0309;
    public static final int tableLayout1=0x7f0f017a;
    public static final int textView1=0x7f0f032c;
    public static final int theme_store_iconlogo=0x7f0f014e;
    public static final int top=0x7f0f0026;
    public static final int underline=0x7f0f0024;
    public static final int triangle=0x7f0f0023;
    public static final int view_pager=0x7f0f0136;
    public static final int none=0x7f0f0022;
    public static final int ads_banner=0x7f0f016b;
    public static final int alpha_bg=0x7f0f0176;
    public static final int apps_list=0x7f0f0192;
    public static final int bottom_padding=0x7f0f032a;
    /**
     * btn_ok takes the next value, 0x7f0f0037. Both names also exist in DrawableRes with unrelated
     * numbers, so the two classes cannot stand in for each other when resolving a name.
     */
    public static final int btn_cancel=0x7f0f0036;
    public static final int btn_fastforward=0x7f0f02f7;
    public static final int btn_lcancel=0x7f0f0202;
    public static final int btn_lcheck=0x7f0f01fd;
    public static final int btn_lprogress=0x7f0f01fc;
    public static final int btn_lsave=0x7f0f0201;
    public static final int btn_minus=0x7f0f02f4;
    public static final int btn_ok=0x7f0f0037;
    public static final int btn_plus=0x7f0f02f6;
    public static final int btn_rewind=0x7f0f02f5;
    public static final int btn_save=0x7f0f024e;
    /**
     * The four offset buttons take 0x7f0f0172 to 0x7f0f0175 in the order xoff_more, xoff_less,
     * yoff_more, yoff_less, which is not their order in this list.
     */
    public static final int btn_xoff_less=0x7f0f0173;
    public static final int btn_xoff_more=0x7f0f0172;
    public static final int btn_yoff_less=0x7f0f0175;
    public static final int btn_yoff_more=0x7f0f0174;
    public static final int check=0x7f0f013b;
    public static final int check_apk=0x7f0f024d;
    public static final int check_fastcontrols=0x7f0f0171;
    public static final int check_resources=0x7f0f024c;
    public static final int color_picker_view=0x7f0f032e;
    public static final int description=0x7f0f0182;
    public static final int edit=0x7f0f0097;
    public static final int editor=0x7f0f016e;
    /**
     * editor_min, editor_value and editor_max each sit one below their sample_ partner: 0x7f0f017b
     * and 0x7f0f017c, 0x7f0f017d and 0x7f0f017e, 0x7f0f017f and 0x7f0f0180.
     */
    public static final int editor_max=0x7f0f017f;
    public static final int editor_min=0x7f0f017b;
    public static final int editor_value=0x7f0f017d;
    public static final int edt_lcity=0x7f0f01fb;
    public static final int empty=0x7f0f0217;
    public static final int grid=0x7f0f0056;
    public static final int icon=0x7f0f016c;
    public static final int left_padding=0x7f0f0327;
    public static final int list=0x7f0f012a;
    public static final int macro=0x7f0f0181;
    public static final int main_fragment=0x7f0f016a;
    /**
     * The thirteen menu_ ids run with no gap from 0x7f0f0334 (menu_cancel) to 0x7f0f0340
     * (menu_load). Their numeric order differs from the alphabetical order used here; menu_add,
     * for example, is 0x7f0f0338.
     */
    public static final int menu_add=0x7f0f0338;
    public static final int menu_cancel=0x7f0f0334;
    public static final int menu_clone=0x7f0f033a;
    public static final int menu_copy=0x7f0f033b;
    public static final int menu_delete=0x7f0f0337;
    public static final int menu_done=0x7f0f033f;
    public static final int menu_edit=0x7f0f033d;
    public static final int menu_help=0x7f0f0336;
    public static final int menu_load=0x7f0f0340;
    public static final int menu_massmove=0x7f0f0339;
    public static final int menu_paste=0x7f0f033c;
    public static final int menu_save=0x7f0f0335;
    public static final int menu_selectall=0x7f0f033e;
    public static final int module_content=0x7f0f0325;
    public static final int new_color_panel=0x7f0f0330;
    public static final int old_color_panel=0x7f0f032f;
    public static final int pager=0x7f0f002c;
    public static final int preview=0x7f0f019f;
    public static final int preview_bg=0x7f0f0177;
    public static final int preview_content=0x7f0f0178;
    public static final int preview_fragment=0x7f0f0169;
    public static final int progress=0x7f0f00de;
    /**
     * left, right, top and bottom padding occupy 0x7f0f0327 to 0x7f0f032a in that order, between
     * widget_content at 0x7f0f0326 and touch_area at 0x7f0f032b.
     */
    public static final int right_padding=0x7f0f0328;
    public static final int sample=0x7f0f016f;
    public static final int sample_max=0x7f0f0180;
    public static final int sample_min=0x7f0f017c;
    public static final int sample_value=0x7f0f017e;
    public static final int scroller=0x7f0f024b;
    public static final int shortcuts_list=0x7f0f0193;
    public static final int spinner=0x7f0f0179;
    public static final int summary=0x7f0f0170;
    public static final int templatelist=0x7f0f024a;
    public static final int text=0x7f0f01d9;
    public static final int text_size=0x7f0f0092;
    public static final int timezone=0x7f0f0200;
    public static final int title=0x7f0f016d;
    public static final int titles=0x7f0f0190;
    public static final int top_padding=0x7f0f0329;
    public static final int touch_area=0x7f0f032b;
    /**
     * LayoutRes and MenuRes also declare trialpay, each with its own value, so the class qualifier
     * picks which of the three numbers is meant.
     */
    public static final int trialpay=0x7f0f031e;
    public static final int txt_ccurrent=0x7f0f01ff;
    public static final int txt_lcurrent=0x7f0f01fe;
    public static final int widget_content=0x7f0f0326;
    public static final int widget_list=0x7f0f0191;
}

/*
 * Declares one public static final int per layout name, each a hexadecimal literal whose upper 16
 * bits are 0x7f03, with values rising strictly from top to bottom. Nothing here runs or changes;
 * callers only read the fields. As compile-time constants, the values are copied into the classes
 * that use them.
 */
package org.qualevik.zwlib;

public final class LayoutRes {
    public static final int choose_action_activity=0x7f03003d;
    /**
     * The 21 config entries, from config at 0x7f03004e to config_textmodule_samplelist_item at
     * 0x7f030062, are consecutive: 0x62 minus 0x4e is 20, plus one for the first entry.
     */
    public static final int config=0x7f03004e;
    public static final int config_actionlist_item=0x7f03004f;
    public static final int config_advancedpreferences_editor=0x7f030050;
    public static final int config_localitylist=0x7f030051;
    public static final int config_localitylist_item=0x7f030052;
    public static final int config_moduleadd=0x7f030053;
    public static final int config_moduleadd_item=0x7f030054;
    public static final int config_modulelist=0x7f030055;
    public static final int config_modulelist_item=0x7f030056;
    public static final int config_modulemasseditor=0x7f030057;
    public static final int config_parameterslist=0x7f030058;
    public static final int config_parameterslist_item=0x7f030059;
    public static final int config_preview=0x7f03005a;
    public static final int config_progressmodule_valueeditor=0x7f03005b;
    public static final int config_templatelist=0x7f03005c;
    public static final int config_templatelist_item=0x7f03005d;
    public static final int config_textmodule_editor=0x7f03005e;
    public static final int config_textmodule_fieldslist_item=0x7f03005f;
    public static final int config_textmodule_samplelist=0x7f030060;
    public static final int config_textmodule_samplelist_group=0x7f030061;
    public static final int config_textmodule_samplelist_item=0x7f030062;
    public static final int dialog_app_chooser=0x7f030066;
    public static final int dialog_bitmap_picker=0x7f03006a;
    public static final int dialog_bitmapiconset_picker=0x7f03006b;
    public static final int dialog_float_preference=0x7f030081;
    public static final int dialog_font_picker=0x7f030082;
    public static final int dialog_help=0x7f030086;
    public static final int dialog_iconsetmode_picker=0x7f030089;
    public static final int dialog_locality_picker=0x7f03008e;
    public static final int dialog_select_default_app=0x7f0300a4;
    /**
     * dialog_template_picker and its item, page, sourcelist and save variants take 0x7f0300b5
     * through 0x7f0300b9, and dialog_typefaceiconset_picker follows at 0x7f0300ba.
     */
    public static final int dialog_template_picker=0x7f0300b5;
    public static final int dialog_template_picker_item=0x7f0300b6;
    public static final int dialog_template_picker_page=0x7f0300b7;
    public static final int dialog_template_picker_sourcelist=0x7f0300b8;
    public static final int dialog_template_save=0x7f0300b9;
    public static final int dialog_typefaceiconset_picker=0x7f0300ba;
    public static final int firstconfig=0x7f0300c5;
    public static final int hotspot_frag=0x7f0300e2;
    public static final int importscreen=0x7f0300e5;
    public static final int item_shortcut=0x7f030102;
    public static final int launch_app_cell=0x7f030113;
    public static final int launch_app_list_layout=0x7f030114;
    public static final int launcher=0x7f030115;
    public static final int preference_number=0x7f030127;
    public static final int preference_switchcategory=0x7f030128;
    /**
     * IdRes also declares tab, as 0x7f0f0309; the two fields share only the name.
     */
    public static final int tab=0x7f030134;
    public static final int tasker_editor=0x7f030135;
    public static final int trialpay=0x7f03013b;
    public static final int view_list_child=0x7f03013f;
    /**
     * The eight widget_ layouts run without a gap from 0x7f030142 to 0x7f030149. MenuRes also
     * declares widget_main, with the different value 0x7f100010.
     */
    public static final int widget_content_center=0x7f030142;
    public static final int widget_loading=0x7f030143;
    public static final int widget_main=0x7f030144;
    public static final int widget_noaccel=0x7f030145;
    public static final int widget_toucharea=0x7f030146;
    public static final int widget_toucharea_full=0x7f030147;
    public static final int widget_unconfigured=0x7f030148;
    public static final int widget_unconfigured_rotate=0x7f030149;
    /**
     * This is the highest value in the class, so an entry added at the end needs a value above
     * 0x7f03014e to keep the order.
     */
    public static final int zw_dialog_color_picker=0x7f03014e;
}

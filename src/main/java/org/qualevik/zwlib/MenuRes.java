/*
 * Declares one public static final int per menu name, each with upper 16 bits 0x7f10. The twelve
 * values run without a gap from 0x7f100005 to 0x7f100010, in both name order and value order.
 */
package org.qualevik.zwlib;

public final class MenuRes {
    public static final int config_valueeditor=0x7f100005;
    public static final int global_main=0x7f100006;
    public static final int localitylist_context=0x7f100007;
    public static final int localitylist_main=0x7f100008;
    public static final int modulelist_context=0x7f100009;
    public static final int modulelist_main=0x7f10000a;
    public static final int parameterslist_context=0x7f10000b;
    public static final int parameterslist_main=0x7f10000c;
    public static final int tasker_var_editor=0x7f10000d;
    public static final int templatelist_main=0x7f10000e;
    public static final int trialpay=0x7f10000f;
    public static final int widget_main=0x7f100010;
}

/*
 * Plain holder of an item's type, source component and cell spans; every span and minimum span
 * starts at one cell until set.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;

/**
 * What a home-screen item occupies: its type (0 app, 1 shortcut, 2 folder, 4 app widget,
 * 5 themer widget), the component it comes from and its span in cells.
 */
public class WidgetInfo {

    public int itemType;
    public ComponentName component;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
}

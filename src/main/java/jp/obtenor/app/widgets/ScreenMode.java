/*
 * Names the three modes a screen can be in.
 */
package jp.obtenor.app.widgets;

enum ScreenMode {
        NORMAL,
        SPRING_LOADED,
        SMALL,
    }

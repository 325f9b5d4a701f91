/*
 * A plain two-value enum with no fields or methods.
 */
package jp.obtenor.app.ccpl.widget;

/**
 * How an icon image is sized in its cell: FILL fills the cell, STANDARD keeps the preferred icon
 * size.
 */
public enum ResizeMode {
    FILL,
    STANDARD
}

package jp.obtenor.app.widgets;

/**
 * The item a drag step (ItemCallback) is run for; the drag listeners carry their own cell and span,
 * so the workspace passes none.
 */
class ThemeItem {
}

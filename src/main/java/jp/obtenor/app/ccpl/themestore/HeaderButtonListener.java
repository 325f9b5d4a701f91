package jp.obtenor.app.ccpl.themestore;

/**
 * The buttons of a message dialog, as the icon menu's empty-list dialogs handle them.
 */
public interface HeaderButtonListener extends MessageDialogListener {
}

/*
 * Receives the finished shortcut intent for each of the three kinds the contact picker builds:
 * call, mail and contact.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Intent;

public abstract interface ShortcutIntentListener {
    public abstract void addCallShortcut(Intent intent);

    public abstract void addMailShortcut(Intent intent);

    public abstract void addContactShortcut(Intent intent);
}

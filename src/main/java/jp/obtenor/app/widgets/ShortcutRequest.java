/*
 * An immutable value that is filled once. container is a long, while screen and the cells are
 * ints.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

/**
 * A shortcut waiting for the user's confirmation: the shortcut-creating activity's result and the
 * place it is to be added at.
 */
class ShortcutRequest {

    /**
     * The result intent as it was received, which is kept until the user confirms.
     */
    final Intent intent;
    final long container;
    final int screen;
    final int cellX;
    final int cellY;

    ShortcutRequest(Intent intent, long container, int screen, int cellX, int cellY) {
        this.intent = intent;
        this.container = container;
        this.screen = screen;
        this.cellX = cellX;
        this.cellY = cellY;
    }
}

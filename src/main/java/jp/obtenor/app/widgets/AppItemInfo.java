/*
 * Wraps the dragged object with drawing state; the paint is final and created once per drag
 * object, so tints applied by drop targets stay on it.
 */
package jp.obtenor.app.widgets;

import android.graphics.Paint;

/**
 * What is being dragged: the item (dragInfo, e.g. a ShortcutInfo, ShortcutResult or FolderInfo),
 * the paint the drag view is drawn with (drop targets tint it) and whether the drag view's cleanup
 * waits for a drop animation.
 */
public class AppItemInfo {

    public Object dragInfo;
    public final Paint paint = new Paint();
    public boolean deferCleanup;

    public AppItemInfo(Object dragInfo) {
        this.dragInfo = dragInfo;
    }
}

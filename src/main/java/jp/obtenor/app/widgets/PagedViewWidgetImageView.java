/*
 * Lets a caller switch off layout requests by clearing layoutEnabled, for example around a bitmap
 * change, then set it back to true.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose layout requests can be switched off.
 */
public class PagedViewWidgetImageView extends ImageView {
    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // While false, requestLayout is not passed on, so setting the image bitmap
    // does not trigger a layout request on the parents.
    public boolean layoutEnabled = true;
    @Override
    public void requestLayout() {
        // Requests made while disabled are dropped, not queued, so enabling again does not replay
        // them.
        if (layoutEnabled) {
            super.requestLayout();
        }
    }
}

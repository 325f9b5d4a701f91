/*
 * On each click, reverses the TransitionDrawable behind the action bar container over 100 ms, so
 * repeated clicks flip it back and forth between its two layers.
 */
package jp.obtenor.app.ccpl.themestore;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;

class BackgroundFlipListener implements View.OnClickListener {
    final ThemeStoreActivity store;

    BackgroundFlipListener(ThemeStoreActivity store) {
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        TransitionDrawable transition = (TransitionDrawable) this.store.actionBarContainer.getBackground();
        // Does nothing when the container has no background.
        if (transition != null) {
            transition.reverseTransition(100);
        }
    }
}

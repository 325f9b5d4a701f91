/*
 * Second half of a flip between the grid's two display modes. When the outgoing animation ends,
 * the adapter's icon mode is set to the opposite of expanded and the grid is redrawn. rotate_in
 * then plays on the child view at childIndex. The adapter must already be a ShortcutSetupAdapter.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.obtenor.app.widgets.R;

class RotateAnimationListener implements  Animation.AnimationListener {


    final MultiShortcutSetupActivity activity;
    final boolean expanded;
    final int childIndex;

    RotateAnimationListener(MultiShortcutSetupActivity activity, boolean expanded, int childIndex) {
        this.activity = activity;
        this.expanded = expanded;
        this.childIndex = childIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((ShortcutSetupAdapter) activity.iconGrid.getAdapter()).setIconMode(!expanded);
        ((ShortcutSetupAdapter) activity.iconGrid.getAdapter()).notifyDataSetChanged();
        // The mode change takes effect only through notifyDataSetChanged, so the incoming
        // animation plays on the redrawn cell.
        Animation i = AnimationUtils.loadAnimation(activity, R.anim.rotate_in);
        // Fill is enabled so that the animation's fill settings are applied.
        i.setFillEnabled(true);
        // childIndex indexes the grid's current child views, not adapter positions.
        activity.iconGrid.getChildAt(childIndex).startAnimation(i);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

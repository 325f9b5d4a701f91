/*
 * Holds a search bar and a drop-target bar with info and delete buttons, and swaps between them
 * with two 200 ms animators during drags. onFinishInflate finds the views and builds the animators
 * as slides by the bar height or as alpha fades, depending on a boolean resource. setup must come
 * after it, because it hands the button targets to the DragController and stores the Launcher.
 * onDragDrop plays the drop bar in and the search bar out, and may suspend the launcher and
 * schedule a 3-second auto-hide. cancelAutoHide undoes this. searchBarHidden is shared by the
 * show, hide and drag methods.
 */
package jp.obtenor.app.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

/**
 * Manages the search bar and the drop targets shown during drag-and-drop.
 * Implements {@link DragListener} to react to drag events.
 */

public class SearchDropTargetBar extends FrameLayout implements DragListener {

    /**
     * onDragDrop posts hideRunnable with a 3000 ms delay, and cancelAutoHide removes it. Removing
     * before each post keeps at most one hide pending.
     */
    Handler hideHandler = new Handler();
    Runnable hideRunnable = new SearchBarHideRunnable(this);

    /**
     * Built once in onFinishInflate and null before then. start plays the drag state in, and
     * reverse plays it back.
     */
    private ObjectAnimator searchBarAnimator;
    private ObjectAnimator dropBarAnimator;

    private View searchBarView;
    private View dropTargetBar;
    /**
     * Pixel height from qsb_bar_height, used as the slide distance. With 48 px, the search bar
     * goes from 0 to -48 and the drop bar from -48 to 0.
     */
    private int barHeight;
    private Launcher launcher;
    ButtonDropTarget deleteTargetView;
    private ButtonDropTarget infoTargetView;
    /**
     * Chooses slide or fade. The non-animated show and hide paths use it to pick which property to
     * set directly.
     */
    private boolean useDownTransition;

    /**
     * Set by hideSearchBar2 and cleared by showSearchBar2. The drag methods only animate the
     * search bar while this is false.
     */
    private boolean searchBarHidden;

    private static final AccelerateInterpolator interpolator =
            new AccelerateInterpolator();
    /**
     * The search bar background that setBarBackground removed, kept so it can be put back.
     */
    private Drawable savedBackground;

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs onFinishInflate to have run first, otherwise infoTargetView and deleteTargetView are
     * still null. Both buttons become drag listeners and drop targets, and the delete button is
     * also the controller's delete target.
     */
    public void setup(Launcher launcher, DragController dragController) {
        dragController.addDragListener((DragListener) this);
        dragController.addDragListener((DragListener) infoTargetView);
        dragController.addDragListener((DragListener) deleteTargetView);
        dragController.addDropTarget((DropTargetHandler) infoTargetView);
        dragController.addDropTarget((DropTargetHandler) deleteTargetView);
        dragController.setDeleteTarget(deleteTargetView);

        infoTargetView.setLauncher(launcher);
        deleteTargetView.setLauncher(launcher);

        this.launcher = launcher;
    }

    /**
     * Each animation is preceded by this call, so the view is drawn from a built hardware layer
     * while it animates. setupAnimator gives the same view to HardwareLayerResetListener.
     */
    private void buildHardwareLayer(View v) {
        v.setLayerType(LAYER_TYPE_HARDWARE, null);
        v.buildLayer();
    }

    /**
     * Both animators share one static accelerate interpolator and the 200 ms duration that
     * getTransitionInDuration reports.
     */
    private void setupAnimator(ObjectAnimator a, final View target) {
        a.setInterpolator(interpolator);
        a.setDuration(200);
        a.addListener(new HardwareLayerResetListener(this, target));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Get the individual components
        searchBarView = findViewById(R.id.qsb_search_bar);
        dropTargetBar = findViewById(R.id.drag_target_bar);
        infoTargetView = (ButtonDropTarget) dropTargetBar.findViewById(R.id.info_target_text);
        deleteTargetView =
                (ButtonDropTarget) dropTargetBar.findViewById(R.id.delete_target_text);
        barHeight = getResources().getDimensionPixelSize(R.dimen.qsb_bar_height);

        infoTargetView.setSearchBar(this);
        deleteTargetView.setSearchBar(this);

        // Create the slide or fade animations
        useDownTransition = getResources().getBoolean(R.bool.config_useDropTargetDownTransition);
        // The drop bar is first placed at its animator's start value, shifted up by barHeight or
        // fully transparent, so it is hidden before the first drag.
        if (useDownTransition) {
            dropTargetBar.setTranslationY(-barHeight);
            dropBarAnimator = ObjectAnimator.ofFloat(
                    dropTargetBar, "translationY", -barHeight, 0f);
            searchBarAnimator = ObjectAnimator.ofFloat(
                    searchBarView, "translationY", 0f, -barHeight);
        } else {
            dropTargetBar.setAlpha(0f);
            dropBarAnimator = ObjectAnimator.ofFloat(dropTargetBar, "alpha", 0f, 1f);
            searchBarAnimator = ObjectAnimator.ofFloat(searchBarView, "alpha", 1f, 0f);
        }
        setupAnimator(dropBarAnimator, dropTargetBar);
        setupAnimator(searchBarAnimator, searchBarView);
    }

    /**
     * Calls reverse on both animators, so they run back to their start values: the drop bar goes
     * out and the search bar comes back.
     */
    public void reverseAnimations() {
        // We reverse the animations and let them play out their course so that they don't abruptly
        // disappear.
        buildHardwareLayer(dropTargetBar);
        dropBarAnimator.reverse();

        buildHardwareLayer(searchBarView);
        searchBarAnimator.reverse();
    }

    public void showSearchBar2(boolean animated) {
        DebugLog.log("SearchDropTargetBar", "showSearchBar()");

        // Only acts when the bar is hidden, so repeated calls do nothing. The instant path cancels
        // the animator first, so a running animation cannot overwrite the value set next.
        if (searchBarHidden) {
            if (animated) {
                buildHardwareLayer(searchBarView);
                searchBarAnimator.reverse();
            } else {
                searchBarAnimator.cancel();
                if (useDownTransition) {
                    searchBarView.setTranslationY(0f);
                } else {
                    searchBarView.setAlpha(1f);
                }
            }
            searchBarHidden = false;
        }
    }

    public void hideSearchBar2(boolean animated) {
        DebugLog.log("SearchDropTargetBar", "hideSearchBar()");

        // Mirrors showSearchBar2. The instant path sets the end value of the animator directly:
        // -barHeight or alpha 0.
        if (!searchBarHidden) {
            if (animated) {
                buildHardwareLayer(searchBarView);
                searchBarAnimator.start();
            } else {
                searchBarAnimator.cancel();
                if (useDownTransition) {
                    searchBarView.setTranslationY(-barHeight);
                } else {
                    searchBarView.setAlpha(0f);
                }
            }
            searchBarHidden = true;
        }
    }

    /**
     * The in value matches the animators' 200 ms. None of the shown animators runs for the 175 ms
     * out value.
     */
    public int getTransitionInDuration() {
        return 200;
    }

    public int getTransitionOutDuration() {
        return 175;
    }

    @Override
    public void onDragDrop(DragCallbacks dragCallbacks, Object dataObject, int inputSource) {
        // Suspends only if the launcher is neither paused nor loading and suspendOnDrag is set.
        // launcherSuspended records this so cancelAutoHide resumes it once.
        if (!launcher.paused && !launcher.loading) {
            if (launcher.suspendOnDrag) {
                launcher.suspendForDrag();
                launcherSuspended = true;
            }
        }
        // With general search off, the bar is made visible for the drag and hidden again after 3
        // s, except in the APPS_CUSTOMIZE state.
        if (!HomescreenPreferences.isGeneralSearchEnabled(getContext())) {
            setVisibility(View.VISIBLE);
            if (launcher.state != LauncherState.APPS_CUSTOMIZE) {
                DebugLog.log("SearchDropTargetBar", "hide handler scheduled");
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, 3000);
            }
        }
        buildHardwareLayer(dropTargetBar);
        dropBarAnimator.start();
        // A search bar that is already hidden is left alone; only the drop bar animates in.
        if (!searchBarHidden) {
            buildHardwareLayer(searchBarView);
            searchBarAnimator.start();
        }
    }

    /**
     * The next cancelAutoHide skips the hiding once and then clears this flag.
     */
    public void markKeepVisible() {
        hideSuppressed = true;
    }

    private boolean hideSuppressed = false;
    private boolean launcherSuspended = false;

    @Override
    public void cancelAutoHide() {
        DebugLog.log("SearchDropTargetBar", "cancelling autohide drop bar");
        hideHandler.removeCallbacks(hideRunnable);

        // Resumes only when onDragDrop suspended the launcher, and clears the flag first, so a
        // second cancel does not resume again.
        if (!launcher.paused && !launcher.loading) {
            if (launcherSuspended) {
                launcherSuspended = false;
                launcher.resumeAfterDrag();
            }
        }
        // After markKeepVisible, a cancel clears the pending hide and resumes the launcher, but
        // leaves both bars as they are and resets the flag. The next cancel then hides them
        // normally.
        if (!hideSuppressed) {
            if (!HomescreenPreferences.isGeneralSearchEnabled(getContext())) {
                setVisibility(View.GONE);
            }
            buildHardwareLayer(dropTargetBar);
            dropBarAnimator.reverse();
            if (!searchBarHidden) {
                buildHardwareLayer(searchBarView);
                searchBarAnimator.reverse();
            }
        } else {
            hideSuppressed = false;
        }
    }

    /**
     * If neither target is active and the search bar has a background, that background is saved
     * and removed. If either target is active, the saved one is restored. Any other case leaves
     * the background as it is.
     */
    public void setBarBackground(boolean infoActivated, boolean deleteActivated) {
        if (searchBarView != null) {
            Drawable d = searchBarView.getBackground();
            if (d != null && !infoActivated && !deleteActivated) {
                savedBackground = d;
                searchBarView.setBackgroundResource(0);
            } else if (savedBackground != null && (infoActivated || deleteActivated)) {
                searchBarView.setBackgroundDrawable(savedBackground);
            }
        }
    }

    /**
     * Converts screen location and size into a Rect. For xy (10, 50) and a 300x48 view, the result
     * is (10, 50, 310, 98). Returns null before inflation finds the view.
     */
    public Rect getBoundsOnScreen() {
        if (searchBarView != null) {
            int[] xy = new int[2];
            searchBarView.getLocationOnScreen(xy);
            Rect bounds = new Rect();
            bounds.left = (int) (xy[0] * 1f + 0.5f);
            bounds.top = (int) (xy[1] * 1f + 0.5f);
            bounds.right = (int) ((xy[0] + searchBarView.getWidth()) * 1f + 0.5f);
            bounds.bottom = (int) ((xy[1] + searchBarView.getHeight()) * 1f + 0.5f);
            return bounds;
        }
        return null;
    }
}

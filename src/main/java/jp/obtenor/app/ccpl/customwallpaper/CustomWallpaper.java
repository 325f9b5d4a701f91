/*
 * Draws per-screen home wallpapers behind the launcher workspace, using three ImageViews as a
 * left, center and right window that slides or cross-fades as the workspace scrolls.
 * setupWallpapers or applyWallpapers must run first: they fix the page geometry, pick a mode from
 * the scroll and fade flags, read stored wallpaper paths from shared preferences and start
 * WallpaperLoader jobs for the visible slots. onScroll turns the workspace scroll fraction into
 * per-page progress that moves or fades the views. onPageChanged or onWallpaperJumped then rotates
 * or reloads them, while fade-only mode pans one square image instead.
 */
package jp.obtenor.app.ccpl.customwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.Workspace;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class CustomWallpaper {
    /**
     * Maps a zero-based screen index to the stored wallpaper path for it; rebuilt by
     * refreshWallpaperList.
     */
    HashMap<Integer, String> wallpapers = new HashMap<Integer, String>();
    /**
     * Zero-based index of the default screen, that is defaultScreenNumber minus one.
     */
    int defaultIndex;
    /**
     * The three views swap roles on each page change, so these names describe the current slot,
     * not fixed views.
     */
    ImageView leftImage;
    ImageView centerImage;
    ImageView rightImage;
    FrameLayout container;
    Launcher launcher;
    Workspace workspace;
    /**
     * In fade-only mode this is set equal to wallpaperHeight, and its excess over pageWidth is the
     * distance scrollSingle pans.
     */
    int wallpaperWidth;
    int wallpaperHeight;
    int pageWidth;
    /**
     * Share of the overall 0 to 1 scroll offset taken by one page, 1 / (screens - 1); with 5
     * screens it is 0.25.
     */
    float pageStep;
    /**
     * Page the views are currently centered on; compared with the workspace page to detect a
     * change.
     */
    int lastScreen;
    /**
     * Offset bounds around the current page, set when a swipe direction is first detected: moving
     * right measures progress from pageStart, moving left from pageEnd.
     */
    float pageEnd;
    float pageStart;
    /**
     * Offset of the previous scroll event, used to tell the direction of the next one.
     */
    float lastOffset = 0;
    /**
     * One of the WALLPAPER_SCROLL_* states; the direction stays fixed until the page settles or a
     * jump resets it.
     */
    int scrollState = WALLPAPER_SCROLL_NONE;
    /**
     * While true, onScroll and scrollSingle keep the direction bookkeeping but do not move the
     * views.
     */
    private boolean suppressScroll = false;
    /**
     * One-shot request consumed by onWallpaperJumped, which clears it and, on screen 0 in
     * scroll-only mode, reloads the left view.
     */
    public boolean reloadPending = false;
    /**
     * Compared against "fade" and "slide"; reread from HomescreenPreferences in setupWallpapers,
     * applyWallpapers and resetPositions.
     */
    private String wallpaperEffect; // type of animation to use
    /**
     * One of the WALLPAPER_MODE_* values, chosen by setModeFromFlags.
     */
    private int mode;

    public CustomWallpaper(Launcher l) {
        launcher = l;
        workspace = l.workspace;
        // Only the container is looked up here; the three image views are found in
        // setupWallpapers.
        container = (FrameLayout) launcher.findViewById(R.id.wallpaper_ll);
    }

    /**
     * Records the page geometry, takes the status bar off the usable height, and applies
     * wallpapers centered on the default screen.
     */
    public void setupWallpapers(int totalNumScreens, int defaultScreenNumber, int width, int height, boolean scrolling, boolean fading) {
        leftImage = (ImageView) launcher.findViewById(R.id.wallpaper_left);
        centerImage = (ImageView) launcher.findViewById(R.id.wallpaper_center);
        rightImage = (ImageView) launcher.findViewById(R.id.wallpaper_right);

        pageWidth = width;
        wallpaperHeight = height;
        int statusBarHeight = 0;
        try {
            // The status bar height is read from the platform dimension resource; if it is absent
            // or the lookup throws, the full height is kept.
            int id = launcher.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0)
                statusBarHeight = launcher.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            // no status bar height available, keep the full height
        }
        wallpaperHeight -= statusBarHeight;
        defaultIndex = defaultScreenNumber - 1;
        wallpaperEffect = HomescreenPreferences.getWallpaperTransition(LauncherApplication.getInstance());

        // The zero-based default index doubles as the current screen, so lastScreen starts on the
        // default page.
        applyWallpapers(totalNumScreens, defaultScreenNumber, defaultIndex, scrolling, fading);

    }

    /**
     * Rebuilds every view for the current settings; the views and sizes set by setupWallpapers
     * must already exist.
     */
    public void applyWallpapers(int totalNumScreens, int defaultScreenNumber, int currentScreenNumber, boolean scrolling, boolean fading) {

        // Resets WallpaperLoader's static current field before new loads start.
        WallpaperLoader.current = null;
        wallpaperEffect = HomescreenPreferences.getWallpaperTransition(LauncherApplication.getInstance());
        defaultIndex = defaultScreenNumber - 1;
        setModeFromFlags(scrolling, fading);
        lastScreen = currentScreenNumber; // in zero based index
        // Float division, so 5 screens give a step of 0.25.
        pageStep = 1.0f / (float) (totalNumScreens - 1);

        // Starts at the default page's place in the scroll range, e.g. default screen 3 of 5 gives
        // 2 × 0.25 = 0.5, so the first scroll event is compared against it.
        lastOffset = (float) (defaultScreenNumber - 1) * (1.0f / (float) (totalNumScreens - 1));
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Drops wall0.png through wall9.png from the image loader's memory cache, so files
        // rewritten on disk are decoded again instead of served from memory.
        for (int i = 0; i < 10; i++) {
            final String imageUri = "file://" + StoragePaths.getPrefsDir() + "/wall" + i + ".png";
            MemoryCacheUtils.removeFromCache(imageUri, imageLoader.getMemoryCache());
        }

        if (mode == WALLPAPER_MODE_FADE_ONLY) {

            centerImage.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);

            // Width equal to height gives the square image that scrollSingle pans across.
            wallpaperWidth = wallpaperHeight;
            centerImage.setLayoutParams(new FrameLayout.LayoutParams(wallpaperWidth, wallpaperHeight));
            centerImage.setScaleType(ScaleType.FIT_XY);
            centerImage.invalidate();
            container.invalidate();
            refreshWallpaperList();

            try {
                centerImage.setImageBitmap(null);
                // Fade-only mode shows wall0.png whatever the per-screen list holds.
                new WallpaperLoader(StoragePaths.getPrefsDir() + "/wall0.png", centerImage, mode);

            } catch (Exception e) {
                Log.e(TAG, "wall doesn't exist", e);
            }

        } else {
            centerImage.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
            // The center view takes the side views' layout params, undoing the square size a
            // previous fade-only apply may have set.
            centerImage.setLayoutParams(leftImage.getLayoutParams());

            resetPositions();
            refreshWallpaperList();

            // Default mode centers on the default screen; scroll-only mode centers on the page the
            // workspace currently shows.
            if (mode == WALLPAPER_MODE_DEFAULT) {
                loadWallpaperViews(totalNumScreens, defaultIndex);
            } else {
                loadWallpaperViews(totalNumScreens, workspace.getCurrentPage());
            }
        }
    }

    /**
     * Rebuilds the index-to-path map from the "wallpaper" string set in shared preferences, first
     * passing the old paths to WallpaperRecycler.
     */
    private void refreshWallpaperList() {
        if (wallpapers != null) {
            WallpaperRecycler.recycle(wallpapers.values());

            wallpapers.clear();
        }

        SharedPreferences prefs = launcher.getSharedPreferences(ThemerPrefs.getPrefsFileName(),
                Context.MODE_MULTI_PROCESS);

        // A missing set leaves the map empty, which later makes prepareBitmaps skip preloading.
        Set<String> wallpaperSet = prefs.getStringSet("wallpaper", null);

        if (wallpaperSet != null) {

            int totalNumScreens = workspace.getChildCount();
            if (mode == WALLPAPER_MODE_SCROLL_ONLY) {
                Iterator<String> itr = wallpaperSet.iterator();
                while (itr.hasNext()) {
                    String wall = itr.next();
                    // The index is the single character just before the four-character extension,
                    // e.g. "wall3.png" gives 3. A non-digit there makes Integer.valueOf throw, and
                    // nothing here catches it.
                    int index = Integer.valueOf("" + wall.charAt(wall.length() - 5));
                    // Entries for screens beyond the current child count are dropped.
                    if (index < totalNumScreens)
                        wallpapers.put(index, wall);
                }
            } else {
                Iterator<String> itr = wallpaperSet.iterator();
                while (itr.hasNext()) {
                    String wall = itr.next();

                    DebugLog.log(TAG, "wall =" + wall + "; mDefaultWallpaperIndex =" + defaultIndex);
                    int index = Integer.valueOf("" + wall.charAt(wall.length() - 5));
                    // Outside scroll-only mode only the default screen's entry is kept; if several
                    // names share that index, the last one iterated wins.
                    if ((index == defaultIndex)) {
                        wallpapers.put(defaultIndex, wall);

                    }

                }
            }

            DebugLog.log(TAG, "wallpapers are:" + wallpapers.values().toString());
        }

    }

    /**
     * Starts loading the center image and whichever neighbours exist; in any mode but scroll-only,
     * all three slots load wall0.png.
     */
    private void loadWallpaperViews(int totalNumScreens, int centerIndex) {
        DebugLog.log(TAG, "loadWallpapers centerIndex = " + centerIndex);

        try {
            String centerF;
            // getWallpaperPath may fall back to the theme image or return null; any exception
            // while starting the load leaves the slot transparent.
            if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                centerF = getWallpaperPath(centerIndex);
            else
                centerF = StoragePaths.getPrefsDir() + "/wall0.png";

            DebugLog.log(TAG, "wallpaper centerF = " + centerF);

            centerImage.setImageBitmap(null);
            new WallpaperLoader(centerF, centerImage, mode);

        } catch (Exception e) {
            centerImage.setImageResource(R.color.transparent);
        }

        // The last page has no right neighbour, e.g. index 4 of 5 screens, and the right view
        // keeps whatever it held.
        if ((centerIndex + 1) <= (totalNumScreens - 1)) {
            try {
                String rightF;
                if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                    rightF = getWallpaperPath(centerIndex + 1);
                else
                    rightF = StoragePaths.getPrefsDir() + "/wall0.png";

                DebugLog.log(TAG, "wallpaper rightF = " + rightF);

                rightImage.setImageBitmap(null);
                new WallpaperLoader(rightF, rightImage, mode);

            } catch (Exception e) {
                Log.e(TAG, "wall doesn't exist", e);
                rightImage.setImageResource(R.color.transparent);

            }
        }

        // The first page has no left neighbour, so the left view is left as it was.
        if ((centerIndex - 1) >= 0) {
            try {
                String leftF;
                if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                    leftF = getWallpaperPath(centerIndex - 1);
                else
                    leftF = StoragePaths.getPrefsDir() + "/wall0.png";
                DebugLog.log(TAG, "wallpaper leftF = " + leftF);

                leftImage.setImageBitmap(null);
                new WallpaperLoader(leftF, leftImage, mode);

            } catch (Exception e) {
                Log.e(TAG, "wall doesn't exist", e);
                leftImage.setImageResource(R.color.transparent);
            }
        }
    }

    /*************************Scrolling Helpers**************************************************/

    public void resetPositions() {
        // Puts the views at their resting layout for the current mode. Default mode makes all
        // three opaque at -pageWidth, 0 and +pageWidth. Scroll-only with the fade transition
        // stacks all three at x 0 so they can cross-fade; with another transition it restores
        // opacity without moving them. Fade-only mode is untouched.
        wallpaperEffect = HomescreenPreferences.getWallpaperTransition(LauncherApplication.getInstance());

        if (mode == WALLPAPER_MODE_DEFAULT) {
            centerImage.setAlpha(1);
            leftImage.setAlpha(1);
            rightImage.setAlpha(1);
            centerImage.animate().x(0).setDuration(0);
            leftImage.animate().x(-1 * pageWidth).setDuration(0);

            rightImage.animate().x(pageWidth).setDuration(0);

        } else if (mode == WALLPAPER_MODE_SCROLL_ONLY) {
            if (wallpaperEffect.equals("fade")) {
                centerImage.setX(0);
                leftImage.setX(0);
                rightImage.setX(0);
            } else {
                centerImage.setAlpha(1);
                leftImage.setAlpha(1);
                rightImage.setAlpha(1);
            }
        }
    }

    /**
     * Moves or fades toward the next page, with offset the progress 0 to 1 across one page;
     * duration 0 sets values at once, otherwise they animate. In default mode, pageWidth 1080 and
     * offset 0.25 put right at 810, center at -270 and left at -1350.
     */
    public void slideRight(float offset, long duration) {
        if (mode == WALLPAPER_MODE_DEFAULT) {
            if (duration == 0) {
                rightImage.setX((1 - offset) * pageWidth);
                centerImage.setX(-1 * offset * pageWidth);
                leftImage.setX(-1 * offset * pageWidth - pageWidth);
            } else {
                rightImage.animate().x((1 - offset) * pageWidth).setDuration(duration);
                centerImage.animate().x(-1 * offset * pageWidth).setDuration(duration);
                leftImage.animate().x(-1 * offset * pageWidth - pageWidth).setDuration(duration);
            }
        } else if (mode == WALLPAPER_MODE_SCROLL_ONLY) {
            // The fade transition cross-fades center into right; the slide transition moves only
            // those two views.
            if (wallpaperEffect.equals("fade")) {
                if (duration == 0) {
                    rightImage.setAlpha(offset);
                    centerImage.setAlpha((1 - offset));
                } else {
                    rightImage.animate().alpha(offset).setDuration(duration);
                    centerImage.animate().alpha((1 - offset)).setDuration(duration);
                }
            } else {
                if (duration == 0) {
                    rightImage.setX(-1 * offset * pageWidth + pageWidth);
                    centerImage.setX(-1 * offset * pageWidth);
                } else {
                    rightImage.animate().x(-1 * offset * pageWidth + pageWidth).setDuration(duration);

                    centerImage.animate().x(-1 * offset * pageWidth).setDuration(duration);

                }
            }
        }
    }

    /**
     * Mirror of slideRight toward the previous page: in default mode, pageWidth 1080 and offset
     * 0.25 put left at -810, center at 270 and right at 1350.
     */
    public void slideLeft(float offset, long duration) {

        if (mode == WALLPAPER_MODE_DEFAULT) {
            if (duration == 0) {
                leftImage.setX(pageWidth * -1 * (1 - offset));
                centerImage.setX(pageWidth * offset);
                rightImage.setX(pageWidth + pageWidth * offset);
            } else {
                leftImage.animate().x(pageWidth * -1 * (1 - offset)).setDuration(duration);
                centerImage.animate().x(pageWidth * offset).setDuration(duration);
                rightImage.animate().x(pageWidth + pageWidth * offset).setDuration(duration);
            }
        } else if (mode == WALLPAPER_MODE_SCROLL_ONLY) {
            // The fade transition cross-fades center into left; the slide transition moves only
            // those two views.
            if (wallpaperEffect.equals("fade")) {
                if (duration == 0) {
                    leftImage.setAlpha(offset);
                    centerImage.setAlpha((1 - offset));
                } else {
                    leftImage.animate().alpha(offset).setDuration(duration);
                    centerImage.animate().alpha((1 - offset)).setDuration(duration);
                }
            } else {
                if (duration == 0) {
                    leftImage.setX(pageWidth * offset - pageWidth);
                    centerImage.setX(pageWidth * offset);
                } else {
                    leftImage.animate().x(pageWidth * offset - pageWidth).setDuration(duration);
                    centerImage.animate().x(pageWidth * offset).setDuration(duration);
                }
            }
        }
    }

    /**
     * Restores the settled layout after a page change or jump. Scroll-only with the fade
     * transition shows only the center by zeroing the side alphas, and fade-only mode has no
     * branch here.
     */
    public void centerViews() {
        if (mode == WALLPAPER_MODE_DEFAULT) {
            centerImage.animate().x(0).setDuration(0);
            leftImage.animate().x(pageWidth * -1).setDuration(0);
            rightImage.animate().x(pageWidth).setDuration(0);

        } else if (mode == WALLPAPER_MODE_SCROLL_ONLY) {

            if (wallpaperEffect.equals("fade")) {
                centerImage.setAlpha(1);
                leftImage.setAlpha(0);
                rightImage.setAlpha(0);
            } else {
                centerImage.setAlpha(1);
                leftImage.setAlpha(1);
                rightImage.setAlpha(1);
                centerImage.animate().x(0).setDuration(0);
                leftImage.animate().x(pageWidth * -1).setDuration(0);
                rightImage.animate().x(pageWidth).setDuration(0);
            }
        }
    }

    /**
     * Called after the views rotate: the center and the trailing side already hold loaded images,
     * so only the neighbour in the direction of travel is loaded.
     */
    private void prepareBitmaps(int centerIndex, boolean forward) {
        DebugLog.log(TAG, "prepareWallpaperBitmaps centerIndex = " + centerIndex);
        // With an empty path map nothing is released or loaded.
        if (!wallpapers.isEmpty()) {
            // Release images not nearby to save on memory
            final int totalNumScreens = workspace.getChildCount();

            // At either end the view for the missing neighbour is cleared to free its bitmap.
            if (centerIndex + 1 == totalNumScreens) {
                rightImage.setImageBitmap(null);

            } else if (centerIndex == 0) {
                leftImage.setImageBitmap(null);
            }

            // Now load the desired wallpaper either to the left or right.

            if (forward) {
                if ((centerIndex + 1) <= (totalNumScreens - 1)) {
                    try {
                        String rightF;
                        if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                            rightF = getWallpaperPath(centerIndex + 1);
                        else
                            rightF = StoragePaths.getPrefsDir() + "/wall0.png";

                        DebugLog.log(TAG, "prepareWallpaperBitmaps rightF = " + rightF);

                        rightImage.setImageBitmap(null);
                        new WallpaperLoader(rightF, rightImage, mode);

                    } catch (Exception e) {
                        Log.e(TAG, "wall doesn't exist", e);
                        rightImage.setImageResource(R.color.transparent);
                    }
                }
            } else {
                if ((centerIndex - 1) >= 0) {
                    try {
                        String leftF;
                        if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                            leftF = getWallpaperPath(centerIndex - 1);
                        else
                            leftF = StoragePaths.getPrefsDir() + "/wall0.png";
                        DebugLog.log(TAG, "prepareWallpaperBitmaps leftF = " + leftF);

                        leftImage.setImageBitmap(null);
                        new WallpaperLoader(leftF, leftImage, mode);

                    } catch (Exception e) {
                        Log.e(TAG, "wall doesn't exist", e);
                        leftImage.setImageResource(R.color.transparent);

                    }
                }
            }
        }
    }

    /**
     * Looks up a screen's path. With no entry, new File(null) throws NullPointerException, and the
     * current theme's image is used if it exists; otherwise null is returned.
     */
    private String getWallpaperPath(int index) {
        String path;
        try {
            // throws when no wallpaper is stored for this index
            new File(wallpapers.get(index));
            path = wallpapers.get(index);
        } catch (Exception e) {
            File f = getCurrentThemeFile(launcher);
            if (f != null && f.exists()) {
                path = getCurrentThemePath(launcher);
            } else {
                path = null;
            }
        }
        return path;
    }

    private static final String TAG = "ThemerCustomWallpaper";

    /**
     * Scroll states: NONE waits for a direction, RIGHT and LEFT track a swipe, and DONE makes the
     * next onScroll only record its offset after a jump.
     */
    private static final int WALLPAPER_SCROLL_NONE = 0;

    private static final int WALLPAPER_SCROLL_RIGHT = 1;
    private static final int WALLPAPER_SCROLL_LEFT = 2;
    private static final int WALLPAPER_SCROLL_DONE = 3;
    /**
     * Set by setModeFromFlags: DEFAULT for slide only, SCROLL_ONLY for slide plus fade, FADE_ONLY
     * for fade only.
     */
    public static final int WALLPAPER_MODE_DEFAULT = 0;
    public static final int WALLPAPER_MODE_SCROLL_ONLY = 1;
    public static final int WALLPAPER_MODE_FADE_ONLY = 2;

    public void onScrollStarted(int offset) {

    }

    public void onPageSelected(int page, int currentPage) {

    }

    /**
     * Receives the workspace's overall scroll fraction, with page k at k × pageStep, and turns it
     * into progress within the page being left.
     */
    public void onScroll(float offset) {
        if (mode == WALLPAPER_MODE_FADE_ONLY) {
            scrollSingle(offset);
        } else {

            // The first event after a jump only resyncs lastOffset, so the jump's offset change is
            // not read as a swipe.
            if (scrollState == WALLPAPER_SCROLL_DONE) {
                scrollState = WALLPAPER_SCROLL_NONE;
                lastOffset = offset;
            } else {
                if (scrollState == WALLPAPER_SCROLL_NONE) {
                    // Direction is fixed on the first event that differs from lastOffset; an equal
                    // offset keeps the state NONE.
                    if (offset > lastOffset) {
                        scrollState = WALLPAPER_SCROLL_RIGHT;
                        pageEnd = 1 + pageStep * workspace.getCurrentPage();
                        pageStart = pageStep * workspace.getCurrentPage();
                    } else if (lastOffset > offset) {
                        scrollState = WALLPAPER_SCROLL_LEFT;
                        pageStart = -1 + pageStep * workspace.getCurrentPage();
                        pageEnd = pageStep * workspace.getCurrentPage();
                    }
                }
                if ((scrollState == WALLPAPER_SCROLL_RIGHT) && !suppressScroll) {
                    // Progress from the page start, e.g. 5 screens, page 1, offset 0.3: (0.3 -
                    // 0.25) / 0.25 = 0.2.
                    slideRight((offset - pageStart) / pageStep, 0);
                } else if ((scrollState == WALLPAPER_SCROLL_LEFT) && !suppressScroll) {
                    // Progress back from the page position, e.g. page 2, offset 0.45: -(0.45 -
                    // 0.5) / 0.25 = 0.2.
                    slideLeft(-1 * (offset - pageEnd) / pageStep, 0);
                }
                lastOffset = offset;
            }
        }

    }

    /**
     * Fade-only pan: once a direction is known, the square center image shifts by its excess width
     * in proportion to the overall offset. E.g. width 1800 and page 1080 leave 720 px, so offset
     * 0.5 puts it at x -360.
     */
    private void scrollSingle(float offset) {
        if (scrollState == WALLPAPER_SCROLL_NONE) {
            if (offset > lastOffset) {
                scrollState = WALLPAPER_SCROLL_RIGHT;
                pageEnd = 1 + pageStep * workspace.getCurrentPage();
                pageStart = pageStep * workspace.getCurrentPage();
            } else if (lastOffset > offset) {
                scrollState = WALLPAPER_SCROLL_LEFT;
                pageStart = -1 + pageStep * workspace.getCurrentPage();
                pageEnd = pageStep * workspace.getCurrentPage();
            }
        }

        float deltaWidth = wallpaperWidth - pageWidth;
        if ((scrollState == WALLPAPER_SCROLL_RIGHT) && !suppressScroll) {
            centerImage.setX(deltaWidth * (-1 * (offset)));

        } else if ((scrollState == WALLPAPER_SCROLL_LEFT) && !suppressScroll) {

            centerImage.setX(deltaWidth * (-1 * (offset)));

        }
        lastOffset = offset;
    }

    /**
     * Called when scrolling settles; when the page changed, rotates the three views so
     * already-loaded neighbour images are reused, then loads the new far neighbour.
     */
    public void onPageChanged() {
        Log.v(TAG, "wallpaper stopped, currentScreen=" + workspace.getCurrentPage() + "; lastScreen=" + lastScreen);

        if (mode == WALLPAPER_MODE_FADE_ONLY) {
            settleSingle();
        } else {
            int currentScreen = workspace.getCurrentPage();

            // Same page means the swipe ended where it began, so the direction state is reset.
            if ((currentScreen == lastScreen)) {
                scrollState = WALLPAPER_SCROLL_NONE;

                // only a sliding scroll-mode wallpaper on an inner page is snapped back
                if (mode != WALLPAPER_MODE_SCROLL_ONLY
                        || !"slide".equals(HomescreenPreferences.getWallpaperTransition(launcher))
                        || currentScreen == 0 || currentScreen == workspace.getChildCount() - 1) {
                    return;
                }
                centerViews();
                return;
            }
            // Views rotate by one slot, matching a move to an adjacent page.
            boolean slideForward = currentScreen > lastScreen;

            if (slideForward) {
                // Forward: the old right image becomes the center, and the old left view is reused
                // as the new right slot.
                ImageView temp = leftImage;
                leftImage = centerImage;
                centerImage = rightImage;
                rightImage = temp;

            } else {
                ImageView temp = rightImage;
                rightImage = centerImage;
                centerImage = leftImage;
                leftImage = temp;
            }

            // Runs after the rotation so the renamed views snap to their new positions before
            // prepareBitmaps reloads the freed slot.
            centerViews();

            lastScreen = currentScreen;
            scrollState = WALLPAPER_SCROLL_NONE;
            prepareBitmaps(currentScreen, slideForward);
            suppressScroll = false;
        }

    }

    /**
     * Fade-only settle: when the page changed, records it and resets the direction state;
     * centerViews has no fade-only branch, so nothing moves.
     */
    private void settleSingle() {
        int currentPage = workspace.getCurrentPage();
        if (currentPage == lastScreen)
            return;
        else if (currentPage > lastScreen) {

        }
        centerViews();
        lastScreen = currentPage;
        scrollState = WALLPAPER_SCROLL_NONE;

        suppressScroll = false;
    }

    /**
     * Handles a jump to any screen: recenters the views and reloads the center and both
     * neighbours, because a one-slot rotation cannot reuse images here.
     */
    public void onWallpaperJumped(int screenNumber) {
        DebugLog.log(TAG, "wallPaperJumped to screenNumber = " + screenNumber);
        // DONE makes the next onScroll only record its offset.
        scrollState = WALLPAPER_SCROLL_DONE;
        lastScreen = screenNumber;

        centerViews();
        final int totalNumScreens = workspace.getChildCount();

        try {
            String centerF;
            if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                centerF = getWallpaperPath(screenNumber);
            else
                centerF = StoragePaths.getPrefsDir() + "/wall0.png";

            centerImage.setImageBitmap(null);
            new WallpaperLoader(centerF, centerImage, mode);

        } catch (Exception e) {
            Log.e(TAG, "wall doesn't exist");
            centerImage.setImageResource(R.color.transparent);
        }
        if ((screenNumber + 1) <= (totalNumScreens -
                1)) {
            try {
                String rightF;
                if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                    rightF = getWallpaperPath(screenNumber + 1);
                else
                    rightF = StoragePaths.getPrefsDir() + "/wall0.png";

                rightImage.setImageBitmap(null);
                new WallpaperLoader(rightF, rightImage, mode);
                DebugLog.log(TAG, "setright properly");

            } catch (Exception e) {
                Log.e(TAG, "wall doesn't exist");

                rightImage.setImageResource(R.color.transparent);

            }
        }
        if ((screenNumber - 1) >= 0) {
            try {
                String leftF;
                if (mode == WALLPAPER_MODE_SCROLL_ONLY)
                    leftF = getWallpaperPath(screenNumber - 1);
                else
                    leftF = StoragePaths.getPrefsDir() + "/wall0.png";

                leftImage.setImageBitmap(null);
                new WallpaperLoader(leftF, leftImage, mode);

                DebugLog.log(TAG, "setleft properly");

            } catch (Exception e) {
                Log.e(TAG, "wall doesn't exist");
                leftImage.setImageResource(R.color.transparent);
            }
        }
        // reload the left view once when a reload is pending
        if (reloadPending) {
            reloadPending = false;
            // Screen 0 has no left neighbour, so in scroll-only mode the left view gets screen 0's
            // own wallpaper.
            if (screenNumber == 0 && mode == WALLPAPER_MODE_SCROLL_ONLY) {
                try {
                    String leftF = getWallpaperPath(0);
                    leftImage.setImageBitmap(null);
                    new WallpaperLoader(leftF, leftImage, mode);

                } catch (Exception e) {
                    Log.e(TAG, "wall doesn't exist");
                    leftImage.setImageResource(R.color.transparent);

                }
            }
        }

    }

    /**
     * If neither flag is set, no branch matches and mode keeps its previous value, which is
     * DEFAULT on first use.
     */
    private void setModeFromFlags(boolean slide, boolean fade) {
        if (slide && !fade)
            mode = WALLPAPER_MODE_DEFAULT;
        else if (slide && fade)
            mode = WALLPAPER_MODE_SCROLL_ONLY;
        else if (!slide && fade)
            mode = WALLPAPER_MODE_FADE_ONLY;

    }

    /**
     * Builds the current theme's image file from the "current_theme" preference; the file may not
     * exist, which getWallpaperPath checks.
     */
    public static File getCurrentThemeFile(Context context) {
        SharedPreferences launcherSettings = context.getSharedPreferences(ThemerPrefs.getPrefsFileName(),
                Context.MODE_MULTI_PROCESS);
        String currentTheme = launcherSettings.getString("current_theme", "");
        File background = new File(StoragePaths.getCcplWallpaperDir() + "/" + currentTheme + ".png");

        return background;
    }

    /**
     * Same path as getCurrentThemeFile, returned as a string.
     */
    public static String getCurrentThemePath(Context context) {
        SharedPreferences launcherSettings = context.getSharedPreferences(ThemerPrefs.getPrefsFileName(),
                Context.MODE_MULTI_PROCESS);
        String currentTheme = launcherSettings.getString("current_theme", "");
        return StoragePaths.getCcplWallpaperDir() + "/" + currentTheme + ".png";

    }
}

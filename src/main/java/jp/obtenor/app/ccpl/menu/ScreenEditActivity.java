/*
 * Lets the user rearrange home screens in a three-column grid of screen previews. onCreate reads
 * the screen count, home screen, wallpaper mode and saved wallpaper paths, builds one ScreenInfo
 * per screen (and in mode 2 one WallpaperItem per screen), and registers a global-layout listener
 * that calls refreshScreens once the grid is laid out and still empty. refreshScreens rebuilds
 * every cell from previewBitmaps and the wallpaper data, while addScreen, deleteScreen and
 * setHomeScreen change that in-memory state and rebuild. applyScreenChanges then moves or deletes
 * database items by comparing each ScreenInfo's original order with its new position, and
 * saveWallpapers renames the per-screen wallpaper files and rewrites the preference set.
 */
package jp.obtenor.app.ccpl.menu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;

import jp.obtenor.app.widgets.AppComparators;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ScreenRecord;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.database.DbOps;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.view.DialogFactory;
import jp.obtenor.app.ccpl.widget.WidgetManager;

public class ScreenEditActivity extends Activity {

    GridLayout gridLayout;
    private int cellWidth;
    private int cellHeight;
    /**
     * Zero-based index of the highlighted home screen; the preference holds a one-based value, so
     * onCreate subtracts one.
     */
    int homeScreen;
    /**
     * Number of cells currently shown; addScreen and deleteScreen change it, while
     * applyScreenChanges reads the original count from the preferences again.
     */
    int screenCount = 0;
    /**
     * Screen previews taken from LauncherApplication and indexed by current grid position;
     * deleteScreen removes the deleted position's entry, and onDestroy recycles what is left.
     */
    ArrayList<Bitmap> previewBitmaps;
    /**
     * Decode options for the reduced preview that loadBitmap stores on each WallpaperItem in mode
     * 2.
     */
    private BitmapFactory.Options thumbnailOptions;
    RelativeLayout container;
    /**
     * Key of the single shared wallpaper in wallpaperPaths; 100 lies outside the one-digit indices
     * 0 to 9 parsed from file names, so it cannot collide with them.
     */
    private static final Integer DEFAULT_SCREEN_KEY = 100;
    private String defaultWallpaperPath = StoragePaths.getPrefsDir() + "/wall0.png";
    /**
     * Highest id handed out in screenIds so far; addScreen increments it so that each new screen
     * gets an id not used before.
     */
    private int lastScreenIndex;
    /**
     * Last wallpaper decoded by loadBitmap; outside mode 2 every cell shows the same wallpaper, so
     * later cells reuse this bitmap instead of decoding again.
     */
    private Bitmap lastScaledBitmap;
    private Bitmap hotseatBitmap;
    /**
     * Cell-sized fill in the dialog_bg color, shown when a cell has no wallpaper or when loading
     * fails; refreshScreens creates it on first need, together with overlayBitmap.
     */
    private Bitmap placeholderBitmap;
    ArrayList<Integer> screenIds = new ArrayList<Integer>();
    private ArrayList<ScreenInfo> screenSlots = new ArrayList<ScreenInfo>();
    /**
     * Per-screen wallpaper records, filled only in layoutMode 2; after onCreate sorts them with
     * OrderComparator, refreshScreens reads entry i as the wallpaper of grid cell i.
     */
    ArrayList<WallpaperItem> wallpaperEntries = new ArrayList<WallpaperItem>();
    ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    private int initialScreenCount;
    /**
     * 2 when wallpapers are per screen and scrolling, 1 when scrolling only, and 0 when they are
     * per screen without scrolling or when neither preference is set, since the field then keeps
     * its default.
     */
    int layoutMode;
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    View rootView;
    int state = 0;
    /**
     * Maps a screen digit parsed from a file name to that file's path, plus DEFAULT_SCREEN_KEY to
     * the shared wall0.png.
     */
    TreeMap<Integer, String> wallpaperPaths = new TreeMap<Integer, String>();
    /**
     * One ScreenInfo per remaining screen: order keeps the index the screen had when the activity
     * opened, and position holds its current index; applyScreenChanges turns the difference into
     * database moves.
     */
    ArrayList<ScreenInfo> screenInfos = new ArrayList<ScreenInfo>();
    /**
     * Cleared the first time the confirm dialog is shown, so only the first deletion of a screen
     * that holds items asks for confirmation.
     */
    private boolean showDeleteWarning = true;
    Bitmap overlayBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_edit_screen);

        this.thumbnailOptions = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each dimension, one sixteenth of the pixels, and
        // ARGB_4444 uses two bytes per pixel.
        this.thumbnailOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        this.thumbnailOptions.inSampleSize = 4;
        // MODE_MULTI_PROCESS makes this call reload the file, so values written by another process
        // are seen.
        SharedPreferences prefs = this.getSharedPreferences(ThemerPrefs.getPrefsFileName(), MODE_MULTI_PROCESS);

        Set<String> wallpapers = prefs.getStringSet("wallpaper", null);

        boolean isScrolling = HomescreenPreferences.isWallpaperScrolling(this);
        boolean isMultiMode = HomescreenPreferences.isWallpaperMultiMode(this);
        // Example: per-screen wallpapers with scrolling give mode 2, and scrolling with a single
        // wallpaper gives mode 1.
        if (isMultiMode && isScrolling) {
            this.layoutMode = 2;
        } else if (isMultiMode && !isScrolling) {
            this.layoutMode = 0;
        } else if (!isMultiMode && isScrolling) {
            this.layoutMode = 1;
        }

        wallpaperPaths.put(DEFAULT_SCREEN_KEY, defaultWallpaperPath);

        this.hotseatBitmap = ((LauncherApplication) this.getApplication()).getBitmap();

        if (wallpapers != null) {
            for (String s : wallpapers) {
                try {
                    DebugLog.log("ScreenEditActivity", s);
                    // The screen index is the digit right before ".png"
                    Integer c = Integer.valueOf("" + s.charAt(s.length() - 5));
                    this.wallpaperPaths.put(c, s);
                    // Mode and order both start as the file's digit: saveWallpapers treats mode as
                    // the file an entry came from and order as the slot it should end up in.
                    if (this.layoutMode == 2) {
                        WallpaperItem entry = new WallpaperItem(this);
                        entry.order = c;
                        entry.mode = c;
                        entry.path = s;
                        this.wallpaperEntries.add(entry);
                    }
                } catch (Exception e) {

                }
            }
        }

        this.screenCount = HomescreenPreferences.getNumHomeScreens(this);

        for (int i = 0; i < this.screenCount; i++) {
            ScreenInfo info = new ScreenInfo(this);
            info.order = i;
            info.position = i;
            this.screenInfos.add(info);
        }
        // Adds an entry with a null path for every screen that has no saved file. Example: 3
        // screens with wall0 and wall2 saved gives missingModes [1], and after sorting the list
        // holds one entry per screen.
        if (this.layoutMode == 2) {
            ArrayList<Integer> missingModes = new ArrayList<Integer>();
            ArrayList<Integer> modes = new ArrayList<Integer>();
            for (int i = 0; i < this.wallpaperEntries.size(); i++) {
                modes.add(this.wallpaperEntries.get(i).mode);
            }
            for (int i = 0; i < this.screenCount; i++) {
                if (!modes.contains(i)) {
                    missingModes.add(i);
                }
            }
            ArrayList<WallpaperItem> missingEntries = new ArrayList<WallpaperItem>();
            for (int i = 0; i < missingModes.size(); i++) {
                WallpaperItem entry = new WallpaperItem(this);
                entry.mode = missingModes.get(i);
                entry.order = missingModes.get(i);
                missingEntries.add(entry);
            }
            this.wallpaperEntries.addAll(missingEntries);
            Collections.sort(this.wallpaperEntries, new OrderComparator(this));
        }

        // The preference is one-based, while cells are counted from zero.
        this.homeScreen = HomescreenPreferences.getHomeScreenDefault(this) - 1;
        this.initialScreenCount = this.screenCount;

        // Screens start with ids equal to their indices, 0 to screenCount - 1.
        for (int i = 0; i < this.screenCount; i++) {
            this.screenIds.add(i);
        }

        this.lastScreenIndex = this.screenCount - 1;

        this.previewBitmaps = ((LauncherApplication) this.getApplication()).getBitmaps();
        // Without previews there is nothing to show, so the activity closes before any views are
        // wired.
        if (this.previewBitmaps == null) {
            finish();
        } else {
            this.initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LauncherApplication) this.getApplication()).recycleBitmaps();
        if (previewBitmaps != null) {
            for (int i = 0; i < previewBitmaps.size(); i++) {
                previewBitmaps.get(i).recycle();
            }
        }
        previewBitmaps = null;
        if (this.wallpaperEntries != null) {
            for (int i = 0; i < this.wallpaperEntries.size(); i++) {
                if (this.wallpaperEntries.get(i).thumbnail != null) {
                    this.wallpaperEntries.get(i).thumbnail.recycle();
                    this.wallpaperEntries.get(i).thumbnail = null;
                }
                if (this.wallpaperEntries.get(i).preview != null) {
                    this.wallpaperEntries.get(i).preview.recycle();
                    this.wallpaperEntries.get(i).preview = null;
                }

            }
        }
        this.wallpaperEntries = null;
        if (this.bitmapCache != null) {
            for (String k : this.bitmapCache.keySet()) {
                if (this.bitmapCache.get(k) != null) {
                    this.bitmapCache.get(k).recycle();
                }
            }
        }
        this.bitmapCache = null;
        if (this.lastScaledBitmap != null) {
            this.lastScaledBitmap.recycle();
            this.lastScaledBitmap = null;
        }
        if (this.hotseatBitmap != null) {
            this.hotseatBitmap.recycle();
            this.hotseatBitmap = null;
        }
        if (this.placeholderBitmap != null) {
            this.placeholderBitmap.recycle();
            this.placeholderBitmap = null;
        }
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
        }
        // Asks for a collection once the bitmaps have been recycled and their references cleared.
        System.gc();
    }

    private void initViews() {
        this.gridLayout = (GridLayout) findViewById(R.id.grid);
        // refreshScreens sizes cells from the grid's width, which is only known after layout, so
        // the first build runs from this listener rather than here.
        this.gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScreenEditLayoutListener(this));
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(new SaveClickListener(this));
    }

    final void refreshScreens() {
        // A count of zero falls back to the number of previews.
        if (this.screenCount == 0) {
            this.screenCount = this.previewBitmaps.size();
        }

        // Ensure the home screen is within bounds
        if (this.homeScreen > (this.screenCount - 1)) {
            this.homeScreen = 0;
        }

        // We're going to instantiate an item_screen layout view, one
        // for each of our screens:
        this.gridLayout.removeAllViews();
        // Integer division plus one: 5 screens give 2 rows, and 6 screens give 3 rows.
        this.gridLayout.setRowCount((this.screenCount / 3) + 1);
        int w, h;
        // Converts 4 dp to pixels for the current density; at a density of 2.0 this is 8 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.getResources().getDisplayMetrics());

        // h is kept across iterations, so the height worked out for the first cell is reused for
        // every later cell.
        w = 0;
        h = 0;
        LayoutInflater li = LayoutInflater.from(this);
        for (int i = 0; i < this.screenCount; i++) {
            View grayBorder;
            View box = li.inflate(R.layout.item_screen, null);
            ClickableImageView imageView = (ClickableImageView) box.findViewById(R.id.image);
            imageView.setOnTouchListener(null);

            // Determine the results of measuring this view:
            w = gridLayout.getWidth() / 3;
            if (i < this.previewBitmaps.size()) {
                Bitmap bitmap = this.previewBitmaps.get(i);
                if (w == 0) {
                    w = gridLayout.getWidth() / 3;
                    h = (int) ((float) w * bitmap.getHeight() / bitmap.getWidth()) - padding;
                }
                imageView.setImageBitmap(bitmap);
            }

            // Without a height from a preview, h follows the available home-screen area ratio: a
            // 1080 px wide grid gives w 360, and an area of 1080x1920 gives 360 * 1920 / 1080 =
            // 640, minus 8 px padding = 632.
            if (h == 0) {
                h = (int) ((float) w * HomescreenPreferences.getAvailableY(this) / HomescreenPreferences.getAvailableX(this)) - padding;
            }

            // Cell i goes to row i / 3 and column i % 3, so i = 4 lands in row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams parms = new GridLayout.LayoutParams(rowSpec, columnSpec);
            parms.width = w;
            box.setLayoutParams(parms);

            // Screens without a preview show the hotseat image instead:
            if (i >= this.previewBitmaps.size()) {
                ClickableImageView hotseatView = (ClickableImageView) box.findViewById(R.id.hotseat);
                hotseatView.setOnTouchListener(null);
                hotseatView.setImageBitmap(this.hotseatBitmap);
            }

            RelativeLayout.LayoutParams screenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            screenParams.height = h - padding;
            screenParams.width = w - padding;

            // With the numbers above, the cell is 352 x 624; loadBitmap and the placeholder use
            // this size.
            this.cellWidth = w - padding;
            this.cellHeight = h - padding;
            // If h equals the padding, the cell height would be zero, so h is worked out again
            // from the area ratio.
            if (this.cellHeight == 0) {
                h = (int) ((float) w * HomescreenPreferences.getAvailableY(this) / HomescreenPreferences.getAvailableX(this)) - padding;
                this.cellHeight = h - padding;
            }
            final ImageView wallView = (ImageView) box.findViewById(R.id.wall);
            Bitmap b = null;

            String background = null;
            if (this.wallpaperPaths != null) {
                // Modes 0 and 1 show the shared wall0 wallpaper in every cell, while mode 2 takes
                // entry i's path and leaves background null when that screen has no file, which
                // selects the placeholder below.
                switch (this.layoutMode) {
                    case 1:
                        background = this.wallpaperPaths.get(DEFAULT_SCREEN_KEY);
                        break;
                    case 2:
                        for (int j = 0; j < this.wallpaperEntries.size(); j++) {
                            DebugLog.log("wallpaperpath8", String.valueOf(wallpaperEntries.get(j).order));
                            if (wallpaperEntries.get(j).path != null) {
                                DebugLog.log("wallpaperpath8", wallpaperEntries.get(j).path);
                            }
                        }
                        if (i < this.wallpaperEntries.size() && this.wallpaperEntries.get(i).path != null) {
                            background = this.wallpaperEntries.get(i).path;
                        }
                        break;
                    default:
                        background = this.wallpaperPaths.get(DEFAULT_SCREEN_KEY);
                        break;
                }
            }

            try {

                if (background != null && !background.isEmpty()) {
                    DebugLog.log("ScreenEditActivity", background);
                    b = this.loadBitmap(background);
                    // The placeholder and overlay are created on the first wallpaper load, so a
                    // later cell without a wallpaper already has one to show.
                    if (this.placeholderBitmap == null) {
                        this.placeholderBitmap = Bitmap.createBitmap(this.cellWidth, this.cellHeight, Bitmap.Config.RGB_565);
                        Canvas c = new Canvas(this.placeholderBitmap);
                        c.drawColor(this.getResources().getColor(R.color.dialog_bg));

                        this.overlayBitmap = Bitmap.createBitmap(this.placeholderBitmap.getWidth(), this.placeholderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        c = new Canvas(this.overlayBitmap);
                        c.drawColor(this.getResources().getColor(R.color.clear_white));
                    }

                    // Mode 1 cuts a different window out of the wider shared wallpaper for each
                    // cell, while the other modes show the whole scaled bitmap.
                    if (this.layoutMode == 1) {
                        this.setSlicedBitmap(wallView, b, i);
                    } else {
                        this.setImage(wallView, b);
                    }
                } else if (this.placeholderBitmap != null) {
                    this.setImage(wallView, this.placeholderBitmap);
                } else {
                    if (this.placeholderBitmap == null) {
                        this.placeholderBitmap = Bitmap.createBitmap(this.cellWidth, this.cellHeight, Bitmap.Config.RGB_565);
                        Canvas c = new Canvas(this.placeholderBitmap);
                        c.drawColor(this.getResources().getColor(R.color.dialog_bg));

                        this.overlayBitmap = Bitmap.createBitmap(this.placeholderBitmap.getWidth(), this.placeholderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        c = new Canvas(this.overlayBitmap);
                        c.drawColor(this.getResources().getColor(R.color.clear_white));

                        this.setImage(wallView, this.placeholderBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    this.placeholderBitmap = Bitmap.createBitmap(this.cellWidth, this.cellHeight, Bitmap.Config.RGB_565);
                    Canvas c = new Canvas(this.placeholderBitmap);
                    c.drawColor(this.getResources().getColor(R.color.dialog_bg));

                    this.overlayBitmap = Bitmap.createBitmap(this.placeholderBitmap.getWidth(), this.placeholderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    c = new Canvas(this.overlayBitmap);
                    c.drawColor(this.getResources().getColor(R.color.clear_white));

                    this.setImage(wallView, this.placeholderBitmap);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // The delete button is shown only when more than one screen exists, so the last
            // remaining screen cannot be removed.
            if (this.screenCount > 1) {
                View xButton = box.findViewById(R.id.delete);
                box.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                box.findViewById(R.id.delete).setOnClickListener(new ScreenItemClickListener(this, xButton, i));
            }

            box.findViewById(R.id.home).setOnClickListener(new ScreenPositionClickListener(this, i));

            gridLayout.addView(box);

            // Only the last cell gets the add-screen listener; it receives that cell's gray
            // border, the inflater and the cell width.
            if (i == (this.screenCount - 1)) {
                grayBorder = box.findViewById(R.id.gray_border);
                grayBorder.getViewTreeObserver().addOnGlobalLayoutListener(new AddScreenLayoutListener(this, grayBorder, li, w));
            }
        }

        // Finally, highlight the home screen image:
        this.setHomeScreen(this.homeScreen);
    }

    /**
     * Marks cell screen pink and every other cell white, relying on grid child i being screen i,
     * as refreshScreens adds the cells in order.
     */
    void setHomeScreen(int screen) {
        for (int i = 0; i < this.screenCount; i++) {
            View box = this.gridLayout.getChildAt(i);
            View ci_home = box.findViewById(R.id.home);
            if (i == screen) {
                ci_home.setBackgroundResource(R.drawable.homebutton_pink);
            } else {
                ci_home.setBackgroundResource(R.drawable.homebutton_white);
            }
        }
        this.homeScreen = screen;
    }

    /**
     * Decodes a wallpaper file at about cell size. Outside mode 2, once one wallpaper has been
     * decoded, lastScaledBitmap is returned for any path. In mode 2 an entry's cached thumbnail is
     * returned when its path matches. Otherwise the file is measured, decoded with a power-of-two
     * sample size and scaled to exactly the cell size (one and a half cell widths in mode 1).
     */
    private Bitmap loadBitmap(String path) {
        Bitmap scaledBitmap;
        if (this.lastScaledBitmap != null && this.layoutMode != 2) {
            scaledBitmap = this.lastScaledBitmap;
        } else {
            if (this.layoutMode == 2) {
                for (int i = 0; i < this.wallpaperEntries.size(); i++) {
                    if (this.wallpaperEntries.get(i).thumbnail != null) {
                        if (this.wallpaperEntries.get(i).path.equals(path)) {
                            return this.wallpaperEntries.get(i).thumbnail;
                        }
                    }
                }
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds only fills outWidth and outHeight without allocating pixels,
            // which lets the sample size be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            int width = opts.outWidth;
            int height = opts.outHeight;
            int viewWidth = this.cellWidth;
            int viewHeight = this.cellHeight;

            int scale = 1;
            if (this.layoutMode == 1) {
                // Mode 1 decodes half a cell wider, leaving room for setSlicedBitmap to shift its
                // window from screen to screen.
                viewWidth = (int) (viewWidth * 1.5);
            }

            // The image is halved while both halves still cover the target. Example: 1440x2560 for
            // a 352x624 cell goes to 720x1280 and then 360x640, stopping there since 180 < 352, so
            // scale = 4.
            while (true) {
                if (width / 2 < viewWidth || height / 2 < viewHeight) {
                    break;
                }
                width /= 2;
                height /= 2;
                scale *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = scale;
            // ARGB_4444 halves memory compared with ARGB_8888, at the cost of fewer colors per
            // channel.
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            opts.inPurgeable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            // The sampled image is only near the target size, so it is scaled to the exact cell
            // size; in the example, 360x640 becomes 352x624.
            if (this.layoutMode == 1) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (cellWidth * 1.5), cellHeight, true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, cellWidth, cellHeight, true);
            }

            this.lastScaledBitmap = scaledBitmap;

            // In mode 2 the result and a quarter-resolution preview are stored on the entry whose
            // path is the same string object; refreshScreens passes the entry's own path string,
            // so its entry is found.
            if (this.layoutMode == 2) {
                for (int i = 0; i < this.wallpaperEntries.size(); i++) {
                    if (path == this.wallpaperEntries.get(i).path) {
                        this.wallpaperEntries.get(i).thumbnail = scaledBitmap;
                        Bitmap preview = BitmapFactory.decodeFile(path, this.thumbnailOptions);
                        this.wallpaperEntries.get(i).preview = preview;
                    }
                }
            }
        }
        return scaledBitmap;
    }

    /**
     * Copies one cell-sized window from a wider wallpaper, spreading the offsets evenly so the
     * first screen starts at the left edge and the last one ends at the right. Example: width 528,
     * cell 352, 3 screens gives a step of 88, so the offsets for screens 0, 1 and 2 are 0, 88 and
     * 176.
     */
    private void setSlicedBitmap(ImageView v, Bitmap b, int screenNumber) {
        int xOffset = (int) ((((float) (b.getWidth()) - (float) this.cellWidth) / ((float) this.screenCount - 1)) * (float) screenNumber);
        Bitmap modifiedBitmap = Bitmap.createBitmap(this.cellWidth, this.cellHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(modifiedBitmap);
        Rect src = new Rect(xOffset, 0, xOffset + this.cellWidth, this.cellHeight);
        Rect dst = new Rect(0, 0, this.cellWidth, this.cellHeight);
        c.drawBitmap(b, src, dst, null);
        v.setImageBitmap(modifiedBitmap);
    }

    private void setImage(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /**
     * Adds one cell and rebuilds the grid, then gives the new screen an id one past the highest
     * handed out so far.
     */
    final void addScreen() {
        this.screenCount++;
        this.refreshScreens();

        lastScreenIndex++;
        screenIds.add(lastScreenIndex);
    }

    /**
     * Removes the cell at grid position from the in-memory state and rebuilds the grid. If that
     * screen holds database items and no warning has been shown yet, a confirm dialog carrying a
     * DeleteScreenListener for the same position and view is shown instead, and the method returns
     * without removing anything.
     */
    void deleteScreen(int position, final View child) {
        SharedPreferences prefs = this.getSharedPreferences(ThemerPrefs.getPrefsFileName(), MODE_MULTI_PROCESS);
        prefs.getBoolean("wallpaper_show_delete_screen_warning", true);

        // A warning is only needed when the database has items on that screen.
        boolean shouldShowDeleteWarning = !DbOps.queryIdsByScreen(this, position).isEmpty();

        if (shouldShowDeleteWarning && showDeleteWarning) {
            showDeleteWarning = false;
            DialogFactory.createConfirmDialog(getString(R.string.wp_configm_delete_screen), getString(R.string.common_ok), getString(R.string.common_cancel), false, true, new DeleteScreenListener(this, position, child))
                    .show(this.getFragmentManager(), "dialog");
            return;
        } else {
            // In mode 2, the entries after position are replaced by new ones with order lowered by
            // one and a path naming the file one index lower, while mode still names the source
            // file. Example: deleting position 1 of wall0..wall2 leaves entry 0 and a new entry
            // with order 1, mode 2 and path wall1.png, so saveWallpapers later moves tempwall2 to
            // wall1.
            if (this.layoutMode == 2) {
                for (int i = 0; i < this.wallpaperEntries.size(); i++) {

                    if (i == position && i < this.wallpaperEntries.size()) {
                        ArrayList<WallpaperItem> temp = new ArrayList<WallpaperItem>();
                        for (int j = position + 1; j < this.wallpaperEntries.size(); j++) {
                            WallpaperItem entry = new WallpaperItem(this);
                            entry.order = this.wallpaperEntries.get(j).order - 1;
                            entry.mode = this.wallpaperEntries.get(j).mode;
                            if (!TextUtils.isEmpty(this.wallpaperEntries.get(j).path)) {
                                entry.thumbnail = this.wallpaperEntries.get(j).thumbnail;
                                String path = this.wallpaperEntries.get(j).path;
                                Integer c = Integer.valueOf("" + path.charAt(path.length() - 5));
                                entry.path = StoragePaths.getPrefsDir() + "/wall" + (c - 1) + ".png";
                            }
                            DebugLog.log("wallpaperpath5", entry.path);
                            temp.add(entry);
                        }
                        // Removal runs from the end so that earlier indices stay valid; it drops
                        // position and every entry after it, and the shifted copies are then
                        // appended.
                        for (int j = this.wallpaperEntries.size() - 1; j >= i; j--) {
                            try {
                                DebugLog.log("wallpaperpath4", this.wallpaperEntries.get(j).path);
                                this.wallpaperEntries.remove(j);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        this.wallpaperEntries.addAll(temp);

                        for (int j = 0; j < this.wallpaperEntries.size(); j++) {
                            DebugLog.log("wallpaperpath7", this.wallpaperEntries.get(j).path);
                        }
                        break;
                    }
                }
            }

            if (position < this.previewBitmaps.size()) {
                this.previewBitmaps.remove(position);
            }
            // contains tests for the value position, while remove with an int argument removes the
            // element at index position.
            if (this.screenIds.contains(position)) {
                this.screenIds.remove(position);
            }

            // The ScreenInfo now at the deleted position is dropped, and later ones move down one,
            // so positions stay 0 to count - 1. Example: positions 0, 1, 2 with 1 deleted become 0
            // and 1, and the last still has order 2.
            for (int j = 0; j < this.screenInfos.size(); j++) {
                if (this.screenInfos.get(j).position == position) {
                    this.screenInfos.remove(j);
                    break;
                }
            }

            for (int j = 0; j < this.screenInfos.size(); j++) {
                if (this.screenInfos.get(j).position > position) {
                    this.screenInfos.get(j).position = this.screenInfos.get(j).position - 1;
                }
            }

            this.screenCount--;
            // An earlier screen being removed moves the home screen down one index so the same
            // screen stays highlighted; if the home screen itself is removed, refreshScreens
            // resets it to 0 when it is out of range.
            if (this.homeScreen > position) {
                this.homeScreen--;
            }

            this.refreshScreens();
        }
    }

    /**
     * Writes the edits to the database: screens in the stored count whose original index no longer
     * appears in screenInfos lose their widgets and items, and then each kept screen whose
     * position changed has its items moved.
     */
    final void applyScreenChanges() {
        // This local count comes from the preferences and shadows the field, so it covers every
        // screen that existed when the activity opened.
        int screenCount = HomescreenPreferences.getNumHomeScreens(this);
        // Collect the original indices of the screens that are kept.
        ArrayList<Integer> keepIds = new ArrayList<Integer>();
        for (int i = 0; i < this.screenInfos.size(); i++) {
            keepIds.add(this.screenInfos.get(i).order);
        }

        // Now for any screens we don't need any more, remove their
        // widgets and delete their items from the database:
        ArrayList<Integer> deleteIds = new ArrayList<Integer>();
        for (int i = 0; i < screenCount; i++) {
            if (!keepIds.contains(i)) {
                DebugLog.log("deletescreen", String.valueOf(i));
                deleteIds.add(i);
            }
        }

        // For each deleted screen, the widgets on it are removed through WidgetManager before its
        // item rows are deleted from the database and from AppComparators.
        for (int i = 0; i < deleteIds.size(); i++) {
            ArrayList<ScreenRecord> widgets = DbOps.queryWidgets(this);
            for (int j = 0; j < widgets.size(); j++) {
                if (widgets.get(j).screen == deleteIds.get(i)) {
                    WidgetManager wm = WidgetManager.getInstance();
                    wm.removeWidget(widgets.get(j).widgetId);
                }
            }
            ArrayList<Long> ids = DbOps.queryIdsByScreen(this, deleteIds.get(i));
            DbOps.deleteIds(this, ids);
            AppComparators.removeItemsById(this, ids);
        }

        // Move the items of every kept screen whose position changed.
        for (int i = 0; i < screenInfos.size(); i++) {
            ScreenInfo info = screenInfos.get(i);

            // Moving runs after deleting, so items moved onto a freed index are not deleted with
            // it. Example: with screens 0, 1 and 2 and screen 1 deleted, screen 1's items go
            // first, then screen 2's items (order 2, position 1) are updated to screen 1.
            if (info.order != info.position) {
                int screen = info.position;
                ArrayList<Long> ids = DbOps.queryIdsByScreen(this, info.order);
                if (!ids.isEmpty()) {
                    for (Long id : ids) {
                        DbOps.updateScreen(this, id, screen);
                    }
                }
            }
        }
    }

    /**
     * Moves wallpaper files to their new slots in two passes through tempwall names, so a move
     * such as wall2 to wall1 cannot overwrite wall1 before wall1 itself has been renamed.
     */
    final void saveWallpapers() {
        File wallpaperFile;
        ArrayList<Integer> temp_orders = new ArrayList<Integer>();
        for (int i = 0; i < this.wallpaperEntries.size(); i++) {
            wallpaperFile = new File(StoragePaths.getPrefsDir() + "/wall" + this.wallpaperEntries.get(i).mode + ".png");
            if (wallpaperFile.exists()) {
                wallpaperFile.renameTo(new File(StoragePaths.getPrefsDir() + "/tempwall" + this.wallpaperEntries.get(i).mode + ".png"));
            }
        }
        for (int i = 0; i < this.wallpaperEntries.size(); i++) {
            WallpaperItem entry = this.wallpaperEntries.get(i);
            // Both branches end with tempwall{mode} renamed to wall{order}, since order equals
            // mode in the else branch.
            if (entry.mode != entry.order) {
                wallpaperFile = new File(StoragePaths.getPrefsDir() + "/tempwall" + entry.mode + ".png");
                if (wallpaperFile.exists()) {
                    wallpaperFile.renameTo(new File(StoragePaths.getPrefsDir() + "/wall" + entry.order + ".png"));
                }
            } else {
                wallpaperFile = new File(StoragePaths.getPrefsDir() + "/tempwall" + entry.mode + ".png");
                if (wallpaperFile.exists()) {
                    wallpaperFile.renameTo(new File(StoragePaths.getPrefsDir() + "/wall" + entry.mode + ".png"));
                }
            }
            temp_orders.add(Integer.valueOf(entry.order));
        }
        // Indices 0 to 9 cover every one-digit file name: wall files whose index is no entry's
        // order are deleted, along with any tempwall file still left.
        for (int i = 0; i < 10; i++) {
            if (!temp_orders.contains(i)) {
                wallpaperFile = new File(StoragePaths.getPrefsDir() + "/wall" + i + ".png");
                if (wallpaperFile.exists()) {
                    wallpaperFile.delete();
                }
            }
            wallpaperFile = new File(StoragePaths.getPrefsDir() + "/tempwall" + i + ".png");
            if (wallpaperFile.exists()) {
                wallpaperFile.delete();
            }
        }

        int size = this.wallpaperEntries.size();
        // Only entries with a non-empty path are stored, so screens without a wallpaper file leave
        // no preference value.
        Set<String> prefsSet = new LinkedHashSet<String>();
        for (int i = 0; i < size; i++) {
            DebugLog.log("wallpaperpath6", this.wallpaperEntries.get(i).path);
            if (!TextUtils.isEmpty(this.wallpaperEntries.get(i).path)) {
                prefsSet.add(this.wallpaperEntries.get(i).path);
            }
        }

        SharedPreferences prefs = this.getSharedPreferences(ThemerPrefs.getPrefsFileName(), MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("wallpaper");
        prefsEditor.commit();
        prefsEditor.putStringSet("wallpaper", prefsSet);
        prefsEditor.commit();
    }
}

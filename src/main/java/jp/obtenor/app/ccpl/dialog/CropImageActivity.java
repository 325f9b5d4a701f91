/*
 * Lets the user choose a square region of an image, whose URI string comes in the "key_uri" extra,
 * pick one of four mask shapes and hand both to CropResultTask. onCreate builds the views, decodes
 * the image with its EXIF rotation applied and registers CropLayoutListener on the frame.
 * setInitialized lays out the image area and a centred frame and opens touch handling;
 * CropTouchListener turns touches into frame positions that setFrame clamps. Shape buttons swap
 * the selection drawable and recentre it through updateCropFrame. The set button starts
 * CropResultTask, onPause cancels it and onDestroy recycles the bitmaps.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.widget.SquareLayout;

public class CropImageActivity extends Activity implements View.OnClickListener {

    private final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    Rect cropRect = new Rect();
    int cropOffset = 0;
    /**
     * 2 is the round shape, matching cropOptionRound being preselected in initViews.
     */
    int selectedOption = 2;
    Bitmap cropBitmap;
    RectF frameRect;
    float scale;
    Bitmap scaledBitmap;
    ClickableImageView imageView;
    ImageView selectionView;
    ScrollView scrollView;
    FrameLayout outerFrame;
    Handler handler;
    /**
     * 20 dp converted to pixels (60 px at density 3); setInitialized copies it into edgeRange.
     */
    float margin;
    boolean loading;
    int maxSize, exportSize;
    float minScale, maxScale, zoomFactor;
    private CropResultTask setWallpaperTask;
    private WallpaperManager wallpaperManager;
    Bitmap sourceBitmap;
    private SquareLayout cropOptionCircle;
    private SquareLayout cropOptionRound;
    private SquareLayout cropOptionSquare;
    private SquareLayout cropOptionHeart;
    private Uri imageUri;
    private int screenWidth, screenHeight;
    private Button setButton;
    float dragStartX, dragStartY;
    // Read by the split-out helpers: CropTouchListener drags cropFrame within limitRect,
    // CropStartRunnable fades contentLayout in, CropResultTask crops cropView's area of
    // shownImageRect into a cropWidth x cropHeight result in shapeMode.
    boolean busy = true;
    int dragMode;
    float centerX, centerY, startDistance, startRawX, startRawY, edgeRange;
    float aspectRatio = 1f;
    RectF limitRect, shownImageRect;
    View cropFrame, cropView, contentLayout;
    Bitmap result;
    int cropWidth, cropHeight, shapeMode;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.loadImageFromIntent(this.getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A crop task still running when the activity pauses is cancelled through its "wp_task"
        // tag.
        if (setWallpaperTask != null) setWallpaperTask.cancel("wp_task");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.releaseBitmaps();
    }

    private void initViews() {
        this.setContentView(R.layout.activity_crop_icon);

        getActionBar().hide();
        handler = new Handler();

        scrollView = (ScrollView) this.findViewById(R.id.scrollview);

        setButton = (Button) this.findViewById(R.id.btn_set);
        setButton.setOnClickListener(this);
        outerFrame = (FrameLayout) findViewById(R.id.flOuter);
        outerFrame.setVisibility(View.INVISIBLE);

        imageView = (ClickableImageView) findViewById(R.id.ivImage);
        // The image view gets no touch listener; dragging is handled only on the selection view,
        // set up at the end of this method.
        imageView.setOnTouchListener(null);

        selectionView = (ImageView) findViewById(R.id.ivSelection);
        selectionView.setVisibility(View.INVISIBLE);
        selectionView.setSelected(true);
        cropFrame = cropView = selectionView;
        // cropFrame and cropView both point at the selection view and contentLayout at the outer
        // frame, so the helper classes act on these same views.
        contentLayout = outerFrame;

        cropOptionCircle = (SquareLayout) this.findViewById(R.id.crop1);
        cropOptionRound = (SquareLayout) this.findViewById(R.id.crop2);
        cropOptionSquare = (SquareLayout) this.findViewById(R.id.crop3);
        cropOptionHeart = (SquareLayout) this.findViewById(R.id.crop4);

        cropOptionCircle.setOnClickListener(this);
        cropOptionRound.setOnClickListener(this);
        cropOptionSquare.setOnClickListener(this);
        cropOptionHeart.setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);

        cropOptionRound.setSelected(true);

        // Density and screen size are read once here; a configuration change is seen only when the
        // activity is recreated.
        this.margin = this.getResources().getDisplayMetrics().density * 20;
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.wallpaperManager = WallpaperManager.getInstance(this);

        selectionView.setOnTouchListener(new CropTouchListener(this));
    }

    private void loadImageFromIntent(final Intent intent) {
        loading = true;
        sourceBitmap = null;

        imageUri = Uri.parse(intent.getStringExtra("key_uri"));
        sourceBitmap = loadBitmap(imageUri);

        // An image that cannot be decoded closes the screen at once, and no layout listener is
        // registered.
        if (sourceBitmap == null) {
            finish();
        } else {
            sourceBitmap.setHasAlpha(true);
            Bitmap initialBitmap = sourceBitmap;

            selectionView.setVisibility(View.VISIBLE);
            loading = false;
            // A global layout listener is called on each layout pass of the frame's tree, not just
            // the first, until CropLayoutListener removes it.
            outerFrame.getViewTreeObserver().addOnGlobalLayoutListener(new CropLayoutListener(this));
        }
    }

    /**
     * Decodes the URI through MediaStore, then looks for a file path so the EXIF orientation can
     * be read: first from the DATA column and, for document URIs on KitKat and later, by looking
     * up the id after the colon in the media store. The orientation becomes a rotation applied
     * while copying. It returns null when decoding fails or the document id has no colon; finish()
     * is called on a read error, but the method still returns.
     */
    private Bitmap loadBitmap(final Uri uri) {
        Bitmap b_tmp = null;
        try {
            b_tmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            finish();
        } catch (IOException e1) {
            e1.printStackTrace();
            finish();
        }

        if (b_tmp == null) {
            return null;
        }
        int width = b_tmp.getWidth();
        int height = b_tmp.getHeight();

        final ContentResolver cr = this.getContentResolver();
        final String[] projection = {MediaStore.Images.ImageColumns.DATA};
        Bitmap dst = null;
        final Matrix matrix = new Matrix();
        Cursor c = null;
        try {
            // A query that throws is handled like one that returns no cursor: the bitmap is copied
            // without rotation.
            c = cr.query(uri, projection, null, null, null);
        } catch (final Exception e1) {
            // a failed query is treated like a missing cursor
        }
        if (c == null) {
            // File.delete removes a directory only when it is empty, so a non-empty ccplimages
            // folder stays in place.
            final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/ccplimages");
            if (folder.exists()) {
                folder.delete();
            }
            return Bitmap.createBitmap(b_tmp, 0, 0, width, height, matrix, true);

        } else {
            final int dataIndex = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // Without a DATA column or any row, path stays null and the document-id lookup is
            // tried next.
            String path = dataIndex >= 0 && c.moveToFirst() ? c.getString(dataIndex) : null;
            c.close();
            if (TextUtils.isEmpty(path)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && DocumentsContract.isDocumentUri(this, uri)) {

                    String wholeID = DocumentsContract.getDocumentId(uri);
                    // Split at colon, use second item in the array
                    String id = null;
                    try {
                        // An id such as "image:42" gives "42"; an id with no colon throws here,
                        // and the method returns dst, which is still null.
                        id = wholeID.split(":")[1];
                    } catch (Exception e) {
                        return dst;
                    }
                    String[] column = {MediaStore.Images.Media.DATA};
                    // where id is equal to
                    String sel = MediaStore.Images.Media._ID + "=?";
                    Cursor cursor = getContentResolver().
                            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column[0]);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            }
            DebugLog.log("path", path);
            try {
                // Any failure to read the tags is logged and leaves the matrix unrotated, so the
                // image is shown as decoded.
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                        || orientation == ExifInterface.ORIENTATION_ROTATE_180
                        || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            // Only the loaded copy is rotated; the file and its tag stay as they are.
                            matrix.postRotate(90f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270f);
                            break;
                    }
                }
            } catch (Exception e) {
                DebugLog.log("error", e.toString());
            }

            final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/ccplimages");
            if (folder.exists()) {
                folder.delete();
            }
            // A 90 or 270 degree matrix swaps the dimensions: a 4000x3000 photo tagged ROTATE_90
            // comes out 3000x4000.
            return Bitmap.createBitmap(b_tmp, 0, 0, width, height, matrix, false);
        }
    }


    /**
     * Fits the bitmap into the outer frame, sets frameRect to the fitted area from the frame's
     * top, and centres a square selection on it. With isUpdate it also renders the bitmap at
     * screen width into scaledBitmap. Example: a 1080x1200 frame and a 4000x3000 bitmap give
     * fitHeight 810, frameRect (0,0,1080,810), a 405 px square and cropRect (337,202,742,607).
     */
    private void updateCropFrame(Boolean isUpdate) {
        maxSize = 200;
        exportSize = maxSize;
        scale = 1.0f;

        final int frameWidth = outerFrame.getWidth();
        final int frameHeight = outerFrame.getHeight();
        final float frameRatio = (float) frameWidth / frameHeight;
        // The frame sizes are read first, but without a bitmap nothing is changed.
        if (sourceBitmap == null) return;

        sourceBitmap.setHasAlpha(true);
        final int bitmapWidth = sourceBitmap.getWidth();
        final int bitmapHeight = sourceBitmap.getHeight();
        final float bitmapRatio = (float) bitmapWidth / bitmapHeight;

        // size of the bitmap when fitted into the frame
        int fitHeight;
        int fitWidth;
        // A bitmap relatively wider than the frame fills the frame's width; otherwise it fills the
        // height. The 0.5 added before truncation rounds to the nearest pixel.
        if (bitmapRatio >= frameRatio) {
            fitHeight = (int) (0.5f + (float) (bitmapHeight * frameWidth) / bitmapWidth);
            fitWidth = frameWidth;
        } else {
            fitWidth = (int) (0.5f + (float) (bitmapWidth * frameHeight) / bitmapHeight);
            fitHeight = frameHeight;
        }
        final int fitLeft = (frameWidth - fitWidth) / 2;
        final int fitTop = (frameHeight - fitHeight) / 2;
        frameRect = new RectF(0.0f, 0, frameWidth, fitHeight + 0);

        if (isUpdate) {
            final int srcTop = (int) ((float) 0 * bitmapWidth / screenWidth);
            final Rect srcRect = new Rect(0, srcTop, bitmapWidth, bitmapHeight + srcTop);
            // The destination keeps the bitmap's aspect at screen width: 4000x3000 on a 1080 px
            // screen gives 1080x810.
            final RectF dstRect = new RectF(0.0f, 0, screenWidth, (int) ((float) bitmapHeight / bitmapWidth * screenWidth) + 0);
            try {
                scaledBitmap = Bitmap.createBitmap(screenWidth, (int) ((float) bitmapHeight / bitmapWidth * screenWidth), bitmapConfig);
                scaledBitmap.setHasAlpha(true);
            } catch (OutOfMemoryError e) {
                finish();
                return;
            }
            final Paint paint = new Paint();
            paint.setDither(true);
            final Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);
        }

        // selection takes half of the frame's shorter side
        int selectionWidth;
        int selectionHeight;
        // scale is fixed at 1 above, so landscape and square bitmaps take half of frameRect's
        // height and portrait ones half of its width, always as a square.
        if (bitmapRatio <= scale) {
            selectionWidth = (int) frameRect.width() / 2;
            selectionHeight = (int) (0.5 + selectionWidth / scale);
        } else {
            selectionHeight = (int) frameRect.height() / 2;
            selectionWidth = (int) (0.5 + selectionHeight * scale);
        }
        final int selectionLeft = (frameWidth - selectionWidth) / 2;
        final int centeredTop = (frameHeight - selectionHeight) / 2;
        // For landscape and square bitmaps the selection is centred in the fitted height; for
        // portrait ones, in the whole frame height.
        final int selectionTop = (bitmapRatio >= 1.0 ? (fitHeight - selectionHeight) / 2 : centeredTop) + 0;
        cropRect.set(selectionLeft, selectionTop, selectionWidth + selectionLeft, selectionHeight + selectionTop);
        updateSelectionBounds(cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /**
     * Clamps the size into frameRect first, because the position limits right and bottom depend on
     * it, then clamps the position so the box stays inside. The right and bottom margins take up
     * the rest of outerFrame. Example: frameRect width 1080, w=405 and x=800 give right=675, so x
     * becomes 675 and the right margin 0. Nothing happens while loading.
     */
    final void updateSelectionBounds(int x, int y, int w, int h) {
        if (loading) return;

        final int cw = (int) frameRect.width();
        final int ch = (int) frameRect.height();
        if (w > cw) {
            w = cw;
        } else if (w < 0) {
            w = 0;
        }
        if (h > ch) {
            h = ch;
        } else if (h < 0) {
            h = 0;
        }

        final int left = (int) frameRect.left;
        final int top = (int) frameRect.top;
        final int right = (int) frameRect.right - w;
        final int bottom = (int) frameRect.bottom - h;

        if (x < left) {
            x = left;
        } else if (x > right) {
            x = right;
        }
        if (y < top) {
            y = top;
        } else if (y > bottom) {
            y = bottom;
        }

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectionView.getLayoutParams();
        params.setMargins(x, y, outerFrame.getWidth() - w - x, outerFrame.getHeight() - h - y);
        selectionView.requestLayout();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.crop1:
                cropOptionCircle.setSelected(true);
                cropOptionRound.setSelected(false);
                cropOptionSquare.setSelected(false);
                cropOptionHeart.setSelected(false);
                selectionView.setImageResource(R.drawable.crop_selection_circle);
                selectedOption = 1;
                // Passing false recentres the selection without rebuilding scaledBitmap.
                updateCropFrame(false);
                break;
            case R.id.crop2:
                cropOptionCircle.setSelected(false);
                cropOptionRound.setSelected(true);
                cropOptionSquare.setSelected(false);
                cropOptionHeart.setSelected(false);
                selectionView.setImageResource(R.drawable.crop_selection_round);
                selectedOption = 2;
                updateCropFrame(false);
                break;
            case R.id.crop3:
                cropOptionCircle.setSelected(false);
                cropOptionRound.setSelected(false);
                cropOptionSquare.setSelected(true);
                cropOptionHeart.setSelected(false);
                selectionView.setImageResource(R.drawable.crop_selection);
                selectedOption = 3;
                updateCropFrame(false);
                break;
            case R.id.crop4:
                cropOptionCircle.setSelected(false);
                cropOptionRound.setSelected(false);
                cropOptionSquare.setSelected(false);
                cropOptionHeart.setSelected(true);
                selectionView.setImageResource(R.drawable.crop_heart_500b);
                selectedOption = 4;
                updateCropFrame(false);
                break;
            case R.id.btn_set:
                // Ignored while the image is still loading, so no task starts without a source
                // bitmap.
                if (loading) return;

                // CropResultTask numbers the shapes 1 round, 2 circle, 3 square, 4 heart.
                shapeMode = selectedOption == 1 ? 2 : selectedOption == 2 ? 1 : selectedOption;
                setWallpaperTask = new CropResultTask(this);
                setWallpaperTask.start();
                // A disabled button receives no clicks, so further taps start no new task while it
                // stays disabled.
                findViewById(R.id.btn_set).setEnabled(false);
                break;
        }
    }

    /**
     * Runs once the frame is laid out: the image is shown at the frame's full width, and a square
     * crop frame of half its shorter side is centred on it. Touches are taken from here on.
     */
    void setInitialized(boolean initialized) {
        // busy is the inverse of the flag, so passing true opens the frame to touch handling.
        busy = !initialized;
        final int width = outerFrame.getWidth();
        // The image is shown at the frame's width with its aspect kept: width 1080 and a 4000x3000
        // bitmap give a 1080x810 rect.
        shownImageRect = new RectF(0, 0, width, (float) width * sourceBitmap.getHeight() / sourceBitmap.getWidth());
        limitRect = new RectF(shownImageRect);
        final float side = Math.min(shownImageRect.width(), shownImageRect.height()) / 2;
        final float left = (shownImageRect.width() - side) / 2;
        final float top = (shownImageRect.height() - side) / 2;
        // Half of 810 is 405, giving the frame (337.5,202.5,742.5,607.5); this replaces the
        // frameRect set by updateCropFrame.
        frameRect = new RectF(left, top, left + side, top + side);
        edgeRange = margin;
        // The output size is fixed at 200x200 px whatever the size of the selection on screen.
        cropWidth = cropHeight = exportSize = 200;
    }

    /**
     * Places the crop frame at (x, y) with size w x h, kept inside limitRect.
     */
    void setFrame(float x, float y, float w, float h) {
        // Size is limited before position so that limitRect.right - w never falls below
        // limitRect.left. With limitRect (0,0,1080,810), w=500 and x=700 give x=580.
        w = Math.min(w, limitRect.width());
        h = Math.min(h, limitRect.height());
        x = Math.max(limitRect.left, Math.min(x, limitRect.right - w));
        y = Math.max(limitRect.top, Math.min(y, limitRect.bottom - h));
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cropFrame.getLayoutParams();
        params.width = (int) w;
        params.height = (int) h;
        // The position is given only by the left and top margins, because width and height are set
        // explicitly above.
        params.setMargins((int) x, (int) y, 0, 0);
        cropFrame.requestLayout();
    }

    /**
     * Recycling frees the pixel memory of every bitmap still held; the image view is cleared first
     * so it does not go on drawing a recycled bitmap. Exceptions are printed and do not stop the
     * rest of teardown.
     */
    private void releaseBitmaps() {
        try {
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView = null;
            }
            if (cropBitmap != null) {
                cropBitmap.recycle();
                cropBitmap = null;
            }
            if (scaledBitmap != null) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        DebugLog.log("path", imageUri.getPath());
        // Only asks the VM to collect; whether and when it does is up to the runtime.
        System.gc();
    }
}

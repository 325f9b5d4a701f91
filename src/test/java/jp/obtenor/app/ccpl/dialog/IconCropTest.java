/*
 * Tests that the crop screen opens a photo and keeps its crop frame on that photo, using
 * Robolectric. The photo comes either from a file URI or from a content URI served by the in-test
 * PhotoProvider. openFromProvider sets the provider's static fields before it registers the
 * provider and builds the activity, so that order must hold. After opening, each test lets the
 * main looper run and then reads the frame's layout params. touch feeds screen-position gestures
 * to the frame view.
 */
package jp.obtenor.app.ccpl.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** D1 crop rules: the crop frame can be moved and resized by touch, but never beyond the shown photo. */
@RunWith(RobolectricTestRunner.class)
public class IconCropTest {

	/**
	 * Builds the event at a screen position, then shifts it into the frame view's own coordinates
	 * by subtracting frameRect's left and top, because a view's dispatchTouchEvent works in
	 * view-local coordinates. Idling the main looper afterwards runs posted work before the caller
	 * asserts.
	 */
	private static void touch(CropImageActivity crop, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		event.setLocation(x - crop.frameRect.left, y - crop.frameRect.top);
		crop.cropFrame.dispatchTouchEvent(event);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The cast assumes the frame sits in a LinearLayout; the tests read its width and height as
	 * the frame size and its margins as the frame position.
	 */
	private static LinearLayout.LayoutParams frame(CropImageActivity crop) {
		return (LinearLayout.LayoutParams) crop.cropFrame.getLayoutParams();
	}

	/** Serves {@link #photo}; its query gives a "_data" column with {@link #path} as the only row, or no row for null. */
	public static class PhotoProvider extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric creates sees the values openFromProvider
		 * set; every test that uses the provider overwrites them.
		 */
		static File photo;
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			// A null path gives an empty cursor, so the activity gets no file path from the query
			// and has only openFile to reach the photo.
			if (path != null) cursor.addRow(new Object[] {path});
			return cursor;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Ignores the URI and opens the photo read-only; a missing file makes
			// ParcelFileDescriptor.open throw FileNotFoundException.
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static CropImageActivity openFromProvider(File photo, String path) {
		PhotoProvider.photo = photo;
		PhotoProvider.path = path;
		// The authority must match the host of the content URI put in the intent below.
		Robolectric.setupContentProvider(PhotoProvider.class, "crop.test");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
				.putExtra("key_uri", "content://crop.test/photo");
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, open).setup().get();
		// Lets main-looper tasks delayed up to 500 ms run, so the frame is laid out before its
		// size is read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return crop;
	}

	@Test
	public void providerPhotoWithoutPathOpens() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "provided.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB), "png", photo);
		// A width above zero shows the frame was laid out even though the provider gave no path.
		assertTrue(frame(openFromProvider(photo, null)).width > 0);
	}

	@Test
	public void photoKeepsItsOrientationTag() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ExifInterface exif = new ExifInterface(photo.getPath());
		// Writes a rotate-90 tag into the file; the assertion then checks that opening the photo
		// leaves the tag in the file unchanged.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		openFromProvider(photo, photo.getAbsolutePath());
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
				new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
	}

	@Test
	public void frameStaysOnThePhoto() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB), "png", photo);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
				.putExtra("key_uri", Uri.fromFile(photo).toString());
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		int side = frame(crop).width;
		assertTrue(side > 0);
		// The frame starts square.
		assertEquals(side, frame(crop).height);

		// A drag from inside the frame far to the right stops at the photo's right edge.
		float cx = crop.frameRect.centerX(), cy = crop.frameRect.centerY();
		touch(crop, MotionEvent.ACTION_DOWN, cx, cy);
		// A 5000 px move overshoots any photo, so the result shows clamping; for example, with
		// limitRect.right 700 and side 300 the left margin must be 400.
		touch(crop, MotionEvent.ACTION_MOVE, cx + 5000, cy);
		touch(crop, MotionEvent.ACTION_UP, cx + 5000, cy);
		assertEquals((int) crop.limitRect.right - side, frame(crop).leftMargin);

		// A drag from the frame's edge outwards enlarges it, square, up to the photo's height.
		float edgeX = crop.frameRect.left + 1, edgeY = crop.frameRect.centerY();
		// One pixel inside the left edge counts as an edge grab, so the gesture resizes the frame
		// instead of moving it.
		touch(crop, MotionEvent.ACTION_DOWN, edgeX, edgeY);
		touch(crop, MotionEvent.ACTION_MOVE, edgeX - 5000, edgeY);
		touch(crop, MotionEvent.ACTION_UP, edgeX - 5000, edgeY);
		// The height stops at the photo's height, the shorter side of a 400x300 photo, and the
		// width follows to keep the frame square.
		assertEquals((int) crop.limitRect.height(), frame(crop).height);
		assertEquals(frame(crop).height, frame(crop).width);
	}
}

/*
 * Follows a photo from the gallery to an item's stored icon. The test seeds a launcher row with a
 * 48 × 48 icon and writes a blank 640 × 480 PNG to the cache. It then opens IconDesignActivity for
 * that row and tries its original and transparent icons. On the DIY page it picks the photo, runs
 * CropImageActivity from the intent the design screen starts, and feeds the crop result back.
 * Pressing OK saves, and the row's stored icon bytes are decoded and checked at 200 × 200.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.dialog.CropImageActivity;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;

/** D1: the user's own photo, picked on the DIY tab and cropped, becomes the item's icon in the launcher database. */
@RunWith(RobolectricTestRunner.class)
public class IconDesignTest {

	@Test
	public void ownPhotoBecomesTheIcon() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ItemInfo item = new ItemInfo();
		item.title = "Mail";
		item.screen = 0;
		item.intentUri = new Intent(Intent.ACTION_MAIN).setClassName("com.example.mail", "com.example.mail.Main").toUri(0);
		ContentValues values = new ContentValues();
		// The row is written as the launcher keeps it, with the bitmap in the same values; the new
		// id is the URI's last path segment.
		item.writeToValues(values);
		ItemInfo.writeBitmap(values, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		int id = Integer.parseInt(context.getContentResolver().insert(LauncherContract.CONTENT_URI, values).getLastPathSegment());

		File photo = new File(context.getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB), "png", photo);

		// Registering the mail activity lets the design screen resolve the app's own icon for the
		// original option.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.mail", "com.example.mail.Main"));
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		IconDesignActivity design = Robolectric.buildActivity(IconDesignActivity.class,
				IconDesignActivity.createIntent(launcher, id, false)).setup().get();
		// the basic page: the app's own icon, then the transparent one
		design.findViewById(R.id.original).performClick();
		// The original option yields a non-empty bitmap for the registered app.
		assertTrue(design.resultBitmap.getWidth() > 0);
		design.findViewById(R.id.transparent).performClick();
		// The transparent option leaves the centre pixel with alpha 0.
		assertEquals(0, Color.alpha(design.resultBitmap.getPixel(design.resultBitmap.getWidth() / 2, design.resultBitmap.getHeight() / 2)));
		// Page 3 of the pager is the DIY tab; idling lets it lay out before its gallery button is
		// clicked.
		design.pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		design.findViewById(R.id.gallery).performClick();
		ShadowActivity shadow = shadowOf(design);
		// The gallery button starts an ACTION_PICK for a result, which is answered with the
		// photo's file URI.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// The picked photo makes the design screen start the cropper with it.
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// Advances the looper by 500 ms so the cropper's delayed start-up work runs before its
		// buttons are used.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		cropper.findViewById(R.id.crop1).performClick();
		cropper.findViewById(R.id.btn_set).performClick();
		StoreTests.waitFor(cropper::isFinishing); // the crop works on its own thread
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The cropper's result intent goes back into the design screen as the answer to its crop
		// request.
		shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		// OK is enabled once the crop result has arrived.
		assertTrue(design.findViewById(R.id.btn_ok).isEnabled());
		design.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());

		Cursor row = context.getContentResolver().query(LauncherContract.CONTENT_URI, null, "_id=?", new String[] {"" + id}, null);
		row.moveToFirst();
		ItemInfo saved = new ItemInfo(row);
		row.close();
		// The saved icon is decoded from the row's stored bytes.
		Bitmap icon = BitmapFactory.decodeByteArray(saved.iconBytes, 0, saved.iconBytes.length);
		// The icon is 200 × 200, neither the 640 × 480 photo size nor the seeded 48 × 48.
		assertEquals(200, icon.getWidth());
		assertEquals(200, icon.getHeight());
	}
}

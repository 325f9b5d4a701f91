/*
 * Starts LiveWallpaper under Robolectric, creates its engine, and has the engine draw onto a
 * Canvas that only records the colour passed to drawColor. That colour is compared with
 * R.color.tutorial_blue. The service's manifest entry is then read through the package manager to
 * check the bind permission and the wallpaper meta-data resource.
 */
package jp.obtenor.app.ccpl.livewallpaper;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.obtenor.app.widgets.R;

/** D6: the live wallpaper's engine paints its surface in the tutorial blue. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

	@Test
	public void engineFillsTheSurface() throws Exception {
		LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// A one-element array lets the anonymous Canvas write the colour back, since a captured
		// local int cannot be assigned from inside it.
		final int[] painted = {0};
		// The 4 × 4 bitmap only gives the Canvas a backing; drawColor is overridden, so nothing is
		// painted.
		Canvas surface = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawColor(int color) {
				painted[0] = color;
			}
		};
		((LiveWallpaperEngine) engine).drawBackground(surface);
		// If drawBackground never calls drawColor, painted stays 0 and this fails unless the
		// resource colour is 0.
		assertEquals(service.getResources().getColor(R.color.tutorial_blue), painted[0]);

		// The system finds it as a wallpaper service, with its wallpaper meta-data.
		ServiceInfo info = service.getPackageManager().getServiceInfo(new ComponentName(service, LiveWallpaper.class),
				PackageManager.GET_META_DATA);
		assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
		// GET_META_DATA in the query is what fills info.metaData; without that flag metaData would
		// be null here.
		assertEquals(R.xml.live_wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));
	}
}

/*
 * Opens the folder design screen with id 3, checks that the classic look starts selected, and
 * picks square. The screen must then finish and the workspace reload flag must be set. A
 * FolderIcon built afterwards must take its preview background from the square drawable, so the
 * choice is read from stored preferences rather than from the screen.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.obtenor.app.widgets.FolderIcon;
import jp.obtenor.app.widgets.FolderInfo;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** D5: the folder look picked on the folder design screen is stored and drawn by the home screen's folder icons. */
@RunWith(RobolectricTestRunner.class)
public class FolderDesignTest {

	@Test
	public void pickedLookIsStoredAndDrawn() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), FolderDesignActivity.class).putExtra("id", 3);
		FolderDesignActivity screen = Robolectric.buildActivity(FolderDesignActivity.class, open).setup().get();
		assertTrue(screen.findViewById(R.id.style_classic).isSelected());
		screen.findViewById(R.id.style_square).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(ThemerPrefs.getPrefs().getBoolean("drawer_reload_workspace", false));

		// The icon's first child is the preview image, and its background's resource id shows
		// which look is in use.
		FolderIcon icon = new FolderIcon(screen, new FolderInfo(), null);
		ImageView preview = (ImageView) icon.getChildAt(0);
		assertEquals(R.drawable.portal_ring_outer_holo_square, shadowOf(preview.getBackground()).getCreatedFromResId());
	}
}

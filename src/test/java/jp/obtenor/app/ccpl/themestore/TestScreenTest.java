/*
 * Opens the developer screen for a result from a running launcher. It checks that its two switches
 * write their preferences at once, and that the export dialog returns the typed name as the
 * doBackup extra. That result is then handed back to the launcher, which must write the home
 * screen as name.zip and close its saving dialog. The screen is built from the very intent the
 * launcher started, so the result matches that request.
 */
package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E10: the developer screen stores its switches and has the launcher export the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	@Test
	public void switchesAreStoredAndExportReturnsTheName() {
		// nothing in the app opens the test screen: the test opens it from the launcher, which gets its result
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// The request is started for a result with code 0, so receiveResult can later deliver to
		// it.
		launcher.startActivityForResult(new Intent(launcher, TestSelectActivity.class), 0);
		ShadowActivity.IntentForResult opened = shadowOf(launcher).getNextStartedActivityForResult();
		TestSelectActivity activity = Robolectric.buildActivity(TestSelectActivity.class, opened.intent).setup().get();
		((Switch) activity.findViewById(R.id.api_switch)).setChecked(true);
		((Switch) activity.findViewById(R.id.product_switch)).setChecked(false);
		// The preferences change as soon as the switches are toggled, with no save step.
		assertTrue(ThemerPrefs.isDemoApi());
		assertFalse(ThemerPrefs.isProductMode());

		activity.findViewById(R.id.btn_to_export).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("my home");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("my home", shadowOf(activity).getResultIntent().getStringExtra("doBackup"));

		// the launcher exports its home screen under that name while its saving dialog shows
		shadowOf(launcher).receiveResult(opened.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertTrue(new File(StoragePaths.getExportedZipDir(), "my home.zip").isFile());
		assertFalse(launcher.savingDialog.isShowing());
	}
}

package jp.obtenor.app.ccpl.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E10: the developer screen stores its switches and asks the launcher to export the home screen. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

	@Test
	public void switchesAreStoredAndExportReturnsTheName() {
		TestSelectActivity activity = Robolectric.buildActivity(TestSelectActivity.class).setup().get();
		((Switch) activity.findViewById(R.id.api_switch)).setChecked(true);
		((Switch) activity.findViewById(R.id.product_switch)).setChecked(false);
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
	}
}

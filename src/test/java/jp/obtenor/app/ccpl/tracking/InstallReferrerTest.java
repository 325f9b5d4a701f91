/*
 * Broadcasts the install referrer to the application and runs the main looper so that its
 * receivers handle it. It then reads back what they stored: the three utm fields in ThemerPrefs
 * and the whole string in the "gaInstallData" preferences. The second test sends a URL-encoded
 * string and expects the same fields to be found after decoding.
 */
package jp.obtenor.app.ccpl.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.widgets.ThemerPrefs;

/** C6: the Play Store's install referrer is saved field by field and handed to the analytics receiver. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	private static void install(String referrer) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		// Broadcasts are delivered on the main looper, so idling it makes the receivers finish
		// before any assert runs.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void referrerFieldsAreSavedAndHandedToAnalytics() {
		install("utm_source=blog&utm_campaign=spring&utm_content=banner");
		assertEquals("blog", ThemerPrefs.getReferrer());
		assertEquals("spring", ThemerPrefs.getSubReferrer());
		assertEquals("banner", ThemerPrefs.getContentReferrer());
		Application app = RuntimeEnvironment.getApplication();
		// The analytics side keeps the whole string unparsed under "referrer".
		assertEquals("utm_source=blog&utm_campaign=spring&utm_content=banner",
				app.getSharedPreferences("gaInstallData", Context.MODE_PRIVATE).getString("referrer", null));
	}

	@Test
	public void urlEncodedReferrerIsParsedOnTheSecondPass() {
		// %3D and %26 decode to '=' and '&'. The raw string yields no fields, so the fields only
		// come out of the decoded string on a second pass.
		install("utm_source%3Dmail%26utm_campaign%3Dsummer");
		assertEquals("mail", ThemerPrefs.getReferrer());
		assertEquals("summer", ThemerPrefs.getSubReferrer());
	}
}

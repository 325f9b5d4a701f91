/*
 * Checks that the About screen leads to the social-pages screen and that each social row opens its
 * own page. The About screen's row is clicked, and the intent it queues starts the real pages
 * activity. Each row is then clicked in turn, and the test checks that a view intent is started
 * whose data is the page constant of that row's click listener.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.obtenor.app.widgets.R;

/** E8: About leads to the social pages, each of which opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SnsPagesTest {

	@Test
	public void eachRowOpensItsPage() {
		AboutCocoPPaActivity about = Robolectric.buildActivity(AboutCocoPPaActivity.class).setup().get();
		about.findViewById(R.id.sns).performClick();
		SnsPagesActivity sns = Robolectric.buildActivity(SnsPagesActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		// Each row id is paired with a page constant of the same index in the array below, so both
		// arrays must be kept in the same order.
		int[] rows = {R.id.facebook, R.id.twitter, R.id.insta};
		String[] pages = {FacebookClickListener.PAGE_URL, TwitterClickListener.PAGE_URL, InstagramClickListener.PAGE_URL};
		for (int i = 0; i < rows.length; i++) {
			sns.findViewById(rows[i]).performClick();
			// Taking the next started activity removes that intent from the queue, so each pass
			// sees only the intent started by its own click.
			Intent page = shadowOf(sns).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(pages[i], page.getDataString());
		}
	}
}

package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.preferences.AppBadgeSettingActivity;
import jp.obtenor.app.ccpl.preferences.BadgePreferences;
import jp.obtenor.app.ccpl.preferences.UnreadcountBadgeSetting;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E3: badges switched on per area, their look, and the Gmail label whose count they show. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

	/** Gmail's label list as its content provider gives it: one account with three labels. */
	public static class GmailLabels extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"canonicalName"});
			if (uri.toString().equals("content://com.google.android.gm/me@example.com/labels")) {
				cursor.addRow(new Object[] {"^i"});
				cursor.addRow(new Object[] {"^t"});
				cursor.addRow(new Object[] {"Work"});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void areaSwitchesAreStored() {
		UnreadcountBadgeSetting screen = Robolectric.buildActivity(UnreadcountBadgeSetting.class).setup().get();
		ListView list = screen.findViewById(R.id.listview);
		boolean before = ThemerPrefs.isHomescreenBadgeOn();
		list.getAdapter().getView(0, null, list).findViewById(R.id.enable_checkbox).performClick();
		assertEquals(!before, ThemerPrefs.isHomescreenBadgeOn());
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(AppBadgeSettingActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenShapeIsStoredAndPreviewed() {
		BadgeSettingActivity screen = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
		screen.findViewById(R.id.layout_shape).performClick();
		ShadowLooper.idleMainLooper();
		View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog")).getView();
		dialog.findViewById(R.id.square).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, BadgePreferences.getBadgeShape(screen));
		assertEquals(0f, ((GradientDrawable) screen.findViewById(R.id.badge_view).getBackground()).getCornerRadius(), 0f);
		assertTrue(ThemerPrefs.getPrefs().getBoolean("drawer_reload_workspace", false));
	}

	@Test
	public void pickedGmailLabelIsStored() {
		Robolectric.setupContentProvider(GmailLabels.class, "com.google.android.gm");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("me@example.com", "com.google"));

		NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		notifications.findViewById(R.id.gmail).performClick();
		GmailSettingActivity gmail = Robolectric.buildActivity(GmailSettingActivity.class,
				shadowOf(notifications).getNextStartedActivity()).setup().get();
		assertEquals("me@example.com", ThemerPrefs.getDefaultGmailAccount());
		ListView list = gmail.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		View starred = list.getAdapter().getView(1, null, list);
		assertEquals(gmail.getString(R.string.gmail_label_starred), ((TextView) starred.findViewById(R.id.title)).getText().toString());
		starred.performClick();
		assertEquals("^t", ThemerPrefs.getDefaultGmailLabel());
	}
}

/*
 * Checks the badge settings end to end: the per-area switch, the badge shape and its preview, the
 * chosen Gmail label, and the counts shown on launcher icons. A fake content provider stands in
 * for Gmail's label list, and its static unread count is changed during a test to trigger an
 * update. The last test seeds the workspace and the package manager with two apps, then starts the
 * launcher on its drawer. It drives count broadcasts and provider change notices, and reads the
 * badge texts back by walking the view tree with the badges helper. Each step that changes the app
 * state is followed by StoreTests.settle before anything is checked.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.ccpl.preferences.AppBadgeSettingActivity;
import jp.obtenor.app.ccpl.preferences.BadgePreferences;
import jp.obtenor.app.ccpl.preferences.UnreadcountBadgeSetting;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.widgets.ThemerPrefs;

/** E3: badges switched on per area and per app, their look, the Gmail label, and the counts on home and drawer icons. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

	/** Gmail's label list as its content provider gives it: one account with three labels. */
	public static class GmailLabels extends ContentProvider {
		/**
		 * This value is mutable and shared by every test in the class; the last test changes it to
		 * 8 and sets it back to 7 at its end, and the other tests expect 7.
		 */
		static int starredUnread = 7;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"canonicalName", "numUnreadConversations"});
			// Rows are returned only for the one account's labels URI; any other URI gets an empty
			// cursor that has the same two columns.
			if (uri.toString().equals("content://com.google.android.gm/me@example.com/labels")) {
				// The row order matters: the label test reads the row at index 1 and expects the
				// label stored from it to be the second one added here.
				cursor.addRow(new Object[] {"^i", 2});
				cursor.addRow(new Object[] {"^t", starredUnread});
				cursor.addRow(new Object[] {"Work", 0});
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
		// Row 0 is the home-screen area, so clicking its checkbox flips the stored flag whatever
		// its starting value.
		list.getAdapter().getView(0, null, list).findViewById(R.id.enable_checkbox).performClick();
		assertEquals(!before, ThemerPrefs.isHomescreenBadgeOn());
		// Clicking the whole row at index 2 opens the per-app list; it does not toggle a switch.
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(AppBadgeSettingActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chosenShapeIsStoredAndPreviewed() {
		BadgeSettingActivity screen = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
		screen.findViewById(R.id.layout_shape).performClick();
		// Idling the main looper lets the shape dialog's fragment be committed before it is looked
		// up by the "dialog" tag.
		ShadowLooper.idleMainLooper();
		View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog")).getView();
		dialog.findViewById(R.id.square).performClick();
		dialog.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		// Choosing the square option stores shape 1, and the preview badge is redrawn with a
		// corner radius of 0.
		assertEquals(1, BadgePreferences.getBadgeShape(screen));
		assertEquals(0f, ((GradientDrawable) screen.findViewById(R.id.badge_view).getBackground()).getCornerRadius(), 0f);
		// Changing the badge look also sets the flag that makes the drawer reload the workspace.
		assertTrue(ThemerPrefs.getPrefs().getBoolean("drawer_reload_workspace", false));
	}

	@Test
	public void pickedGmailLabelIsStored() {
		// The fake provider is registered under Gmail's authority, so label queries from the app
		// reach the query method above.
		Robolectric.setupContentProvider(GmailLabels.class, "com.google.android.gm");
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("me@example.com", "com.google"));

		NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		notifications.findViewById(R.id.gmail).performClick();
		GmailSettingActivity gmail = Robolectric.buildActivity(GmailSettingActivity.class,
				shadowOf(notifications).getNextStartedActivity()).setup().get();
		// No account was chosen beforehand, so the default account comes from the only account
		// added to the AccountManager.
		assertEquals("me@example.com", ThemerPrefs.getDefaultGmailAccount());
		ListView list = gmail.findViewById(R.id.listview);
		// One list entry for each of the three provider rows, including the label with no unread
		// conversations.
		assertEquals(3, list.getAdapter().getCount());
		View starred = list.getAdapter().getView(1, null, list);
		assertEquals(gmail.getString(R.string.gmail_label_starred), ((TextView) starred.findViewById(R.id.title)).getText().toString());
		starred.performClick();
		assertEquals("^t", ThemerPrefs.getDefaultGmailLabel());
		assertTrue(ThemerPrefs.getPrefs().getBoolean("drawer_reload_workspace", false));
	}

	/** Texts of the shown badges of the app's icons in the view: home icons, then drawer icons. */
	static ArrayList<String> badges(View view, String pkg, ArrayList<String> found) {
		// Home-screen icons carry a ShortcutResult tag and drawer icons carry an AppEntry tag; any
		// other view matches no app, but its children are still searched.
		Object tag = view.getTag();
		ComponentName app = tag instanceof ShortcutResult ? ((ShortcutResult) tag).intent.getComponent()
				: tag instanceof AppEntry ? ((AppEntry) tag).getComponentName() : null;
		if (app != null && app.getPackageName().equals(pkg)) {
			TextView badge = view.findViewById(R.id.badge_view);
			// Hidden badges are skipped, so an app with no count adds nothing and shows up as
			// "[]".
			if (badge.getVisibility() == View.VISIBLE) {
				found.add(badge.getText().toString().trim());
			}
		}
		// The walk is depth first over the whole tree, so each copy of the app's icon adds one
		// entry, for example one from home and one from the drawer.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			badges(((ViewGroup) view).getChildAt(i), pkg, found);
		}
		return found;
	}

	@Test
	public void postedAndGmailCountsShowOnHomeAndDrawerIcons() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(GmailLabels.class, "com.google.android.gm");
		// Selecting the account and label and enabling both packages for badges means that only a
		// posted count or the label count can decide what is shown.
		ThemerPrefs.setDefaultGmailAccount("me@example.com");
		ThemerPrefs.setDefaultGmailLabel("^t");
		ThemerPrefs.getPrefs().edit().putStringSet("apps_badge_enabled",
				new HashSet<String>(Arrays.asList("com.example.mail", "com.google.android.gm"))).commit();
		String[][] apps = {{"com.example.mail", "Mail"}, {"com.google.android.gm", "Gmail"}};
		// Each app is made launchable and is given a home-screen row in column i, so each app has
		// one home icon and one drawer icon.
		for (int i = 0; i < apps.length; i++) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = apps[i][0];
			info.activityInfo.name = apps[i][0] + ".Main";
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = apps[i][0];
			info.nonLocalizedLabel = apps[i][1];
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
			ContentValues values = new ContentValues();
			values.put("itemType", 0);
			values.put("screen", 0);
			values.put("cellX", i);
			values.put("title", apps[i][1]);
			values.put("intent", new Intent(Intent.ACTION_MAIN).setClassName(apps[i][0], apps[i][0] + ".Main").toUri(0));
			context.getContentResolver().insert(LauncherContract.CONTENT_URI, values);
		}
		// the launcher opened on its drawer, over the home page
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
				new Intent("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION").putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION",
						"jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER")).setup();
		// Settling lets the launcher finish loading its workspace and drawer before the badges are
		// read.
		StoreTests.settle();
		View window = controller.get().getWindow().getDecorView();
		// Mail has not posted a count yet, so it has no badge; Gmail shows the starred label's 7
		// on both of its icons.
		assertEquals("[]", badges(window, "com.example.mail", new ArrayList<String>()).toString());
		assertEquals("[7, 7]", badges(window, "com.google.android.gm", new ArrayList<String>()).toString());

		// Mail posts 3; Gmail's starred label gets a new mail; Mail posts 0
		Intent post = new Intent("android.intent.action.BADGE_COUNT_UPDATE").putExtra("badge_count", 3)
				.putExtra("badge_count_package_name", "com.example.mail")
				.putExtra("badge_count_class_name", "com.example.mail.Main");
		// A count broadcast names the target package and activity; the count 3 then appears on
		// both of Mail's icons.
		context.sendBroadcast(post);
		StoreTests.settle();
		assertEquals("[3, 3]", badges(window, "com.example.mail", new ArrayList<String>()).toString());
		GmailLabels.starredUnread = 8;
		// A change notice on the labels URI makes the launcher query again and pick up the new
		// unread count of 8.
		context.getContentResolver().notifyChange(Uri.parse("content://com.google.android.gm/me@example.com/labels"), null);
		StoreTests.settle();
		assertEquals("[8, 8]", badges(window, "com.google.android.gm", new ArrayList<String>()).toString());
		// putExtra changes the same intent, so only the count differs; a count of 0 hides Mail's
		// badges.
		context.sendBroadcast(post.putExtra("badge_count", 0));
		StoreTests.settle();
		assertEquals("[]", badges(window, "com.example.mail", new ArrayList<String>()).toString());

		// Mail switched off in the per-app list: back on the launcher, its badges are gone
		context.sendBroadcast(post.putExtra("badge_count", 3));
		// Mail has just been given 3 again, so an empty result at the end must come from the
		// per-app switch and not from a zero count.
		controller.pause();
		ActivityController<AppBadgeSettingActivity> perApp = Robolectric.buildActivity(AppBadgeSettingActivity.class).setup();
		StoreTests.settle();
		ListView list = perApp.get().findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are matched by their shown label, because the list's order depends on the apps
			// found on the device.
			if ("Mail".equals(((TextView) row.findViewById(R.id.applabel)).getText().toString())) {
				row.findViewById(R.id.selected).performClick();
			}
		}
		// The per-app screen is closed before the launcher resumes, as it would be when the user
		// returns to the launcher.
		perApp.pause().stop().destroy();
		controller.resume();
		StoreTests.settle();
		// The decor view is fetched again after the resume before the badges are read.
		window = controller.get().getWindow().getDecorView();
		assertEquals("[]", badges(window, "com.example.mail", new ArrayList<String>()).toString());
		// Sets the shared count back so that the other tests in this class see 7 again.
		GmailLabels.starredUnread = 7;
	}
}

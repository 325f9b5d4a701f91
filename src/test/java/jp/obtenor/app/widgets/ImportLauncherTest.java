/*
 * Imports the home screen of another installed launcher, read through that launcher's settings
 * provider. installOtherLauncher registers a package with a HOME activity and a provider under
 * AUTHORITY that always returns fixed favorites rows. The first test picks that launcher in
 * ImportDialog, stores the chosen authority in the import_icon_authority preference, and resumes
 * the paused Launcher so it imports on return. It then checks both the view tree and the rows
 * written to LauncherContract. The second test calls AppComparators.importFavorites directly with
 * an authority that has no provider, and expects nothing to change except that the preference is
 * cleared.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.obtenor.app.ccpl.importdata.ImportDialog;
import jp.obtenor.app.ccpl.importdata.ImportListener;
import jp.obtenor.app.ccpl.themestore.StoreTests;

/** A9: the home screen of another installed launcher is read through its settings provider and rebuilt here. */
@RunWith(RobolectricTestRunner.class)
public class ImportLauncherTest {

    /**
     * Package name of the other launcher that the test installs.
     */
    static final String NOVA = "com.teslacoilsw.launcher";
    /**
     * The authority the provider is registered under and the value the dialog is expected to
     * report.
     */
    static final String AUTHORITY = "com.teslacoilsw.launcher.settings";

    /** Stand-in for the other launcher's settings provider: its favorites table. */
    public static class OtherLauncherFavorites extends ContentProvider {
        /**
         * Builds the launcher intent string for a package whose activity is named package +
         * ".Main", for example com.example.mail/com.example.mail.Main.
         */
        static String app(String pkg) {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, pkg + ".Main").toUri(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "intent", "container", "screen", "cellX",
                    "cellY", "spanX", "spanY", "itemType", "appWidgetId"});
            // Rows 7 and 8 have container 12, the _id of the Social row, and the test expects them
            // inside that folder. Camera sits on screen 1, Phone has container -101 and is
            // expected in the dock, and row 30 is a 4x1 row with appWidgetId 55 and no title.
            c.addRow(new Object[]{7, "Mail", app("com.example.mail"), 12, 0, 0, 0, 1, 1, 0, -1});
            c.addRow(new Object[]{8, "Chat", app("com.example.chat"), 12, 0, 1, 0, 1, 1, 0, -1});
            c.addRow(new Object[]{12, "Social", null, -100, 0, 2, 3, 1, 1, 2, -1});
            c.addRow(new Object[]{20, "Camera", app("com.example.camera"), -100, 1, 0, 0, 1, 1, 0, -1});
            c.addRow(new Object[]{21, "Phone", app("com.example.phone"), -101, 0, 0, 0, 1, 1, 0, -1});
            c.addRow(new Object[]{30, null, null, -100, 0, 0, 0, 4, 1, 4, 55});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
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

    /**
     * Gives the package one provider under AUTHORITY, with read and write permission names, and a
     * launcher activity whose ACTION_MAIN, HOME and DEFAULT filter lists it as a home app.
     * Robolectric then binds the provider class to the authority, so queries reach
     * OtherLauncherFavorites.
     */
    static void installOtherLauncher() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = NOVA;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NOVA;
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = NOVA;
        provider.name = NOVA + ".LauncherProvider";
        provider.authority = AUTHORITY;
        provider.readPermission = NOVA + ".permission.READ_SETTINGS";
        provider.writePermission = NOVA + ".permission.WRITE_SETTINGS";
        provider.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[]{provider};
        spm.installPackage(info);
        ComponentName home = new ComponentName(NOVA, NOVA + ".Launcher");
        spm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        spm.addIntentFilterForActivity(home, filter);
        Robolectric.setupContentProvider(OtherLauncherFavorites.class, AUTHORITY);
    }

    /**
     * Walks the view tree depth first, adding the title of each view tagged with a ShortcutResult
     * or a FolderInfo, so folder contents are counted only if their views are in the tree.
     */
    static void collectTitles(View view, ArrayList<String> titles) {
        if (view.getTag() instanceof ShortcutResult) {
            titles.add(((ShortcutResult) view.getTag()).title);
        } else if (view.getTag() instanceof FolderInfo) {
            titles.add(((FolderInfo) view.getTag()).title);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    @Test
    public void pickedLauncherIsRebuiltOnTheHomeScreen() throws Exception {
        installOtherLauncher();
        // the first run shows over the running launcher (singleTask)
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // Lets the launcher's start-up work settle before it is paused.
        StoreTests.settle();
        home.pause();
        // A plain activity hosts the dialog and supplies its FragmentManager.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write the chosen authority.
        final String[] chosen = new String[1];
        ImportDialog dialog = new ImportDialog();
        dialog.setListener(new ImportListener() {
            @Override
            public void onImportSelected(String authority) {
                chosen[0] = authority;
            }
        });
        dialog.show(host.getFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        Dialog shown = dialog.getDialog();
        ListView list = (ListView) shown.findViewById(R.id.listview_launchers);
        // The dialog either shows a list, which must hold only the one installed launcher, or it
        // shows just the OK button; either path must report AUTHORITY.
        if (list.getVisibility() == View.VISIBLE) {
            assertEquals(1, list.getAdapter().getCount());
            list.performItemClick(null, 0, 0);
        } else {
            shown.findViewById(R.id.btn_ok).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(AUTHORITY, chosen[0]);

        // the tutorial keeps the choice and starts the launcher again: it imports on return
        ThemerPrefs.getPrefs().edit().putString("import_icon_authority", chosen[0]).commit();
        ThemerPrefs.markSplashDone();
        // Delivering a new intent and resuming mirrors a return to the running launcher, and this
        // is when the stored authority is imported.
        Launcher launcher = home.newIntent(new Intent(Intent.ACTION_MAIN)).resume().get();
        StoreTests.settle();

        ArrayList<String> titles = new ArrayList<String>();
        collectTitles(launcher.getWindow().getDecorView(), titles);
        // On failure the message prints the collected titles.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Social", "Camera", "Phone")));
        Cursor c = launcher.getContentResolver().query(LauncherContract.CONTENT_URI, null, null, null, "_id");
        HashMap<String, ItemInfo> rows = new HashMap<String, ItemInfo>();
        while (c.moveToNext()) {
            // Rows are keyed by title, so a later row with the same title replaces an earlier one.
            ItemInfo row = new ItemInfo(c);
            rows.put(row.title, row);
        }
        c.close();
        // Exactly five titled rows are expected: Mail, Chat, Social, Camera and Phone.
        assertEquals(5, rows.size());
        long folderId = rows.get("Social").id;
        // The imported children point at the new id of the imported folder, not at the source _id
        // 12.
        assertEquals(folderId, rows.get("Mail").container);
        assertEquals(folderId, rows.get("Chat").container);
        assertEquals(1, rows.get("Camera").screen);
        assertEquals(ItemInfo.CONTAINER_DOCK, rows.get("Phone").container);
        // the choice is used once
        assertEquals("", ThemerPrefs.getPrefs().getString("import_icon_authority", ""));
    }

    @Test
    public void anUnreadableLauncherLeavesTheHomeScreenAlone() {
        // A row that the failed import must leave in place.
        ContentValues values = new ContentValues();
        values.put("title", "Kept");
        values.put("itemType", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherContract.CONTENT_URI, values);
        ThemerPrefs.getPrefs().edit().putString("import_icon_authority", "com.example.gone.settings").commit();

        // The authority has no provider, so nothing is read and the count is 0.
        assertEquals(0, AppComparators.importFavorites(RuntimeEnvironment.getApplication()));

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherContract.CONTENT_URI, null, null, null, null);
        // The existing row is still the only one, so a failed import deletes nothing.
        assertEquals(1, c.getCount());
        c.close();
        // The preference is cleared even when the import fails.
        assertEquals("", ThemerPrefs.getPrefs().getString("import_icon_authority", ""));
    }
}

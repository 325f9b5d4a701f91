/*
 * start() brings up the store and weather servers, points the app at them through system
 * properties, runs run() and stops both servers in finally even if run() fails. run() makes
 * AsyncTask work synchronous and installs the billing host before building anything. It then takes
 * out the two flags, builds the intent from the arguments and resolves the component. After
 * driving it through the Robolectric lifecycle that fits its kind and settling the loopers, it
 * prints the view tree and writes the PNG for activities. Every activity and service the app asked
 * to start is listed last.
 */
package jp.obtenor.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import jp.obtenor.app.ccpl.server.StoreServer;
import jp.obtenor.app.ccpl.themestore.StoreTests;
import org.openweathermap.api.WeatherServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.ThemerPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts one component of the manifest as Android would, prints what the screen shows (each visible view with
 * its id name and text) and writes a PNG of the window. Without a component it starts the activity that answers
 * the home intent (MAIN/HOME), else MAIN/LAUNCHER, else the first declared activity. The store and weather
 * servers of stubs/ run on this machine for the run, and the app is pointed at them. With --home-items the run
 * first installs two apps and puts them, and a folder holding one of them, into the launcher database; with
 * --splash-done the first run counts as finished (the store's screens open instead of redirecting to the launcher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class StartScreen {
    /** The arguments, handed over by StartMain as a system property (the test class is loaded again in the sandbox). */
    static final String ARGS = "start.args";

    @Test
    public void start() throws Exception {
        StoreServer store = StoreServer.start(StoreServer.defaultDataDir());
        WeatherServer weather = WeatherServer.start(new File(WeatherServer.DEFAULT_DATA));
        // Set before any component is built so that the store and weather clients read the local
        // URLs.
        System.setProperty("ccpl.api.url", store.getUrl());
        System.setProperty("ccpl.weather.url", weather.getBaseUrl());
        try {
            run();
        } finally {
            store.stop();
            weather.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // background loads (AsyncTask) run at once, so the screen is complete when it is printed
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the Play billing host of this machine is the stand-in of stubs/ (it answers unpaid)
        StoreTests.installBillingHost();
        // An empty property means no arguments; otherwise splitting on newlines undoes StartMain's
        // join. The ArrayList allows the flags to be removed.
        String given = System.getProperty(ARGS, "");
        List<String> rest = new ArrayList<>(given.isEmpty() ? List.of() : Arrays.asList(given.split("\n")));
        // remove takes out the first match wherever it stands, so flags may appear anywhere. For
        // example, "--splash-done .Foo ACTION" leaves [".Foo", "ACTION"] as component and action.
        if (rest.remove("--home-items")) {
            putHomeItems(app);
        }
        if (rest.remove("--splash-done")) {
            // as at the end of a first run
            ThemerPrefs.markSplashDone();
        }
        String[] args = rest.toArray(new String[0]);
        String component = args.length > 0 ? args[0] : null;
        Intent intent = new Intent();
        // The second argument is an action only if it has no '='; in ".Foo k=v" there is no action
        // and k=v becomes an extra.
        if (args.length > 1 && !args[1].contains("=")) {
            intent.setAction(args[1]);
        }
        for (String arg : args) {
            int eq = arg.indexOf('=');
            // eq > 0 skips words without '=' and those that start with it. The identity check
            // keeps the component string itself from becoming an extra even if it holds '='. The
            // key ends at the first '=', so "a=b=c" gives key a with value "b=c", and every extra
            // is a String.
            if (eq > 0 && arg != component) {
                intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        PackageManager pm = app.getPackageManager();
        if (component == null) {
            // Without a component, the default activity is used. If no action was given either,
            // MAIN and HOME are added so it starts as the home screen would.
            component = defaultActivity(app, pm);
            if (intent.getAction() == null) {
                intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            }
        } else if (component.startsWith(".")) {
            // A leading dot is expanded against the package name, as in a manifest, e.g. ".Foo"
            // becomes the package name followed by ".Foo".
            component = app.getPackageName() + component;
        }
        // An unknown class name ends the run with ClassNotFoundException.
        Class<?> type = Class.forName(component);
        intent.setComponent(new ComponentName(app, type));
        System.out.println("start: " + component + (intent.getAction() != null ? " action=" + intent.getAction() : ""));
        if (Activity.class.isAssignableFrom(type)) {
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Runs work that setup posted, delayed tasks included, before the tree is printed.
            settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            dump(root, 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is printed and drawn; a dismissed latest dialog
            // is ignored.
            View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (dialogRoot != null) {
                System.out.println("dialog:");
                dump(dialogRoot, 1);
            }
            screenshot(root, dialogRoot, System.getProperty("start.png", "target/screen.png"));
        } else if (Service.class.isAssignableFrom(type)) {
            // Started with no flags and start id 1, the same arguments the tests use.
            Service service = Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            settle();
            System.out.println("service started: " + service.getClass().getName());
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            ((BroadcastReceiver) type.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            settle();
            System.out.println("receiver done: " + type.getName());
        } else {
            throw new IllegalArgumentException(component + " is not an activity, service or receiver");
        }
        Intent next;
        // Each getNext call takes the intent off the queue, so every started activity is printed
        // once.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("started service: " + next);
        }
    }

    /** Two installed apps on the first page, and a folder holding one of them. */
    private static void putHomeItems(Application app) {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        // Registered with a MAIN filter so that the launcher resolves both as installed apps.
        for (ComponentName c : new ComponentName[] {mail, camera}) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c,
                    new android.content.IntentFilter(Intent.ACTION_MAIN));
        }
        homeItem(app, 0, ItemInfo.CONTAINER_DESKTOP, 0, "Mail", mail);
        homeItem(app, 0, ItemInfo.CONTAINER_DESKTOP, 1, "Camera", camera);
        // The folder row has itemType 2 and no intent. Its new row id becomes the container of the
        // next insert, which puts Camera inside it.
        long folder = homeItem(app, 2, ItemInfo.CONTAINER_DESKTOP, 2, "Tools", null);
        homeItem(app, 0, folder, 0, "Camera", camera);
    }

    /**
     * Inserts one 1x1 item on screen 0, row 0, and returns the row id parsed from the URI the
     * insert returns. An intent is stored, as a URI string, only when a component is given.
     */
    private static long homeItem(Application app, int itemType, long container, int cellX, String title,
            ComponentName component) {
        ContentValues values = new ContentValues();
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", 0);
        values.put("cellX", cellX);
        values.put("cellY", 0);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("title", title);
        if (component != null) {
            values.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(component).toUri(0));
        }
        return ContentUris.parseId(app.getContentResolver().insert(LauncherContract.CONTENT_URI, values));
    }

    /**
     * Tries this package's HOME activities, then its LAUNCHER ones, then every declared activity,
     * and returns the first whose class loads. A manifest entry whose class is absent is passed
     * over.
     */
    private static String defaultActivity(Application app, PackageManager pm) throws Exception {
        for (String category : new String[] {Intent.CATEGORY_HOME, Intent.CATEGORY_LAUNCHER}) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
            for (ResolveInfo info : found) {
                if (loads(info.activityInfo.name)) {
                    return info.activityInfo.name;
                }
            }
        }
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo activity : info.activities) {
            if (loads(activity.name)) {
                return activity.name;
            }
        }
        throw new IllegalStateException("no activity of the manifest is in the build");
    }

    /**
     * LinkageError is caught too, so a class that cannot be linked counts as absent instead of
     * ending the run.
     */
    private static boolean loads(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static void settle() {
        // A fixed five rounds, because work run in one round can post more. Each round idles the
        // main looper and then runs UI tasks, delayed ones included.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    private static void dump(View view, int depth) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // An id with no resource entry name falls back to its hex value.
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        // Empty text is left out so that only text the screen shows is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void screenshot(View root, View dialogRoot, String path) throws Exception {
        // The size is held to at least 1 because a bitmap cannot be 0 wide or high, which a root
        // that was never laid out would give.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null && dialogRoot.getWidth() > 0) {
            canvas.save();
            // Centres the dialog: with a 360x640 root and a 300x200 dialog, the offset is (30,
            // 220).
            canvas.translate((width - dialogRoot.getWidth()) / 2f, (height - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path + " (" + width + "x" + height + ")");
    }
}

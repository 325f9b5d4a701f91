/*
 * Edits the action bound to each of seven gestures. onCreate loads each gesture's stored action
 * and label into gestureItems, builds the list adapter, and queries the installed shortcut
 * creators, sorting them into map, known and other lists for the pickers. A picker's result
 * returns through onActivityResult and is written into the gesture at selectedIndex, which must
 * point at the row being edited before any picker is opened. onDestroy writes every gesture's
 * action back to ThemerPrefs, including null for cleared ones.
 */
package jp.obtenor.app.ccpl.preferences;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutData;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.dialog.ShortcutIntentListener;
import jp.obtenor.app.ccpl.dialog.ShortcutListDialog;
import jp.obtenor.app.ccpl.log.DebugLog;

public class GesturePrefActivity extends ListActivity {

    ArrayAdapter adapter;
    private List<ResolveInfo> shortcutActivities;
    List<ResolveInfo> mapActivities;
    List<ResolveInfo> knownShortcutActivities;
    List<ResolveInfo> otherShortcutActivities;

    /**
     * This is a fixed-size list from Arrays.asList: entries can be replaced but not added or
     * removed. Each entry's position equals its gesture id, 0 to 6, so a list position and a
     * gesture id are interchangeable.
     */
    List<GestureSetting> gestureItems = Arrays.asList(
            new GestureSetting(this, 0, null, R.drawable.ccpl_gesture_swipedown, null),
            new GestureSetting(this, 1, null, R.drawable.ccpl_gesture_swipeup, null),
            new GestureSetting(this, 2, null, R.drawable.ccpl_gesture_doubletap, null),
            new GestureSetting(this, 3, null, R.drawable.ccpl_gesture_swipeuptwo, null),
            new GestureSetting(this, 4, null, R.drawable.ccpl_gesture_swipedowntwo, null),
            new GestureSetting(this, 5, null, R.drawable.ccpl_gesture_pinchin, null),
            new GestureSetting(this, 6, null, R.drawable.ccpl_gesture_pinchout, null)
    );

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        DebugLog.log("GesturePrefActivity", "resultCode=" + resultcode + "; data=" + data);
        // A canceled picker leaves the gesture unchanged.
        if (resultcode == RESULT_OK) {
            // Request 1988 is the Chrome shortcut creator started in
            // startChromeShortcutOrFallback; its raw result is first wrapped into an intent
            // addressed to the Launcher component.
            if (requestcode == 1988 && data != null) {
                Intent intent = buildShortcutIntent(data);
                if (intent != null) {
                    String name = intent.getStringExtra("HOTSPOT_APP_NAME");
                    String display = intent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
                    // This updates the shared GestureSetting object, which the adapter's copied
                    // list also holds, so notifyDataSetChanged shows the new action.
                    gestureItems.get(selectedIndex).action = new ShortcutData(name, display, intent);
                }
                else {
                    gestureItems.get(selectedIndex).action = null;
                }
                adapter.notifyDataSetChanged();
                // The preview pairs the gesture's own drawable with the shortcut's icon extra,
                // which may be null.
                showShortcutPreview(BitmapFactory.decodeResource(getResources(), gestureItems.get(selectedIndex).iconRes),
                        data.<Bitmap>getParcelableExtra("android.intent.extra.shortcut.ICON"));
            }
            else if (requestcode == 1989) {
                // For request 1989, an OK result without data clears the gesture's action.
                if (data != null) {
                    String name = data.getStringExtra("HOTSPOT_APP_NAME");
                    String display = data.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
                    gestureItems.get(selectedIndex).action = new ShortcutData(name, display, data);
                }
                else {
                    gestureItems.get(selectedIndex).action = null;
                }
                adapter.notifyDataSetChanged();
                // Without data, the preview gets no custom icon.
                showShortcutPreview(BitmapFactory.decodeResource(getResources(), gestureItems.get(selectedIndex).iconRes),
                        data != null ? data.<Bitmap>getParcelableExtra("android.intent.extra.shortcut.ICON") : null);
            }
            else if (requestcode == 1990) {
                // Request 1990 stores its result like 1989 but shows no preview.
                if (data != null) {
                    String name = data.getStringExtra("HOTSPOT_APP_NAME");
                    String display = data.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
                    gestureItems.get(selectedIndex).action = new ShortcutData(name, display, data);
                }
                else {
                    gestureItems.get(selectedIndex).action = null;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    BaseDialogFragment iconPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        final ActionBar bar = getActionBar();
        bar.setLogo(R.drawable.actionbar_icon);
        setContentView(R.layout.gesture_preference);
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowCustomEnabled(true);
            bar.setDisplayShowTitleEnabled(false);
            View v = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(getString(R.string.setting_gesture));
            bar.setCustomView(v);
        }
        // Gestures and the adapter are set up first, then the package queries used by the pickers.
        setupList();
        loadShortcutActivities();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving in onDestroy writes the edits made while the screen was open once, on the way
        // out.
        saveGestures();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveGestures() {
        for (GestureSetting g : gestureItems) {
            // Writes every slot, including those whose action is null.
            ThemerPrefs.setGesture(g.gestureId, g.action);
        }
    }

    public void setupList() {
        iconPicker = createIconPicker();
        loadGestures();
        // The adapter gets a copy of the list but the same GestureSetting objects, so edits made
        // through gestureItems reach it.
        adapter = new GestureSettingAdapter(this, this, R.layout.gesture_pref_one_row, new ArrayList(gestureItems));
        setListAdapter(adapter);
    }

    private void loadGestures() {
        for (GestureSetting g : gestureItems) {
            g.action = ThemerPrefs.getGestureAction(g.gestureId);
            // Ids outside 0 to 6 would keep the null label given in the field initializer.
            switch (g.gestureId) {
                case 0:
                    g.label = getString(R.string.gesture_swipedown);
                    break;
                case 1:
                    g.label = getString(R.string.gesture_swipeup);
                    break;
                case 2:
                    g.label = getString(R.string.gesture_doubletap);
                    break;
                case 3:
                    g.label = getString(R.string.gesture_swipeup2finger);
                    break;
                case 4:
                    g.label = getString(R.string.gesture_swipedown2finger);
                    break;
                case 5:
                    g.label = getString(R.string.gesture_pinchin);
                    break;
                case 6:
                    g.label = getString(R.string.gesture_pinchout);
                    break;
            }
        }
    }

    Intent buildShortcutIntent(Intent data) {
        // Reads the shortcut's target and name from the standard shortcut extras of the creator's
        // result.
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent res = new Intent();
        // A timestamp suffix gives each built intent its own action, so intents built at different
        // moments do not match under Intent.filterEquals.
        res.setAction("jp.obtenor.app.ccpl.ACTION_SHORTCUT" + System.currentTimeMillis());
        res.setComponent(new ComponentName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher"));
        // The target travels as a URI string from toUri(0), which Intent.parseUri can turn back
        // into an intent.
        res.putExtra("jp.obtenor.app.ccpl.EXTRA_SHORTCUT_ACTION", intent.toUri(0));
        res.putExtra("HOTSPOT_APP_NAME", name);
        // The shortcut name fills both name fields.
        res.putExtra("HOTSPOT_APP_DISPLAY_NAME", name);
        return res;
    }

    private BaseDialogFragment createIconPicker() {
        return new ShortcutSelectDialog(this);
    }

    final void showAppPicker(List<ResolveInfo> items, float x, float y) {
        // An empty list gets one blank ResolveInfo so the dialog has a row; the caller's list
        // itself gains that entry, so a list that is kept will still hold it on later calls.
        if (items.size() == 0) {
            items.add(new ResolveInfo());
        }
        ShortcutListDialog dialog = new ShortcutListDialog(this, items, x, y, new AppPickedListener(this));
        dialog.show(this.getFragmentManager(), "dialog");
    }

    private void loadShortcutActivities() {
        Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        PackageManager pm = getPackageManager();
        shortcutActivities = pm.queryIntentActivities(shortcutIntent, 0);

        Intent geoTemplate = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
        // Keeps the shortcut creators whose package also handles geo: URIs; for example, a package
        // with both a shortcut activity and a map viewer lands here.
        mapActivities = filterByPackages(pm.queryIntentActivities(geoTemplate, 0));

        knownShortcutActivities = new ArrayList();
        String[][] knowns = IntentUtil.getMessengerApps();
        for (int i = 0; i < shortcutActivities.size(); i++) {
            for (int j = 0; j < knowns.length; j++) {
                // knowns[j][1] is compared as a package name; a package listed in two rows adds
                // its activity twice.
                if (shortcutActivities.get(i).activityInfo.packageName.equals(knowns[j][1])) {
                    knownShortcutActivities.add(shortcutActivities.get(i));
                }
            }
        }

        // The other list is every shortcut creator left after removing those whose activity class
        // name matches a map, known or Chrome entry.
        otherShortcutActivities = new ArrayList();
        otherShortcutActivities.addAll(shortcutActivities);
        List<ResolveInfo> allNonOther = new ArrayList();
        allNonOther.addAll(mapActivities);
        allNonOther.addAll(knownShortcutActivities);
        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")) {
            ResolveInfo info = IntentUtil.resolveActivityInfo(this, "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            if (info != null) {
                allNonOther.add(info);
            }
        }
        // Iterator.remove deletes during the walk without a ConcurrentModificationException; the
        // break stops at the first match.
        Iterator<ResolveInfo> itr = otherShortcutActivities.iterator();
        while (itr.hasNext()) {
            ResolveInfo r = itr.next();
            for (ResolveInfo n : allNonOther) {
                // Entries lacking activityInfo or a class name never match and are kept.
                if (r != null && r.activityInfo != null && r.activityInfo.name != null
                        && n != null && n.activityInfo != null && n.activityInfo.name != null
                        && r.activityInfo.name.equals(n.activityInfo.name)) {
                    itr.remove();
                    break;
                }
            }
        }
    }

    private List<ResolveInfo> filterByPackages(List<ResolveInfo> subset) {
        List<ResolveInfo> res = new ArrayList();
        // Reads shortcutActivities, so this must run after that field is filled. The output
        // follows its order, and the break adds each entry at most once; for example, two map
        // activities from one package still add that package's shortcut creator only once.
        for (ResolveInfo s : shortcutActivities) {
            String p = s.activityInfo.applicationInfo.packageName;
            for (ResolveInfo sub : subset) {
                if (p.equals(sub.activityInfo.applicationInfo.packageName)) {
                    res.add(s);
                    break;
                }
            }
        }
        return res;
    }

    public ShortcutIntentListener iconPickerListener = new ShortcutResultListener(this);
    /**
     * Index into gestureItems for the row a picker is editing; every result in onActivityResult is
     * written there.
     */
    int selectedIndex;

    final void showShortcutPreview(Bitmap icon, Bitmap customIcon) {
        if (ThemerPrefs.isGestureSettingPopupAllowed()) {
            ShortcutAddFinishDialog dialog = new ShortcutAddFinishDialog(this, icon, customIcon);
            dialog.show(this.getFragmentManager(), "dialog");
        }
    }

    final void startChromeShortcutOrFallback() {
        // Launches Chrome's shortcut creator only when the package is installed and that activity
        // resolves, and its result returns as request 1988. Otherwise a bookmark picker dialog is
        // shown.
        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")
                && IntentUtil.resolveActivityInfo(this, "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity") != null) {
            Intent shortcutCreatorIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            shortcutCreatorIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            startActivityForResult(shortcutCreatorIntent, 1988);
        }
        else {
            BookmarkPickDialog bookmarkPicker = new BookmarkPickDialog(this);
            bookmarkPicker.show(this.getFragmentManager(), "dialog");
        }
    }

}

/*
 * Background loader for the shortcut setup screen. It reads the theme config from the theme's
 * cache folder and turns each themed icon into a ShortcutResult with its theme bitmap and, where
 * known, a target intent, title and app icon. It then posts ShortcutLoadFinishTask to the handler
 * to bind the grid. Items end up ordered as unset slots in config order, then slots with a saved
 * or built-in target, then linked slots. It writes activity.items, themeConfig and extraIcon
 * directly, so the grid should read items only after the finish task runs.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.BackupRestoreService;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

class ShortcutLoadTask implements Runnable {

    final MultiShortcutSetupActivity activity;
    /**
     * The config is read from activity.themeId's folder, while icon files use this field, so both
     * must name the same theme.
     */
    final long themeId;
    final Handler handler;

    ShortcutLoadTask(MultiShortcutSetupActivity activity, long themeId, Handler handler) {
        this.activity = activity;
        this.themeId = themeId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first so that a second run doesn't add rows twice.
        activity.items.clear();
        String fntccpl = StoragePaths.getThemeCacheDir() + "/" + activity.themeId;
        // For example, themeId 42 reads the config from the folder named 42 under the theme cache
        // directory.
        activity.themeConfig = BackupRestoreService.readThemeConfig(fntccpl);
        if (activity.themeConfig == null) {
            // Without a config the activity is finished, and no finish task is posted.
            activity.finish();
        } else {
            List<ShortcutResult> itemsWithIntent = new ArrayList<ShortcutResult>();
            List<ShortcutResult> itemsLinked= new ArrayList<ShortcutResult>();
            // The icons list's monitor is held for the whole loop, so any code that locks the same
            // list waits until loading is done.
            synchronized (activity.themeConfig.icons) {
                for (ThemeConfigMeta.AppIcon icon : activity.themeConfig.icons) {

                    DebugLog.log("[MultiShotcutSetup]","componentname : "  + icon.componentName);
                    // The app drawer action is kept aside in extraIcon and gets no row; if it
                    // appears more than once, the last one wins.
                    if(icon.componentName.equals("ccpl_action_appdrawer")){
                        activity.extraIcon = icon;
                    }else{
                        // For example, theme 42 with asset a.png reads <cache
                        // dir>/42/assets/icons/a.png.
                        String iconPath = StoragePaths.getThemeCacheDir() +
                                        "/" + themeId +
                                        "/assets/icons/" +
                            icon.asset;
                        File f = new File(iconPath);
                        ShortcutResult result = new ShortcutResult();


                        try {
                            // decodeFile gives null for a missing or unreadable file. A null theme
                            // icon makes ShortcutSlotClickListener ignore taps on that slot.
                            result.setThemeIcon(BitmapFactory.decodeFile(f.getAbsolutePath()));
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            // On out of memory the icon is skipped entirely and gets no row at
                            // all.
                            continue;
                        }
                        result.appIcon = icon;
                        // The saved target is an intent URI stored in prefs under the icon's
                        // component name, and an empty string means nothing is set.
                        String intentString = ThemerPrefs.getPrefString(result.appIcon.componentName);
                        DebugLog.log("[MultiShotcutSetup]","intentString: " + intentString);
                        Intent i = null;
                        if (!TextUtils.isEmpty(intentString)) {
                            try {
                                // A parse failure is printed and leaves i null, so the slot is
                                // treated as having no saved target.
                                i = Intent.parseUri(intentString, 0);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        // An enforceable icon takes its target from the config, and any saved pref
                        // intent is not used for it.
                        if (icon.isEnforceable()) {
                            if (icon.enforcedType.equals("app")) {
                                //app
                                // enforcedData: flattened component name, enforcedTitle: label
                                try {
                                    // Any failure here, including a null ComponentName from a bad
                                    // flattened string, is swallowed. The item then keeps whatever
                                    // result.intent already held.
                                    ComponentName cn = ComponentName.unflattenFromString(icon.enforcedData);
                                    // An installed package gets a launch intent built from its
                                    // activity info. Otherwise a bare MAIN intent is used, so the
                                    // slot still counts as linked.
                                    if (IntentUtil.isPackageInstalled(activity, cn.getPackageName())) {
                                        ActivityInfo ai = activity.getPackageManager().getActivityInfo(cn, 0);
                                        Intent intent = IntentUtil.buildLaunchIntent(ai);
                                        result.intent = intent;
                                    } else {
                                        result.intent = new Intent(Intent.ACTION_MAIN);
                                    }
                                    // Both app cases use the generic apps image as the slot's app
                                    // icon.
                                    result.setIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.menu_apps_white));
                                } catch (Exception e) {
                                }

                            } else if (icon.enforcedType.equals("web")) {
                                //browser


                                result.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(icon.enforcedData));
                                // For web links the icon's packageName is set to the whole intent
                                // URI and activityName to the link's title.
                                icon.packageName = result.intent.toUri(0);
                                icon.activityName = icon.enforcedTitle;
                                result.appIcon = icon;
                                result.isCustomShortcut = true;
                                result.setIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ccpl_app_browser));

                            }
                            // Only an item whose intent is non-null is flagged isEnforced and
                            // placed in the linked group. Any other enforceable item, such as one
                            // of a type other than app or web, joins the unset rows.
                            if (result.intent != null) {
                            // 既にリンクされているリストへ追加
                                result.isEnforced = true;
                                result.title = icon.enforcedTitle;
                                itemsLinked.add(result);
                            }else {
                                activity.items.add(result);
                            }
                        } else if (i != null && !icon.componentName.equals("ccpl_action_ccpl")) {

                            ComponentName cn = i.getComponent();
                            // The saved intent's component supplies the package and class used to
                            // look up the title and icon.
                            ResolveInfo info = IntentUtil.resolveActivityInfo(activity, cn.getPackageName(), cn.getClassName());
                            result.setIntent(i);
                            try {
                                result.title = info.loadLabel(activity.getPackageManager()).toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the label can't be loaded, the title falls back to an empty
                                // string.
                                result.title = "";
                            }
                            try {
                                result.setIcon(((BitmapDrawable) info.loadIcon(activity.getPackageManager())).getBitmap());
                            } catch (ClassCastException e) {
                                // A drawable that isn't a BitmapDrawable is drawn onto a 114 by
                                // 114 ARGB canvas.
                                Bitmap drawnIcon = Bitmap.createBitmap(114, 114, Bitmap.Config.ARGB_8888);
                                final Canvas canvas = new Canvas(drawnIcon);
                                Drawable d = info.loadIcon(activity.getPackageManager());
                                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                d.draw(canvas);
                                result.setIcon(drawnIcon);
                            } catch (Exception e) {
                                // Any other failure leaves the icon null, which icon mode shows as
                                // the gray placeholder.
                                result.setIcon((Bitmap) null);
                            }

                            itemsWithIntent.add(result);
                        } else if(icon.componentName.equals("ccpl_action_ccpl")){
                            Intent ccplIntent = new Intent();
                            // The launcher's own action always gets a built intent, whatever the
                            // saved pref holds. Appending the current time makes each built action
                            // string distinct.
                            ccplIntent.setAction("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION" + System.currentTimeMillis());
                            ccplIntent.setComponent(new ComponentName("jp.obtenor.app.ccpl","jp.obtenor.app.ccpl.Launcher"));

                            ccplIntent.putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION", "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU");
                            result.title =activity.getString(R.string.application_name);
                            result.intent =ccplIntent;
                            result.appIcon = icon;
                            result.setIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ccpl_launcher_icon));


                            itemsWithIntent.add(result);
                        }   else{
                            // With no enforced link and no parsable saved target, the slot stays
                            // unset and keeps its config order.
                            activity.items.add(result);
                        }
                    }
                }
            }
            // Unset rows come first, then slots with a target, then linked slots.
            activity.items.addAll(itemsWithIntent);
            activity.items.addAll(itemsLinked);

            // Binding is posted to the handler so that the grid is only touched on that handler's
            // thread.
            handler.post(new ShortcutLoadFinishTask(this));

        }
    }


}

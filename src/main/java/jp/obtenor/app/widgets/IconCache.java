/*
 * Turns installed activities into labeled icon bitmaps and keeps them in a map keyed by component.
 * The map is backed by labels stored in ThemerPrefs and PNG files in the icon cache directory. The
 * public getters and updateEntry lock the map and call buildEntry. On a miss, buildEntry resolves
 * the label and then either reads the stored PNG or renders a new icon through loadIconFor and
 * saves it. Icons come from the app itself or, when a pack is selected, from the pack's drawables
 * or its IconMaker appfilter rules. removeFromCache clears the map entry together with its stored
 * label and file, so the next lookup rebuilds them.
 */
package jp.obtenor.app.widgets;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class IconCache {

  /**
   * Holds the IconMaker for the current pack; it is fetched again on each pack lookup that finds
   * no directly named drawable.
   */
  private IconMaker iconPack;
  private final LauncherApplication app;
  private final PackageManager packageManager;
  /**
   * Guarded by its own monitor. buildEntry reads and writes it only from callers that already hold
   * that lock.
   */
  private final HashMap<ComponentName, CacheEntry> cache = new HashMap<ComponentName, CacheEntry>(50);
  private final Bitmap defaultIcon;
  /**
   * Launcher large-icon density, used for every drawable loaded by density.
   */
  private int densityDpi;

  /**
   * Package of the selected icon pack, or "default_iconpack" to use each app's own icon.
   */
  private String iconPackName;

  public void setIconPackName(String iconPackName) {
    this.iconPackName = iconPackName;
  }

  public IconCache(LauncherApplication app) {
    ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    this.app = app;
    this.packageManager = app.getPackageManager();
    this.densityDpi = activityManager.getLauncherLargeIconDensity();
    // densityDpi must be set before this call, because the fallback icon it draws is loaded at
    // that density.
    this.defaultIcon = createDefaultBitmap();
    this.iconPackName = ThemerPrefs.getCurrentIconPack();
  }

  public Drawable getFallbackIcon() {
    // Loads the platform's generic app icon from system resources at the launcher density.
    return loadDrawableForDensity(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
  }

  /**
   * Returns the drawable at densityDpi, or the system fallback icon when the drawable is missing
   * or loading throws.
   */
  public Drawable loadDrawableForDensity(Resources resources, int resId) {
    Drawable drawable;
    try {
      drawable = resources.getDrawableForDensity(resId, this.densityDpi);
      if (drawable != null)
        return drawable;
    } catch (Exception e) {
      return getFallbackIcon();
    }
    return getFallbackIcon();
  }

  public Drawable loadDrawableFromPackage(String pkgName, int iconId) {
    Resources resources = null;
    try {
      resources = this.packageManager.getResourcesForApplication(pkgName);
    } catch (PackageManager.NameNotFoundException e) {
    }
    // An unknown package or an icon id of 0 yields the fallback icon rather than null.
    if ((resources != null) && (iconId != 0))
      return loadDrawableForDensity(resources, iconId);
    else
      return getFallbackIcon();
  }

  public Drawable loadIconFor(ResolveInfo resolveInfo) {
    return loadIconForActivity(resolveInfo.activityInfo);
  }

  public Drawable loadIconForActivity(ActivityInfo activityInfo) {
    Drawable drawable = null;

    // The default pack uses the activity's own icon resource. It falls back to the system icon
    // when the app's resources or icon id are missing.
    if (iconPackName.equals("default_iconpack")) {
      Resources appResources = null;
      try {
        appResources = this.packageManager.getResourcesForApplication(activityInfo.applicationInfo);
      } catch (PackageManager.NameNotFoundException e) {
      }
      int iconResource;
      if (appResources != null) {
        iconResource = activityInfo.getIconResource();
        if (iconResource != 0)
          return loadDrawableForDensity(appResources, iconResource);
      }
      drawable = getFallbackIcon();
    } else {
      Resources resources = null;
      try {
        resources = packageManager.getResourcesForApplication(iconPackName);
      } catch (PackageManager.NameNotFoundException e) {
        // A pack package that is not installed is reset to the default both in memory and in
        // stored prefs. This call then falls through to the activity's own icon, because resources
        // stays null.
        setIconPackName("default_iconpack");
        ThemerPrefs.getPrefs().edit().putString("themer_cur_icon_pack", "default_iconpack").commit();
      }
      if (resources != null) {
        String name = activityInfo.name;
        // A pack drawable named after the activity class is tried first; for example,
        // "com.android.settings.Settings" becomes "com_android_settings_settings".
        name = name.toLowerCase().replace(".", "_");
        if (name.startsWith("com_android")) {
          DebugLog.log("Launcher.IconCache", "iconName=" + name);
        }
        int resourceId = resources.getIdentifier(name, "drawable", iconPackName);
        if (resourceId != 0) {
          drawable = resources.getDrawable(resourceId);
        }
        // Otherwise the pack's appfilter rules either map the component or recompose the app's own
        // icon. Either step can leave null, which ends in loadIcon below.
        if (drawable == null) {
          iconPack = IconMaker.getInstance(resources, iconPackName);
          if (iconPack != null) {
            drawable = iconPack.getIconFor(resources, activityInfo, activityInfo.loadIcon(packageManager));
          }
        }
      }
      if (drawable == null) {
        drawable = activityInfo.loadIcon(packageManager);
      }
    }
    return drawable;
  }

  private Bitmap createDefaultBitmap() {
    Drawable d = getFallbackIcon();
    // Intrinsic sizes can be -1 for drawables with no fixed size, so each side is clamped to at
    // least 1 pixel for createBitmap.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(bitmap);
    d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    d.draw(c);
    // Detaches the canvas from the bitmap once drawing is done.
    c.setBitmap(null);
    return bitmap;
  }

  public void removeFromCache(ComponentName componentName) {
    try {
      DebugLog.log("remove app", componentName.toString());
      // A missing entry, or any failure in this stored-data cleanup, is caught, so the map entry
      // is still removed below. Clearing the stored label makes the next buildEntry reload the
      // label and re-render the icon.
      CacheEntry entry = this.cache.get(componentName);
      String key = entry.key;
      ThemerPrefs.setCachedPackage(key, "");
      String cacheDir = StoragePaths.getIconImageCacheDir();
      FileUtils.deleteFile(cacheDir + "/" + key + ".png");
    } catch (Exception e) {
      e.printStackTrace();
    }
    synchronized (this.cache) {
      this.cache.remove(componentName);
    }
  }

  public void clear() {
    synchronized (this.cache) {
      this.cache.clear();
      return;
    }
  }

  /**
   * Copies the cached label and icon onto appEntry, building and storing them first if the
   * component is not cached yet.
   */
  public void updateEntry(AppEntry appEntry, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
    synchronized (this.cache) {
      CacheEntry entry = buildEntry(appEntry.componentName, resolveInfo, labelCache);
      appEntry.title = entry.label;
      appEntry.icon = entry.icon;
      return;
    }
  }

  public Bitmap getIconForIntent(Intent intent) {
    synchronized (this.cache) {
      ResolveInfo resolveInfo = this.packageManager.resolveActivity(intent, 0);
      ComponentName componentName = intent.getComponent();
      // Returns defaultIcon when the intent resolves to no activity or has no explicit component;
      // isDefaultIcon can detect that exact bitmap.
      if ((resolveInfo == null) || (componentName == null)) {
        return this.defaultIcon;
      }
      CacheEntry entry = buildEntry(componentName, resolveInfo, null);
      return entry.icon;
    }
  }

  public Bitmap getIcon(ComponentName componentName, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
    synchronized (this.cache) {
      // Unlike getIconForIntent, missing input yields null here rather than the default icon.
      if ((resolveInfo == null) || (componentName == null))
        return null;
      CacheEntry entry = buildEntry(componentName, resolveInfo, labelCache);
      return entry.icon;
    }
  }

  public boolean isDefaultIcon(Bitmap bitmap) {
    // Compares by identity, so only the bitmap created in the constructor matches, never an
    // equal-looking copy.
    return this.defaultIcon == bitmap;
  }

  /**
   * Callers must hold the cache lock. A hit returns the stored entry unchanged; a miss inserts a
   * new entry and then fills in its label, icon and key.
   */
  private CacheEntry buildEntry(ComponentName componentName, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
    CacheEntry entry = this.cache.get(componentName);
    System.currentTimeMillis();
    if (entry == null) {
      entry = new CacheEntry();
      this.cache.put(componentName, entry);
      ComponentName activityComponent = AppComparators.getComponentName(resolveInfo);
      String activityName = "";
      String finalName = "";
      // packages marked as updated are reloaded instead of read from the stored label and icon
      if (ThemerPrefs.getUpdateApps().contains(componentName.getPackageName())) {
        DebugLog.log("update data", componentName.getPackageName());
        // The key is the component string with slashes removed; for example,
        // "ComponentInfo{com.example/com.example.Main}" becomes
        // "ComponentInfo{com.examplecom.example.Main}". The key names both the stored label and
        // the PNG file.
        activityName = activityComponent.toString().replaceAll("/", "");
        // The update flag is consumed, so only the first build after an update skips the stored
        // data.
        ThemerPrefs.removeUpdateApp(componentName.getPackageName());
      } else {
        try {
          activityName = activityComponent.toString();
          activityName = activityName.replaceAll("/", "");
          DebugLog.log("activityName", activityName);
          finalName = ThemerPrefs.getCachedPackage(activityName);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Label order: the stored label, then labelCache, then the package manager. The package
      // manager result also fills labelCache when one was passed in.
      if (!TextUtils.isEmpty(finalName))
        entry.label = finalName;
      else if (labelCache == null || !labelCache.containsKey(activityComponent)) {
        entry.label = resolveInfo.loadLabel(this.packageManager).toString();
        if (labelCache != null)
          labelCache.put(activityComponent, entry.label);
      } else {
        entry.label = labelCache.get(activityComponent).toString();
      }
      if (entry.label == null)
        entry.label = resolveInfo.activityInfo.name;
      // Only freshly resolved labels are written back, so an existing stored label is not
      // rewritten here.
      if (TextUtils.isEmpty(finalName)) {
        ThemerPrefs.setCachedPackage(activityName, entry.label);
      }

      String cacheDir = StoragePaths.getIconImageCacheDir();
      String iconPath = cacheDir + "/" + activityName + ".png";
      File iconFile = new File(iconPath);
      // The stored PNG is read only together with a stored label. A reloaded label always comes
      // with a re-rendered icon, which overwrites the old file.
      if (iconFile.exists() && !TextUtils.isEmpty(finalName)) {
        try {
          FileInputStream stream = new FileInputStream(iconFile);
          BitmapFactory.Options options = new BitmapFactory.Options();
          // The decoder is asked for ARGB_4444, which uses two bytes per pixel.
          options.inPreferredConfig = Bitmap.Config.ARGB_4444;
          entry.icon = BitmapFactory.decodeStream(stream, null, options);
          stream.close();
        } catch (Exception e) {
          e.printStackTrace();
        }

      } else {
        entry.icon = DensityUtils2.createIconBitmap(loadIconFor(resolveInfo), this.app);
        if (entry.icon != null) {
          // Saved at quality 100 to the same path that the read branch checks.
          BitmapUtils.saveBitmap(entry.icon, iconPath, 100);
        }
      }
      entry.key = activityName;
    }
    return entry;
  }
}

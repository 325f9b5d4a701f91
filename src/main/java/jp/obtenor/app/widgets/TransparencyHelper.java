/*
 * Decides whether the notification panel can be made transparent and whether it should be by
 * default. The first public call builds a single instance, whose constructor detects a vendor
 * transparency flag and then computes the default from it. Both results are static and are fixed
 * by the first context passed.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.NotificationBarPreferences;

/**
 * This class provides methods to know if transparency in the notification panel is supported.
 */

public class TransparencyHelper {
  private static final String TAG = TransparencyHelper.class.getName();
  private static int transparentFlagValue = 0;
  private static boolean defaultTransparency = true;
  private static TransparencyHelper instance = null;

  private TransparencyHelper(final Context context) {
    detectTransparentFlag(context);
    computeDefaultTransparency(context);
  }

  private void detectTransparentFlag(final Context context) {
    String name = null;
    // Only devices listing a "touchwiz" shared library are probed for the flag; elsewhere the
    // value stays 0.
    final String[] libraries = context.getPackageManager().getSystemSharedLibraryNames();
    if ( libraries == null ) {
      return;
    }
    for ( final String library : libraries ) {
      if ( library.equals( "touchwiz" ) ) {
        name = "SYSTEM_UI_FLAG_TRANSPARENT_BACKGROUND";
        break;
      }
    }
    if ( name == null ) {
      return;
    }

    try {
      final Field field = View.class.getField(name);
      if ( field.getType() != int.class ) {
        return;
      }

      // Reads the static constant by reflection; any failure leaves transparentFlagValue at 0,
      // meaning no flag.
      transparentFlagValue = field.getInt(null);

    } catch ( final Exception e ) {
      // do nothing
    }
  }

  private void computeDefaultTransparency(final Context context) {
    // Below KitKat, only Jelly Bean MR2 with a detected flag continues; for example API 17, or API
    // 18 without the flag, gives false.
    if ( !BuildUtil.isAtLeast(Build.VERSION_CODES.KITKAT) ) {
      if ( !BuildUtil.isExactly(Build.VERSION_CODES.JELLY_BEAN_MR2) || transparentFlagValue == 0 ) {
        defaultTransparency = false;
        return;
      }
    }
    // A visible-notification-bar preference turns the default off even where transparency is
    // supported.
    if ( NotificationBarPreferences.isNotificationBarVisible(context) ) {
      defaultTransparency = false;
      return;
    }
    
    defaultTransparency = true;
  }

  public static boolean getDefaultTransparency(final Context context) {
    if ( instance == null ) {
      instance = new TransparencyHelper(context);
    }
    DebugLog.log(TAG, "getDefaultTransparency " + defaultTransparency);
    return defaultTransparency;
  }

  public static int getTransparentFlag(final Context context) {
    if ( instance == null ) {
      instance = new TransparencyHelper(context);
    }
    return transparentFlagValue;
  }

  public static boolean isTransparencySupported(final Context context) {
    if ( instance == null ) {
      instance = new TransparencyHelper(context);
    }
    // Applies the same version test as computeDefaultTransparency, without the preference check.
    return BuildUtil.isAtLeast(Build.VERSION_CODES.KITKAT) ||
      ( BuildUtil.isExactly(Build.VERSION_CODES.JELLY_BEAN_MR2) && transparentFlagValue != 0 );
  }
}

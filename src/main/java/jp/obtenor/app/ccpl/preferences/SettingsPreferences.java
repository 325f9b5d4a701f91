/*
 * Writes a single typed value into the launcher's shared settings file and commits it at once.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public final class SettingsPreferences
{
  /**
   * The value's runtime type picks the editor method: Boolean, Integer, String, Set or Float.
   */
  public static void savePreference(Context paramContext, String paramString, Object paramObject)
  {
    // A null or empty key writes nothing and opens no editor.
    if (!TextUtils.isEmpty(paramString))
    {
      // MODE_MULTI_PROCESS asks the framework to reload the file when another process has changed
      // it.
      SharedPreferences.Editor edit = paramContext.getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).edit();
      if ((paramObject instanceof Boolean)) {
        edit.putBoolean(paramString, ((Boolean)paramObject).booleanValue());
      }
      if ((paramObject instanceof Integer)) {
        edit.putInt(paramString, ((Integer)paramObject).intValue());
      }
      if ((paramObject instanceof String)) {
        edit.putString(paramString, (String)paramObject);
      }
      // Stored as a string set, so the set must hold only Strings.
      if ((paramObject instanceof Set)) {
        edit.putStringSet(paramString, (Set)paramObject);
      }
      if ((paramObject instanceof Float)) {
        edit.putFloat(paramString, ((Float)paramObject).floatValue());
      }
      // For any other value type no put runs, yet commit is still called; commit writes
      // synchronously and returns its result, which is ignored here.
      edit.commit();
    }
  }
}

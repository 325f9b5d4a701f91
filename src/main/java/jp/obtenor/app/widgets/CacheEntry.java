/*
 * Holds one cached app's icon bitmap, storage key and label, filled in by IconCache.
 */
package jp.obtenor.app.widgets;

import android.graphics.Bitmap;

class CacheEntry
{
  public Bitmap icon;
  public String key;
  public String label;
}

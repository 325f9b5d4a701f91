/*
 * Groups an intent, its title and a fallback intent, all set by the constructor.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

class LaunchTarget
{
  Intent fallbackIntent;
  Intent intent;
  String title;

  public LaunchTarget(Intent intent, String title, Intent fallbackIntent)
  {
    this.intent = intent;
    this.title = title;
    this.fallbackIntent = fallbackIntent;
  }
}

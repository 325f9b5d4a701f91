/*
 * Item wrapping an ActivityInfo whose toString prints "Shortcut: " plus the package name.
 */
package jp.obtenor.app.widgets;

import android.content.pm.ActivityInfo;

class ShortcutInfo extends ItemInfoBase
{
    ActivityInfo activityInfo;

    public ShortcutInfo(ActivityInfo activityInfo)
    {
        this.activityInfo = activityInfo;
    }

    public String toString()
    {
        return (new StringBuilder("Shortcut: ")).append(activityInfo.packageName).toString();
    }
}

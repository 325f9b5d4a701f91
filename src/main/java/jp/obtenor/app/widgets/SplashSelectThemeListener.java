/*
 * Click handler that starts the theme selection screen and finishes the splash, so going back does
 * not return to it.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.tutorial.SelectThemeActivity;

class SplashSelectThemeListener
        implements android.view.View.OnClickListener
{

    final SplashActivity activity;

    SplashSelectThemeListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(activity, SelectThemeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.tutorial.SelectThemeActivity;

class SplashSelectThemeListener
        implements android.view.View.OnClickListener
{

    final SplashActivity activity;

    SplashSelectThemeListener(SplashActivity a)
    {
        activity = a;
    }

    public void onClick(View v)
    {
        Intent in1 = new Intent(activity, SelectThemeActivity.class);
        activity.startActivity(in1);
        activity.finish();
    }
}

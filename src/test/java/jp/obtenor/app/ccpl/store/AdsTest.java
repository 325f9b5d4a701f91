package jp.obtenor.app.ccpl.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jalbeno.view.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import jp.obtenor.app.widgets.ThemerPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class AdsTest {

    @Test
    public void adViewLoadsAndReloads() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
        Activity activity = c.get();
        ThemerPrefs.setContext(activity.getApplication());
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        AdLoader.showAd(activity, layout, AdSlot.LIST1);
        c.start().resume().visible();
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AdView adView = (AdView) layout.getChildAt(0);
        System.out.println("children " + adView.getChildCount() + " " + adView.getWindowVisibility() + " att=" + adView.isAttachedToWindow() + " decor=" + activity.getWindow().getDecorView().getWindowVisibility() + " shown=" + adView.isShown());
        WebView web = (WebView) adView.getChildAt(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        System.out.println(html);
        assertTrue(html.contains("\"ad_spot\":1"));
    }
}

/*
 * On click, logs an analytics event labelled "Terms of Service" for the owning activity, then
 * opens that activity's TERMS_URL through UriUtil with the "app" argument.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.store.UriUtil;

class AboutTermsClickListener implements View.OnClickListener {
    final AboutCocoPPaActivity activity;
    AboutTermsClickListener(AboutCocoPPaActivity activity){
      this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(activity, "メニュー -> ランチャー設定", "Terms of Service");
        UriUtil.openUri(activity, "app", AboutCocoPPaActivity.TERMS_URL);
    }
}

/*
 * Watches page changes in the setup dialog's app pager. Reaching the adapter's last page starts a
 * DelayedRefreshTask, unless AdLoader reports Japanese. Reaching the last index of list sends an
 * ad-shown analytics event.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.store.AdLoader;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SetupIconDialog dialog;
    final ArrayList list;

    PageChangeListener(SetupIconDialog dialog, ArrayList list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onPageSelected(int position) {
        if (dialog.appsAdapter != null && position == dialog.appsAdapter.getCount() - 1) {
            // 最終ページでは少し待ってからアダプタを更新する
            if (!AdLoader.isJapanese(dialog.getActivity())) {
                // The Handler binds to the calling thread's looper, so the later notify runs back
                // on this thread, not on the worker.
                Handler handler = new Handler();
                new Thread(new DelayedRefreshTask(this, handler)).start();
            }
        }
        try {
            // This check uses list's size, not the adapter's count; a failure while tracking is
            // only printed.
            if (position == list.size() - 1) {
                AnalyticsTracker.trackEvent(dialog.getActivity(), "Icon ads", "add apps - show");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}

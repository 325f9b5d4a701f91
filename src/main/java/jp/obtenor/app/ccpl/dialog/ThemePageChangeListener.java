/*
 * Watches pager page changes for the icon dialog; landing on the last page triggers a delayed
 * adapter refresh through PageLoadDelayTask, except when AdLoader.isJapanese is true.
 */
package jp.obtenor.app.ccpl.dialog;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.AdLoader;

class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    final ChangeIconDialogFragment fragment;

    ThemePageChangeListener(ChangeIconDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position and page count are joined without a separator, so position 3 of 4 logs as 34.
        DebugLog.log("mopub",String.valueOf(position) + String.valueOf(fragment.adapter.getCount()));
        // With 5 pages, only position 4 triggers; the new Handler is bound to the thread running
        // this callback, so the refresh comes back to it after the background wait.
        if (fragment.adapter != null && position == fragment.adapter.getCount() - 1 && !AdLoader.isJapanese(fragment.getActivity())) {
            // refresh the adapter shortly after reaching the last page
            Handler handler = new Handler();
            Thread thread = new Thread(new PageLoadDelayTask(this, handler));
            thread.start();

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

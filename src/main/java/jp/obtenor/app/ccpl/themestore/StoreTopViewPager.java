/*
 * A ViewPager that reports any nested ViewPager child as scrollable, so a horizontal drag over an
 * inner pager goes to that pager instead of turning the outer store pages.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class StoreTopViewPager extends ViewPager {
    public StoreTopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Let nested ViewPagers handle their own horizontal scrolling
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}

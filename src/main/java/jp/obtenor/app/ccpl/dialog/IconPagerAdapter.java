/*
 * Supplies the pages of an app-icon pager, each a grid of AppEntry items with columnCount columns,
 * backed by an AppListAdapter. When the last page is built and is not full, up to four icon ads
 * from IconAdsProvider are added to that page's list before the grid gets its adapter. Clicks and
 * touches on each grid go to PageItemClickListener and PageTouchListener, which are given this
 * adapter.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.widget.HeaderFooterGridView;

public class IconPagerAdapter extends PagerAdapter {
    /**
     * Holds one list of entries per page. The lists are the caller's own, and ad entries are added
     * to the last one in place.
     */
    private ArrayList<ArrayList<AppEntry>> pages;
    private LayoutInflater inflater;
    private Context context;
    private int columnCount;
    ArrayList<AppEntry> adList;
    AppActionListener pageListener;
    ImageLoader imageLoader;
    private Bundle savedState;
    final GestureDetector gestureDetector = new GestureDetector(
            context, new SwipeGestureListener(this));
    boolean touchHandled = false;

    public IconPagerAdapter(Context context, LayoutInflater inflater, ArrayList<ArrayList<AppEntry>> pages,
                            int columnCount, ArrayList<AppEntry> adList, AppActionListener pageListener,
                            Bundle savedState) {
        this.pages = pages;
        this.context = context;
        this.inflater = inflater;
        this.adList = adList;
        this.pageListener = pageListener;
        this.columnCount = columnCount;
        imageLoader = ImageLoader.getInstance();
        this.savedState = savedState;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_app_pager, null);
        HeaderFooterGridView gridView = (HeaderFooterGridView) layout.findViewById(R.id.gridview);
        gridView.setNumColumns(columnCount);
        AppListAdapter adapter = new AppListAdapter(this, context, pages.get(position));

        // Ads are considered only for the last page, and only when that page, the application
        // instance and the context all exist.
        if (position == pages.size() - 1
                && pages.get(position) != null
                && LauncherApplication.getInstance() != null
                && context != null) {
            // A size that is a multiple of 16 is treated as a full page, so nothing is added to
            // it. The provider's ad list must also exist.
            if (pages.get(position).size() % 16 != 0 && IconAdsProvider.getInstance(context).getIconAdsList() != null) {

                // Ads are added only while the page holds none. Every added entry has its ad set,
                // so building the page again does not add a second set.
                boolean isNull = true;

                for (int i = 0; i < pages.get(position).size(); i++) {
                    if (pages.get(position).get(i).ad != null) {
                        isNull = false;
                    }
                }

                // Fill the free cells of the last page with up to four icon ads
                if (isNull) {
                    // With 13 entries, 16 - 13 = 3 cells are free and 3 ads are added. With 5
                    // entries, 11 cells are free and the count is capped at 4.
                    int countOfLastRow = 16 - (pages.get(position).size() % 16);
                    int counter = 0;
                    if (countOfLastRow > 4) {
                        counter = 4;
                    } else {
                        counter = countOfLastRow;
                    }

                    // A failure here, such as the shuffled list holding fewer ads than counter, is
                    // printed. The page keeps any ads added before the failure.
                    try {

                        if (pages.get(position).size() > 0) {
                            if (pages.get(position).get(pages.get(position).size() - 1).ad == null) {
                                for (int i = 0; i < counter; i++) {
                                    AppEntry entry = new AppEntry();
                                    entry.ad = (AdList.Ad) IconAdsProvider.getInstance(context).getShuffledIconAdsList().get(i);
                                    pages.get(position).add(entry);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (pages.get(position).size() <= 12) {
                }
            }
        }

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PageItemClickListener(this, adapter, position));
        gridView.setOnTouchListener(new PageTouchListener(this));
        // The page view itself is the key object: isViewFromObject compares against it by identity
        // and destroyItem removes it.
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages.
        return (pages == null) ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View) o;
    }
}

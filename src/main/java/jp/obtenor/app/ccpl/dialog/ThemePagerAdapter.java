/*
 * Feeds the icon dialog's pager. Each page is a four-column GridView built on demand from one
 * inner list, whose cells load the material image through ImageLoader and whose taps go to
 * ThemeSelectCallback.onSelect. The adapter holds the fragment's page list itself, so
 * notifyDataSetChanged must follow any change to it, and getItemPosition makes the pager rebuild
 * every page.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.widgets.R;

/**
 * One grid of store cards per page of the icon dialog; the checked card is highlighted.
 */
class ThemePagerAdapter extends PagerAdapter {
    final ChangeIconDialogFragment fragment;
    final Activity activity;
    final LayoutInflater inflater;
    final List<List<Material>> pages;
    final ThemeSelectCallback callback;

    ThemePagerAdapter(ChangeIconDialogFragment fragment, Activity activity, LayoutInflater inflater,
                      List<List<Material>> pages, ThemeSelectCallback callback) {
        this.fragment = fragment;
        this.activity = activity;
        this.inflater = inflater;
        this.pages = pages;
        this.callback = callback;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The final page reference is captured by the grid adapter and tap listener below, so a
        // page view keeps the list it was built with until the pager rebuilds it.
        final List<Material> page = pages.get(position);
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return page.size();
            }

            @Override
            public Object getItem(int i) {
                return page.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView; image and background are
                // set on every call, so a reused cell never keeps another item's state.
                ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(activity);
                image.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(page.get(i).getImage(), image);
                // checked == 1 gives the pink background; any other value leaves it transparent.
                image.setBackgroundResource(page.get(i).checked == 1 ? R.color.ccpl_pink : android.R.color.transparent);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                callback.onSelect(page.get(i));
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    /** Redrawn pages pick up the new check marks. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

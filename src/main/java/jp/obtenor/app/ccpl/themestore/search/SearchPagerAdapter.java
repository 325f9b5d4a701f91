/*
 * Pages a list of item lists through a ViewPager. Each page is a GridView backed by an
 * AppListAdapter over one inner list, and each grid gets an item click listener and a touch
 * listener that are both given this adapter. Pages are inflated when the pager asks for them and
 * removed when it destroys them.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.R;

public class SearchPagerAdapter extends PagerAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The outer index is the page position, and each inner list holds the item data for one grid.
	 */
	private List<? extends List<?>> pages;
    GestureCallback pageListener;
    private boolean showLabels = false;

	private boolean clickable;
	private int columnCount;
	
	boolean isLoading = false;

 
    final GestureDetector gestureDetector;

	
    public SearchPagerAdapter(Context context, LayoutInflater inflater, List<? extends List<?>> pages, int columnCount, boolean clickable, GestureCallback pageListener) {
    	// the context field is not assigned yet at this point
    	gestureDetector = new GestureDetector(this.context, new SwipeGestureListener(this));
    	this.pages = pages;
		this.context = context;
		this.inflater = inflater;
		this.pageListener = pageListener;
		this.clickable = clickable;
    	this.columnCount = columnCount;
    }

    /**
     * Defaults to four columns with clickable cells, and labels stay off.
     */
    public SearchPagerAdapter(Context context, LayoutInflater inflater, List<? extends List<?>> pages, GestureCallback pageListener) {
    	gestureDetector = new GestureDetector(this.context, new SwipeGestureListener(this));
    	this.pages = pages;
		this.context = context;
		this.inflater = inflater;
		this.pageListener = pageListener;
    	this.columnCount = 4;
		this.clickable = true;
    }

    /**
     * Uses the same defaults as the four-argument form, except that the caller sets whether labels
     * show.
     */
    public SearchPagerAdapter(Context context, LayoutInflater inflater, List<? extends List<?>> pages, GestureCallback pageListener, boolean showLabels) {
    	gestureDetector = new GestureDetector(this.context, new SwipeGestureListener(this));
    	this.pages = pages;
		this.context = context;
		this.inflater = inflater;
		this.pageListener = pageListener;
    	this.columnCount = 4;
		this.clickable = true;
    	this.showLabels = showLabels;
    
    }

 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
		// The page is inflated without a parent, so its root layout attributes are not applied.
		// The view is attached to the container further down.
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.item_app_pager, null);
		
		GridView gridview = (GridView)layout.findViewById(R.id.gridview);
		
		gridview.setNumColumns(columnCount);
		
		// Cell clickability, label display and the column count are shared by every page; only the
		// item list differs.
		AppListAdapter adapter = new AppListAdapter(context, pages.get(position), clickable, showLabels);
		gridview.setAdapter(adapter);

	    gridview.setOnItemClickListener(new SearchItemClickListener(this, adapter));
		gridview.setOnTouchListener(new GestureTouchListener(this));

        container.addView(layout);
        // The page view itself is the key object. That is why isViewFromObject compares by
        // identity and destroyItem casts the object back to a View.
        return layout;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
 

    @Override
    public int getCount() {
    	// A null page list counts as zero pages.
    	return pages == null ? 0 : pages.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }
}

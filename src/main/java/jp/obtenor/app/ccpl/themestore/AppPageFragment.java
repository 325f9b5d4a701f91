/*
 * Fragment that shows a staggered grid of icon ads under a header holding a Play Store link, a
 * search box and a mic button. onCreateView only inflates and wires the header; onActivityCreated
 * attaches the header, fills iconAds from the shared IconAdsProvider, then builds the adapter and
 * scroll listener, each given this fragment. loadIconAds appends pages of 15 to iconAds and
 * reloadIconAds rebuilds it from the start. While the fragment is resumed, a local broadcast
 * receiver listens for ad-list updates: onResume registers it and onPause removes it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.AdList.Ad;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;

public class AppPageFragment extends Fragment {
	
	static final String TAG = AppPageFragment.class.getSimpleName();
	
	LayoutInflater inflater;
	private View contentView;
	private StaggeredGridView gridView;
	private View headerView;
	EditText searchBox;
	Intent marketIntent;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	protected BaseAdapter adapter; 

	/**
	 * Ads held so far, filled from IconAdsProvider a page at a time; onActivityCreated and
	 * onResume test whether it is empty to decide whether to fetch.
	 */
	ArrayList<Ad> iconAds = new ArrayList<Ad>();
	boolean loading;
	int loadedCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStates) {

		this.inflater = inflater;
		contentView = inflater.inflate(R.layout.fragment_app_page, container, false);
		
		// Inflated without a parent because it is added to the grid as a header in
		// onActivityCreated, not to the container.
		headerView = inflater.inflate(R.layout.header_apppage_top, null);
		
		gridView = (StaggeredGridView) contentView.findViewById(R.id.grid_view);
		
		ImageView playStoreView = (ImageView) headerView.findViewById(R.id.playstore);
		playStoreView.setOnClickListener(new MarketLinkClickListener(this));
		
		searchBox = (EditText) headerView.findViewById(R.id.edittext);
		searchBox.setOnEditorActionListener(new ItemPagerAdapter(this));

		ImageView micView = (ImageView) headerView.findViewById(R.id.mike);
		micView.setOnClickListener(new VoiceSearchClickListener(this));
		
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.log(TAG, "onActivityCreated");
		// The header is attached once the activity exists, before the adapter is set below.
		gridView.addHeaderView(headerView);
		marketIntent = IntentUtil.getLaunchIntent(getActivity(), "com.android.vending");
		
		// Loads the first page, unless ads are already held, before the adapter is built, so the
		// adapter starts with whatever the provider already holds.
		if (iconAds.isEmpty())
			loadIconAds(0);
        
		// Icons are cached in memory and on disk, scaled exactly to the view and decoded as
		// RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888; a gray placeholder
		// shows while an icon loads.
		displayOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnLoading(R.drawable.noimage_icongray)
					.build();
		imageLoader = ImageLoader.getInstance();
		
		adapter = new AdListAdapter(this);
		gridView.setAdapter(adapter);
		
		gridView.setOnScrollListener(new IconAdsScrollListener(this));
	}
	
    /**
     * Appends up to 15 ads from the provider, starting at index start. A start of -1 means
     * continue after what is held: it returns early once iconAds is at least as long as the
     * provider's full list, and otherwise start becomes iconAds.size(). Example: holding 30 of 40
     * ads, -1 becomes 30 and the provider is asked for 15 from index 30. A null page adds nothing.
     */
    final void loadIconAds(int start) {
    	if (iconAds == null)
    		return;

		DebugLog.log(TAG, "getNextList start=" + start);
		if (start == -1) {
			// 全部読み込み済みの場合はここで終了
			if (iconAds != null) {
				if (iconAds.size() >= IconAdsProvider.getInstance(getActivity()).getIconAdsList().size())
					return;
			}
			if (iconAds == null)
				start = 0;
			else
				start = iconAds.size();
		}
		
        ArrayList<AdList.Ad> tempAdsList = IconAdsProvider.getInstance(getActivity()).getIconAdsList(start, 15);
        if (tempAdsList != null && iconAds != null) {
            iconAds.addAll(tempAdsList);
        }
    }
    
	 /**
	  * Refetches from index 0 as many ads as were held, but at least 15, so a refresh keeps the
	  * scrolled depth: 42 held refetches 42, 8 held refetches 15. The list is cleared before the
	  * fetch, so a null result from the provider leaves it empty.
	  */
	 final void reloadIconAds() {
	    	if (iconAds == null)
	    		return;
	    	
            if (iconAds != null || !iconAds.isEmpty()) {
            	int count = 15;
            	if (iconAds.size() > 15)
            		count = iconAds.size();
                iconAds.clear();
            	ArrayList<AdList.Ad> tempAdsList = IconAdsProvider.getInstance(getActivity()).getIconAdsList(0, count);
                if (iconAds != null && tempAdsList != null) {
                    iconAds.addAll(tempAdsList);
                }
			}
	 }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 999 is handled; the first recognition result replaces the search text,
		// and an empty result list sets it to an empty string.
		if (requestCode == 999) {
			// テキストに変換し、置き換える。
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String text = "";
				if (0 < result.size()) {
					text = result.get(0);
				}
				searchBox.setText(text);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Built with the fragment, but listening only between onResume and onPause.
	 */
	private BroadcastReceiver iconAdsReceiver = new IconAdsUpdateReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (getActivity() != null) {
			// With no ads held, asks the shared provider to refresh its list.
			if (iconAds == null || iconAds.isEmpty())
			{
				DebugLog.log(TAG, "onResume with add list null null");
				IconAdsProvider.getInstance(getActivity()).refreshIconAds();
			}
			// LocalBroadcastManager delivers only within this app's process, and the action string
			// must match the one the update sender uses.
			IntentFilter filter = new IntentFilter("jp.obtenor.app.ccpl.MSG_ICONADDS_UPDATE");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(iconAdsReceiver, filter);
		}
	}
    
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null) {
			// Balances the registration made in onResume, so the receiver is not left registered
			// while paused or registered twice on the next resume.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(iconAdsReceiver);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

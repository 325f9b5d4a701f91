/*
 * Shows installed apps as a sectioned grid and a separate grid of title-search results, both with
 * icon-ad footers filled from a shared ad provider. The fragment observes an apps model, and
 * update() turns each integer notification code into a task run on a new thread. Those tasks share
 * apps, groupsByName, groupNames and sortingType with the UI through the synchronized methods
 * here. Regrouping builds sections alphabetically, by install day or by last launch day, then
 * flattens them into header, icon and padding rows that are posted to the grid on the main thread.
 * Clicks launch apps, long presses start a workspace drag, and the drag callbacks report how the
 * drop ended.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import jp.obtenor.app.ccpl.usage.LaunchTimeStore;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.model.IconAdsProvider;
import jp.obtenor.app.ccpl.themestore.view.IconView;
import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;
import jp.obtenor.app.ccpl.ui.quickscroll.IndexScroll;

/**
 * Observer receives the model's integer notification codes, and DragCallbacks receives the result
 * of drags started from this grid.
 */
public class AllAppsFragment extends Fragment implements View.OnClickListener,
View.OnLongClickListener, Observer, DragCallbacks{
	/**
	 * Master list, kept in appComparator order; addApps and the section inserts use binary search,
	 * so that order must hold before they run.
	 */
	ArrayList<AppEntry> apps;
	/**
	 * Result of the last filterApps call. It is replaced whole by a new list, and cleared when a
	 * type 7 notification arrives.
	 */
	ArrayList<AppEntry> filteredApps;
	RelativeLayout listContainer;
	GridViewWithHeaderAndFooter groupGridView;
	GridViewWithHeaderAndFooter searchGridView;
	protected LayoutInflater inflater;
	int columnCount;
	/**
	 * Maps a section title to its section; its keys must stay in step with groupNames, because
	 * fillDisplayItems looks up every name there.
	 */
	HashMap<String, AppSection> groupsByName =  new HashMap<String, AppSection>();
	/**
	 * Display order of the sections: sorted in alphabetic mode, where "#" sorts before "A"; today,
	 * yesterday, earlier in the two date modes.
	 */
	ArrayList<String> groupNames = new ArrayList<String>();
	protected AllAppsAdapter adapter;
	SearchAppsAdapter searchAdapter;
	int unusedIndex;
	/**
	 * While true, onLongClick returns false without starting a drag.
	 */
	boolean longPressActive;
	IndexScroll quickScroll;
	LinearLayout alphaIndexLayout;
	/**
	 * Set whenever a section is created or removed for becoming empty.
	 */
	boolean groupsChanged;
	ArrayList<AppListItem> displayItems; //only include app icons, titles and paddings
	/**
	 * 0 groups by title, 1 by install time, 2 by launch time; any other value falls to the title
	 * comparator and alphabetic grouping.
	 */
	int sortingType;
	/**
	 * Keyword of the current search, or "" after the search is cleared; a type 6 update with the
	 * same keyword starts no new filter.
	 */
	String searchKey;
	Comparator<AppEntry> appComparator = AppComparators.TITLE_COMPARATOR;
	private String lastDraggedTitle="";
	
	
	/**
	 * Stays true until refreshAds gets past its guard and its first try block ends without an
	 * exception; onResume retries the ads while it is true.
	 */
	boolean adsPending = true;
	int unusedCounter = 0;
	private View rootView;
	/**
	 * Receives message 2 when the search is cleared by a type 6 update with an empty keyword or by
	 * a type 7 update.
	 */
	final Handler uiHandler = new FragmentMessageHandler(this);
	private LinearLayout adContainer;
	private View adFooterView;
	private View searchFooter;
	/**
	 * Registered for the icon-ads update broadcast in onResume and unregistered in onPause, so it
	 * only hears updates while the fragment is resumed.
	 */
	private BroadcastReceiver iconAdsReceiver = new AppsChangedReceiver(this);
	
	private int unusedFlag = 0;
	/**
	 * Created at field initialisation, so it is bound to the looper of the thread that constructs
	 * the fragment; fillDisplayItems posts its result here.
	 */
	Handler mainHandler = new Handler();
	private Handler filterHandler = new Handler();
	
	
	/**
	 * Chosen as appComparator when sortingType is 2.
	 */
	public Comparator<AppEntry> usageComparator = new UsageComparator(this);
	
	char firstIndexChar = ' ';
	char lastIndexChar  = ' ';
	
	/**
	 * Colours the index letters at fromIndex through toIndex, both ends inclusive, white and all
	 * the others in the normal index colour. For example, 2 and 4 light the third, fourth and
	 * fifth letters. It needs alphaIndexLayout to have been built by rebuildAlphaIndex, and it
	 * does nothing once the fragment is detached.
	 */
	private void highlightIndexRange(int fromIndex, int toIndex){
		if (getActivity()!=null && isAdded()){
			int childCount = alphaIndexLayout.getChildCount();
			TextView child;
			int normalColor = getActivity().getResources().getColor(R.color.appdraw_index_text_color);
			int selectedColor = Color.WHITE;
			for (int i=0;i<childCount;i++){
				child = (TextView) alphaIndexLayout.getChildAt(i);
				if (i>=fromIndex && i<=toIndex){
					child.setTextColor(selectedColor);
				} else {
					child.setTextColor(normalColor);
				}
			}
		}
	}

	/**
	 * Factory method to make the class instantiation easier
	 * @return the instantiated fragment instance
	 */
	public static AllAppsFragment newInstance(String someValue) {
		// The argument is not used and no arguments bundle is set.
		return new AllAppsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//setting up the fragment instance
		super.onCreate(savedInstanceState);
		DebugLog.log("AllApplicationFragment", "onCreate with "+this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//creating the fragment view
		DebugLog.log("AllApplicationFragment", "onCreateView with "+this);
		// The last two arguments ensure LayoutParams are inflated properly.
		rootView = inflater.inflate(
				R.layout.new_allapps_frag, container, false);

		// The field inflater uses the application context, not the inflater passed in; both
		// footers below are inflated with it and no parent.
		this.inflater = LayoutInflater.from(getActivity().getApplicationContext());
		columnCount = HomescreenPreferences.getIconTextColorDrawer(getActivity());
		adapter = new AllAppsAdapter(this);
		listContainer = (RelativeLayout) rootView.findViewById(R.id.listview_container);
		groupGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.group_grid_view);

		adFooterView = this.inflater.inflate(R.layout.item_drawer_footer, null);
		searchFooter = this.inflater.inflate(R.layout.item_drawer_footer_search, null);

		adContainer = (LinearLayout)adFooterView.findViewById(R.id.ad);
		groupGridView.b(adFooterView);
		// On the first creation searchGridView is still null at this point, so refreshAds returns
		// at its guard and adsPending stays true, which leaves the ad fill to onResume.
		refreshAds();

		groupGridView.setAdapter(adapter);
		groupGridView.setOnScrollListener(new AppListScrollListener(this));

		quickScroll = (IndexScroll)rootView.findViewById(R.id.quickscroll);

		searchGridView = (GridViewWithHeaderAndFooter)rootView.findViewById(R.id.search_gridview);
		searchGridView.b(searchFooter);
		searchAdapter = new SearchAppsAdapter(AllAppsFragment.this, getActivity());
		searchGridView.setAdapter(searchAdapter);

		Launcher xLauncher = (Launcher) getActivity();
		// Each new view starts in title mode, whatever mode the header last showed.
		sortingType = 0;
		updateComparator();

		Observable observedModel = xLauncher.getAppsObservable();

		// With no observable nothing is registered, and the grid stays empty until some other path
		// supplies apps.
		if (observedModel != null) {
			observedModel.addObserver(AllAppsFragment.this);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		//code here to interact with activity
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		DebugLog.log("AllApplicationFragment", "onAttach with "+this);
	}

	@Override
	public void onResume(){
		//when the view is ready
		super.onResume();
		DebugLog.log("AllApplicationFragment", "onResume with "+this);
		Launcher xLauncher = (Launcher) getActivity();
		if (xLauncher!=null) {
			// With no apps yet, either the model is asked to reload or the list it already holds
			// is pulled in as a type 0 update.
			if (apps==null || apps.isEmpty()){
				DebugLog.log("AllApplicationFragment", "onResume with apps null");
				if (xLauncher.getModel().needsReload()){
					xLauncher.getModel().reload(true);

				} else {
					// Loaded when the launcher started, before this fragment observed the model.
					update(xLauncher.getAppsObservable(), 0);
				}
				if (apps!=null && !apps.isEmpty()){
					adapter.notifyDataSetChanged();
				}
			} else {
				// The app list is already present; a non-empty keyword means a search was showing,
				// so the header is asked to restore it.
				if (searchKey!=null && !searchKey.isEmpty()){
					xLauncher.drawerHeader.restoreSearch();
				}
			}

			// Non-premium users get the ads refilled only while adsPending is true, and the
			// provider's list is shuffled first when it exists. Premium users get the grid's ad
			// footer hidden.
			if(!ThemerPrefs.isPremium()){
				if(adContainer!=null){
					if (adsPending){
						if(IconAdsProvider.getInstance(getActivity()).getIconAdsList()!=null){
							IconAdsProvider.getInstance(getActivity()).shuffle();
						}
						refreshAds();
					}
				}

			}else if(adFooterView!=null && searchFooter!=null){
				adFooterView.setVisibility(View.GONE);
			}

			if (adapter!=null){
				adapter.notifyDataSetChanged();
			}
			// Paired with the unregister call in onPause, so the receiver is never registered
			// twice.
			IntentFilter filter = new IntentFilter("jp.obtenor.app.ccpl.MSG_ICONADDS_UPDATE");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(iconAdsReceiver, filter);
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		DebugLog.log("AllApplicationFragment", "onPause with "+this);
		if (getActivity()!=null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(iconAdsReceiver);
		}
	}

	@Override
	public void onStart(){
		super.onStart();
		DebugLog.log("AllApplicationFragment", "onStart with "+this);
	}

	@Override
	public void onStop(){
		super.onStop();
		DebugLog.log("AllApplicationFragment", "onStop with "+this);
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		DebugLog.log("AllApplicationFragment", "onDestroyView with "+this);
		Launcher xLauncher = (Launcher) getActivity();
		if (xLauncher!=null){
			// Stops model notifications once the view is gone, since update() posts to grids that
			// no longer exist.
			xLauncher.getAppsObservable().deleteObserver(this);
		}
	}

	//receive update from observables
	@Override
	public void update(Observable data, Object arg){
		// arg must be an Integer type code and data an AppsModel; a null arg throws on unboxing.
		// Codes 0 to 3 bring a new app list, 4 refreshes, 5 means the sort type changed, 6 means
		// the search keyword changed, and 7 clears the search. Each accepted code except 6 and 7
		// starts its own thread, with nothing ordering these threads but the synchronized methods
		// they call.
		Launcher xLauncher = (Launcher)getActivity();
		if (xLauncher!=null){
			int type = (Integer)arg;
			ArrayList<AppEntry> list = ((AppsModel)data).getApps();
			DebugLog.log("AllApplicationFragment", "update with type="+type);
			// List-carrying codes are dropped when the model's list is null or empty, so an empty
			// model never clears the grid.
			if (type==0 || type==1
					|| type==2||type==3){
				if (list==null || list.isEmpty()){
					return;
				}
			} else if (type==5 || type==6
					|| type==7){
				// The header is told about a sort change even when the pager is on another page;
				// only the regrouping is skipped then.
				if (type == 5){
					xLauncher.drawerHeader.onSortTypeChanged();
				}
				// Codes 5 to 7 act only while the view pager's current item is 0.
				if (xLauncher.viewPager.getCurrentItem()!=0){
					return;
				}
			}


			if (type==0){
				Thread xThread = new Thread(new AppSortTask(this, xLauncher, list));
				xThread.start();

			} else if (type==1){
				Thread xThread = new Thread(new AppAddSortTask(this, list));
				xThread.start();

			} else if (type==2){
				Thread xThread = new Thread(new AppReloadSortTask(this, list));
				xThread.start();

			} else if (type==3){
				Thread xThread = new Thread(new AppReloadTask(this, list));
				xThread.start();

			} else if (type==4){
				Thread xThread = new Thread(new AppListRefreshTask(this));
				xThread.start();
			} else if (type==5){
				int sorting = xLauncher.drawerHeader.getAppSortingType();
				DebugLog.log("AllApplicationFragment", "mSorting="+sortingType+"; sorting="+sorting);
				// A sort task starts only when the header's type differs from the current one; for
				// example, current 0 and header 2 starts SortTypeTask with 2.
				if (sortingType!=sorting){
					Thread xThread = new Thread(new SortTypeTask(this, sorting));
					xThread.start();
				}

			} else if (type==6){
				String key = xLauncher.drawerHeader.getSearchKeyword();
				DebugLog.log("AllApplicationFragment", "key="+key);
				// An empty keyword clears the search without filtering. The keyword must not be
				// null, since isEmpty would throw.
				if (key.isEmpty()){
					searchKey = "";
					uiHandler.sendEmptyMessage(2);
				} else {
					// Repeating the current keyword starts no task, so each distinct keyword is
					// filtered once.
					if (!key.equals(searchKey)){
						Thread xThread = new Thread(new ThemeLoadTask(this, key));
						xThread.start();
					}
				}
			} else if (type==7){

				// Clears the search state and its results, then lets uiHandler restore the normal
				// list through message 2.
				searchKey = "";
				if (filteredApps!=null && !filteredApps.isEmpty()){
					filteredApps.clear();
				}
				uiHandler.sendEmptyMessage(2);
			}

		}
	}

	final synchronized void rebuildAlphaIndex(){
		// On the first call it builds the index column: 30 dp wide, for example 60 px at density
		// 2.0, aligned to the parent's right, added to listContainer, with quickScroll set up
		// against the grid. Later calls only drop the old letters and update the group count. Each
		// section name gets a TextView of weight 1, so the letters share the height equally, for
		// example 27 each for sections "#" and "A" through "Z". Each tag is the name's first char,
		// so an empty name would throw.
		if (groupNames!=null && getActivity()!=null && isAdded()){
			if (alphaIndexLayout == null){
				alphaIndexLayout = new LinearLayout(getActivity());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(30 * getResources().getDisplayMetrics().density ), ViewGroup.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.topMargin = DensityUtils.dpToPx(getResources().getDimension(R.dimen.indexscroll_margintop));
				alphaIndexLayout.setLayoutParams(params);
				alphaIndexLayout.setOrientation(LinearLayout.VERTICAL);
				listContainer.addView(alphaIndexLayout);
				DebugLog.log("AllApplicationFragment", "createAlphaIndex: init mQuickscroll, mGroupNames.size="+groupNames.size());
				quickScroll.setup(groupGridView, adapter, 1, groupNames.size());
			} else {
				alphaIndexLayout.removeAllViews();
				quickScroll.setGroupCount(groupNames.size());
			}
			TextView letter;
			LinearLayout.LayoutParams letterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			letterParams.weight=1;


			for (String groupName : groupNames){
				letter = new TextView(getActivity());
				letter.setLayoutParams(letterParams);
				letter.setGravity(Gravity.CENTER_HORIZONTAL);
				letter.setText(groupName);
				letter.setTextSize(12);
				letter.setTextColor(getResources().getColor(R.color.appdraw_index_text_color));
				letter.setTag(groupName.charAt(0));
				alphaIndexLayout.addView(letter);
			}
			alphaIndexLayout.setVisibility(View.VISIBLE);

		}
	}

	final void handleIndexMessage(int fromIndex, int toIndex){
		highlightIndexRange(fromIndex, toIndex);
	}

	/**
	 * Runs refreshAppList while holding the fragment lock, the same lock used by setApps, addApps
	 * and removeApps.
	 */
	final synchronized void applySortingType(){
		refreshAppList();
	}

	/**
	 * Picks the comparator for sortingType, sorts apps in place, rebuilds the sections for that
	 * mode and posts new display rows. If the sort throws, the trace is printed and grouping goes
	 * on with the list in whatever order it was left.
	 */
	final void refreshAppList(){
		updateComparator();
		if (apps!=null && appComparator!=null){
			try {
				// Sorts the shared list itself, so any caller holding the same list sees the new
				// order.
				Collections.sort(apps, appComparator);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		switch (sortingType) {
		case 1:
			regroupByDate();
			break;
		case 2:
			regroupByLaunchTime();
			break;
		default:
			regroupAlphabetically();
			break;
		}

		fillDisplayItems(true);

	}

	/**
	 * Placeholders back header and padding rows; launchApp and onLongClick ignore any view whose
	 * tag is one.
	 */
	private AppEntry createPlaceholderEntry(){
		AppEntry xApp = new AppEntry();
		xApp.isPlaceholder = true;
		return xApp;
	}

	/**
	 * 
	 * @param notifyIfReflow: true then notify UI that there is a change in items
	 */
	private void fillDisplayItems(boolean notifyIfReflow){//assumed grouped apps
		DebugLog.log("AllApplicationFragment", "fillinFakeAppWraps");
		if (groupsByName!=null){
			// Built apart and handed to the grid on the main thread (ReflowTask), as the sort
			// tasks call this from worker threads.
			ArrayList<AppListItem> displayItems = new ArrayList<AppListItem>();

			AppSection group;
			ArrayList<AppEntry> items;
			AppListItem item;
			int i, j;
			int k;
			// Sections are walked in groupNames order and an empty section adds no rows. The
			// header counts as a row's first cell, each later row opens with a padding cell, and
			// four apps follow. Trailing padding then rounds the section up to a multiple of five
			// cells. For example, six apps give header, a1 to a4, padding, a5, a6 and two
			// paddings: ten items, two rows.
			for (i = 0; i<groupNames.size();i++){
				group = groupsByName.get(groupNames.get(i));
				items = group.items;
				if (items!=null&&!items.isEmpty()){
					//add header
					item = new AppListItem(this);
					item.type = 1;
					item.app = createPlaceholderEntry();
					item.app.sectionName = groupNames.get(i);
					displayItems.add(item);
					// count records the header's index in the new list; the first section's header
					// is 0, and a second section after ten items starts at 10.
					group.count = displayItems.size()-1;

					//add items and padding
					j = 1; //the first one is painted after the header
					for (AppEntry app:items){
						// j counts cells already filled in this section; when it reaches a
						// multiple of 5, a padding cell takes the first cell of the next row.
						if (j% 5 ==0){//painted after 5 items, add padding
							item = new AppListItem(this);							
							item.app = createPlaceholderEntry();
							item.app.sectionName = groupNames.get(i);
							item.type = 2;
							displayItems.add(item);
							j++;
						}
						item = new AppListItem(this);
						item.app = app; 
						item.type = 0;
						displayItems.add(item);
						j++;
					}
					//add padding to fill this gridview
					for (k = j; k%5!=0;k++){
						item = new AppListItem(this);
						item.app = createPlaceholderEntry();
						item.app.sectionName = groupNames.get(i);
						item.type = 2;
						displayItems.add(item);
					}

				}
			}
			// Posted to mainHandler, so the list changes, and the grid hears of it, on the thread
			// that created the fragment, whatever notifyIfReflow says.
			mainHandler.post(new ReflowTask(AllAppsFragment.this, displayItems));
		}
	}


	//FIXME assuming that there are app entries in apps



	private synchronized void regroupByDate(){

		// Needs apps to be non-null. Rebuilds exactly three sections, today, yesterday and
		// earlier, in that order, sorting each app by installTime against getTodayStartMillis. All
		// three stay in groupNames even when empty, because fillDisplayItems skips empty ones.
		groupsByName.clear();
		groupNames.clear();
		AppSection todayGroup = new AppSection(AllAppsFragment.this);
		todayGroup.title = getTodayLabel();
		todayGroup.items = new ArrayList<AppEntry>();
		AppSection yesterdayGroup = new AppSection(AllAppsFragment.this);;
		yesterdayGroup.title = getYesterdayLabel();
		yesterdayGroup.items = new ArrayList<AppEntry>();
		AppSection earlierGroup = new AppSection(AllAppsFragment.this);;
		earlierGroup.title = getEarlierLabel();
		earlierGroup.items = new ArrayList<AppEntry>();
		AppEntry xApp;

		//get today start time
		long today = getTodayStartMillis();

		for (int i = 0; i<apps.size();i++){
			xApp = apps.get(i);
			if (xApp.installTime >= today){
				todayGroup.items.add(xApp);
			} else if (today - xApp.installTime < 86400000){
				yesterdayGroup.items.add(xApp);
			} else {
				earlierGroup.items.add(xApp);
			}
		}

		groupsByName.put(todayGroup.title, todayGroup);
		groupNames.add(todayGroup.title);
		groupsByName.put(yesterdayGroup.title, yesterdayGroup);
		groupNames.add(yesterdayGroup.title);
		groupsByName.put(earlierGroup.title, earlierGroup);
		groupNames.add(earlierGroup.title);

	}

	/**
	 * Sets AM, a 12-hour HOUR of 1, and zero minutes and seconds, while keeping the current
	 * millisecond. At 15:42:10.357 it therefore returns 01:00:00.357 of the same day in the
	 * default time zone. The formatter is used only for the two log lines.
	 */
	public long getTodayStartMillis(){
		Calendar xCal = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");



		DebugLog.log("AllApplicationFragment", f.format(xCal.getTime())+"; in seconds:"+xCal.getTimeInMillis());

		xCal.set(Calendar.AM_PM, Calendar.AM);
		xCal.set(Calendar.HOUR, 1);
		xCal.set(Calendar.MINUTE, 0);
		xCal.set(Calendar.SECOND, 0);

		DebugLog.log("AllApplicationFragment", f.format(xCal.getTime())+"; in seconds:"+xCal.getTimeInMillis());

		return xCal.getTimeInMillis();
	}

	/**
	 * Returns the current month and day as two digits each, joined by a slash; the labels double
	 * as section keys and as index letters.
	 */
	private String getTodayLabel(){
		Date today = new Date();
		SimpleDateFormat f = new SimpleDateFormat("MM/dd");
		return f.format(today);
	}

	/**
	 * Formats the instant 24 hours before today's start with the same pattern.
	 */
	private String getYesterdayLabel(){
		long today = getTodayStartMillis();
		long yesterday = today - 86400000;
		Date date = new Date(yesterday);
		SimpleDateFormat f = new SimpleDateFormat("MM/dd");
		return f.format(date);
	}

	/**
	 * Uses the instant 48 hours before today's start, prefixed with "~ " so the earlier section's
	 * key never equals a plain day label.
	 */
	private String getEarlierLabel(){
		long today = getTodayStartMillis();
		long yesterday = today - 86400000;
		long earlier = yesterday - 86400000;
		Date date = new Date(earlier);
		SimpleDateFormat f = new SimpleDateFormat("MM/dd");
		return "~ "+f.format(date);
	}
	
	/**
	 * Same three-section scheme as regroupByDate, but it uses the launch time stored for each
	 * app's package name and title. Every entry needs a non-null title and the fragment must be
	 * attached, since getActivity() feeds the store.
	 */
	private synchronized void regroupByLaunchTime(){
		groupsByName.clear();
		groupNames.clear();
		AppSection todayGroup = new AppSection(AllAppsFragment.this);
		todayGroup.items = new ArrayList<AppEntry>();
		todayGroup.title = getTodayLabel();
		AppSection yesterdayGroup = new AppSection(AllAppsFragment.this);
		yesterdayGroup.title = getYesterdayLabel();
		yesterdayGroup.items = new ArrayList<AppEntry>();
		AppSection earlierGroup = new AppSection(AllAppsFragment.this);
		earlierGroup.title = getEarlierLabel();
		earlierGroup.items = new ArrayList<AppEntry>();
		AppEntry xApp;

		//get today start time
		long today = getTodayStartMillis();

		for (int i = 0; i<apps.size();i++){
			xApp = apps.get(i);
			long launchTime = LaunchTimeStore.getInstance(getActivity())
					.getLaunchTime(xApp.getPackageName(), xApp.getTitle().toString());
			if (launchTime >= today){
				todayGroup.items.add(xApp);
			} else if (today - launchTime < 86400000){
				yesterdayGroup.items.add(xApp);
			} else {
				earlierGroup.items.add(xApp);
			}
		}

		groupsByName.put(todayGroup.title, todayGroup);
		groupNames.add(todayGroup.title);
		groupsByName.put(yesterdayGroup.title, yesterdayGroup);
		groupNames.add(yesterdayGroup.title);
		groupsByName.put(earlierGroup.title, earlierGroup);
		groupNames.add(earlierGroup.title);
		DebugLog.log("AllApplicationFragment", "regroup apps: group1="+todayGroup.title+"; group2="+yesterdayGroup.title+"; group3="+earlierGroup.title);
	}
	
	/**
	 * Does nothing when apps is null. Each app goes into its letter section in list order. Sorting
	 * the names with String order puts "#" first, because '#' is below 'A'. The display rows are
	 * posted at the end of this method.
	 */
	private synchronized void regroupAlphabetically(){
		if (apps!=null){
			groupsByName.clear();
			groupNames.clear();
			for (int i = 0; i < apps.size(); i++) 
			{
				addToAlphabeticGroup(apps.get(i));
			}

			Collections.sort(groupNames);
			fillDisplayItems(true);
		}

	}

	/**
	 * 
	 * @param app
	 * @return true if created new group & false if not
	 */
	private boolean addToGrouping(AppEntry app){
		// Mode 0 adds to a letter section and mode 1 to today's date section. In any other mode
		// the app joins no section and false is returned.
		if (sortingType == 0){
			return addToAlphabeticGroup(app);
		} else if (sortingType == 1){
			return addToDateGroup(app);
		}
		return false;
	}

	/**
	 * 
	 * @param app
	 * @return true: if new groups created, else (false)
	 */
	private boolean addToAlphabeticGroup(AppEntry app){
		// The key is the title's first character, upper-cased in the default locale, if it lies in
		// A to Z. Otherwise, or when the title is null or empty, the app goes to "#". So "camera"
		// goes to "C", and "7zip" or "élan" go to "#". Returns true only when a new section was
		// created.
		boolean newGroupCreated = false;
		if (app.getTitle()!=null){
			String appLabel = app.getTitle().toString();
			String firstLetter;
			if (!appLabel.isEmpty()){
				firstLetter=appLabel.substring(0,1);
			} else {
				firstLetter="";
			}
			if (!firstLetter.isEmpty()){
				firstLetter = firstLetter.toUpperCase();
				char firstC = firstLetter.charAt(0);

				if (firstC>'Z' || firstC<'A'){
					return addToSymbolGroup(app);
				}
			} else {
				return addToSymbolGroup(app);
			}
			// This local shadows the field apps; it refers to the section's own list.
			ArrayList<AppEntry> apps;
			int index;
			if (groupsByName.keySet().contains(firstLetter)){
				AppSection existingGroup = groupsByName.get(firstLetter);
				apps = existingGroup.items;
				// Keeps the section in comparator order. A negative result encodes the insertion
				// point, so -3 inserts at 2, and a match (0 or more) leaves the list unchanged,
				// which drops duplicates.
				index = Collections.binarySearch(apps, app, appComparator);
				if (index<0){//app not existed in mAppsList
					apps.add(-index-1, app);

				}
			} else {
				apps = new ArrayList<AppEntry>();
				apps.add(app);
				AppSection newGroup = new AppSection(AllAppsFragment.this);
				newGroup.title = firstLetter;
				newGroup.items = apps;
				groupsByName.put(firstLetter, newGroup);
				groupNames.add(firstLetter);
				newGroupCreated = true;	
				groupsChanged = true;
			} 

		} else {
			return addToSymbolGroup(app);
		}
		return newGroupCreated;

	}

	/**
	 * Same insert-or-create logic as the letter sections, under the fixed key "#". Returns true
	 * only when "#" had to be created.
	 */
	private boolean addToSymbolGroup(AppEntry app){
		ArrayList<AppEntry> apps;
		int index;
		boolean newGroupCreated = false;
		DebugLog.log("AllApplicationFragment", "addAppto1stAlphabeticGroup with title = ["+app.getTitle());
		if (groupsByName.keySet().contains("#")){
			AppSection existingGroup = groupsByName.get("#");
			apps = existingGroup.items;
			index = Collections.binarySearch(apps, app, appComparator);
			if (index<0){//app not existed in mAppsList
				apps.add(-index-1, app);

			}
		} else {
			apps = new ArrayList<AppEntry>();
			apps.add(app);
			AppSection newGroup = new AppSection(AllAppsFragment.this);
			newGroup.items = apps;
			newGroup.title = "#";
			groupsByName.put("#", newGroup);
			groupNames.add("#");
			groupsChanged = true;
			newGroupCreated = true;
		}
		return newGroupCreated;
	}

	/**
	 * Files every added app under today's label, with no ordering and no duplicate check. Returns
	 * true when the section holds exactly one app after the add, that is, when it was new or
	 * empty.
	 */
	private boolean addToDateGroup(AppEntry app){
		if (groupsByName==null){
			return false;
		}
		boolean newGroupCreated = false;
		String todayDate = getTodayLabel();
		AppSection dateGroup = groupsByName.get(todayDate);
		if (dateGroup==null){
			dateGroup = new AppSection(AllAppsFragment.this);
			dateGroup.title = todayDate;
			dateGroup.items = new ArrayList<AppEntry>();
			groupsByName.put(todayDate, dateGroup);	
		} 
		dateGroup.items.add(app);
		if (dateGroup.items.size()<=1){
			newGroupCreated = true;
		}

		return newGroupCreated;
	}

	/**
	 * Mode 0 removes from letters and mode 1 from install-date sections; mode 2 and any other
	 * value use the launch-time sections.
	 */
	private void removeFromGroups(AppEntry app){
		if (sortingType==0){
			removeFromAlphabeticGroup(app);
		} else if (sortingType == 1){
			removeFromDateGroup(app);
		} else {
			removeFromLaunchTimeGroup(app);
		}
	}

	/**
	 * Recomputes the key by the same rules as addToAlphabeticGroup, so an app leaves the section
	 * it was filed under. Removal uses AppEntry.equals. Emptying a section removes it from both
	 * the map and the names, so a removed last "Q" app also drops "Q" from the index.
	 */
	private void removeFromAlphabeticGroup(AppEntry entry){
		String appName;
		if (entry.getTitle()==null){
			appName = "#";
		} else {
			appName = entry.getTitle().toString();
			if (appName.isEmpty()){
				appName = "#";
			} else {
				appName = appName.substring(0,1);
			}
		}
		if (!appName.isEmpty()){
			appName = appName.toUpperCase();
			if (appName.charAt(0)>'Z' || appName.charAt(0)<'A'){
				appName = "#";
			}
		} else {
			appName = "#";
		}

		if (groupsByName.keySet().contains(appName)){
			AppSection existingGroup = groupsByName.get(appName);
			ArrayList<AppEntry> sectionItems = existingGroup.items;
			sectionItems.remove(entry);

			if (sectionItems.size()==0){
				groupsByName.remove(appName);
				groupNames.remove(appName);
				groupsChanged = true;
			}

		}
	}

	/**
	 * Looks up the three date sections by today's labels and picks one by installTime, exactly as
	 * regroupByDate did. A section not found under those labels is skipped, and an emptied section
	 * is kept.
	 */
	private void removeFromDateGroup(AppEntry entry){
		AppSection todayGroup = groupsByName.get(getTodayLabel());
		AppSection yesterdayGroup = groupsByName.get(getYesterdayLabel());
		AppSection earlierGroup = groupsByName.get(getEarlierLabel());
		long today = getTodayStartMillis();
		if (entry.installTime >= today){
			if (todayGroup!=null && todayGroup.items!=null){
				todayGroup.items.remove(entry);
			}
		} else if (today - entry.installTime < 86400000){
			if (yesterdayGroup!=null && yesterdayGroup.items!=null){
				yesterdayGroup.items.remove(entry);
			}
		} else {
			if (earlierGroup!=null && earlierGroup.items!=null){
				earlierGroup.items.remove(entry);
			}
		}

	}

	
	/**
	 * Runs only while attached, since the launch-time store is obtained through getActivity(). The
	 * entry's title must be non-null.
	 */
	private void removeFromLaunchTimeGroup(AppEntry entry){
		if(isAdded()){
			AppSection todayGroup = groupsByName.get(getTodayLabel());
			AppSection yesterdayGroup = groupsByName.get(getYesterdayLabel());
			AppSection earlierGroup = groupsByName.get(getEarlierLabel());
			long today = getTodayStartMillis();
			long launchTime = LaunchTimeStore.getInstance(getActivity())
					.getLaunchTime(entry.getPackageName(), entry.getTitle().toString());
			
			if (launchTime >= today){
				if (todayGroup!=null && todayGroup.items!=null){
					todayGroup.items.remove(entry);
				}
			} else if (today - launchTime < 86400000){
				if (yesterdayGroup!=null && yesterdayGroup.items!=null){
					yesterdayGroup.items.remove(entry);
				}
			} else {
				if (earlierGroup!=null && earlierGroup.items!=null){
					earlierGroup.items.remove(entry);
				}
			}
		}
		
	}
	
	/**
	 * Matches titles case-insensitively by substring, so "Ma" matches both "Maps" and "Gmail".
	 * Entries without a title never match, an empty key matches every titled entry, and a null key
	 * throws. The scan runs over a copy of apps. Results replace filteredApps and are shown by
	 * SearchResultTask on filterHandler's thread.
	 */
	synchronized void filterApps(String key){
		if (apps == null || apps.isEmpty()){
			return;
		}
		ArrayList<AppEntry> result = new ArrayList<AppEntry>(); 
		ArrayList<AppEntry> copy = new ArrayList<AppEntry>(apps);
		AppEntry app;
		String name;
		if (apps.size()>0){
			for (int i = 0; i<copy.size();i++){
				app = copy.get(i);
				if (app.getTitle()!=null){
					name = app.getTitle().toString().toLowerCase();
					if (name.contains(key.toLowerCase())){
						result.add(app);
					}
				}
			}
		}
		filteredApps = result;
		filterHandler.post(new SearchResultTask(this));
	}


	/**
	 * Stores the caller's list object itself, so later sorts, adds and removes change that list
	 * too.
	 */
	synchronized void setApps(ArrayList<AppEntry> list){
		apps = list;
		refreshAppList();
	}

	/**
	 * Only the comparator changes here; apps is re-sorted by refreshAppList.
	 */
	private void updateComparator(){
		switch (sortingType) {
		case 1:
			appComparator = AppComparators.INSTALL_TIME_COMPARATOR; 
			break;
			
		case 2:
			appComparator = usageComparator;
			break;
			
		default:
			appComparator = AppComparators.TITLE_COMPARATOR;
			break;
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		//screen turning
		super.onConfigurationChanged(_newConfig);
	}

	@Override
	public void onDestroy(){

		super.onDestroy();
		DebugLog.log("AllApplicationFragment", "onDestroy with "+this);
	}


	@Override
	public boolean isFlingToDeleteEnabled() {
		// Drags started from the drawer cannot be flung to delete.
		return false;
	}
	
	@Override
	public void onFlingToDeleteCompleted() {
		DebugLog.log("AllApplicationFragment", "onFlingToDeleteCompleted");
		// A completed fling is treated as a successful drop, so drag mode is exited.
		finishDrag(null, true, true);
	}

	@Override
	public void onDropCompleted(View target, AppItemInfo info, boolean success, boolean thrown) {
		
		// The event label is the package name of the last icon dragged, or "" if none has been
		// recorded.
		AnalyticsTracker.trackEvent(getActivity(), "設置完了", "ドロワー経由アイコン", lastDraggedTitle);

		final Launcher xLauncher = (Launcher)getActivity();
		if (xLauncher!=null){
			DebugLog.log("AllApplicationFragment", "onDropCompleted");
			// On a failed drop that was not thrown onto the workspace, the current screen's cell
			// layout is sized for the item. If it has no free area of spanX by spanY cells, the
			// out-of-space message is shown. dragInfo is assumed to be a ShortcutInfo.
			if (!success) {
				finishDrag(target, false, thrown);
				boolean deleteItem = false;
				if (!thrown) {

					if (target instanceof Workspace) {
						int mCurrentScreen = xLauncher.getCurrentScreen();
						Workspace workspace = (Workspace) target;
						CellLayout layout = (CellLayout) workspace.getChildAt(mCurrentScreen);
						ShortcutInfo item = (ShortcutInfo) info.dragInfo;
						if (layout != null) {
							layout.calculateSpans(item);
							deleteItem = !layout.findCellForSpan(null, item.spanX,
									item.spanY);
						}

					} 

					if (deleteItem) {
						xLauncher.showOutOfSpaceMessage(false);
					}

					info.deferCleanup = false;
				}
			}
		} 


		
	}

	/**
	 * The fragment is passed as the drag source, so the drop is reported back through
	 * onDropCompleted. Analytics failures are swallowed so they cannot stop the drag.
	 */
	private void startIconDrag(View v) {
		final Launcher xLauncher = (Launcher)getActivity();
		if (xLauncher!=null){

			xLauncher.getWorkspace().prepareDrag(v, (AppEntry)v.getTag());
			xLauncher.getWorkspace().beginDrag(v, this);
			if(v.getTag()!=null){
				lastDraggedTitle = ((AppEntry)v.getTag()).getPackageName();
			}
			try{			
				AnalyticsTracker.trackEvent(getActivity(), "Home Screen Edition", "Move icon");
			} catch(Exception e){
				
			}
			
		}
	}

	private void finishDrag(View target, boolean success, boolean thrown) {
		final Launcher xLauncher = (Launcher)getActivity();
		if (xLauncher!=null){
			// Drag mode is left unless the drop failed, was thrown, and the target is the
			// workspace or a DeleteDropTarget. For example, success false, thrown true onto the
			// workspace stays in drag mode. The drag-active flag is cleared in every case.
			if ((success || !thrown ||!(target == xLauncher.getWorkspace() || target instanceof DeleteDropTarget))) {
				xLauncher.exitDragMode();
			}
			xLauncher.setDragActive(false);
		}
	}

	@Override
	public void onClick(View v) {
		//note: the v is PagedViewIcon instance
		final Launcher xLauncher = (Launcher)getActivity();
		if (xLauncher!=null){
			DebugLog.log("AllApplicationFragment", "onClick");
			// Launches only when dragging is enabled, no drag is running and the view is a
			// PagedViewIcon, so a tap during a drag does nothing.
			if (xLauncher.isDraggingEnabled()){
				if (!xLauncher.getWorkspace().isDragInProgress() && (v instanceof PagedViewIcon) ){
					launchApp(v, xLauncher);
				}
			}
		}
	}

	/**
	 * Placeholder rows launch nothing. An entry whose component is in the package named here gets
	 * its intent replaced by one for that package's Launcher class, carrying the long-press-menu
	 * extra. The current time in the action keeps each such intent's action distinct. The
	 * replacement is stored back on the entry, so later taps reuse it.
	 */
	private void launchApp(View v, Launcher xLauncher){
		AppEntry app = (AppEntry) v.getTag();
		if (!app.isPlaceholder){//if this is not a placeholder
			ComponentName comp = app.intent.getComponent();
			if (comp!=null && comp.getPackageName().equals("jp.obtenor.app.ccpl")){
				Intent i = new Intent();
				i.setAction("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION"+System.currentTimeMillis());
				i.setComponent(new ComponentName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher"));
				i.putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION", "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU");
				app.intent = i;
			}
			xLauncher.startActivitySafely(v, app.intent, app);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		final Launcher xLauncher = (Launcher)getActivity();
		// A long press on a placeholder or while one is active is not consumed. The flag is set
		// before the dragging checks, so it is set even when no drag starts.
		if (xLauncher==null){
			return false;
		}
		AppEntry app = (AppEntry)v.getTag();
		if (app.isPlaceholder){
			return false;
		}
		if (longPressActive){
			return false;
		} else {
			longPressActive = true;
		}
		if (xLauncher.isDraggingEnabled()){
			if (!xLauncher.getWorkspace().isDragInProgress()){ //if not currently dragging
				startIconDrag(v);
				// The handler is bound to the thread running onLongClick; the drawer dismissal
				// runs 150 ms after the drag begins.
				new Handler().postDelayed(new DismissAllAppsRunnable(this, xLauncher), 150);
				return true;	
			}
		}
		return false;
	}
	
	synchronized void addApps(ArrayList<AppEntry> list){
		// Adds are dropped until apps is first loaded. The list passed in must not be null.
		if (apps == null || apps.isEmpty()){
			return;
		}
		AppEntry app;
		int appLength = list.size();
		int index = 0;
		boolean newGroups = false;
		for (int i = 0; i < appLength; i++){
			app = list.get(i);
			// Binary insertion keeps apps in comparator order, and an app already present is not
			// inserted again. addToGrouping still runs for it, where the section search skips it
			// in mode 0.
			index = Collections.binarySearch(apps, app, appComparator);
			if (index<0){
				apps.add(-index-1, app);
			}
			if (addToGrouping(app)){
				newGroups  = true;
			}
		}

		// Only alphabetic mode re-sorts the names. In the date mode today's section stays where it
		// is.
		if (newGroups && (sortingType == 0)){
			Collections.sort(groupNames);
		}
		fillDisplayItems(false);
	}
	
	synchronized void removeApps(ArrayList<AppEntry> list){
		if (list==null || list.isEmpty() || apps==null || apps.isEmpty()){
			return;
		}
		int count = list.size();
		if (count == 0) {
			return;
		}

		// Each app is removed from apps by intent component rather than by the comparator, then
		// removed from its section. Rows are rebuilt once, after the whole batch.
		for (int i=0; i<count; i++) {
			DebugLog.log("AllApplicationFragment", "removeAppsWithoutInvalidate with list="+list);
			AppEntry app;
			int removeIndex = -1;

			DebugLog.log("AllApplicationFragment", "before removeAppsWithoutInvalidate with mAppsList.size="+apps.size());
			app = list.get(i);
			removeIndex = findAppIndex(apps, app);
			DebugLog.log("AllApplicationFragment", "findAppByComponent return removeIndex="+removeIndex);
			if (removeIndex>-1) {
				apps.remove(removeIndex);
			}
			DebugLog.log("AllApplicationFragment", "after removeAppsWithoutInvalidate with mAppsList.size="+apps.size());
			removeFromGroups(app);

		}
		fillDisplayItems(false);
	}

	/**
	 * 
	 * @param list
	 * @param entry
	 * @return return -1 if it doesn't found a component matches to the given component
	 */
	private int findAppIndex(List<AppEntry> list, AppEntry entry) {
		// Linear scan for the first entry whose intent component equals the given one. An entry
		// with a null component matches nothing, because c.equals(null) is false.
		if (entry.intent == null)
			return -1;
		ComponentName component = entry.intent.getComponent();

		int length = list.size();
		for (int i = 0; i < length; i++) {
			AppEntry item = list.get(i);
			if (item.intent != null) {
				ComponentName c = item.intent.getComponent();
				if (c != null && c.equals(component)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	final void refreshAds(){

		// Returns early until both grids exist and the fragment is attached.
		if(!isAdded() || groupGridView==null || searchGridView==null) {
			return ;
		}

		final View premiumMsgContainer = adFooterView.findViewById(R.id.premium);
		// The premium message's vanish view gets its click listener on every refresh.
		premiumMsgContainer.findViewById(R.id.vanish).setOnClickListener(new PremiumClickListener(AllAppsFragment.this));

		try{
			if(IconAdsProvider.getInstance(getActivity()).getIconAdsList()!=null){
				ArrayList<AdList.Ad> iconAds = IconAdsProvider.getInstance(getActivity()).getShuffledIconAdsList();
				// The list for this fill is taken before shuffling again, so the next refresh uses
				// a new order.
				IconAdsProvider.getInstance(getActivity()).shuffle();
				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.noimage_icongray)
				.build();
				// round counts filled footer slots, 0 to 4; reaching 4 ends the loop.
				int round =0;
				String lastApplicationId = "";

				for(int i = 0;i<iconAds.size();i++){
					IconView v = null;
					TextView t = null;
					AdList.Ad ad = iconAds.get(i);
					DebugLog.log("imageurl",iconAds.get(i).click);

					if(round==0){
						v=(IconView) adFooterView.findViewById(R.id.icon_view1);
						t=(TextView) adFooterView.findViewById(R.id.icon_text1);
						lastApplicationId = iconAds.get(i).applicationId;
						round=1;
					}else if(round==1 && !lastApplicationId.equals(iconAds.get(i).applicationId)){
						v=(IconView) adFooterView.findViewById(R.id.icon_view2);
						t=(TextView) adFooterView.findViewById(R.id.icon_text2);
						round=2;
						lastApplicationId = iconAds.get(i).applicationId;

					}else if(round==2 && !lastApplicationId.equals(iconAds.get(i).applicationId)){
						v=(IconView) adFooterView.findViewById(R.id.icon_view3);
						t=(TextView) adFooterView.findViewById(R.id.icon_text3);
						round=3;
						lastApplicationId = iconAds.get(i).applicationId;

					}else if(round==3 && !lastApplicationId.equals(iconAds.get(i).applicationId)){						
						v=(IconView) adFooterView.findViewById(R.id.icon_view4);
						t=(TextView) adFooterView.findViewById(R.id.icon_text4);
						round=4;
					}

					if(v!=null){

						t.setText(ad.title);
						// The title is set but hidden, leaving only the icon visible.
						t.setVisibility(View.GONE);	
						v.setBg(R.drawable.iconbg);
						v.setMargin(0);
						v.loadImage(imageLoader, ad.thumbnail, options);
						v.bindClickListener(new AdClickListener(this, ad));
						if(round==4){
							break;
						}
					}

				}
				// The container and premium message are shown even when fewer than four slots were
				// filled.
				adContainer.setVisibility(View.VISIBLE);
				if (adapter!=null){
					adapter.notifyDataSetChanged();
				}
				premiumMsgContainer.setVisibility(View.VISIBLE);
			} else {
				premiumMsgContainer.setVisibility(View.GONE);
			}
			adsPending = false;
		}catch(Exception e){
			// Any failure in the grid footer hides the ad area but keeps the premium message
			// visible.
			if(adContainer!=null){
				adContainer.setVisibility(View.GONE);
				premiumMsgContainer.setVisibility(View.VISIBLE);
				if (adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			e.printStackTrace();
		}


		// The search footer fills up to five slots in list order, with no duplicate check and no
		// further shuffle. Slots past the list's length keep whatever they showed before.
		try{//for search ads

			if(IconAdsProvider.getInstance(getActivity()).getIconAdsList()!=null){
				ArrayList<AdList.Ad> searchAds = IconAdsProvider.getInstance(getActivity()).getShuffledIconAdsList();

				ImageLoader imageLoader = ImageLoader.getInstance();
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.noimage_icongray)
				.build();
				// Caps the count at five; three ads fill three slots and eight ads fill five.
				int aSize = searchAds.size()<5?searchAds.size():5;
				for(int i = 0;i<aSize;i++){
					IconView iconView = null;
					TextView titleView = null;
					AdList.Ad ad = searchAds.get(i);
					DebugLog.log("imageurl",searchAds.get(i).click);

					if(i==0){
						iconView=(IconView) searchFooter.findViewById(R.id.icon_view1);
						titleView=(TextView) searchFooter.findViewById(R.id.icon_text1);
					}else if(i==1){
						iconView=(IconView) searchFooter.findViewById(R.id.icon_view2);
						titleView=(TextView) searchFooter.findViewById(R.id.icon_text2);
					}else if(i==2){
						iconView=(IconView) searchFooter.findViewById(R.id.icon_view3);
						titleView=(TextView) searchFooter.findViewById(R.id.icon_text3);
					}else if(i==3){	
						iconView=(IconView) searchFooter.findViewById(R.id.icon_view4);
						titleView=(TextView) searchFooter.findViewById(R.id.icon_text4);
					}else if(i==4){
						iconView=(IconView) searchFooter.findViewById(R.id.icon_view5);
						titleView=(TextView) searchFooter.findViewById(R.id.icon_text5);
					}


					titleView.setText(ad.title);
					titleView.setVisibility(View.GONE);	
					iconView.setBg(R.drawable.iconbg);
					iconView.setMargin(0);
					iconView.loadImage(imageLoader, ad.thumbnail, options);
					iconView.bindClickListener(new AdClickListener(this, ad));
				}
				if (searchAdapter!=null){
					searchAdapter.notifyDataSetChanged();
				}
			}

		}catch(Exception e){
			// A failure here is printed and the search grid is redrawn with whatever slots were
			// already bound.
			if(searchAdapter!=null){
				searchAdapter.notifyDataSetChanged();
			}
			e.printStackTrace();
		}
	}
}

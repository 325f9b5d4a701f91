/*
 * Shows a paged, staggered grid of store widget materials for one category and lets the user
 * select one for AddActivity. Control runs in a loop: loadNextPage sends searchParams and
 * pageNumber to StoreApi, LoadCallback clears isLoading and calls parseResponse, and
 * appendMaterials adds the page and advances pageNumber. The sort, filter and like controls
 * replace or edit searchParams and reset pageNumber to 1 to start over. WidgetListScrollListener
 * requests further pages while the server's nextPage is 1. The materials list is shared in place
 * with the adapter, so each change is followed by notifyDataSetChanged.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class WidgetListFragment extends Fragment implements SearchResultCallback {
	/**
	 * The page to request next; appendMaterials increments it after each page, and callers reset
	 * it to 1 for a new search.
	 */
	public int pageNumber = 1;
	/**
	 * Copied from the response's nextpage: 0 hides the progress footer, and the scroll listener
	 * loads more only when it is 1.
	 */
	int nextPage = 1;
	/**
	 * Set by loadNextPage when a request starts, and cleared by LoadCallback on success and on
	 * failure.
	 */
	boolean isLoading = false;
	/**
	 * Marks that a new search was asked for while a request was in flight; parseResponse then
	 * discards that response and requests again.
	 */
	private boolean reloadPending = false;

	public HashMap<String, String> searchParams;

	private StaggeredGridView gridView;

	/**
	 * Shared with the adapter and only changed in place, so the adapter always sees the current
	 * contents.
	 */
	protected List<Material> materials;
	protected AddWidgetAdapter adapter;
	private LinearLayout progressLayout;

	private View rootView;
	private View headerView;
	private LayoutInflater inflater;
	private String searchType;

	/**
	 * The search type goes into the arguments so that it is available again when the view is
	 * created.
	 */
	public static WidgetListFragment newInstance(String searchType) {
		WidgetListFragment fragment = new WidgetListFragment();
		Bundle args = new Bundle();
		args.putString("key_search_type", searchType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.fragment_widget_list, container,
				false);

		Bundle bundle = this.getArguments();

		// materials is null only on the first view creation; when the view is rebuilt on the same
		// instance, the earlier parameters and results are kept.
		if (materials == null) {
			searchParams = new HashMap<String, String>();

			searchType = bundle.getString("key_search_type");
			searchParams.put("widget_category_name", searchType);
			searchParams.put("is_direct", "1");
			searchParams.put("sort", "trend");
			searchParams.put("item_type", "widget");
			materials = new ArrayList<Material>();
		}

		return rootView;

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();

		// With no results a new adapter is made and the first page requested; otherwise the
		// existing adapter is re-attached to the freshly built grid together with a new header.
		if (materials.size() == 0) {
			if (searchParams.containsKey("is_cocoppa")
					&& searchParams.get("is_cocoppa").equals("1")) {
			}

			// On first creation initViews set the grid's adapter while this was still null;
			// appendMaterials sets it again when it adds the header.
			adapter = new AddWidgetAdapter(getActivity(), materials, this);
			loadNextPage();
		} else {
			headerView = inflater.inflate(R.layout.header_store_top, null);
			gridView.addHeaderView(headerView);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// 0 means the server reported no further pages.
			if (nextPage == 0)
				progressLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		gridView = (StaggeredGridView) rootView.findViewById(R.id.grid);
		gridView.setVisibility(View.VISIBLE);
		gridView.setOnScrollListener(new WidgetListScrollListener(this));

		// progress bar footer
		View footer = inflater.inflate(R.layout.footer_store_list, null);
		progressLayout = (LinearLayout) footer
				.findViewById(R.id.layout_progress);
		progressLayout.setVisibility(View.VISIBLE);
		// The footer holds the progress indicator, which stays visible until nextPage becomes 0.
		gridView.addFooterView(footer);

		gridView.setAdapter(adapter);

		rootView.findViewById(R.id.sort).setOnClickListener(
				new SortClickListener(this));
		rootView.findViewById(R.id.funnel).setOnClickListener(
				new FunnelClickListener(this));
		// The like button starts unselected on each view creation; the "is_like" search parameter
		// is not reset here.
		likeButton = (ClickableImageView) rootView.findViewById(R.id.like);
		likeButton.setOnClickListener(new LikeClickListener(this));
		likeButton.setSelected(false);

	}

	ClickableImageView likeButton;

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Clears background drawable callbacks and removes child views; any exception is
			// ignored so that destruction still completes.
			recycleViews(rootView.findViewById(R.id.main));
		} catch (Exception e) {
		}
		System.gc();
	}

	private void recycleViews(View v) {
		if (v == null)
			return;
		if (v.getBackground() != null) {
			v.getBackground().setCallback(null);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				recycleViews(((ViewGroup) v).getChildAt(i));
			// AdapterView does not support removeAllViews and throws, so its children are visited
			// but not removed.
			if (!(v instanceof AdapterView)) {
				((ViewGroup) v).removeAllViews();
			}
		}
	}

	final void parseResponse(String responseStr) {
		MaterialList materiallist;

		// LoadCallback has already cleared isLoading, so this call starts the pending search at
		// once.
		if (reloadPending) {
			reloadPending = false;
			loadNextPage();
			return;
		}

		Gson gson = new Gson();
		try {
			// A JSON failure is reported as error 3, while LoadCallback reports other failures
			// here as 11.
			materiallist = gson.fromJson(responseStr, MaterialList.class);
		} catch (Exception e) {
			((ThemeStoreActivity) getActivity()).showConnectionError(3);
			return;
		}

		nextPage = materiallist.nextpage;
		appendMaterials(materiallist.getList());
	}

	private void appendMaterials(List<Material> materials) {
		// startPos is the count the adapter reported before appending; 0 means this is the first
		// page of the current search.
		int startPos = adapter.getCount();
		this.materials.addAll(materials);

		DebugLog.log("count", String.valueOf(startPos));

		// The header is added only once per grid; the adapter is removed and set again around
		// addHeaderView so that the grid rebuilds with the header in place.
		if (startPos == 0 && gridView.getHeaderViewsCount() == 0) {
			// added header
			headerView = inflater.inflate(R.layout.header_store_top, null);
			headerView.findViewById(R.id.pager).setVisibility(View.GONE);
			gridView.setAdapter(null);
			gridView.addHeaderView(headerView);
			gridView.setAdapter(adapter);
		}

		// The no-data panel is hidden as soon as any material is present and shown only when the
		// whole result is empty.
		if (this.materials.size() > 0) {
			headerView.findViewById(R.id.layout_no_data).setVisibility(
					View.GONE);
		} else {
			headerView.findViewById(R.id.layout_no_data).setVisibility(
					View.VISIBLE);
			TextView text_no_data = (TextView) headerView
					.findViewById(R.id.text_no_data);
			ClickableImageView image_header = (ClickableImageView) headerView
					.findViewById(R.id.image);
			image_header.setVisibility(View.GONE);
			text_no_data.setText(getString(R.string.store_no_data_desc));
			image_header.setImageDrawable(null);

			// An empty favourites search shows the tap-to-like image and the favourites message
			// instead of the general text.
			if (searchParams.containsKey("is_like")
					&& searchParams.get("is_like").equals("1")) {
				image_header.setVisibility(View.VISIBLE);
				image_header.setOnTouchListener(null);

				image_header.setImageResource(R.drawable.tap_to_like);

				text_no_data
						.setText(getString(R.string.store_no_data_favorite));
			}
		}

		adapter.notifyDataSetChanged();

		if (nextPage == 0)
			progressLayout.setVisibility(View.GONE);

		// Only the newly received page is walked here, because the parameter shadows the field;
		// each image is registered as an image cache key.
		for (int i = 0; i < materials.size(); i++) {
			LauncherApplication.getInstance().addImageCacheKey(
					materials.get(i).getImage());
		}

		// After the first page, pageNumber becomes 2, which also lets the scroll listener request
		// more.
		pageNumber++;
	}

	/**
	 * Callers set pageNumber to 1 to start a new search, which clears the list and shows the
	 * progress footer. While a request is in flight, no new request starts at once and the clearing
	 * still runs; a new search is then requested when that response arrives, which is dropped.
	 */
	public void loadNextPage() {
		// first page: clear the current results before requesting
		if (pageNumber == 1) {
			// The footer is shown again because a previous search may have hidden it after its
			// last page.
			materials.clear();
			adapter.notifyDataSetChanged();
			progressLayout.setVisibility(View.VISIBLE);

			if (headerView != null) {
				headerView.findViewById(R.id.layout_no_data).setVisibility(
						View.GONE);
				headerView.findViewById(R.id.image)
						.setVisibility(View.GONE);
			}

			if (isLoading)
				reloadPending = true;
		}

		if (!isLoading) {
			isLoading = true;
			// Any pending reload is satisfied by the request sent now.
			reloadPending = false;

			ApiCallback callback = new LoadCallback(this);

			// Launch search request

			StoreApi.getInstance().requestWidgetList(getActivity(),
					searchParams, pageNumber, callback);
		}
	}

	@Override
	public void onItemClick(Material material, View view) {

		// Selection is exclusive: every material is cleared before the tapped one is marked, and
		// then AddActivity stores it and enables its OK button.
		Iterator<Material> iter = materials.iterator();
		while (iter.hasNext()) {
			iter.next().selected = false;
		}
		material.selected = true;

		((AddActivity) getActivity()).selectedMaterial = material;
		((AddActivity) getActivity()).okButton.setEnabled(true);

		adapter.notifyDataSetChanged();

	}
}

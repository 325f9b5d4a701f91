/*
 * Paging is driven by shared state: page, hasMore and loading3 decide whether isDialogShowing
 * sends a request. That request is built from paramMap plus sortOrder and userId, and its callback
 * passes the reply through parseItems into addItems. onCreate reads the extras, picks one of two
 * grids, wires the menu dialogs, the scroll listener and the receivers to this activity, then asks
 * for page 1; onDestroy undoes the registrations. Taps open a use dialog, which leads to
 * setWallpaperImage or change_icon.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.RegisterPromptFragment;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterial;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaMaterialList;
import jp.obtenor.app.ccpl.themestore.model.Material;

/**
 * A paged grid of the companion app's icons, wallpapers or home screens ("key_map" holds the
 * query with its item_type), 48 to a page from CocoppaApi or from the companion app's search
 * broadcast; the user's own items (is_like, is_download) ask for a companion login first. A tap offers to use the item: with is_direct it is set at once (icon or
 * wallpaper), else the images are returned to the caller (mode 12 saves a wallpaper first).
 */
public class CocoPPaListActivity extends Activity implements OnMaterialClickListener {

	/**
	 * One full page; a reply with fewer items ends paging.
	 */
	static final int PAGE_SIZE = 48;

	HashMap<String, String> paramMap;
	String itemType;
	/**
	 * The next page to ask for. It starts at 1 and addItems raises it after each page is shown.
	 */
	int page = 1;
	/**
	 * 1 while more pages may exist. A short page or any failure sets it to 0, which stops every
	 * later load.
	 */
	int hasMore = 1;
	/**
	 * True while a request is out, so repeated calls cannot start a second one.
	 */
	boolean loading3;
	int mode;
	/**
	 * Starts at -1, so is_like and is_download lists show the register prompt until it becomes
	 * positive.
	 */
	long userId = -1L;
	String sortOrder = "trend";
	List<Material> materials = new ArrayList<Material>();
	MaterialGridAdapter adapter;
	View footerLayout;
	ProgressDialog progressDialog3;

	private SearchBroadcastReceiver searchReceiver;
	private LoginBroadcastReceiver loginReceiver;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		// The floating menu searches and sorts the companion's list; "my items" is not offered here.
		findViewById(R.id.menu_user).setVisibility(View.GONE);
		findViewById(R.id.menu_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchDialogFragment.newInstance(paramMap, new SearchResultListener(CocoPPaListActivity.this))
						.show(getFragmentManager(), "dialog");
			}
		});
		findViewById(R.id.menu_sort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortDialogFragment.newInstance(sortOrder, new SearchInputListener(CocoPPaListActivity.this))
						.show(getFragmentManager(), "dialog");
			}
		});

		// A missing extra gives an empty map, so paramMap is never null from here on.
		paramMap = (HashMap<String, String>) getIntent().getSerializableExtra("key_map");
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// A missing or empty item_type means icon. The type picks the grid, the adapter layout and
		// the Material fields that parseItems fills.
		itemType = TextUtils.isEmpty(paramMap.get("item_type")) ? "icon" : paramMap.get("item_type");
		mode = getIntent().getIntExtra("mode", 0);

		LinearLayout progressView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
		progressView.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams progressParams = new WindowManager.LayoutParams();
		// The loading overlay neither takes focus nor receives touches.
		progressParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		progressParams.format = PixelFormat.TRANSLUCENT;
		progressParams.gravity = Gravity.CENTER;
		progressDialog3 = new LoadingDialog(this, this, progressView, progressParams);

		// Icons have their own grid; the other grid is hidden so that only one is on screen.
		StaggeredGridView grid = (StaggeredGridView) findViewById(itemType.equals("icon") ? R.id.grid_icon : R.id.grid);
		findViewById(itemType.equals("icon") ? R.id.grid : R.id.grid_icon).setVisibility(View.GONE);
		View footer = LayoutInflater.from(this).inflate(R.layout.footer_store_list, null);
		footerLayout = footer.findViewById(R.id.layout_progress);
		grid.addFooterView(footer);
		adapter = new MaterialGridAdapter(this, materials, itemType, this, false, true);
		grid.setAdapter(adapter);
		grid.setOnScrollListener(new InfiniteScrollListener(this));

		searchReceiver = new SearchBroadcastReceiver(this);
		registerReceiver(searchReceiver, new IntentFilter("jp.obtenor.app.cocoppa.launcher.Search"));
		loginReceiver = new LoginBroadcastReceiver(this);
		registerReceiver(loginReceiver, new IntentFilter("jp.obtenor.app.cocoppa.launcher.Login"));

		// Loads page 1 now that the footer, adapter and receivers exist.
		isDialogShowing();
	}

	@Override
	public void onDestroy() {
		// Pairs with the two registerReceiver calls in onCreate; without this the receivers stay
		// registered after the activity is gone.
		unregisterReceiver(searchReceiver);
		unregisterReceiver(loginReceiver);
		// Dismissed before the window goes away, otherwise Android reports a leaked window.
		if (progressDialog3.isShowing()) {
			progressDialog3.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Loads the next page unless one is loading or the last one came.
	 */
	void isDialogShowing() {
		if (loading3 || hasMore == 0) {
			return;
		}
		// The user's own companion items need a companion login.
		if (("1".equals(paramMap.get("is_like")) || "1".equals(paramMap.get("is_download"))) && userId <= 0) {
			// loading3 stays false here, so a later call can try again once userId is positive.
			footerLayout.setVisibility(View.GONE);
			new RegisterPromptFragment().show(getFragmentManager(), "dialog");
			return;
		}
		loading3 = true;
		footerLayout.setVisibility(View.VISIBLE);
		// A copy, so sort and user_id never end up in paramMap or in the search dialog.
		HashMap<String, String> params = new HashMap<String, String>(paramMap);
		params.put("sort", sortOrder);
		if (userId > 0) {
			params.put("user_id", String.valueOf(userId));
		}
		// Snapshots of this request's page, sort and query, compared with the current ones when
		// the reply arrives.
		final int askedPage = page;
		final String askedSort = sortOrder;
		final HashMap<String, String> askedMap = new HashMap<String, String>(paramMap);
		CocoppaApi.getInstance().requestList(params, page, new ApiCallback() {
			@Override
			public void onComplete(Object result) {
				// A new search or sort came while this page loaded: its page 1 replaces this reply.
				if (page == 1 && (askedPage != 1 || !askedSort.equals(sortOrder) || !askedMap.equals(paramMap))) {
					// For example, if page 3 was out and page is now 1 with sort set to popular,
					// the reply is dropped and page 1 is asked for with popular.
					loading3 = false;
					isDialogShowing();
					return;
				}
				List<Material> list = parseItems((String) result);
				if (list == null) {
					// An unreadable reply is handled like failure 3, which ends paging.
					onFailure(3);
				} else {
					addItems(list);
				}
			}

			@Override
			public void onFailure(int code) {
				DebugLog.log("cocoppalist", "error " + code);
				footerLayout.setVisibility(View.GONE);
				loading3 = false;
				// A failure stops paging for this screen; nothing here sets hasMore back to 1.
				hasMore = 0;
			}
		});
	}

	/**
	 * The free items of a companion list reply, as materials of this list's type; null if the
	 * reply holds no list.
	 */
	List<Material> parseItems(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// getString returns the result value as JSON text, which Gson maps onto
			// CocoPPaMaterialList. A missing key throws and ends in the catch below.
			CocoPPaMaterialList list = new Gson().fromJson(new JSONObject(json).getString("result"),
					CocoPPaMaterialList.class);
			if (list.list == null) {
				return null;
			}
			// Counts items before premium ones are dropped. For example, 48 raw items with 5
			// premium show 43 and keep hasMore at 1, while 30 raw items end paging.
			if (list.list.size() < PAGE_SIZE) {
				hasMore = 0;
			}
			List<Material> out = new ArrayList<Material>();
			for (CocoPPaMaterial cm : list.list) {
				Material m = new Material();
				// Only icon and wp are told apart; any other type fills the theme fields.
				if (itemType.equals("icon")) {
					m.iconId = cm.id;
					m.iconImage = cm.image;
				} else if (itemType.equals("wp")) {
					m.wallpaperId = cm.id;
					m.wallpaperImage = cm.image;
				} else {
					m.themeId = cm.id;
					m.themeImage = cm.image;
				}
				m.imageFull = cm.imageFull;
				m.title = cm.title;
				if (cm.premium == 0) {
					out.add(m);
				}
			}
			return out;
		} catch (Exception e) {
			DebugLog.log("cocoppalist", e.toString());
			return null;
		}
	}

	/**
	 * Runs only after parseItems has set hasMore for this page, so the footer check reads this
	 * page's result.
	 */
	void addItems(List list) {
		materials.addAll(list);
		adapter.notifyDataSetChanged();
		page++;
		loading3 = false;
		if (hasMore == 0) {
			footerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(Material material, View v) {
		if ("1".equals(paramMap.get("is_direct"))) {
			new SimpleUseMaterialDialog(this, material).show(getFragmentManager(), "dialog");
		} else {
			new UseMaterialDialog(this, material).show(getFragmentManager(), "dialog");
		}
	}

	/**
	 * Loads the wallpaper image; the listener sets or saves it.
	 */
	void setWallpaperImage(String imageUrl, SimpleImageLoadingListener listener) {
		// ImageLoader loads the image asynchronously and hands the bitmap to the listener.
		ImageLoader.getInstance().loadImage(imageUrl, listener);
	}

	/**
	 * Saves the icon image where SetupIconDialog reads companion icons and offers to put it on the
	 * home screen.
	 */
	void change_icon(String imageUrl, long iconId) {
		progressDialog3.show();
		String dir = StoragePaths.getThemeCacheDir() + "/CocoPPa/assets/icons";
		FileUtils.makeDirs(dir);
		// Files are named by id: icon 123 goes to .../CocoPPa/assets/icons/123.png, so saving the
		// same icon twice overwrites one file.
		String path = dir + "/" + iconId + ".png";
		ImageLoader.getInstance().loadImage(imageUrl, new IconSaveListener(this, path, progressDialog3, iconId));
	}
}

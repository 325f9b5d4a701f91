/*
 * A floating dialog that edits search conditions. It decodes a string map from its arguments and
 * restores the color, style, app, widget category, keyword and tags into its views, which the user
 * can then change. Color, style, app and category each own a grid or pager, built on first open
 * and attached to paramsLayout only while that section's button tag reads "open". Opening one
 * closes the others. Picks come in through the package-private apply methods, which write keys
 * into searchParams. The search button folds the keyword and tags into the same map, dismisses,
 * and hands it to the listener.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.ThemeColor;
import jp.obtenor.app.ccpl.themestore.ThemeStyle;
import jp.obtenor.app.ccpl.themestore.WidgetCategory;
import jp.obtenor.app.ccpl.themestore.StringMapCodec;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.ColorItem;
import jp.obtenor.app.ccpl.themestore.model.TagItem;

public class SearchFloatDialogFragment extends DialogFragment implements OnClickListener {
	/**
	 * The open panel is inserted here at a fixed child index. The three grids are created in code,
	 * and the app layout is inflated apart from the dialog, so none of them is found by id.
	 */
	private LinearLayout paramsLayout;
	GridView colorGrid;
	private GridView styleGrid;
	private LinearLayout appsLayout;
	ViewPager appPager;
	GridView categoryGrid;
	private LinearLayout searchGroup;
	LinearLayout themeButton;
	LinearLayout wallpaperButton;
	LinearLayout iconButton;
	LinearLayout widgetButton;

	/**
	 * These stay null until their panel first opens. The toggle methods test them so each grid is
	 * built only once.
	 */
	ColorCircleAdapter colorAdapter;
	TagFloatListAdapter styleAdapter;
	TagFloatListAdapter categoryAdapter;

	private ImageButton colorButton;
	private ImageButton styleButton;
	private ImageButton appButton;
	private ImageButton categoryButton;
	private ImageButton tagButton;

	private LinearLayout colorTitle;
	private LinearLayout styleTitle;
	private LinearLayout appTitle;
	private LinearLayout categoryTitle;
	private LinearLayout tagTitle;

	private TextView colorText;
	private TextView styleText;
	private TextView appText;
	private TextView categoryText;
	private TextView tagText;
    LinearLayout appSection, categorySection;
    
	CocoPPaEditText keywordEdit;
	ScrollView scrollView;

	private LinearLayout tagList;
	private Button searchButton;

	/**
	 * Both flags come only from the argument map, so they stay false when there are no arguments.
	 * isDirect also makes onClick ignore category taps.
	 */
	private boolean isDirect;
	private boolean isCocoppa;

	private SortSelectListener resultListener;

	/**
	 * A map from key to string value. It is edited in place by every apply, clear and search step,
	 * and the same instance is passed to the listener.
	 */
	HashMap<String, String> searchParams;
	/**
	 * Tag texts in display order. refreshTagViews draws one row per entry, and duplicate texts are
	 * kept as separate rows.
	 */
	List<String> tagNames;
	/**
	 * Null until onActivityCreated runs. refreshTagViews and the app panel need it set first.
	 */
	private LayoutInflater inflater;

	/**
	 * Builds the dialog with the current search map stored as a single string in the arguments.
	 * The listener is held only in a field, so an instance made by the no-arg constructor has
	 * none.
	 */
	public static SearchFloatDialogFragment newInstance(HashMap<String, String> searchParams, SortSelectListener listener) {
		SearchFloatDialogFragment dialog = new SearchFloatDialogFragment(listener);
		Bundle args = new Bundle();
		// The map travels as one encoded string, which onActivityCreated decodes with parseMap
		// under the same key.
		args.putString("key_search_param_str", StringMapCodec.mapToString(searchParams));
		dialog.setArguments(args);
		return dialog;
	}
	
	/**
	 * Leaves resultListener null; onClick checks for that before reporting.
	 */
	public SearchFloatDialogFragment() {
	}
	
	public SearchFloatDialogFragment(SortSelectListener listener) {
		// This is the only place the callback is set. The fragment never replaces or clears it.
		resultListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// Must run before setContentView, because a window feature cannot be requested after
		// content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		dialog.setContentView(R.layout.dialog_search_float);
		// A transparent window background means only the content layout's own drawing shows around
		// the dialog.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// width 95%
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// For example, a 1080 px wide display gives a 1026 px dialog.
		params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		dialog.getWindow().setAttributes(params);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Stays an empty map when there are no arguments, so later puts and removes still work.
		searchParams = new HashMap<String, String>();
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// DialogFragment builds the dialog in onCreateDialog before this callback. That is why its
		// views can be looked up here through getDialog().
		Dialog dialogView = getDialog();
		scrollView = (ScrollView) dialogView.findViewById(R.id.scrollview);
		searchGroup = (LinearLayout) dialogView.findViewById(R.id.rg_search);
		paramsLayout = (LinearLayout) dialogView.findViewById(R.id.layout_params);
		keywordEdit = (CocoPPaEditText) dialogView.findViewById(R.id.et_keyword);

		// color
		colorButton = (ImageButton) dialogView.findViewById(R.id.btn_select_color);
		colorButton.setOnClickListener(this);
		colorTitle = (LinearLayout) dialogView.findViewById(R.id.layout_select_color_title);
		colorTitle.setOnClickListener(this);
		colorText = (TextView) dialogView.findViewById(R.id.tv_color);
		// The grid is built in code and left unattached. toggleColorPanel adds it to paramsLayout
		// only when the section opens.
		colorGrid = new GridView(getActivity());
		colorGrid.setNumColumns(6);
		colorGrid.setHorizontalSpacing(DensityUtils2.toPixels(getResources(), 12));
		colorGrid.setVerticalSpacing(DensityUtils2.toPixels(getResources(), 12));
		colorGrid.setPadding(DensityUtils2.toPixels(getResources(), 12), DensityUtils2.toPixels(getResources(), 8),
				DensityUtils2.toPixels(getResources(), 12), DensityUtils2.toPixels(getResources(), 8));
		colorGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		colorGrid.setGravity(Gravity.CENTER);
		colorGrid.setSelector(R.drawable.null_img);

		// style
		styleButton = (ImageButton) dialogView.findViewById(R.id.btn_select_style);
		styleButton.setOnClickListener(this);
		styleTitle = (LinearLayout) dialogView.findViewById(R.id.layout_select_style_title);
		styleTitle.setOnClickListener(this);
		styleText = (TextView) dialogView.findViewById(R.id.tv_style);
		// The style and category grids use two columns with 1 dp gaps. Their heights are set when
		// they are first opened, because they depend on the item count.
		styleGrid = new GridView(getActivity());
		styleGrid.setNumColumns(2);
		styleGrid.setHorizontalSpacing(DensityUtils2.toPixels(getResources(), 1));
		styleGrid.setVerticalSpacing(DensityUtils2.toPixels(getResources(), 1));
		styleGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		styleGrid.setGravity(Gravity.CENTER);
		styleGrid.setSelector(R.drawable.null_img);

		// app
		appSection = (LinearLayout) dialogView.findViewById(R.id.layout_select_app);
		appButton = (ImageButton) dialogView.findViewById(R.id.btn_select_app);
		appButton.setOnClickListener(this);
		appTitle = (LinearLayout) dialogView.findViewById(R.id.layout_select_app_title);
		appTitle.setOnClickListener(this);
		appText = (TextView) dialogView.findViewById(R.id.tv_app);
		// Inflated with no parent, so toggleAppPanel can add it to paramsLayout later. Its pager
		// and indicator are wired only on first open.
		appsLayout = (LinearLayout) inflater.inflate(R.layout.dialog_search_apps_float, null);

		// category
		categorySection = (LinearLayout) dialogView.findViewById(R.id.layout_select_category);
		categoryButton = (ImageButton) dialogView.findViewById(R.id.btn_select_category);
		categoryButton.setOnClickListener(this);
		categoryTitle = (LinearLayout) dialogView.findViewById(R.id.layout_select_category_title);
		categoryTitle.setOnClickListener(this);
		categoryText = (TextView) dialogView.findViewById(R.id.tv_category);
		categoryGrid = new GridView(getActivity());
		categoryGrid.setNumColumns(2);
		categoryGrid.setHorizontalSpacing(DensityUtils2.toPixels(getResources(), 1));
		categoryGrid.setVerticalSpacing(DensityUtils2.toPixels(getResources(), 1));
		categoryGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		categoryGrid.setGravity(Gravity.CENTER);
		categoryGrid.setSelector(R.drawable.null_img);

		// tag
		tagButton = (ImageButton) dialogView.findViewById(R.id.btn_select_tag);
		tagButton.setOnClickListener(this);
		tagTitle = (LinearLayout) dialogView.findViewById(R.id.layout_select_tag_title);
		tagTitle.setOnClickListener(this);
		tagList = (LinearLayout) dialogView.findViewById(R.id.tag_list);
		tagText = (TextView) dialogView.findViewById(R.id.tv_tag);
		// A fresh list is made here, before tag_name is restored below, so earlier rows never
		// carry over.
		tagNames = new ArrayList<String>();

		searchButton = (Button) dialogView.findViewById(R.id.btn_search_dialog);
		searchButton.setOnClickListener(this);

		// Without arguments, every section keeps its layout default and the map stays empty.
		final Bundle args = getArguments();
		if(args != null){
			searchParams = StringMapCodec.parseMap(args.getString("key_search_param_str"));
			// Only the exact value "1" counts. This mode hides the style section and shows the
			// keyword field and the tag section. Otherwise those two keep their layout defaults.
			isCocoppa = searchParams.containsKey("is_cocoppa") && searchParams.get("is_cocoppa").equals("1");
			dialogView.findViewById(R.id.layout_select_style).setVisibility(isCocoppa ?  View.GONE : View.VISIBLE);
			if(isCocoppa){
				keywordEdit.setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.layout_select_tag).setVisibility(View.VISIBLE);
			}

			if (searchParams != null) {
				// A missing is_direct key means not direct. A present key counts only when its
				// value is exactly "1".
				if (!searchParams.containsKey("is_direct")) {
					isDirect = false;
				} else {
					isDirect = searchParams.get("is_direct").equals("1");
				}

				// Direct mode hides the item-type row, so ItemTypeClickListener never fires there.
				searchGroup.setVisibility(isDirect ? View.GONE : View.VISIBLE);

				// The four type buttons are looked up and wired only when item_type is present.
				if (searchParams.containsKey("item_type")) {
					themeButton = (LinearLayout) dialogView.findViewById(R.id.btn_theme);
					themeButton.setOnClickListener(itemTypeListener);
					wallpaperButton = (LinearLayout) dialogView.findViewById(R.id.btn_wp);
					wallpaperButton.setOnClickListener(itemTypeListener);
					iconButton = (LinearLayout) dialogView.findViewById(R.id.btn_icon);
					iconButton.setOnClickListener(itemTypeListener);
					widgetButton = (LinearLayout) dialogView.findViewById(R.id.btn_widget);
					widgetButton.setOnClickListener(itemTypeListener);

					final String type = searchParams.get("item_type");
					// Any value other than icon, wp or widget falls through to the theme button.
					if ("icon".equals(type)) {
						dialogView.findViewById(R.id.btn_icon).setSelected(true);
						iconButton.setSelected(true);
						appSection.setVisibility(View.VISIBLE);
						categorySection.setVisibility(View.GONE);
					} else if ("wp".equals(type)) {
						dialogView.findViewById(R.id.btn_wp).setSelected(true);
						wallpaperButton.setSelected(true);
						appSection.setVisibility(View.GONE);
						categorySection.setVisibility(View.GONE);
					} else if ("widget".equals(type)) {
						searchGroup.findViewById(R.id.btn_widget).setSelected(true);
						// In direct mode the category button is made invisible, and onClick also
						// ignores category taps.
						categoryButton.setVisibility(isDirect ? View.INVISIBLE : View.VISIBLE);
						categorySection.setVisibility(isDirect ? View.GONE : View.VISIBLE);
						widgetButton.setSelected(true);
						appSection.setVisibility(View.GONE);
					} else {
						dialogView.findViewById(R.id.btn_theme).setSelected(true);
						themeButton.setSelected(true);
						appSection.setVisibility(View.GONE);
						categorySection.setVisibility(View.GONE);
					}

					// In this mode the widget type cannot be chosen, so its button is hidden even
					// when item_type just selected it.
					if(isCocoppa){
						widgetButton.setVisibility(View.GONE);
					}
				}

				if (searchParams.containsKey("is_direct") && searchParams.get("is_direct").equals("1")) {
					searchGroup.setVisibility(View.GONE);
				}
				// Only the text box is filled here. The map's keyword is rewritten from the box
				// when search is pressed.
				if (searchParams.containsKey("keyword")) {
					keywordEdit.setText(searchParams.get("keyword"));
				}
				// All three color keys must be present, or the color is not restored.
				// applyColorItem writes them back and adds a leading # to the code when missing.
				if (searchParams.containsKey("color_id") && searchParams.containsKey("color_name") && searchParams.containsKey("color_code")) {
					// color_id, style_id and app_id must be decimal integer strings, or parseInt
					// throws and the dialog setup stops here.
					applyColorItem(new ColorItem(Integer.parseInt(searchParams.get("color_id")), 
							searchParams.get("color_name"), searchParams.get("color_code")));
				}
				// Each restore uses the same apply method as a tap would. That keeps the map, the
				// section label and the button state in step.
				if (searchParams.containsKey("style_id") && searchParams.containsKey("style_name")) {
					applyStyleItem(new TagItem(Integer.parseInt(searchParams.get("style_id")), searchParams.get("style_name")));
				}
				if (searchParams.containsKey("app_id") && searchParams.containsKey("app_name")) {
					// app_action is not read here. It is derived from app_name when search is
					// pressed.
					applyAppItem(new TagItem(Integer.parseInt(searchParams.get("app_id")), searchParams.get("app_name"), 0));
				}
				if (searchParams.containsKey("widget_category_name")) {
					// Only the category name is kept in the map, so the restored item gets id 0.
					applyCategoryItem(new TagItem(0, searchParams.get("widget_category_name")));
				}
				if (searchParams.containsKey("tag_name")) {
					if(!TextUtils.isEmpty(searchParams.get("tag_name"))){
						// Split on single spaces, so "cute pink" restores as two tags. An empty
						// value yields no tags, but the list is still redrawn.
						tagNames.addAll(Arrays.asList(TextUtils.split(searchParams.get("tag_name"), " ")));
					}
					refreshTagViews();
				}
			}
		}
	}

	/**
	 * The field initializer runs when the fragment is constructed, so the listener already exists
	 * when onActivityCreated wires the type buttons.
	 */
	private OnClickListener itemTypeListener = new ItemTypeClickListener(this);

	@Override
	public void onClick(View v) {
		// Each section's title and button share one rule. With no value chosen the tap toggles the
		// panel, and with a value chosen it clears that value and its keys.
		if (v == colorButton || v == colorTitle) {
			if (TextUtils.isEmpty(colorText.getText().toString())) {
				toggleColorPanel();
			} else {
				searchParams.remove("color_name");
				searchParams.remove("color_id");
				searchParams.remove("color_code");
				clearSelection(colorText, colorButton);
			}
		} else if (v == styleButton || v == styleTitle) {
			if (TextUtils.isEmpty(styleText.getText().toString())) {
				toggleStylePanel();
			} else {
				searchParams.remove("style_name");
				searchParams.remove("style_id");
				clearSelection(styleText, styleButton);
			}
		} else if (v == appButton || v == appTitle) {
			if (TextUtils.isEmpty(appText.getText().toString())) {
				toggleAppPanel();
			} else {
				searchParams.remove("app_name");
				searchParams.remove("app_id");
				searchParams.remove("app_action");
				clearSelection(appText, appButton);
			}
		} else if (((v == categoryButton || v == categoryTitle) && !isDirect)) {
			if (TextUtils.isEmpty(categoryText.getText().toString())) {
				toggleCategoryPanel();
			} else {
				searchParams.remove("widget_category_name");
				clearSelection(categoryText, categoryButton);
			}
		} else if (v == tagButton || v == tagTitle) {
			// The tag picker is a separate dialog. Only the color and app panels are closed before
			// it appears.
			closeColorPanel();
			closeAppPanel();
			// An empty cached tag JSON means the list has never been fetched. TagListCallback
			// fills the cache and opens the picker, and progressDialog is kept in a field so the
			// callback can dismiss it.
			if (TextUtils.isEmpty(ThemerPrefs.getCocoppaTag())) {
				progressDialog = StoreApi.createProgressDialog(getActivity());
				progressDialog.show();

				Intent intent = new Intent("jp.obtenor.app.ccpl.request.cocoppa_api");
				intent.putExtra("key_api", "Content/Tag");
				// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped
				// state still get this broadcast.
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				getActivity().sendBroadcast(intent);

				CocoppaApi.getInstance().requestTagList(new TagListCallback(this));
			} else {
				String json = ThemerPrefs.getCocoppaTag();

				TagSelectDialog dialog = TagSelectDialog.newInstance(new TagSelectResultListener(this));
				Bundle args = new Bundle();
				// The picker gets a copy, so it never edits tagNames directly. Results come back
				// through TagSelectResultListener.
				args.putStringArrayList("key_tag", new ArrayList<String>(tagNames));
				args.putString("key_json", json);
				dialog.setArguments(args);
				dialog.show(getFragmentManager(), "dialog");
			}
		} else if (v == searchButton) {
			// The keyboard is hidden before the keyword is read. Then the field, app action,
			// category and tags are folded into searchParams.
			DensityUtils2.hideKeyboard(getActivity(), keywordEdit);
			final String keywordStr = keywordEdit.getText();
			// An empty field adds no keyword key.
			if (!TextUtils.isEmpty(keywordStr)) {
				searchParams.put("keyword", keywordStr);
			} else {
				// This also clears a keyword restored from the arguments when the user emptied the
				// box.
				searchParams.remove("keyword");
			}
			
			if (!searchParams.containsKey("app_name")) searchParams.remove("app_name");
			if (!searchParams.containsKey("app_id")) searchParams.remove("app_id");
			if (!searchParams.containsKey("app_action")) searchParams.remove("app_action");
			if (searchParams.containsKey("app_name")) {
				// app_action is always recomputed from app_name at search time.
				searchParams.put("app_action", AppItemType.getActionByName(getResources(), searchParams.get("app_name")));
			}
			
			if (searchParams.containsKey("widget_category_name")) {
				// A category choice is sent only while the widget type is selected.
				if(!widgetButton.isSelected()){
					searchParams.remove("widget_category_name");
				}
			} 
			if (tagNames.size() > 0) {
				// Joined with single spaces, the same form onActivityCreated splits.
				searchParams.put("tag_name", TextUtils.join(" ", tagNames));
			}

			// The dialog is dismissed before the listener receives the map, and the map passed is
			// this fragment's own instance.
			dismiss();
			if (resultListener != null) resultListener.onParamsSelected(searchParams);
		}
	}

	@Override
	public void dismiss() {
		DensityUtils2.hideKeyboard(getActivity(), keywordEdit);
		super.dismiss();
	}

	/**
	 * At most one panel is open at a time, because opening one closes the other three. The button
	 * tag tracks the state: "open", "close" or "set".
	 */
	private void toggleColorPanel() {
		// colorGrid is attached exactly while the tag reads "open". It is added only when the tag
		// is not "open" and removed only when it is, so addView never gets a view that already has
		// a parent.
		final boolean openOrClose = isPanelOpen(colorButton);
		if (openOrClose) {
			setCloseIcon(colorButton);
			paramsLayout.removeView(colorGrid);
		} else {
			closeStylePanel();
			closeAppPanel();
			closeCategoryPanel();

			// The adapter and grid are built once and reused, so later opens only re-attach the
			// same view.
			if (colorAdapter == null) {
				// One ColorItem per ThemeColor constant, in enum order, with each name resolved
				// from resources.
				ArrayList<ColorItem> colors = new ArrayList<ColorItem>();
				for (ThemeColor color : ThemeColor.values()) {
					colors.add(new ColorItem(color.id, color.getName(getResources()), color.code));
				}

				final int itemCount = colors.size();

				colorAdapter = new ColorCircleAdapter(getActivity(), colors);
				colorGrid.setAdapter(colorAdapter);
				colorAdapter.notifyDataSetChanged();
				colorGrid.setOnItemClickListener(new FloatColorItemClickListener(this));
				// The grid's height is left to GridHeightAdjuster, which is given the item count.
				colorGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridHeightAdjuster(this, itemCount));
			}

			// Fixed child index inside paramsLayout. Only one panel is attached at a time, so no
			// other panel shifts the position.
			paramsLayout.addView(colorGrid, 1);
			setOpenIcon(colorButton);
		}
	}

	private void toggleStylePanel() {
		boolean openOrClose = isPanelOpen(styleButton);
		if (openOrClose) {
			setCloseIcon(styleButton);
			paramsLayout.removeView(styleGrid);
		} else {
			closeColorPanel();
			closeAppPanel();
			closeCategoryPanel();

			if (styleAdapter == null) {
				ArrayList<TagItem> styles = new ArrayList<TagItem>();
				for (ThemeStyle style : ThemeStyle.values()) {
					styles.add(new TagItem(style.id, style.getName(getResources())));
				}

				final int itemCount = styles.size();
				// Rows are ceil(n / 2) for two columns. For example, 5 styles give 3 rows.
				final int rows = (itemCount / 2) + (itemCount % 2 != 0 ? 1 : 0);
				// Height is rows * tag height plus 1 dp between rows. For 3 rows that is 3 * tag
				// height + 2 dp.
				final int height = getActivity().getResources().getDimensionPixelSize(R.dimen.search_dialog_tag_height) * rows
						+ (rows - 1) * DensityUtils2.toPixels(getResources(), 1);
				// For instance, a 40 px tag height at 3 px per dp gives 3 * 40 + 2 * 3 = 126 px
				// for five styles.
				styleGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

				styleAdapter = new TagFloatListAdapter(getActivity(), styles);
				styleGrid.setAdapter(styleAdapter);
				styleAdapter.notifyDataSetChanged();
				styleGrid.setOnItemClickListener(new TagItemClickListener(this));
			}

			// addView throws if paramsLayout holds fewer than two children when this index is
			// used.
			paramsLayout.addView(styleGrid, 2);
			setOpenIcon(styleButton);
		}
	}

	private void toggleAppPanel() {
		boolean openOrClose = isPanelOpen(appButton);
		if (openOrClose) {
			setCloseIcon(appButton);
			paramsLayout.removeView(appsLayout);
		} else {
			closeColorPanel();
			closeStylePanel();
			closeCategoryPanel();

			// appPager doubles as the marker that the app panel has been built.
			if (appPager == null) {
				ArrayList<TagItem> apps = new ArrayList<TagItem>();
				for (AppItemType appType : AppItemType.values()) {
					apps.add(new TagItem(appType.id, appType.getName(getResources()), appType.code));
				}

				final int itemsPerPage = 12;
				// Ceiling division. For example, 30 apps give 3 pages holding 12, 12 and 6 items.
				final int pageCount = (apps.size() / itemsPerPage) + ((apps.size() % itemsPerPage > 0) ? 1 : 0);

				// Each inner list becomes one pager page. Pages are filled in order, so only the
				// last page can be short.
				ArrayList<ArrayList<TagItem>> pieces = new ArrayList<ArrayList<TagItem>>();
				for (int i = 0; i < pageCount; i++) {
					ArrayList<TagItem> piece = new ArrayList<TagItem>();
					for (int j = 0; j < itemsPerPage; j++) {
						// Guards the last, partly filled page.
						if (i * itemsPerPage + j < apps.size()) {
							piece.add(apps.get(i * itemsPerPage + j));
						}
					}
					pieces.add(piece);
				}

				appPager = (ViewPager) appsLayout.findViewById(R.id.vp);
				appPager.setOnTouchListener(new FloatScrollTouchListener(this));

				final int sidePadding = 0;
				final int topPadding = DensityUtils2.toPixels(getResources(), 6);
				appsLayout.setPadding(sidePadding, topPadding, sidePadding, 0);
				appPager.setAdapter(new SearchPagerAdapter(getActivity(), inflater, pieces, new SearchActionListener(this)));
				CirclePageIndicator indicator = (CirclePageIndicator) appsLayout.findViewById(R.id.indicator);
				indicator.setViewPager(appPager);

				// With clipping to padding off, pages draw into the 6 dp top padding instead of
				// being cut off at it.
				appPager.setClipToPadding(false);
				((LinearLayout) appPager.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						DensityUtils2.toPixels(getResources(), 220)));
				if (getActivity() == null) return;
			}

			// This uses the same attach rule as the other panels. The layout is added only while
			// the app button is not "open".
			paramsLayout.addView(appsLayout, 3);
			setOpenIcon(appButton);
		}
	}

	private void toggleCategoryPanel() {
		boolean openOrClose = isPanelOpen(categoryButton);
		if (openOrClose) {
			setCloseIcon(categoryButton);
			paramsLayout.removeView(categoryGrid);
		} else {
			closeColorPanel();
			closeStylePanel();
			closeAppPanel();

			// Built once, like the style grid, with the same ceil(n / 2) height. Each item carries
			// its category's icon resource, and taps go to TagItemGridClickListener.
			if (categoryAdapter == null) {
				ArrayList<TagItem> categories = new ArrayList<TagItem>();
				for (WidgetCategory category : WidgetCategory.values()) {
					categories.add(new TagItem(category.id, category.getName(getResources()), category.iconResId));
				}

				final int itemCount = categories.size();
				final int rows = (itemCount / 2) + (itemCount % 2 != 0 ? 1 : 0);
				final int height = getActivity().getResources().getDimensionPixelSize(R.dimen.search_dialog_tag_height) * rows
						+ (rows - 1) * DensityUtils2.toPixels(getResources(), 1);
				categoryGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

				categoryAdapter = new TagFloatListAdapter(getActivity(), categories);
				categoryGrid.setAdapter(categoryAdapter);
				categoryAdapter.notifyDataSetChanged();
				categoryGrid.setOnItemClickListener(new TagItemGridClickListener(this));
			}

			paramsLayout.addView(categoryGrid, 4);
			setOpenIcon(categoryButton);
		}
	}

	/**
	 * Writes the three color keys, closes the panel and marks the button "set", so the next tap on
	 * the section clears the color instead of opening the grid.
	 */
	void applyColorItem(ColorItem color) {
		searchParams.put("color_id", String.valueOf(color.id));
		searchParams.put("color_name", color.name);
		// For example, "ff0000" is stored as "#ff0000", and "#ff0000" is kept as is.
		searchParams.put("color_code", color.code.startsWith("#") ? color.code : "#" + color.code);
		// Must run before setSelectedText. Afterwards the tag is "set", isPanelOpen would be
		// false, and the grid would stay attached.
		closeColorPanel();
		setSelectedText(colorText, color.name, colorButton);
	}

	void applyStyleItem(TagItem tag) {
		searchParams.put("style_id", String.valueOf(tag.id));
		searchParams.put("style_name", tag.name);
		// Choosing a style explicitly drops any same_style_id constraint.
		if (searchParams.containsKey("same_style_id")) searchParams.remove("same_style_id");
		closeStylePanel();
		setSelectedText(styleText, tag.name, styleButton);
	}

	/**
	 * Writes only id and name. The action key depends on app_name and is derived later, so nothing
	 * stale is stored here.
	 */
	void applyAppItem(TagItem tag) {
		searchParams.put("app_id", String.valueOf(tag.id));
		searchParams.put("app_name", tag.name);
		closeAppPanel();
		setSelectedText(appText, tag.name, appButton);
	}

	/**
	 * Only the name goes into the map. A category is therefore identified by its display name
	 * alone.
	 */
	void applyCategoryItem(TagItem tag) {
		searchParams.put("widget_category_name", tag.name);
		closeCategoryPanel();
		setSelectedText(categoryText, tag.name, categoryButton);
	}

	/**
	 * Each close helper does nothing unless its panel is open. That is why toggles and applies may
	 * call the others unconditionally.
	 */
	final void closeColorPanel() {
		if (isPanelOpen(colorButton)) {
			paramsLayout.removeView(colorGrid);
			setCloseIcon(colorButton);
		}
	}

	final void closeStylePanel() {
		if (isPanelOpen(styleButton)) {
			paramsLayout.removeView(styleGrid);
			setCloseIcon(styleButton);
		}
	}

	final void closeAppPanel() {
		if (isPanelOpen(appButton)) {
			paramsLayout.removeView(appsLayout);
			setCloseIcon(appButton);
		}
	}

	final void closeCategoryPanel() {
		if (isPanelOpen(categoryButton)) {
			paramsLayout.removeView(categoryGrid);
			setCloseIcon(categoryButton);
		}
	}

	/**
	 * Leaves the button in "set", so onClick treats the next tap as a clear because the label is
	 * no longer empty.
	 */
	private void setSelectedText(TextView textView, String name, ImageButton parentButton) {
		textView.setText(name);
		setSetIcon(parentButton);
	}

	/**
	 * Back to the "close" state, so the next tap opens the panel again.
	 */
	private void clearSelection(TextView textView, ImageButton parentButton) {
		textView.setText("");
		setCloseIcon(parentButton);
	}

	/**
	 * Within this class, the three icon setters are the only writers of the "close", "open" and
	 * "set" tags that isPanelOpen reads.
	 */
	private void setCloseIcon(ImageButton button) {
		button.setImageResource(R.drawable.ccpl_plus);
		button.setTag("close");
	}

	private void setOpenIcon(ImageButton button) {
		button.setImageResource(R.drawable.ccpl_minus);
		button.setTag("open");
	}

	private void setSetIcon(ImageButton button) {
		button.setImageResource(R.drawable.ccpl_clear);
		button.setTag("set");
	}

	/**
	 * Only the "open" tag counts. "set" and "close" both read as closed.
	 */
	private boolean isPanelOpen(ImageButton parent) {
		return "open".equals(parent.getTag());
	}

	/**
	 * Null until the tag list is first fetched. Each fetch replaces it with a newly shown dialog.
	 */
	ProgressDialog progressDialog;

	/**
	 * Rebuilds every row from tagNames. Each remove button captures its tag's text.
	 */
	final void refreshTagViews() {
		// All rows are cleared first, so repeated calls never stack duplicate views.
		tagList.removeAllViews();
		for (int i = 0; i < tagNames.size(); i++) {
			final String tag = tagNames.get(i);
			// Inflated with a null parent and then added to tagList. This gives one row per
			// tagNames entry, in list order.
			final View child = inflater.inflate(R.layout.item_select_tag, null);
			((TextView) child.findViewById(R.id.text)).setText(tag);
			child.findViewById(R.id.btn).setOnClickListener(new FloatTagRemoveListener(this, tag));
			tagList.addView(child);
		}
	}
}

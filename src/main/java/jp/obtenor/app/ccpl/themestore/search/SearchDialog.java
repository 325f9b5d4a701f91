/*
 * Collects search filters (keyword, item type, color, style, app and widget category) into the
 * string map searchParams, and hands that map on when the search button is pressed.
 * onActivityCreated finds the views, builds the panel grids and restores earlier filters from the
 * serialized "key_search_param_str" argument. Each row's ImageButton tag ("close", "open" or
 * "set") records whether its panel is collapsed, expanded or showing a choice, and opening one
 * panel collapses the others. The package's item listeners call back into the select methods. On
 * search, keys that do not fit the checked type are dropped, and the map goes to the
 * SearchCallback if one is set, otherwise to the host activity.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.ThemeColor;
import jp.obtenor.app.ccpl.themestore.ThemeStyle;
import jp.obtenor.app.ccpl.themestore.WidgetCategory;
import jp.obtenor.app.ccpl.themestore.StringMapCodec;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.model.ColorItem;
import jp.obtenor.app.ccpl.themestore.model.TagItem;

public class SearchDialog extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup typeGroup;
    private LinearLayout paramsLayout;
    private CocoPPaEditText keywordEdit;
    private ImageButton colorButton, styleButton, appButton, categoryButton;
    private LinearLayout colorTitleLayout, styleTitleLayout, appTitleLayout, categoryTitleLayout, appLayout, categoryLayout;
    private TextView colorText, styleText, appText, categoryText;
    private Button searchButton;
    /**
     * Package-visible so that ColorGridLayoutListener can read the height of the grid's first cell
     * and resize the grid.
     */
    GridView colorGrid;
    private GridView styleGrid, categoryGrid;
    private LinearLayout appsLayout;
    /**
     * Package-visible so that ScrollTouchListener can stop this view from intercepting swipes on
     * the app pager.
     */
    ScrollView scrollView;
    /**
     * Built the first time the app panel opens; a non-null value means the app pages already exist
     * and are reused.
     */
    ViewPager tagPager;
    /**
     * Created the first time the color panel opens; ColorItemClickListener reads items from it by
     * position.
     */
    ColorAdapter colorAdapter;
    /**
     * Each is built the first time its panel opens; the category and style click listeners look up
     * the tapped item here.
     */
    TagListAdapter categoryAdapter, styleAdapter;
    private LayoutInflater inflater;
    /**
     * Maps filter keys such as "color_id" or "item_type" to string values. onActivityCreated
     * replaces it with the parsed argument map, and it is handed over as-is when searching.
     */
    private HashMap<String, String> searchParams;
    /**
     * isCocoppa hides the style row. isDirect is true only when the params hold is_direct equal to
     * "1"; it hides the type switcher and fixes the widget category.
     */
    private boolean isCocoppa, isDirect;
    /**
     * Null when the fragment is built with the no-arg constructor; a null listener routes results
     * to the host activity and pins the window to the top.
     */
    private SearchCallback searchListener;

    /**
     * Serializes the initial filters into the arguments with StringMapCodec so that
     * onActivityCreated can restore them. Both flags are stored as false, so a dialog built this
     * way shows the style row and is never in cocoppa mode.
     */
    public static SearchDialog newInstance(HashMap<String, String> params, SearchCallback callback) {
        SearchDialog dialog = new SearchDialog(callback);
        Bundle args = new Bundle();
        args.putString("key_search_param_str", StringMapCodec.mapToString(params));
        args.putBoolean("key_is_from_list", false);
        args.putBoolean("key_is_cocoppa", false);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Fragment recreation uses this constructor, which leaves searchListener null, so a recreated
     * dialog routes results to the host activity instead of a callback.
     */
    public SearchDialog() {
        super();
    }

    /**
     * The callback is held only in this field and is not written to the arguments.
     */
    public SearchDialog(SearchCallback callback) {
        super();
        this.searchListener = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The content is set here, so onActivityCreated can find every view through getDialog().
        dialog.setContentView(R.layout.dialog_search);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog is 95% of the screen width; a 1080px wide screen gives 1026px.
        params.width = (int) (metrics.widthPixels * 0.95);
        // gravity
        if (searchListener == null) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        }
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Runs after onCreateDialog. The order of steps matters: the rows and buttons are found first
     * because checking the theme button below fires onCheckedChanged, which uses them, and the
     * arguments are applied last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts empty so that onCheckedChanged has a map to write to before any arguments are
        // read.
        searchParams = new HashMap<String, String>();
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Dialog dialog = getDialog();
        scrollView = (ScrollView) dialog.findViewById(R.id.scrollview);

        // リスト切り替えボタンの設定
        // typeGroup
        this.typeGroup = (RadioGroup) dialog.findViewById(R.id.rg_search);
        // Registered before any button is checked, so every later setChecked call updates
        // item_type and row visibility.
        this.typeGroup.setOnCheckedChangeListener(this);

        // 項目表示部分
        this.paramsLayout = (LinearLayout) dialog.findViewById(R.id.layout_params);

        // keyword
        this.keywordEdit = (CocoPPaEditText) dialog.findViewById(R.id.et_keyword);

        // color
        // colorButton
        this.colorButton = (ImageButton) dialog.findViewById(R.id.btn_select_color);
        // Both the button and its title row are routed to onClick, which treats them the same; the
        // same pattern is used for the style, app and category rows.
        this.colorButton.setOnClickListener(this);
        this.colorTitleLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_color_title);
        this.colorTitleLayout.setOnClickListener(this);
        // colorText
        this.colorText = (TextView) dialog.findViewById(R.id.tv_color);
        // ColorGrid
        this.colorGrid = new GridView(getActivity());
        // Six columns; ColorGridLayoutListener assumes the same count when it works out the number
        // of rows.
        colorGrid.setNumColumns(6);
        colorGrid.setHorizontalSpacing(DensityUtils2.dpToPx(getResources(), 4));
        colorGrid.setVerticalSpacing(DensityUtils2.dpToPx(getResources(), 4));
        colorGrid.setBackgroundColor(getResources().getColor(R.color.cc_dark_gray));
        colorGrid.setPadding(DensityUtils2.dpToPx(getResources(), 12),
                DensityUtils2.dpToPx(getResources(), 12),
                DensityUtils2.dpToPx(getResources(), 12),
                DensityUtils2.dpToPx(getResources(), 12));
        colorGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        colorGrid.setGravity(Gravity.CENTER);
        colorGrid.setSelector(R.drawable.null_img);

        // Style
        // styleButton
        this.styleButton = (ImageButton) dialog.findViewById(R.id.btn_select_style);
        this.styleButton.setOnClickListener(this);
        this.styleTitleLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_style_title);
        this.styleTitleLayout.setOnClickListener(this);
        // styleText
        this.styleText = (TextView) dialog.findViewById(R.id.tv_style);
        // StyleGrid
        this.styleGrid = new GridView(getActivity());
        this.styleGrid.setNumColumns(2);
        this.styleGrid.setHorizontalSpacing(DensityUtils2.dpToPx(getResources(), 1));
        this.styleGrid.setVerticalSpacing(DensityUtils2.dpToPx(getResources(), 1));
        this.styleGrid.setBackgroundColor(getResources().getColor(R.color.cc_dark_gray_divider));
        this.styleGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.styleGrid.setGravity(Gravity.CENTER);
        this.styleGrid.setSelector(R.drawable.null_img);

        // App
        // appLayout
        this.appLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_app);
        // appButton
        this.appButton = (ImageButton) dialog.findViewById(R.id.btn_select_app);
        this.appButton.setOnClickListener(this);
        this.appTitleLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_app_title);
        this.appTitleLayout.setOnClickListener(this);
        // appText
        this.appText = (TextView) dialog.findViewById(R.id.tv_app);
        // appsLayout
        this.appsLayout = (LinearLayout) inflater.inflate(R.layout.dialog_search_apps, null);

        // category
        // categoryLayout
        this.categoryLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_category);
        // categoryButton
        this.categoryButton = (ImageButton) dialog.findViewById(R.id.btn_select_category);
        this.categoryButton.setOnClickListener(this);
        this.categoryTitleLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_category_title);
        this.categoryTitleLayout.setOnClickListener(this);
        // categoryText
        this.categoryText = (TextView) dialog.findViewById(R.id.tv_category);
        // categoryGrid
        this.categoryGrid = new GridView(getActivity());
        // Two columns, like the style grid; toggleCategoryPanel sizes it with the same rows-of-two
        // formula.
        this.categoryGrid.setNumColumns(2);
        this.categoryGrid.setHorizontalSpacing(DensityUtils2.dpToPx(getResources(), 1));
        this.categoryGrid.setVerticalSpacing(DensityUtils2.dpToPx(getResources(), 1));
        this.categoryGrid.setBackgroundColor(getResources().getColor(R.color.cc_dark_gray_divider));
        this.categoryGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        this.categoryGrid.setGravity(Gravity.CENTER);

        // searchButton
        this.searchButton = (Button) dialog.findViewById(R.id.btn_search_dialog);
        this.searchButton.setOnClickListener(this);

        // type btn checked
        RadioButton themeBtn = (RadioButton) this.typeGroup.findViewById(R.id.btn_theme);
        // Checking theme here fires onCheckedChanged, which hides the app and category rows and
        // puts item_type "theme" into the map created above.
        themeBtn.setChecked(true);

        // 受け取ったパラメータで初期化
        Bundle args = getArguments();
        if (args != null) {
            // In cocoppa mode the style row is removed from the layout.
            this.isCocoppa = args.getBoolean("key_is_cocoppa", false);
            dialog.findViewById(R.id.layout_select_style).setVisibility(isCocoppa ? View.GONE : View.VISIBLE);
            // Replaces the map, so the item_type written by the theme check above is lost unless
            // the arguments carry their own.
            this.searchParams = StringMapCodec.parseMap(args.getString("key_search_param_str"));

            if (this.searchParams != null) {
                // A missing is_direct key means non-direct; any value other than "1" also counts
                // as non-direct.
                if (!this.searchParams.containsKey("is_direct")) {
                    this.isDirect = false;
                } else {
                    this.isDirect = this.searchParams.get("is_direct").equals("1");
                }

                // リスト切り替えボタンの設置
                this.typeGroup.setVisibility(!isCocoppa && !isDirect ? View.VISIBLE : View.GONE);

                // Checking a different button fires onCheckedChanged again, which writes item_type
                // into the restored map and shows the matching row.
                if (this.searchParams.containsKey("item_type")) {
                    String itemType = searchParams.get("item_type");
                    if ("icon".equals(itemType)) {
                        RadioButton iconBtn = (RadioButton) this.typeGroup.findViewById(R.id.btn_icon);
                        iconBtn.setChecked(true);
                    } else if ("wp".equals(itemType)) {
                        RadioButton wpBtn = (RadioButton) this.typeGroup.findViewById(R.id.btn_wp);
                        wpBtn.setChecked(true);
                    } else if ("widget".equals(itemType)) {
                        RadioButton widgetBtn = (RadioButton) this.typeGroup.findViewById(R.id.btn_widget);
                        widgetBtn.setChecked(true);
                        // directの場合はwidget固定なのでwidget Select出来ないようにする
                        this.categoryButton.setVisibility(isDirect ? View.INVISIBLE : View.VISIBLE);
                        this.categoryLayout.setVisibility(isDirect ? View.GONE : View.VISIBLE);
                    } else {
                        // Theme is already checked, so this fires no change event, and item_type
                        // keeps whatever value the arguments gave.
                        themeBtn.setChecked(true);
                    }
                }

                // keyword
                if (this.searchParams.containsKey("keyword")) {
                    keywordEdit.setText(this.searchParams.get("keyword"));
                }
                // color
                if (this.searchParams.containsKey("color_id")
                        && this.searchParams.containsKey("color_name")
                        && this.searchParams.containsKey("color_code")) {
                    int cid = Integer.parseInt(this.searchParams.get("color_id"));
                    String cn = this.searchParams.get("color_name");
                    String cc = this.searchParams.get("color_code");
                    ColorItem c = new ColorItem(cid, cn, cc);
                    // selectColor puts the same keys again with the code prefixed by "#", and
                    // shows the name in the row with the clear icon.
                    selectColor(c);
                }
                // style
                if (this.searchParams.containsKey("style_id")
                        && this.searchParams.containsKey("style_name")) {
                    int sid = Integer.parseInt(this.searchParams.get("style_id"));
                    String sn = this.searchParams.get("style_name");
                    TagItem style = new TagItem(sid, sn);
                    // Restoring a style through selectStyle also removes any same_style_id that
                    // came with the arguments.
                    selectStyle(style);
                }

                // app
                if (this.searchParams.containsKey("app_id")
                        && this.searchParams.containsKey("app_name")) {
                    int aid = Integer.parseInt(this.searchParams.get("app_id"));
                    String an = this.searchParams.get("app_name");
                    TagItem app = new TagItem(aid, an, 0);
                    selectApp(app);
                }
                // category
                if (this.searchParams.containsKey("widget_category_name")) {
                    String cn = this.searchParams.get("widget_category_name");
                    // Only the name is used, because selectCategory stores widget_category_name
                    // alone, so the id 0 is never read.
                    TagItem category = new TagItem(0, cn);
                    selectCategory(category);
                }
            }

        }
        // In callback mode the type switcher is always hidden and the root's top margin is zeroed.
        // Otherwise the window gets the slide animation.
        if (searchListener != null) {
            // listener呼び出しの場合はstore/cocoppa listice用に見せないようにする
            typeGroup.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 0;
            dialog.findViewById(R.id.root).setLayoutParams(params);
        } else {
            // The animation style is set by editing the window's attribute object in place.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        }
    }

    /**
     * With a choice shown, a row click removes that choice from searchParams and blanks the row;
     * with no choice, the click opens or closes the panel. The search button completes the map and
     * routes it.
     */
    @Override
    public void onClick(View view) {
        if (view == this.colorButton || view == this.colorTitleLayout) {
            // 選択をクリア
            if (!TextUtils.isEmpty(colorText.getText().toString())) {
                searchParams.remove("color_name");
                searchParams.remove("color_id");
                searchParams.remove("color_code");
                clearSelection(colorText, colorButton);
                return;
            }
            toggleColorPanel();
        } else if (view == this.styleButton || view == this.styleTitleLayout) {
            if (!TextUtils.isEmpty(styleText.getText().toString())) {
                searchParams.remove("style_name");
                searchParams.remove("style_id");
                clearSelection(styleText, styleButton);
                return;
            }
            toggleStylePanel();
        } else if (view == this.appButton || view == this.appTitleLayout) {
            // 選択をクリア
            if (!TextUtils.isEmpty(appText.getText().toString())) {
                searchParams.remove("app_name");
                searchParams.remove("app_id");
                // app_action is removed together with the name and id, because it is rebuilt from
                // app_name only at search time.
                searchParams.remove("app_action");
                clearSelection(appText, appButton);
                return;
            }
            toggleAppPanel();
        } else if (view == this.categoryButton || view == this.categoryTitleLayout) {
            // direct表示の時はwidgetの際のみcategoryが必要なのでmove出来ない
            if (isDirect) {
                return;
            }
            // 選択をクリア
            if (!TextUtils.isEmpty(categoryText.getText().toString())) {
                searchParams.remove("widget_category_name");
                clearSelection(categoryText, categoryButton);
                return;
            }
            toggleCategoryPanel();
        } else if (view == this.searchButton) {
            DensityUtils2.hideKeyboard(getActivity(), this.keywordEdit);
            // キーワード取得
            String keyword = keywordEdit.getText();
            // An empty keyword removes any earlier one, so a keyword from the arguments is not
            // kept after the user clears the field.
            if (!TextUtils.isEmpty(keyword)) {
                searchParams.put("keyword", keyword);
            } else {
                searchParams.remove("keyword");
            }
            // info: iconじゃないのにapp_nameが入ってしまう
            if (searchParams.containsKey("app_name")
                    && !((RadioButton) this.typeGroup.findViewById(R.id.btn_icon)).isChecked()) {
                searchParams.remove("app_name");
            }
            if (searchParams.containsKey("app_id")
                    && !((RadioButton) this.typeGroup.findViewById(R.id.btn_icon)).isChecked()) {
                searchParams.remove("app_id");
            }
            if (searchParams.containsKey("app_action")
                    && !((RadioButton) this.typeGroup.findViewById(R.id.btn_icon)).isChecked()) {
                searchParams.remove("app_action");
            }
            // app action
            if (searchParams.containsKey("app_name")) {
                searchParams.put("app_action", AppItemType.getActionByName(getResources(), searchParams.get("app_name")));
            }
            // info: widget以外なのにcategoryが入ってしまう
            if (searchParams.containsKey("widget_category_name")
                    && !((RadioButton) this.typeGroup.findViewById(R.id.btn_widget)).isChecked()) {
                searchParams.remove("widget_category_name");
            }

            // The dialog is dismissed before routing, and the overridden dismiss hides the
            // keyboard first.
            dismiss();

            // 各リスト画面へ遷移
            if (searchListener != null) {
                // The callback receives the dialog's own map object, not a copy.
                searchListener.onSearch(searchParams);
            } else if (typeGroup.getVisibility() == View.GONE) {
                // directの一般リスト限定
                if (isDirect && !this.isCocoppa && !(getActivity() instanceof CocoPPaListActivity)) {
                    ((StoreListActivity) getActivity()).queryParams = this.searchParams;
                    ((StoreListActivity) getActivity()).page = 1;
                    ((StoreListActivity) getActivity()).isDialogShowing();
                } else {
                    ((CocoPPaListActivity)getActivity()).paramMap = searchParams;
                    ((CocoPPaListActivity)getActivity()).page = 1;
                    ((CocoPPaListActivity)getActivity()).hasMore = 1;
                    ((CocoPPaListActivity)getActivity()).materials.clear();
                    ((CocoPPaListActivity)getActivity()).adapter.notifyDataSetChanged();
                    ((CocoPPaListActivity)getActivity()).isDialogShowing();
                }
            } else {
                ((ThemeStoreActivity) getActivity()).openStoreList(searchParams);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Maps each type button to an item_type value, shows the app row only for icon and the
        // category row only for widget, then collapses every panel.
        if (radioGroup == this.typeGroup) {
            switch (id) {
                case R.id.btn_theme: {
                    this.appLayout.setVisibility(View.GONE);
                    this.categoryLayout.setVisibility(View.GONE);
                    searchParams.put("item_type", "theme");
                    break;
                }
                case R.id.btn_wp: {
                    this.appLayout.setVisibility(View.GONE);
                    this.categoryLayout.setVisibility(View.GONE);
                    searchParams.put("item_type", "wp");
                    break;
                }
                case R.id.btn_icon: {
                    this.appLayout.setVisibility(View.VISIBLE);
                    this.categoryLayout.setVisibility(View.GONE);
                    searchParams.put("item_type", "icon");
                    break;
                }
                case R.id.btn_widget: {
                    this.appLayout.setVisibility(View.GONE);
                    this.categoryLayout.setVisibility(View.VISIBLE);
                    searchParams.put("item_type", "widget");
                    break;
                }
            }
            // Existing choices stay in searchParams after a type change; the search button filters
            // out the ones that do not apply.
            closeColorPanel();
            closeStylePanel();
            closeAppPanel();
            closeCategoryPanel();
            DensityUtils2.hideKeyboard(getActivity(), this.keywordEdit);
        }
    }

    /**
     * Hides the keyboard bound to keywordEdit before the framework removes the dialog.
     */
    @Override
    public void dismiss() {
        // キーボードを閉じる
        DensityUtils2.hideKeyboard(getActivity(), this.keywordEdit);
        super.dismiss();
    }


    /**
     * カラーパネルを開閉
     */
    private void toggleColorPanel() {
        // A row in the "set" state counts as closed here, but onClick clears such a row before it
        // ever reaches this method.
        if (isOpen(this.colorButton)) {
            setCloseIcon(this.colorButton);
            this.paramsLayout.removeView(this.colorGrid);
        } else {
            // The other panels are closed first, so at most one panel is attached at a time.
            closeStylePanel();
            closeAppPanel();
            closeCategoryPanel();
            // Built only once. The adapter, click listener and layout listener are reused on later
            // openings; closing only detaches the grid.
            if (this.colorAdapter == null) {
                ArrayList<ColorItem> cList = new ArrayList<>();
                // One item per ThemeColor constant, in declaration order.
                for (ThemeColor color : ThemeColor.values()) {
                    cList.add(new ColorItem(color.id, color.getName(getResources()), color.code));
                }
                int size = cList.size();
                this.colorAdapter = new ColorAdapter(getActivity(), cList);
                this.colorGrid.setAdapter(colorAdapter);
                this.colorAdapter.notifyDataSetChanged();
                this.colorGrid.setOnItemClickListener(new ColorItemClickListener(this));
                // The listener stays registered and resizes the grid on each layout pass, using
                // the count captured here.
                this.colorGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ColorGridLayoutListener(this, size));
            }
            // Inserted at child index 1 of paramsLayout; the style, app and category panels use 2,
            // 3 and 4. Since the other panels are closed first, none of them shifts these
            // positions.
            this.paramsLayout.addView(this.colorGrid, 1);
            setOpenIcon(this.colorButton);
        }
    }

    /**
     * スタイルパネルを開閉
     */
    private void toggleStylePanel() {
        if (isOpen(this.styleButton)) {
            setCloseIcon(this.styleButton);
            paramsLayout.removeView(this.styleGrid);
        } else {
            closeColorPanel();
            closeAppPanel();
            closeCategoryPanel();
            if (this.styleAdapter == null) {
                ArrayList<TagItem> styles = new ArrayList<>();
                for (ThemeStyle style : ThemeStyle.values()) {
                    styles.add(new TagItem(style.id, style.getName(getResources())));
                }
                int size = styles.size();
                this.styleAdapter = new TagListAdapter(getActivity(), styles);
                this.styleGrid.setAdapter(this.styleAdapter);
                this.styleAdapter.notifyDataSetChanged();
                this.styleGrid.setOnItemClickListener(new StyleItemClickListener(this));
                // Rows of two. With 5 styles, size is odd, giving 3 rows: 3 tag heights plus 2
                // one-dp gaps. With 4 styles there are 2 rows and 1 gap. Both branches come to
                // rows times the tag height plus (rows minus one) dp.
                int height = 0;
                if (size % 2 == 0) {
                    height = (size / 2) * getActivity().getResources().getDimensionPixelSize(R.dimen.search_dialog_tag_height)
                            + ((size / 2) - 1) * DensityUtils2.dpToPx(getResources(), 1);
                } else {
                    height = (size / 2 + 1) * getActivity().getResources().getDimensionPixelSize(R.dimen.search_dialog_tag_height)
                            + ((size / 2 + 1) - 1) * DensityUtils2.dpToPx(getResources(), 1);
                }
                this.styleGrid.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, height));
            }
            this.paramsLayout.addView(this.styleGrid, 2);
            setOpenIcon(this.styleButton);
        }
    }

    /**
     * アプリタブレイアウトを開閉
     */
    private void toggleAppPanel() {
        if (isOpen(this.appButton)) {
            setCloseIcon(this.appButton);
            this.paramsLayout.removeView(this.appsLayout);
        } else {
            closeColorPanel();
            closeStylePanel();
            closeCategoryPanel();

            // tagPager serves as the built flag for the whole app panel.
            if (this.tagPager == null) {
                ArrayList<TagItem> appList = new ArrayList<>();
                for (AppItemType itype : AppItemType.values()) {
                    appList.add(new TagItem(itype.id, itype.getName(getResources()), itype.actionKey));
                }
                // 1ページ12件ずつに分割
                ArrayList<ArrayList<TagItem>> tags = new ArrayList<>();
                // Splits the apps into pages of 12, rounding up: 30 apps give 30 / 12 = 2 plus 1
                // for the remainder of 6, so 3 pages of 12, 12 and 6.
                int size = appList.size() / 12 + (appList.size() % 12 > 0 ? 1 : 0);
                for (int i = 0; i < size; i++) {
                    ArrayList<TagItem> subTags = new ArrayList<>();
                    for (int j = 0; j < 12; j++) {
                        // This bound check leaves the last page short instead of reading past the
                        // end of the list.
                        if (i * 12 + j < appList.size()) {
                            subTags.add(appList.get(i * 12 + j));
                        }
                    }
                    tags.add(subTags);
                }
                this.tagPager = (ViewPager) this.appsLayout.findViewById(R.id.vp);
                // Stops the outer ScrollView from taking over horizontal swipes on the pager.
                this.tagPager.setOnTouchListener(new ScrollTouchListener(this));
                this.appsLayout.setPadding(0, DensityUtils2.dpToPx(getResources(), 6), 0, 0);
                this.tagPager.setAdapter(new SearchPagerAdapter(getActivity(), this.inflater, tags, new SearchDialogTagPagerListener(this)));
                CirclePageIndicator indicator = (CirclePageIndicator) this.appsLayout.findViewById(R.id.indicator);
                // Binds the circle indicator to the pager so that it tracks the current page.
                indicator.setViewPager(tagPager);
                this.tagPager.setClipToPadding(false);
                LinearLayout pagerLayout = (LinearLayout) this.tagPager.getParent();
                // The pager's parent gets a fixed height of 226dp, whatever the number of pages.
                pagerLayout.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(getResources(), 226)));

                // If the fragment has no activity at this point, the panel is not attached and the
                // icon stays closed; tagPager is already set, so a later opening skips the build.
                if (getActivity() == null) {
                    return;
                }
            }
            // Child index 3, following the same index layout as the other panels.
            this.paramsLayout.addView(this.appsLayout, 3);
            setOpenIcon(this.appButton);
        }
    }

    /**
     * カテゴリーパネルを開閉
     */
    private void toggleCategoryPanel() {
        if (isOpen(this.categoryButton)) {
            setCloseIcon(this.categoryButton);
            paramsLayout.removeView(this.categoryGrid);
        } else {
            closeColorPanel();
            closeStylePanel();
            closeAppPanel();
            if (this.categoryAdapter == null) {
                ArrayList<TagItem> categories = new ArrayList<>();
                for (WidgetCategory category : WidgetCategory.values()) {
                    // Each TagItem also carries the category's iconResId as its third argument.
                    categories.add(new TagItem(category.id, category.getName(getResources()), category.iconResId));
                }
                int size = categories.size();
                this.categoryAdapter = new TagListAdapter(getActivity(), categories);
                this.categoryGrid.setAdapter(this.categoryAdapter);
                this.categoryAdapter.notifyDataSetChanged();
                this.categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
                // Same rows-of-two height formula as the style grid, using the number of
                // WidgetCategory constants.
                int height = 0;
                if (size % 2 == 0) {
                    height = (size / 2) * getActivity().getResources().getDimensionPixelSize(R.dimen.search_dialog_tag_height)
                            + ((size / 2) - 1) * DensityUtils2.dpToPx(getResources(), 1);
                } else {
                    height = (size / 2 + 1) * getActivity().getResources().getDimensionPixelSize(R.dimen.search_dialog_tag_height)
                            + ((size / 2 + 1) - 1) * DensityUtils2.dpToPx(getResources(), 1);
                }
                this.categoryGrid.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, height));
            }
            // Child index 4, following the same index layout as the other panels.
            this.paramsLayout.addView(this.categoryGrid, 4);
            setOpenIcon(this.categoryButton);
        }
    }

    /**
     * Called from ColorItemClickListener and when arguments are restored. Writes the three color
     * keys, collapses the panel and shows the name next to the clear icon.
     */
    void selectColor(ColorItem color) {
        searchParams.put("color_id", String.valueOf(color.id));
        searchParams.put("color_name", color.name);
        // A code without a leading "#" gets one: "ff8800" is stored as "#ff8800", and "#ff8800" is
        // stored unchanged.
        searchParams.put("color_code", color.code.startsWith("#") ? color.code : "#" + color.code);
        closeColorPanel();
        showSelection(this.colorText, color.name, this.colorButton);
    }

    void selectStyle(TagItem style) {
        searchParams.put("style_id", String.valueOf(style.id));
        searchParams.put("style_name", style.name);
        // same_style_id is dropped whenever a style is picked, so the two style filters are not
        // sent together.
        if (searchParams.containsKey("same_style_id")) {
            searchParams.remove("same_style_id");
        }
        closeStylePanel();
        showSelection(this.styleText, style.name, this.styleButton);
    }

    /**
     * Only the id and name are stored; app_action is derived from the name when searching.
     */
    void selectApp(TagItem app) {
        searchParams.put("app_id", String.valueOf(app.id));
        searchParams.put("app_name", app.name);
        closeAppPanel();
        showSelection(this.appText, app.name, this.appButton);
    }

    /**
     * Only the category name is stored; the TagItem's id is not used.
     */
    void selectCategory(TagItem category) {
        searchParams.put("widget_category_name", category.name);
        closeCategoryPanel();
        showSelection(this.categoryText, category.name, this.categoryButton);
    }

    /**
     * Does nothing unless the panel is open, so callers can close every other panel without
     * checking; the other close methods follow the same rule.
     */
    private void closeColorPanel() {
        if (isOpen(this.colorButton)) {
            paramsLayout.removeView(this.colorGrid);
            setCloseIcon(this.colorButton);
        }
    }

    private void closeStylePanel() {
        if (isOpen(this.styleButton)) {
            paramsLayout.removeView(this.styleGrid);
            setCloseIcon(this.styleButton);
        }
    }

    private void closeAppPanel() {
        if (isOpen(this.appButton)) {
            paramsLayout.removeView(this.appsLayout);
            setCloseIcon(this.appButton);
        }
    }

    private void closeCategoryPanel() {
        if (isOpen(this.categoryButton)) {
            paramsLayout.removeView(this.categoryGrid);
            setCloseIcon(this.categoryButton);
        }
    }

    /**
     * After this the row's text is non-empty and the tag is "set", so the next click on the row
     * clears the choice.
     */
    private void showSelection(TextView target, String text, ImageButton button) {
        target.setText(text);
        setClearIcon(button);
    }

    /**
     * Returns the row to the collapsed, empty state, so the next click opens its panel.
     */
    private void clearSelection(TextView target, ImageButton button) {
        target.setText("");
        setCloseIcon(button);
    }

    /**
     * The three icon setters pair an image with a tag: ccpl_plus with "close" (collapsed, empty),
     * ccpl_minus with "open" (expanded) and ccpl_clear with "set" (a choice is shown).
     */
    private void setCloseIcon(ImageButton button) {
        button.setImageResource(R.drawable.ccpl_plus);
        button.setTag("close");
    }

    private void setOpenIcon(ImageButton button) {
        button.setImageResource(R.drawable.ccpl_minus);
        button.setTag("open");
    }

    private void setClearIcon(ImageButton button) {
        button.setImageResource(R.drawable.ccpl_clear);
        button.setTag("set");
    }

    /**
     * Any tag other than "open", including a tag that was never set, counts as closed.
     */
    private boolean isOpen(ImageButton button) {
        return "open".equals(button.getTag());
    }

}

/*
 * Builds a search query as a map of strings from a keyword, one color, a list of tags and one app,
 * shown in a dialog 95% of the screen wide. onActivityCreated decodes the map passed in the
 * arguments and restores each earlier choice. Clicks on a section row either clear that section's
 * choice or open its panel inside layoutParams. The search button fills in the last keys,
 * dismisses the dialog and then passes the map to the result listener. Tags come from a cached
 * JSON preference, or from a broadcast request whose reply action the receiver registered in
 * onCreate listens on until onDestroy.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.ThemeColor;
import jp.obtenor.app.ccpl.themestore.StringMapCodec;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.ColorItem;
import jp.obtenor.app.ccpl.themestore.model.TagItem;

public class SearchDialogFragment extends DialogFragment implements
        View.OnClickListener {
    private CocoPPaEditText etKeyword;
    /**
     * Container the color grid and the app panel are added to and removed from, at child indices 1
     * and 3.
     */
    private LinearLayout layoutParams;

    private LinearLayout layoutSelectColorTitle;
    private LinearLayout layoutSelectTagTitle;
    private LinearLayout layoutSelectAppTitle;
    private ImageButton btnSelectColor;
    private ImageButton btnSelectTag;
    private ImageButton btnSelectApp;

    private TextView tvColor;
    private TextView tvTag;
    private TextView tvApp;

    private LinearLayout appPanel;
    private LinearLayout layoutSelectApp;
    private LinearLayout tagListLayout;
    private Button btnSearch;
    GridView colorGrid;
    ViewPager appPager;
    /**
     * Working query map, edited by every selection and clear, and handed to the listener as it is
     * when the search runs.
     */
    private HashMap<String, String> params;
    private HashResultListener resultListener;
    private TagBroadcastReceiver tagReceiver;
    private LayoutInflater inflater;
    ProgressDialog progressBar;
    ColorAdapter colorAdapter;
    /**
     * Selected tags in order, joined with single spaces into tag_name when the search runs.
     */
    List<String> tagNames;
    /**
     * True only when the incoming map has is_direct equal to "1".
     */
    private boolean isDirect;

    public SearchDialogFragment() {
    }

    /**
     * Used by newInstance; the listener lives only on this instance and is not put in the
     * arguments.
     */
    public SearchDialogFragment(HashResultListener res) {
        resultListener = res;
    }

    /**
     * The map is encoded to one string so it fits in the Bundle. Of the three flags, only
     * key_design is read in this class, and false keeps both the top gravity and the slide
     * animation.
     */
    public static SearchDialogFragment newInstance(
            HashMap<String, String> searchParam, HashResultListener resultListener) {
        SearchDialogFragment dialog = new SearchDialogFragment(resultListener);
        Bundle args = new Bundle();
        args.putString("key_search_param_str", StringMapCodec.mapToString(searchParam));
        args.putBoolean("key_is_from_list", false);
        args.putBoolean("key_is_cocoppa", false);
        args.putBoolean("key_design", false);
        dialog.setArguments(args);
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the action that the tag request's reply uses, so a reply can arrive while
        // the dialog is open; onDestroy unregisters it.
        tagReceiver = new TagBroadcastReceiver(SearchDialogFragment.this);
        IntentFilter filter = new IntentFilter(
                "jp.obtenor.app.cocoppa.launcher.Content.Tag");
        getActivity().registerReceiver(tagReceiver, filter);
        tagNames = new ArrayList<String>();
        // Made anew by the system after a turn, without its listener: the search goes to the list
        // that shows it.
        if (resultListener == null && getActivity() instanceof CocoPPaListActivity) {
            resultListener = new SearchResultListener((CocoPPaListActivity) getActivity());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, because the window throws once content
        // has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_cocoppa_search);
        // Transparent window background, so only the layout's own drawing shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        android.view.WindowManager.LayoutParams wmlp = dialog.getWindow()
                .getAttributes();
        // On a 1080 px wide screen this gives 1080 × 0.95 = 1026 px.
        wmlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);

        if (!getArguments().getBoolean("key_design"))
            wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(wmlp);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts empty so clicks still work without arguments; the decoded argument map replaces
        // it below.
        params = new HashMap<String, String>();

        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Dialog dialog = getDialog();
        scrollView = (ScrollView) dialog.findViewById(R.id.scrollview);
        layoutParams = (LinearLayout) dialog.findViewById(R.id.layout_params);
        etKeyword = (CocoPPaEditText) dialog.findViewById(R.id.et_keyword);
        etKeyword.setOnClickListener(new HidePanelsClickListener(this));

        // color
        btnSelectColor = (ImageButton) dialog
                .findViewById(R.id.btn_select_color);
        btnSelectColor.setOnClickListener(this);
        layoutSelectColorTitle = (LinearLayout) dialog
                .findViewById(R.id.layout_select_color_title);
        layoutSelectColorTitle.setOnClickListener(this);

        tvColor = (TextView) dialog.findViewById(R.id.tv_color);
        // Built in code but only added to layoutParams when the color panel opens; it has 6
        // stretched columns, 4 dp spacing and 12 dp padding.
        colorGrid = new GridView(getActivity());
        colorGrid.setNumColumns(6);
        colorGrid.setHorizontalSpacing(DensityUtils2.dpToPx(getResources(), 4));
        colorGrid.setVerticalSpacing(DensityUtils2.dpToPx(getResources(), 4));
        colorGrid.setBackgroundColor(getResources().getColor(
                R.color.cocoppa_dialog_bg));
        colorGrid.setPadding(DensityUtils2.dpToPx(getResources(), 12),
                DensityUtils2.dpToPx(getResources(), 12),
                DensityUtils2.dpToPx(getResources(), 12),
                DensityUtils2.dpToPx(getResources(), 12));
        colorGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        colorGrid.setGravity(Gravity.CENTER);
        colorGrid.setSelector(R.drawable.null_img);

        // tag
        btnSelectTag = (ImageButton) dialog.findViewById(R.id.btn_select_tag);
        btnSelectTag.setOnClickListener(this);
        layoutSelectTagTitle = (LinearLayout) dialog
                .findViewById(R.id.layout_select_tag_title);
        layoutSelectTagTitle.setOnClickListener(this);

        tagListLayout = (LinearLayout) dialog.findViewById(R.id.tag_list);
        tvTag = (TextView) dialog.findViewById(R.id.tv_tag);

        // app
        layoutSelectApp = (LinearLayout) dialog
                .findViewById(R.id.layout_select_app);

        btnSelectApp = (ImageButton) dialog.findViewById(R.id.btn_select_app);
        btnSelectApp.setOnClickListener(this);
        layoutSelectAppTitle = (LinearLayout) dialog
                .findViewById(R.id.layout_select_app_title);
        layoutSelectAppTitle.setOnClickListener(this);

        tvApp = (TextView) dialog.findViewById(R.id.tv_app);
        // Inflated with no parent, so toggleAppPanel can insert it and hideAppPanel can remove it.
        appPanel = (LinearLayout) inflater.inflate(
                R.layout.dialog_search_apps, null);
        ((CirclePageIndicator) appPanel.findViewById(R.id.indicator))
                .setPageColor(getResources().getColor(R.color.cc_gray));
        appPanel.setBackgroundColor(getResources().getColor(
                R.color.cocoppa_dialog_bg));

        btnSearch = (Button) dialog.findViewById(R.id.btn_search_dialog);
        btnSearch.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            String s = args.getString("key_search_param_str");
            params = StringMapCodec.parseMap(s);
            if (params != null) {
                if (!params.containsKey("is_direct"))
                    isDirect = false;
                else
                    isDirect = params.get("is_direct").equals("1");

                if (params.containsKey("item_type")) {
                    String itemType = params.get("item_type");
                    // Only an item_type of "wp" hides the app row, because "wp" already fails the
                    // "icon" test; "icon", any other value, or a missing key leave the row
                    // visible.
                    if (!"icon".equals(itemType) && "wp".equals(itemType))
                        layoutSelectApp.setVisibility(View.GONE);
                }
                if (params.containsKey("keyword"))
                    etKeyword.setText(params.get("keyword"));
                // A color is restored only when all three keys are present; a color_id that is not
                // a number makes parseInt throw.
                if (params.containsKey("color_id")
                        && params.containsKey("color_name")
                        && params.containsKey("color_code"))
                    selectColor(new ColorItem(Integer.parseInt(params
                            .get("color_id")), params.get("color_name"), params
                            .get("color_code")));
                if (params.containsKey("tag_name")) {
                    String tagStr = params.get("tag_name");
                    // Splits on single spaces, so "cute pink" gives two tags; an empty string adds
                    // none, but the views are still refreshed.
                    if (!TextUtils.isEmpty(tagStr))
                        tagNames.addAll(Arrays.asList(TextUtils.split(tagStr, " ")));
                    refreshTagViews();
                }

                // A negative app_id, such as -1, means no app and restores nothing; the item is
                // built with 0 for its third value.
                if (params.containsKey("app_id")
                        && params.containsKey("app_name")
                        && Integer.parseInt(params.get("app_id")) >= 0)
                    selectApp(new TagItem(Integer.parseInt(params
                            .get("app_id")), params.get("app_name"), 0));
            }
        }

        // The slide animation, like the top gravity, applies only outside design mode.
        if (!getArguments().getBoolean("key_design"))
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
    }

    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first, whichever view was clicked.
        DensityUtils2.hideKeyboard(getActivity(), etKeyword);
        if (v == btnSelectColor || v == layoutSelectColorTitle) {
            // When a color is already shown, this row works as a clear button that drops all three
            // color keys; otherwise it opens or closes the grid.
            if (!TextUtils.isEmpty(tvColor.getText().toString())) {
                params.remove("color_name");
                params.remove("color_id");
                params.remove("color_code");
                clearSelection(tvColor, btnSelectColor);
            } else
                toggleColorPanel();
        } else if (v == btnSelectTag || v == layoutSelectTagTitle) {
            hideColorPanel();
            hideAppPanel();

            // With no cached tag JSON, a progress dialog is shown and a request broadcast goes
            // out; the tag dialog opens only on a later click, once the cache is filled.
            if (TextUtils.isEmpty(ThemerPrefs.getCocoppaTag())) {
                progressBar = StoreApi.createProgressDialog(getActivity());
                progressBar.show();
                Intent intent = new Intent(
                        "jp.obtenor.app.ccpl.request.cocoppa_api");
                intent.putExtra("key_api", "Content/Tag");
                // Lets the broadcast reach receivers in packages that are in the stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                getActivity().sendBroadcast(intent);
            } else {
                String tagJson = ThemerPrefs.getCocoppaTag();
                TagSelectDialog dialog = TagSelectDialog
                        .newInstance(new SearchTagsCallback(this));
                Bundle args = new Bundle();
                // A copy of the current tags is passed, so the tag dialog never holds this
                // fragment's list; changes come back only through SearchTagsCallback.
                args.putStringArrayList("key_tag",
                        new ArrayList<String>(tagNames));
                args.putString("key_json", tagJson);
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "dialog");
            }
        } else if (v == btnSelectApp || v == layoutSelectAppTitle) {
            // Mirrors the color row: a shown app is cleared together with its action, otherwise
            // the pager panel opens or closes.
            if (!TextUtils.isEmpty(tvApp.getText().toString())) {
                params.remove("app_name");
                params.remove("app_id");
                params.remove("app_action");
                clearSelection(tvApp, btnSelectApp);
            } else
                toggleAppPanel();
        } else if (v == btnSearch) {
            DensityUtils2.hideKeyboard(getActivity(), etKeyword);
            String keyWord = etKeyword.getText();
            // The keyword key is always written, as "" when the field is empty, so it replaces any
            // keyword from the incoming map.
            if (!TextUtils.isEmpty(keyWord))
                params.put("keyword", keyWord);
            else
                params.put("keyword", "");
            // app_action is worked out from the app name only at search time, so it follows
            // whatever app is selected at that moment.
            if (params.containsKey("app_name"))
                params.put("app_action", AppItemType.getActionByName(getResources(), params.get("app_name")));

            params.put("tag_name", TextUtils.join(" ", tagNames));
            // The dialog is dismissed before the listener runs; the listener still gets the same
            // map object.
            dismiss();
            if (resultListener != null)
                resultListener.onResult(params);
        }
    }

    @Override
    public void dismiss() {
        DensityUtils2.hideKeyboard(getActivity(), etKeyword);
        super.dismiss();
    }

    /* Color panel */

    private void toggleColorPanel() {
        // The grid and its adapter are built on the first open only; later opens reuse them and
        // just add the grid again.
        if (isButtonOpen(btnSelectColor)) {
            setButtonClosed(btnSelectColor);
            layoutParams.removeView(colorGrid);
        } else {
            hideAppPanel();
            if (colorAdapter == null) {
                ArrayList<ColorItem> items = new ArrayList<ColorItem>();
                for (ThemeColor color : ThemeColor.values())
                    items.add(new ColorItem(color.id, color
                            .getName(getResources()), color.code));
                int count = items.size();
                colorAdapter = new ColorAdapter(getActivity(), items, true);
                colorGrid.setAdapter(colorAdapter);
                colorAdapter.notifyDataSetChanged();

                colorGrid.setOnItemClickListener(new SearchFragmentColorItemClickListener(
                        SearchDialogFragment.this));

                // GridHeightListener gets the item count and runs on the grid's global layout
                // passes.
                ViewTreeObserver vto = colorGrid.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new GridHeightListener(this,
                        count));
            }
            // Index 1 places the grid directly after layoutParams' first child.
            layoutParams.addView(colorGrid, 1);
            setButtonOpen(btnSelectColor);
        }
    }

    private void toggleAppPanel() {
        if (isButtonOpen(btnSelectApp)) {
            setButtonClosed(btnSelectApp);
            layoutParams.removeView(appPanel);
        } else {
            hideColorPanel();
            if (appPager == null) {
                ArrayList<TagItem> items = new ArrayList<TagItem>();

                for (AppItemType appItem : AppItemType.values()) {
                    // Apps with a negative id are left out of the pager.
                    if (appItem.appId >= 0)
                        items.add(new TagItem(appItem.appId,
                                appItem.getName(getResources()), appItem.iconRes));
                }
                // Pages of 12 apps each
                int pageCount = items.size() / 12
                        + (items.size() % 12 > 0 ? 1 : 0);
                ArrayList<ArrayList<TagItem>> lists = new ArrayList<ArrayList<TagItem>>();
                for (int i = 0; i < pageCount; i++) {
                    ArrayList<TagItem> list = new ArrayList<TagItem>();
                    for (int j = 0; j < 12; j++) {
                        if ((i * 12) + j < items.size())
                            list.add(items.get((i * 12) + j));
                    }
                    lists.add(list);
                }

                appPager = (ViewPager) appPanel.findViewById(R.id.vp);
                appPager.setOnTouchListener(new DisallowInterceptTouchListener(
                        SearchDialogFragment.this));
                appPanel.setPadding(0, DensityUtils2.dpToPx(getResources(), 6), 0,
                        0);
                SearchPagerAdapter adapter = new SearchPagerAdapter(
                        getActivity(), inflater, lists,
                        new TagPagerListener(this), true);
                appPager.setAdapter(adapter);
                ((CirclePageIndicator) appPanel.findViewById(R.id.indicator))
                        .setViewPager(appPager);
                appPager.setClipToPadding(false);
                // This local params is a layout parameter object and hides the query map field
                // inside this block; it fixes the pager's parent at 226 dp tall.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(
                                getResources(), 226));
                ((LinearLayout) appPager.getParent())
                        .setLayoutParams(params);
                // If the activity is gone, the method returns without adding the panel, but
                // appPager is already set, so the next open skips the building step.
                if (getActivity() == null)
                    return;
            }
            // Index 3 places the app panel after the third child of layoutParams.
            layoutParams.addView(appPanel, 3);
            setButtonOpen(btnSelectApp);

        }
    }

    /**
     * Removes and re-inflates every row from tagNames, so the rows always match the list; each
     * remove button gets its own tag name.
     */
    final void refreshTagViews() {
        tagListLayout.removeAllViews();
        for (int i = 0; i < tagNames.size(); i++) {
            String tagName = tagNames.get(i);
            View item = inflater.inflate(
                    R.layout.item_select_tag, null);
            TextView tvTag = (TextView) item.findViewById(R.id.text);
            tvTag.setText(tagName);
            item.findViewById(R.id.btn).setOnClickListener(
                    new TagRemoveListener(this, tagName));
            tagListLayout.addView(item);
        }
    }

    /**
     * The color code always gets a leading '#', so "ff0000" is stored as "#ff0000" and "#ff0000"
     * stays the same.
     */
    void selectColor(ColorItem item) {
        params.put("color_id", String.valueOf(item.id));
        params.put("color_name", item.name);
        // startsWith is called on the code, so a color whose code is null throws here.
        params.put("color_code", item.code.startsWith("#") ? item.code : "#" + item.code);
        hideColorPanel();
        showSelection(tvColor, item.name, btnSelectColor);
    }

    /**
     * Stores only the id and name; app_action is added when the search runs.
     */
    void selectApp(TagItem item) {
        params.put("app_id", String.valueOf(item.id));
        params.put("app_name", item.name);

        hideAppPanel();
        showSelection(tvApp, item.name, btnSelectApp);
    }

    /**
     * Does nothing unless the grid is open, so both panels can be hidden without checking their
     * state first.
     */
    final void hideColorPanel() {
        if (isButtonOpen(btnSelectColor)) {
            layoutParams.removeView(colorGrid);
            setButtonClosed(btnSelectColor);
        }
    }

    /**
     * Like hideColorPanel, acts only when the button's tag is "open".
     */
    final void hideAppPanel() {
        if (isButtonOpen(btnSelectApp)) {
            layoutParams.removeView(appPanel);
            setButtonClosed(btnSelectApp);
        }
    }

    private void showSelection(TextView tv, String name, ImageButton button) {
        tv.setText(name);
        setButtonSelected(button);
    }

    /**
     * Puts the button back to the closed "+" state, so the next click on the row opens the panel
     * again.
     */
    private void clearSelection(TextView tv, ImageButton button) {
        tv.setText("");
        setButtonClosed(button);
    }

    // The button's tag holds its panel state: "close", "open" or "set".
    private void setButtonClosed(ImageButton button) {
        button.setImageResource(R.drawable.ccp_plus);
        button.setTag("close");
    }

    private void setButtonOpen(ImageButton button) {
        button.setImageResource(R.drawable.ccp_minus);
        button.setTag("open");
    }

    private void setButtonSelected(ImageButton button) {
        button.setImageResource(R.drawable.ccpl_clear_gray);
        button.setTag("set");
    }

    /**
     * A "set" button does not count as open, so hide calls leave it alone; clicks on a row with a
     * choice take the clear path instead.
     */
    private boolean isButtonOpen(ImageButton button) {
        return "open".equals(button.getTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception here is caught and ignored, for example when the receiver is no longer
            // registered or the activity is null.
            getActivity().unregisterReceiver(tagReceiver);
        } catch (Exception e) {
        }
    }

    ScrollView scrollView;
}

/*
 * Dialog that lets the user replace the icon of one shortcut, loaded by id from the hosting
 * ParentAppDialogActivity. onCreateDialog only builds a bare untitled Dialog; onActivityCreated
 * then sets its content, loads the shortcut, runs setupPreviews and finally loadThemeList, so
 * setupPreviews must run first to fill targetPackage, actionName and the analytics keys the theme
 * request sends. Click listeners and pager callbacks keep a reference to this fragment and work on
 * its package-private fields (selectedBitmap, materialPages, adapter, dialog), calling back into
 * updateSelection and selectMaterial. A custom image goes through onActivityResult: request 101
 * starts CropImageActivity, and request 102 decodes the cropped file and hands it to
 * updateShortcut.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ChangeIconDialogFragment extends DialogFragment {
    /**
     * Package of the app the shortcut opens, set in setupPreviews; it stays empty for drawer
     * items, for the ccpl's own link actions or when parsing fails, and an empty value hides the
     * original-icon option and makes findMatchingTheme return null.
     */
    String targetPackage = "";
    /**
     * Temporary image file location; it is deleted on dismiss and on every result of the crop
     * flow, and request 101 falls back to it when the result carries no URI.
     */
    protected Uri uri;
    /**
     * True when the dialog edits the app-drawer button instead of an app shortcut: the
     * original-icon lookup is skipped and the theme icon key is fixed to ccpl_action_appdrawer.
     */
    private boolean fromDrawer;

    /**
     * The id and drawer flag travel as fragment arguments, which onActivityCreated reads back, so
     * they are kept when the framework re-creates the fragment.
     */
    public static ChangeIconDialogFragment newInstance(int id,
                                                       boolean fromDrawer) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putBoolean("key_drawer", fromDrawer);
        ChangeIconDialogFragment fragment = new ChangeIconDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        this.savedState = savedInstanceState;
        packageManager = getActivity().getPackageManager();
        // The host must be a ParentAppDialogActivity; any other activity makes this cast throw.
        parentActivity = (ParentAppDialogActivity) getActivity();
        layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        dialog = new Dialog(getActivity());
        // requestFeature has to come before any content is set, which is why setContentView is
        // left to onActivityCreated.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialogFragment = this;

        return dialog;
    }

    ThemePagerAdapter adapter;

    private ViewPager viewPager;
    private PackageManager packageManager;

    private Button okButton;

    private LayoutInflater layoutInflater;

    private Bundle savedState;

    ParentAppDialogActivity parentActivity;

    ClickableImageView afterImageView;

    Bitmap selectedBitmap;

    ItemInfo themeItem;

    /**
     * Parameters sent with the theme-list request; item_type is fixed to icon, and setupPreviews
     * and loadThemeList add app_action, alliance_name, app_id and app_name.
     */
    HashMap<String, String> analyticsParams;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_change_icon_design);

        analyticsParams = new HashMap<String, String>();
        analyticsParams.put("item_type", "icon");

        // The shortcut must be loaded before setupPreviews, which reads its icon bytes and intent
        // URI.
        themeItem = ((ParentAppDialogActivity) getActivity())
                .loadShortcut(getArguments().getInt("id"), getActivity());
        fromDrawer = getArguments().getBoolean("key_drawer", false);
        setupPreviews(dialog);
        // Read only after setupPreviews, because that is where actionName is chosen; it stays
        // empty when no theme key was found.
        analyticsParams.put("app_action", actionName);

        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // The dialog takes 90% of the screen width, for example 648 px on a 720 px wide display.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setAttributes(layoutParams);


        loadThemeList();
    }

    /**
     * Theme icon key picked in setupPreviews; every alliance key is collapsed to
     * ccpl_action_generic1 here, and loadThemeList matches it against AppItemType.action.
     */
    String actionName = "";


    /**
     * Fills three previews and wires every control: the current icon from the shortcut's stored
     * bytes, the target app's own activity icon, and the current theme's icon for the resolved
     * action key. Each optional preview is hidden when its lookup throws or yields nothing, so a
     * failure only removes that choice instead of closing the dialog. It also sets targetPackage,
     * actionName and the package-based analytics keys.
     */
    private void setupPreviews(Dialog dialog) {

        afterImageView = (ClickableImageView) dialog
                .findViewById(R.id.after_image);
        afterImageView.setOnTouchListener(null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Missing or undecodable icon bytes only leave the before image empty.
        try {
            Bitmap beforeBitmap = BitmapFactory.decodeByteArray(
                    themeItem.iconBytes, 0, themeItem.iconBytes.length, options);
            ClickableImageView beforeImageView = (ClickableImageView) dialog
                    .findViewById(R.id.before_image);
            beforeImageView.setImageBitmap(beforeBitmap);
            beforeImageView.setOnTouchListener(null);
        } catch (Exception e) {

        }
        //まず、オリジナルの取得

        ClickableImageView originalImageView = (ClickableImageView) dialog
                .findViewById(R.id.original_image);
        Drawable originalDrawable = null;
        try {

            // Drawer items have no app intent, so originalDrawable stays null and the original
            // preview is hidden below.
            if (!fromDrawer) {
                Intent intent = Intent.parseUri(themeItem.intentUri, 0);
                DebugLog.log("intent", themeItem.intentUri);

                targetPackage = ItemInfo.getPackageName(Intent.parseUri(
                        themeItem.intentUri, 0));

                // The ccpl's own link actions count as having no target app, which hides the
                // original preview and keeps the later ccpl override from firing.
                if (targetPackage.equals("jp.obtenor.app.ccpl") && themeItem.intentUri.contains("ccpl_action")) {
                    //ccpl連携のアクションかどうかを判断する
                    targetPackage = "";
                }

                DebugLog.log("intent", targetPackage);

                DebugLog.log("intent", intent.getAction());
                DebugLog.log("intent", intent.getComponent().toString());
                // For alliance shortcuts the real target package comes from an intent extra, and
                // its icon is read from the component that ThemerPrefs stores as text under that
                // package name; any failure leaves originalDrawable null, so the preview is
                // hidden.
                if (themeItem.intentUri.contains("jp.obtenor.app.ccpl.EXTRA_THEMER_ALLIANCE_NAME")) {
                    // アライアンスアクションの場合
                    try {
                        targetPackage = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
                        analyticsParams.put("alliance_name", intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ALLIANCE_NAME"));

                        ComponentName componentName = ComponentName.unflattenFromString(ThemerPrefs.getPrefText(targetPackage));
                        originalDrawable = packageManager.getActivityIcon(componentName);
                    } catch (Exception e) {

                    }
                } else {
                    originalDrawable = packageManager
                            .getActivityIcon(intent.getComponent());
                }


                originalImageView.setImageDrawable(originalDrawable);


                // For each item type, the first packageTable row whose second column equals
                // targetPackage sets app_id and app_name; the break leaves only the inner loop, so
                // a later type matching the same package overwrites the values.
                for (AppItemType appItemType : AppItemType.values()) {

                    for (int i = 0; i < appItemType.packageTable.length; i++) {

                        if (appItemType.packageTable[i][1].equals(targetPackage)) {
                            analyticsParams.put("app_id", String.valueOf(appItemType.appId));
                            analyticsParams.put("app_name", appItemType.getName(getResources()));

                            break;
                        }
                    }

                }


            }
        } catch (Exception e) {
            dialog.findViewById(R.id.original_layout).setVisibility(View.GONE);
            DebugLog.log("error", e.toString());
        }

        // Also hides the preview when nothing threw but no icon or no target package was found.
        if (originalDrawable == null || TextUtils.isEmpty(targetPackage)) {

            dialog.findViewById(R.id.original_layout).setVisibility(View.GONE);
        }

        //次に、テーマ版を取得する


        ClickableImageView themeImageView = (ClickableImageView) dialog
                .findViewById(R.id.theme_image);
        BitmapDrawable themeDrawable = null;

        try {
            // The key is resolved in order: drawer, an explicit themer action extra, a single
            // action key registered for the component, then the package default from IntentUtil;
            // each step runs only while action is still empty, except the ccpl package check,
            // which always overrides.
            String action = "";

            if (fromDrawer) {
                action = "ccpl_action_appdrawer";
            } else {
                Intent intent = Intent.parseUri(themeItem.intentUri, 0);
                DebugLog.log("intent", themeItem.intentUri);

                if (!TextUtils.isEmpty(intent.getAction()) && (intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION") ||
                        "jp.obtenor.app.ccpl.ACTION_THEMER_ACTION".equals(intent.getAction()))) {


                    final String actionGenericId = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION");
                    DebugLog.log("intent", actionGenericId);

                    // An app-open action names its key in a second extra, and the long-press menu
                    // action maps to the ccpl key.
                    if (actionGenericId.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")) {
                        action = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");


                    } else if (actionGenericId.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU")) {
                        action = "ccpl_action_ccpl";
                    }

                }

                if (TextUtils.isEmpty(action)) {
                    ArrayList<String> actions = ThemerPrefs.getActionKeysForComponent(intent.getComponent());

                    //もし対応できるアプリの選択肢が1つなら即格納
                    if (actions.size() == 1) {
                        action = actions.get(0);
                    }
                }

                if (targetPackage.equals("jp.obtenor.app.ccpl")) {
                    action = "ccpl_action_ccpl";
                }


                if (TextUtils.isEmpty(action) && !TextUtils.isEmpty(targetPackage)) {
                    action = IntentUtil.getActionForPackage(targetPackage);

                }
            }


            if (!TextUtils.isEmpty(action)) {

                // Alliance keys share one name for analytics and the loadThemeList match, while
                // the theme icon lookup below still uses the full key.
                if (action.startsWith("ccpl_action_alliance")) {
                    actionName = "ccpl_action_generic1";


                } else {
                    actionName = action;

                }


                // The current theme's cached folder holds config.json, which maps icon keys
                // (componentName) to asset file names under assets/icons.
                String themeName = ThemerPrefs.getCurrentTheme();
                String themeMetaPath = StoragePaths.getThemeCacheDir() + "/"
                        + themeName + "/" + "config.json";

                String themeRoot = StoragePaths.getThemeCacheDir() + "/"
                        + themeName;

                File configFile = new File(themeMetaPath);


                FileReader reader = new FileReader(configFile);
                ThemeConfigMeta themeConfigMeta = new Gson().fromJson(reader,
                        ThemeConfigMeta.class);
                reader.close();

                String iconPath = null;
                // Every entry is scanned without stopping, so with duplicate keys the last one
                // wins; with no match iconPath stays null, the path ends in the text null, and the
                // icon is shown only if such a file exists.
                for (int i = 0; i < themeConfigMeta.icons.size(); i++) {

                    if (themeConfigMeta.icons.get(i).componentName.equals(action)) {
                        iconPath = themeConfigMeta.icons.get(i).asset;
                    }

                }


                String iconPathFull = themeRoot + "/assets/icons/" + iconPath;
                DebugLog.log("intent", iconPathFull);

                File iconFile = new File(iconPathFull);
                if (iconFile.exists()) {
                    Bitmap themeBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                    themeDrawable = new BitmapDrawable(getResources(), themeBitmap);
                    themeImageView.setImageDrawable(themeDrawable);
                }
            }
        } catch (Exception e) {

            dialog.findViewById(R.id.theme_layout).setVisibility(View.GONE);
            DebugLog.log("errorr", e.toString());
        }


        // Also hides the theme option when no key was resolved or the icon file does not exist.
        if (themeDrawable == null) {


            dialog.findViewById(R.id.theme_layout).setVisibility(View.GONE);
        }

        // Each listener keeps this fragment so it can set selectedBitmap and call updateSelection;
        // the theme and original listeners also get the image view they preview.
        dialog.findViewById(R.id.theme_image).setOnClickListener(
                new ThemeImageClickListener(this, themeImageView, dialog));

        dialog.findViewById(R.id.original_image).setOnClickListener(
                new OriginalImageClickListener(this, originalImageView, dialog));

        dialog.findViewById(R.id.transparent_image).setOnClickListener(
                new TransparentImageClickListener(this, dialog));

        dialog.findViewById(R.id.diy_image).setOnClickListener(
                new DiyImageClickListener(this));


        dialog.findViewById(R.id.btn_more).setOnClickListener(
                new MoreClickListener(this));
        dialog.findViewById(R.id.btn_sort).setOnClickListener(
                new SortClickListener(this));

        dialog.findViewById(R.id.btn_funnel).setOnClickListener(new FunnelClickListener(this));


        okButton = ((Button) dialog.findViewById(R.id.btn_ok));
        // OK stays disabled until updateSelection finds a selected bitmap.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new OkClickListener(this));
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress);

        viewPager = (ViewPager) dialog.findViewById(R.id.viewpaget);
        pageIndicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);


        // Fresh, empty lists are created before setupPager hands materialPages to the adapter.
        materials = new ArrayList<Material>();
        materialPages = new ArrayList<List<Material>>();
        setupPager();


    }

    /**
     * Builds the adapter over materialPages and binds the indicator to the pager; the indicator
     * needs the pager to have its adapter first, and it forwards page changes to the listener set
     * on it.
     */
    final void setupPager() {


        adapter = new ThemePagerAdapter(this, getActivity(), layoutInflater,
                materialPages, new ThemeSelectCallback(this));
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ThemePageChangeListener(this));

    }

    ProgressBar progressBar;

    private CirclePageIndicator pageIndicator;


    /**
     * Theme cards grouped per pager page; a checked value of 1 marks the selected card and 0 the
     * others.
     */
    List<Material> materials;


    List<List<Material>> materialPages;

    DialogFragment dialogFragment;


    /**
     * Returns the first item type, in enum order, whose packageTable has a row with targetPackage
     * in its second column, or null when targetPackage is empty or nothing matches; types without
     * a table are skipped.
     */
    private AppItemType findMatchingTheme() {

        if (!TextUtils.isEmpty(targetPackage)) {

            for (AppItemType appItemType : AppItemType.values()) {
                if (appItemType.packageTable != null) {
                    for (int i = 0; i < appItemType.packageTable.length; i++) {

                        if (appItemType.packageTable[i][1].equals(targetPackage)) {
                            return appItemType;
                        }
                    }
                }
            }
        }
        return null;
    }

    String sortOrder = "trend";

    /**
     * Requests the theme list at most once while loaded stays true, since the flag is set before
     * the request is sent. The no-data view is hidden and the progress bar shown until
     * ThemeListCallback handles the reply.
     */
    final void loadThemeList() {

        if (!loaded) {

            dialog.findViewById(R.id.no_data).setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loaded = true;
            findMatchingTheme();

            if (!TextUtils.isEmpty(actionName)) {


                // The first item type whose action equals actionName overwrites the package-based
                // app_id and app_name set in setupPreviews.
                for (AppItemType appItemType : AppItemType.values()) {

                    if (actionName.equals(appItemType.action)) {
                        analyticsParams.put("app_id", String.valueOf(appItemType.appId));
                        analyticsParams.put("app_name", appItemType.getName(getResources()));

                        break;
                    }

                }

            }
            // Asks for page 0 with the collected analytics parameters; the result goes to
            // ThemeListCallback.
            StoreApi.getInstance().requestThemeList(getActivity(),
                    analyticsParams, 0, new ThemeListCallback(this));

        }


    }

    int currentPage = 1;
    boolean loaded = false;

    /**
     * Closing the dialog also finishes the host activity, then removes the temporary image; a null
     * uri throws inside the try and is only logged.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            getActivity().finish();
        }
        try {
            File newFile = new File(uri.getPath());
            if (newFile != null) {
                newFile.delete();
            }
        } catch (Exception e) {
            DebugLog.log("error", e.toString());

        }
    }

    /**
     * Shows the chosen bitmap in the after preview and enables OK, after hiding all three check
     * marks so the caller can show its own afterwards; en false also clears every card's checked
     * flag (ThemeImageClickListener passes false), while true keeps the card selection. With no
     * selected bitmap only the adapter refresh runs.
     */
    void updateSelection(boolean en) {


        if (selectedBitmap != null) {
            dialog.findViewById(R.id.check_theme).setVisibility(View.INVISIBLE);

            dialog.findViewById(R.id.check_original).setVisibility(View.INVISIBLE);

            dialog.findViewById(R.id.check_transparent).setVisibility(
                    View.INVISIBLE);
            dialog.findViewById(R.id.default_text).setVisibility(View.GONE);
            afterImageView.setImageBitmap(selectedBitmap);
            okButton.setBackgroundResource(R.drawable.btn_pink_selector);
            okButton.setEnabled(true);

            if (!en) {
                //カードのチェット情報を一度クリアする
                for (int i = 0; i < materialPages.size(); i++) {

                    List<Material> materials = materialPages.get(i);
                    for (int j = 0; j < materials.size(); j++) {
                        Material material = materials.get(j);
                        material.checked = 0;
                    }
                }
            }


        }


        // Always refreshes the pager so changed checked flags appear on the cards.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets checked to 1 on every card whose id equals p's and to 0 on all others across every
     * page; the adapter is not notified here.
     */
    void selectMaterial(Material p) {
        //選択したカードだけにチェットを付ける
        for (int i = 0; i < materialPages.size(); i++) {

            List<Material> materials = materialPages.get(i);
            for (int j = 0; j < materials.size(); j++) {
                Material material = materials.get(j);
                if (p.getId() == material.getId()) {
                    material.checked = 1;

                } else {
                    material.checked = 0;
                }
            }
        }

    }

    protected void showPickerDialog() {
        PickerDialogFragment searchDialogFragment = new PickerDialogFragment(
                this);
        searchDialogFragment.show(getFragmentManager(), "dialog");
    }

    /**
     * A result other than RESULT_OK deletes the temporary image and stops. Request 101 takes the
     * returned URI, or the uri field when none came back, and starts CropImageActivity as request
     * 102; request 102 decodes the file named by key_image, deletes both the temporary and the
     * cropped files, and passes the bitmap to updateShortcut.
     */
    @Override
    public void onActivityResult(int a, int b, Intent data) {
        super.onActivityResult(a, b, data);
        if (b != Activity.RESULT_OK) {
            try {
                File newFile = new File(uri.getPath());
                if (newFile != null) {
                    newFile.delete();
                }
            } catch (Exception e) {
                DebugLog.log("error", e.toString());

            }
            return;
        }
        if (a == 101) {
            Uri uri = null;

            if (data == null || data.getData() == null) {
                uri = this.uri;
            } else {
                uri = data.getData();
            }
            if (uri == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), CropImageActivity.class);
            intent.putExtra("key_uri", uri.toString());
            startActivityForResult(intent, 102);

        } else if (a == 102) {
            if (b == Activity.RESULT_OK) {

                String path = data.getExtras().getString("key_image");

                //保存データが存在する場合の処理
                selectedBitmap = BitmapFactory.decodeFile(path);
                // The files are deleted only after decodeFile has read the pixels into memory.
                try {
                    File newFile = new File(uri.getPath());
                    if (newFile != null) {
                        newFile.delete();
                    }


                    newFile = new File(path);
                    if (newFile != null) {
                        newFile.delete();
                    }
                } catch (Exception e) {
                    DebugLog.log("error", e.toString());

                }
                parentActivity.updateShortcut(themeItem, selectedBitmap);

            }
        }
    }

    public void showMoreDialog() {
        MoreDialogFragment moreDialogFragment = new MoreDialogFragment(
                this);
        moreDialogFragment.show(getFragmentManager(), "dialog");

    }
}

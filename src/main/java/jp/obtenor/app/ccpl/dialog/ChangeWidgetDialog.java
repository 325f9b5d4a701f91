/*
 * Shows a dialog that compares the widget image now in use with candidate widgets from the store,
 * lets the user pick one, and applies or buys it. onCreateDialog builds a bare untitled Dialog and
 * the image loader; onActivityCreated sets the layout, reads the current widget image, wires the
 * views and calls loadMaterials. The reply comes back through MaterialListCallback into
 * onMaterialsLoaded, which fills the grid. A grid tap goes through WidgetItemSelectListener, which
 * sets selectedMaterial; OK passes that to applyMaterial, which hands the free or premium flow to
 * the hosting ParentWidgetDialogActivity. The helper callback classes in this package read the
 * package-private fields directly.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.MessageDialog;
import jp.obtenor.app.ccpl.themestore.OnStoreDataListener;
import jp.obtenor.app.ccpl.themestore.ThemeBuyListener;
import jp.obtenor.app.ccpl.themestore.ThreadStateListener;
import jp.obtenor.app.ccpl.themestore.WidgetCategory;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.ccpl.themestore.model.Widget;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ChangeWidgetDialog extends DialogFragment {

    /**
     * Set in onCreateDialog and used by WidgetItemSelectListener to draw the chosen widget into
     * afterImage, caching in memory and on disc.
     */
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private ClickableImageView beforeImage;
    ClickableImageView afterImage;
    private StaggeredGridView gridView;
    /**
     * Backs the adapter; onMaterialsLoaded appends to it, so entries from each load add to what is
     * already listed.
     */
    ArrayList<Material> materials;
    WidgetListAdapter adapter;
    Dialog dialog;
    Button okButton, moreButton;

    /**
     * Null until a grid item is tapped; OkClickListener ignores OK while it is null.
     */
    Material selectedMaterial;
    private String category;
    /**
     * Query for the store widget-list request; built in onActivityCreated and extended with paging
     * and sort keys in loadMaterials.
     */
    private HashMap<String, String> params;
    private Bitmap beforeBitmap;
    /**
     * The host cast from getActivity; any other activity type makes onCreateDialog throw
     * ClassCastException.
     */
    ParentWidgetDialogActivity activity;
    private LayoutInflater inflater;
    ProgressBar progressBar;

    /**
     * Packs the category name and bitmap into the fragment arguments, so they are still there when
     * the system recreates the fragment.
     */
    public static ChangeWidgetDialog newInstance(String categoryName, Bitmap bitmap) {
        final ChangeWidgetDialog f = new ChangeWidgetDialog();
        Bundle args = new Bundle();
        args.putString("key_widget_category", categoryName);
        args.putParcelable("key_before_bmp", bitmap);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is discarded; the untitled Dialog built here is returned, and its
        // content is set later in onActivityCreated, after requestFeature, which must come before
        // setContentView.
        super.onCreateDialog(savedInstanceState);
        activity = ((ParentWidgetDialogActivity) getActivity());
        activity.screenName = "Design - widget - OK";
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.setContentView(R.layout.dialog_change_widget_design);
        params = new HashMap<String, String>();
        params.put("item_type", "widget");
        materials = new ArrayList<Material>();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Falls back to the clock widget name when no category was passed.
            category = bundle.getString("key_widget_category", Widget.getName("ccpl_widget_clock"));
            DebugLog.log("widget_category",category);
            params.put("widget_category_name", category);
        }

        // If the temp file is missing, the stack trace is printed and beforeBitmap stays null, so
        // the before preview gets a null bitmap.
        File imgFile = new File(StoragePaths.getTmpWidgetDir()+"/tmp_widget.png");
        try {
            beforeBitmap = BitmapFactory.decodeStream(new FileInputStream(imgFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The adapter must exist before bindViews, which attaches it to the grid.
        adapter = new WidgetListAdapter(getActivity(), materials, new WidgetItemSelectListener(this));

        bindViews(dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This local params hides the request-map field. Width is 95% of the screen, e.g. 1080 px
        // gives 1026 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setAttributes(params);

        // Must follow bindViews, since loadMaterials uses progressBar, okButton and moreButton.
        loadMaterials();

    }

    @Override
    public void onDestroyView() {
        // Closing this dialog's view also finishes the host activity.
        activity.finish();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (beforeBitmap != null) {
            beforeBitmap.recycle();
            beforeBitmap = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code used by openStore; a RESULT_OK from the store list dismisses
        // this dialog, which in turn finishes the host through onDestroyView.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            dialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindViews(Dialog dialog) {
        beforeImage = (ClickableImageView) dialog.findViewById(R.id.before_image);
        // Removes any touch listener, so the before and after previews only display images.
        beforeImage.setOnTouchListener(null);
        beforeImage.setImageBitmap(beforeBitmap);

        afterImage = (ClickableImageView) dialog.findViewById(R.id.after_image);
        afterImage.setOnTouchListener(null);

        gridView = (StaggeredGridView) dialog.findViewById(R.id.grid);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_app);
        okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new OkClickListener(this));
        moreButton = (Button) dialog.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new MoreClickListener(this));

        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress bar and disables both buttons until MaterialListCallback answers and
     * enables them again.
     */
    private void loadMaterials() {
        progressBar.setVisibility(View.VISIBLE);
        okButton.setEnabled(false);
        moreButton.setEnabled(false);
        //theme id stored for this category
        long lastSelectedThemeId = ThemerPrefs.getWidgetThemeId(WidgetCategory.getKeyByName(this.getResources(), category));
        params.put("same_style_id",String.valueOf(lastSelectedThemeId));
        params.put("page", "1");
        params.put("sort", "trend");
        params.put("limit", String.valueOf(20));
        params.put("force_limit", String.valueOf(20));

        // Requests page 1 of at most 20 widgets sorted by trend; the result arrives asynchronously
        // in MaterialListCallback.
        StoreApi.getInstance().requestWidgetList(getActivity(), params, 1, new MaterialListCallback(this));
    }

    /**
     * Moves the stored theme to the front of the grid. Example: ids [5, 9, 12] with stored id 9
     * gives [9, 5, 12]. Only the first match is moved, and with a stored id of 0 or less the order
     * is left as received.
     */
    void onMaterialsLoaded(MaterialList list) {
        Material lastSelectedMaterial = null;
        long lastSelectedThemeId = ThemerPrefs.getWidgetThemeId(params.get("widget_category_name"));

        if (lastSelectedThemeId > 0) {
            for (int i = 0; i < list.getList().size(); i++) {
                if (list.getList().get(i).themeId == lastSelectedThemeId) {
                    lastSelectedMaterial = list.getList().get(i);
                    list.getList().remove(i);
                    break;

                }
            }
        }
        if (lastSelectedMaterial != null) materials.add(lastSelectedMaterial);
        materials.addAll(list.getList());
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);
        okButton.setEnabled(true);
        moreButton.setEnabled(true);
    }

    /**
     * A premium value of 1 starts the purchase flow, using the host's billing service if it is
     * bound and binding it first otherwise. Any other value opens the apply dialog straight away
     * with no store data.
     */
    void applyMaterial(Material material) {
        if (material.premium == 1L) {
            ThemeBuyListener purchaseCallback = new PurchaseCallback(this, material);
            OnStoreDataListener storeDataCallback = new StoreDataCallback(this, material);

            if (activity.billingService == null) {
                ThreadStateListener premiumErrorCallback = new PremiumErrorCallback(this, material, purchaseCallback, storeDataCallback);
                activity.bindBillingService(premiumErrorCallback);
            } else {
                activity.purchaseMaterial(material, purchaseCallback, storeDataCallback);
            }

        } else {
            activity.showApplyDialog(material, null, -1);
        }
    }

    /**
     * Uses a fresh map with is_direct set to 1, so the dialog's paging and sort keys are not sent.
     * The store list's result returns to onActivityResult with request code 123.
     */
    final void openStore() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_type", "widget");
        params.put("widget_category_name", category);
        params.put("is_direct", "1");

        Intent intent = StoreListActivity.newListIntent(getActivity(), params);
        startActivityForResult(intent, 123);
    }

    /**
     * Shows a connection-failed message ending in the given code, e.g. 8 for billing errors. Its
     * right button dismisses this dialog through DialogCloseCallback. Any exception while building
     * or showing the message is swallowed.
     */
    public void showError(int code) {
        try {
            MessageDialog messageDialog = MessageDialog.newInstance(
                    getString(R.string.dialog_message_connection_failed) + " - " + String.valueOf(code),
                    getString(R.string.common_ok), false, new DialogCloseCallback(this));
            messageDialog.show(getFragmentManager(), "dialog");
        } catch (Exception e) {
        }
    }
}

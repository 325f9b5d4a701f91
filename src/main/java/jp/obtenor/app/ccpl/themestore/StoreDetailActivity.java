/*
 * Base screen for a store item's detail page, adding to ThemeStoreActivity building blocks that
 * subclasses fill in: style links with the price, premium ribbons, ad and premium-button
 * visibility, and grid sections of materials. Reward points arrive through RewardReceiver into
 * pendingRewardPoint and are applied in onResume via onRibbonUpdate, which is empty here. Grid
 * taps route to openMaterialDetail, and the search menu opens SearchFloatDialogFragment with
 * SearchCallback. An OK result for request 219, started by StyleClickListener, finishes this
 * screen with OK as well.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.AdSlot;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.Style;
import jp.obtenor.app.ccpl.themestore.search.MaterialGridAdapter;
import jp.obtenor.app.ccpl.themestore.search.OnMaterialClickListener;
import jp.obtenor.app.ccpl.themestore.search.SearchFloatDialogFragment;
import jp.obtenor.app.ccpl.themestore.search.SortSelectListener;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.widget.ExpandableGridView;

public class StoreDetailActivity extends ThemeStoreActivity implements OnMaterialClickListener  {

    private static final String TAG = StoreDetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Set before super.onCreate, so any use of adSlot during the parent's onCreate sees the
        // footer rectangle.
        adSlot = AdSlot.FOOTER_RECTANGLE;
        super.onCreate(savedInstanceState);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
                .cacheInMemory(false);
        // Devices reporting less than 512000 KB of max memory get ARGB_4444, 2 bytes per pixel
        // instead of 4; for example 262144 KB picks ARGB_4444, while 524288 KB picks ARGB_8888.
        imageOptions = builder
                .bitmapConfig(LauncherApplication.getInstance().getMaxMemoryKb() < 512000 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888)
                .build();
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Registered here and unregistered in onDestroy, so a reward broadcast that arrives while
        // the screen is paused is still stored and applied on the next onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                rewardReceiver, new IntentFilter("ACTION_GET_REWARD_ADCOLONY"));
        DebugLog.log(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log(TAG, "onResume");
        // Applies the stored reward once and resets it to 0, so a later resume without a new
        // broadcast does not apply it again.
        if (pendingRewardPoint != 0) {
            onRibbonUpdate(true, pendingRewardPoint);
            pendingRewardPoint = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log(TAG, "onPause");

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rewardReceiver);
        DebugLog.log(TAG, "onDestroy");

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // 219 is the request code StyleClickListener uses; an OK result is passed on to this
            // screen's caller and the screen closes, while any other result keeps it open.
            case 219:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                break;
        }
    }


    protected DisplayImageOptions imageOptions;

    protected LayoutInflater inflater;

    protected boolean isPurchased = false;

    /**
     * Starts true; it drives the price display, the ribbon, the button colours and the premium
     * flag written into built materials.
     */
    protected boolean isPremium = true;

    /**
     * Placeholder shown as the theme price until a subclass sets the real text.
     */
    protected String priceText = "--";

    protected boolean hasFlag;

    /**
     * Must be set before bindStyles, which calls equals on it; it is also passed as item_type to
     * searches.
     */
    protected String itemType;

    /**
     * Copied into each Material built by buildMaterials.
     */
    protected String campaign = "no";

    /**
     * スタイル名のリンクとテーマ価格の表示を設定
     * @param styles
     */
    protected void bindStyles(final List<Style> styles) {
        // Joins the names of at most the first three styles with ", " and records each name by its
        // index, so SpannableLinkFactory can make each one a link; with five styles A to E the
        // text is "A, B, C" and links 0 to 2 map to the same indices in styles.
        TextView textView = (TextView)findViewById(R.id.styles);
        String text = "";
        int num = styles.size() > 3 ? 3 : styles.size();
        SparseArray<String> strings = new SparseArray<String>();
        for(int i = 0; i < num; i++){
            text += ThemeStyle.getNameById(getResources(), (int) styles.get(i).id);
            if(i < num - 1)
                text += ", ";
            strings.append(i, ThemeStyle.getNameById(getResources(), (int) styles.get(i).id));
        }
        textView.setText(SpannableLinkFactory.linkify(text, strings, new StyleClickListener(this, styles)));
        textView.setMovementMethod(new SpanLinkMovementMethod());

        // For a theme, a premium item shows priceText and hides the download count; a free one
        // gets the free text but the view is then hidden. Other item types hide the count layout
        // and the style border.
        if(itemType.equals("theme")) {
            if (isPremium) {
                TextView priceView = (TextView)findViewById(R.id.points_theme);
                priceView.setText(priceText);
                findViewById(R.id.theme_dl).setVisibility(View.GONE);
            } else {
                ((TextView)findViewById(R.id.points_theme)).setText(getString(R.string.store_free));
                findViewById(R.id.points_theme).setVisibility(View.GONE);
            }
        }
        else {
            findViewById(R.id.layout_count).setVisibility(View.GONE);
            findViewById(R.id.border_style).setVisibility(View.GONE);
        }
    }

    protected PointData pointData;

    protected long lastTime = 0;

    void dismissDialog() {
        // Dismisses only a showing dialog, but clears the static sharing flag in every case.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        sharing = false;
    }

    private Dialog dialog = null;

    /**
     * Static, so the flag is shared by every instance of this screen and its subclasses.
     */
    public static boolean sharing = false;

    protected void updatePremiumRibbon(boolean premium, boolean purchased, int discount, int unlockNum) {
        // The premium argument selects the purchased ribbon, while visibility follows the
        // isPremium field. Example: isPremium true, premium false, purchased false, discount 20
        // gives the sale ribbon; the same with purchased true gives the special ribbon.
        findViewById(R.id.premium_desc).setVisibility(isPremium ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView)findViewById(R.id.premium_image);
        image.setVisibility(isPremium || unlockNum > 0 ? View.VISIBLE : View.GONE);
        if(isPremium){
            if(premium){
                image.setImageResource(R.drawable.ribbon_purchased);
            }
            else if(discount > 0 && !purchased){
                image.setImageResource(R.drawable.ribbon_sale);
            }
            else {
                image.setImageResource(purchased ? R.drawable.ribbon_special : R.drawable.ribbon_premium);
            }
        }
        else if(unlockNum > 0){
            // A non-premium item with unlocks keeps the ribbon's space but shows nothing.
            image.setVisibility(View.INVISIBLE);
        }
    }

    protected void setRibbonImage(ImageView image, boolean premium, boolean purchased, int discount) {
        // Same ribbon choice as updatePremiumRibbon, applied to any given image without touching
        // visibility.
        if(premium){
            image.setImageResource(R.drawable.ribbon_purchased);
        }
        else if(discount > 0 && !purchased){
            image.setImageResource(R.drawable.ribbon_sale);
        }
        else {
            image.setImageResource(purchased ? R.drawable.ribbon_special : R.drawable.ribbon_premium);
        }
    }

    /**
     * Kept in a final field so the same instance registered in onCreate is unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver rewardReceiver = new RewardReceiver(this);

    /**
     * Written by RewardReceiver and consumed in onResume; 0 means nothing pending.
     */
    int pendingRewardPoint;

    private Handler handler = new DialogHandler(this);

    /**
     * プレミアムユーザーなら広告を非表示にし、そうでなければ購入ボタンをつける
     */
    protected void isDialogShowing() {
        // 購入済み
        if (ThemerPrefs.isPremium()) {
            findViewById(R.id.layout_ad).setVisibility(View.GONE);
            findViewById(R.id.premium).setVisibility(View.GONE);
        }
        // 未購入
        else {
            findViewById(R.id.vanish).setOnClickListener(new PremiumClickListener(this));
        }
    }

    /**
     * Builds exactly two materials for the same theme, the main image first and the sub image
     * second; both share the product id, the premium flag (1 when isPremium) and the campaign, and
     * the discount is stored in newLabel.
     */
    protected List<Material> buildMaterials(long id, String path, String sub, String productId, int discount) {
        List<Material> materials = new ArrayList<Material>();
        Material material = new Material();
        material.themeId = id;
        material.themeImage = path;
        material.productId = productId;
        material.premium = isPremium ? 1 : 0;
        material.campaign = campaign;
        material.newLabel = discount;
        materials.add(material);
        material = new Material();
        material.themeId = id;
        material.themeImage = sub;
        material.productId = productId;
        material.premium = isPremium ? 1 : 0;
        material.campaign = campaign;
        material.newLabel = discount;
        materials.add(material);
        return materials;
    }

    protected LinearLayout createThemeLayout(String type, String title, int color, int icon, List<Material> materials, boolean enableTransition, String button, View.OnClickListener titleLayoutListener, View.OnClickListener buttonListener) {
        // The shorter overloads fill in enableButton true and discount 0.
        return createThemeLayout(type, title, color, icon, materials, enableTransition, button, titleLayoutListener, buttonListener, true, 0);
    }

    protected LinearLayout createThemeLayout(String type, String title, int color, int icon, List<Material> materials, boolean enableTransition, String button, View.OnClickListener titleLayoutListener, View.OnClickListener buttonListener, int discount) {
        return createThemeLayout(type, title, color, icon, materials, enableTransition, button, titleLayoutListener, buttonListener, true, discount);
    }

    protected LinearLayout createThemeLayout(String type, String title, int color, int icon, List<Material> materials, boolean enableTransition, String button, View.OnClickListener titleLayoutListener, View.OnClickListener buttonListener, boolean enableButton) {
        return createThemeLayout(type, title, color, icon, materials, enableTransition, button, titleLayoutListener, buttonListener, enableButton, 0);
    }

    protected LinearLayout createThemeLayout(String type, String title, int color, int icon, List<Material> materials, boolean enableTransition, String button, View.OnClickListener titleLayoutListener, View.OnClickListener buttonListener, boolean enableButton, int discount) {
        // Inflates one grid section; the title row is clickable and shows its arrow only when
        // enableTransition is true, otherwise the title is greyed.
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.item_store_detail_theme_wp, null);
        TextView titleView = (TextView)layout.findViewById(R.id.text_title);
        Drawable iconDrawable = getResources().getDrawable(icon);
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        titleView.setText(title);
        layout.findViewById(R.id.arrow).setVisibility(enableTransition ? View.VISIBLE : View.INVISIBLE);
        layout.findViewById(R.id.layout_title).setOnClickListener(enableTransition ? titleLayoutListener : null);
        if(!enableTransition)
            titleView.setTextColor(getResources().getColor(R.color.menu_text_grey_light));
        // A positive discount is written into every material of the caller's list, so those
        // objects stay changed after this call.
        if(discount > 0){
            for(int i=0; i < materials.size(); i++)
                materials.get(i).discount = discount;
        }
        layout.findViewById(R.id.layout_theme_wp).setBackgroundColor(getResources().getColor(color));
        // The button appears only with non-empty text; it is pink with white text for a premium
        // item not yet purchased, otherwise blue with grey text.
        if(!TextUtils.isEmpty(button)) {
            Button btn = (Button) layout.findViewById(R.id.btn);
            btn.setText(button);
            btn.setOnClickListener(buttonListener);
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(isPremium && !isPurchased ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector);
            btn.setTextColor(getResources().getColor(isPremium && !isPurchased ? R.color.white : R.color.menu_text_grey_light));
            btn.setEnabled(enableButton);
        }
        ExpandableGridView grid = (ExpandableGridView)layout.findViewById(R.id.grid);
        LinearLayout gridBg = (LinearLayout)layout.findViewById(R.id.grid_bg);
        // Icon sections keep the background padding and use four columns; every other type drops
        // the padding and uses two columns.
        if(!type.equals("icon")) {
            gridBg.setPadding(0, 0, 0, 0);
        }
        grid.setExpanded(true);
        if(type.equals("icon")){
            grid.setNumColumns(4);
            MaterialGridAdapter adapter = new MaterialGridAdapter(this, materials, type, this);
            adapter.setShowNewLabel(false);
            grid.setAdapter(adapter);
        }
        else{
            grid.setNumColumns(2);
            MaterialGridAdapter adapter = new MaterialGridAdapter(this, materials, type, this);
            adapter.setShowNewLabel(false);
            grid.setAdapter(adapter);
        }
        // The point status row is hidden in every section built here.
        LinearLayout ll = (LinearLayout)layout.findViewById(R.id.point_status_layout_icon);
        ll.setVisibility(View.GONE);
        return layout;
    }

    /**
     * Does nothing here; onResume calls it with (true, points) and DialogHandler message 1 with
     * (false, 0), so any effect comes from an override.
     */
    protected void onRibbonUpdate(boolean iconVisible, int rewardPoint){

    }

    @Override
    public void onItemClick(Material material, View view) {
        // Grid taps from MaterialGridAdapter arrive here because this activity is passed to it as
        // the click listener.
        openMaterialDetail(material, view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()){
            case R.id.menu_search:
                // The search dialog is preset with the current item type, and the choice returns
                // through SearchCallback to start a StoreListActivity search.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("item_type", itemType);
                SortSelectListener callback = new SearchCallback(this);
                SearchFloatDialogFragment.newInstance(params, callback).show(getFragmentManager(), "dialog");
                AnalyticsTracker.trackCategoryEvent(this, "検索アイコンタップ");
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}

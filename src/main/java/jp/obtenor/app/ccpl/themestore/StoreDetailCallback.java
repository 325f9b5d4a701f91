/*
 * Turns the JSON detail of an unpurchased, locked material into the buy dialog. The material type
 * from StoreDataCallback picks the model: a theme reads image, secondImage and id, while wp, icon
 * and any other type, which is parsed as a widget, read themeImage, secondThemeImage and themeId.
 * Each branch also asks UnlockManager for the unlock state and whether the campaign is unlockable.
 * showBuyThemeDialog then gets these together with the price from the StoreData held here and the
 * parent's errorCallback.
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.store.UnlockManager;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.IconDetail;
import jp.obtenor.app.ccpl.themestore.model.StoreData;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.model.WidgetDetail;
import jp.obtenor.app.ccpl.themestore.model.WpDetail;

class StoreDetailCallback implements ApiCallback {

    final StoreDataCallback parent;
    /**
     * The StoreData that StoreDataCallback received; it supplies the price and may be null.
     */
    final StoreData data;

    StoreDetailCallback(StoreDataCallback parent, final StoreData data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void onComplete(final Object detail) {
        // Any exception while parsing or showing the dialog, including a non-String detail, is
        // reported as connection error 9 with the prefix store 1.
        try {
            Gson gson = new Gson();
            String image;
            int discount;
            String sub;
            long id;
            String unlockState;
            boolean unlockable;
            if(this.parent.material.getType().equals("theme")){
                ThemeDetail result = gson.fromJson((String)detail, ThemeDetail.class);
                image = result.image;
                discount = result.discount;
                sub = result.secondImage;
                id = result.id;
                unlockState = UnlockManager.getUnlockState(result.campaign, result.id);
                unlockable = UnlockManager.isUnlocked(result.campaign);
            }
            else if(this.parent.material.getType().equals("wp")){
                WpDetail result = gson.fromJson((String)detail, WpDetail.class);
                image = result.themeImage;
                sub = result.secondThemeImage;
                discount = result.discount;
                id = result.themeId;
                unlockState = UnlockManager.getUnlockState(result.campaign, result.themeId);
                unlockable = UnlockManager.isUnlocked(result.campaign);
            }
            else if(this.parent.material.getType().equals("icon")){
                IconDetail result = gson.fromJson((String)detail, IconDetail.class);
                image = result.themeImage;
                discount = result.discount;
                sub = result.secondThemeImage;
                id = result.themeId;
                unlockState = UnlockManager.getUnlockState(result.campaign, result.themeId);
                unlockable = UnlockManager.isUnlocked(result.campaign);
            }
            else{
                // Any type other than theme, wp or icon falls through to the widget model.
                WidgetDetail result = gson.fromJson((String)detail, WidgetDetail.class);
                image = result.themeImage;
                discount = result.discount;
                sub = result.secondThemeImage;
                id = result.themeId;
                unlockState = UnlockManager.getUnlockState(result.campaign, result.themeId);
                unlockable = UnlockManager.isUnlocked(result.campaign);
            }
            // When data is null, data.price throws here and the catch reports error 9.
            this.parent.activity.showBuyThemeDialog(
                    id, image, sub, data.price, discount, unlockable, unlockState, this.parent.errorCallback);

        } catch (Exception e) {
            parent.activity.showConnectionErrorWithPrefix(9, "store 1");
        }
    }

    @Override
    public void onFailure(int code) {
        // A failed request reports its own code with the prefix store 2, separate from parse
        // errors.
        parent.activity.showConnectionErrorWithPrefix(code, "store 2");
    }
}

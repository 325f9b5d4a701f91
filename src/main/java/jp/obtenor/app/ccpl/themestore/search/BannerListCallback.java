/*
 * Handles the banner reply that loadPage requests before the first page of a "cocoppa" search that
 * is not an icon search. It parses the JSON into the fragment's banners. It then starts the real
 * theme or wallpaper list request with the wrapped callback, so the list reply reaches that
 * callback. The list request is made on failure as well, so a banner error does not keep the list
 * from loading.
 */
package jp.obtenor.app.ccpl.themestore.search;

import com.google.gson.Gson;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.CocoppaApi;
import jp.obtenor.app.ccpl.themestore.model.BannerList;

class BannerListCallback implements ApiCallback {

    final StoreListFragment fragment;
    final ApiCallback callback;

    BannerListCallback(StoreListFragment fragment, ApiCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onComplete(Object result) {
        if (fragment.isAdded()) {
            try {
                Gson gson = new Gson();
                BannerList bannerList = gson.fromJson((String) result, BannerList.class);
                // A parse failure is only printed. A failure in fromJson leaves banners as it was.
                // An empty banner list throws at get(0) after banners has already been replaced.
                fragment.banners = bannerList.banners;

                DebugLog.log("bannerimage", fragment.banners.get(0).bannerImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fragment.searchItem.equals("theme")) {
                CocoppaApi.getInstance().requestThemeList(fragment.queryParams, fragment.page, callback);
            } else if (fragment.searchItem.equals("wp")) {
                CocoppaApi.getInstance().requestWallpaperList(fragment.queryParams, fragment.page, callback);
            }
        }
    }

    @Override
    public void onFailure(int code) {
        if (fragment.isAdded()) {
            if (fragment.searchItem.equals("theme")) {
                CocoppaApi.getInstance().requestThemeList(fragment.queryParams, fragment.page, callback);
            } else if (fragment.searchItem.equals("wp")) {
                CocoppaApi.getInstance().requestWallpaperList(fragment.queryParams, fragment.page, callback);
            }
        }
    }
}

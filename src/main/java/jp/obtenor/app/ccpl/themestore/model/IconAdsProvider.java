/*
 * Keeps an in-memory list of ad campaigns for apps not yet installed, fetched through StoreApi and
 * parsed with Gson on a worker thread. getInstance hands out one shared instance. init starts the
 * first fetch and registers that instance for package-added broadcasts, which drop the matching
 * ad. Each replacement of the list sends MSG_ICONADDS_UPDATED through LocalBroadcastManager.
 * Readers take slices by offset, or call shuffle and then getShuffledIconAdsList.
 */
package jp.obtenor.app.ccpl.themestore.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.LauncherUtils;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;

public class IconAdsProvider extends BroadcastReceiver {

    public static final String MSG_ICONADDS_UPDATED = "jp.obtenor.app.ccpl.MSG_ICONADDS_UPDATE";
    private static IconAdsProvider mInstance = null;

    final Context mContext;
    /**
     * Stops refreshIconAds from starting a second request while one is in flight.
     */
    boolean mLoadingAdList = false;
    /**
     * Volatile so readers on other threads see the reference swapped in by the worker thread. It
     * is null until the first successful fetch.
     */
    volatile ArrayList<AdList.Ad> mAdDataList;
    private static final int SHUFFLE_DISTANCE = 4;  // 毎回出現する広告を同じにしないためにずらす数
    private int mShuffleCount = 0;

    /**
     * Only the first call creates the instance; later calls return it and ignore their context.
     */
    public static IconAdsProvider getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new IconAdsProvider(context);
        }
        return mInstance;
    }

    public IconAdsProvider(Context context) {
        mContext = context;
    }
    public void init() {
        refreshIconAds();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, and a filter without a data scheme matches only
        // intents that have no data.
        filter.addDataScheme("package");
        mContext.registerReceiver(this, filter);
    }
    /**
     * Returns the shared list itself, not a copy, or null before the first load.
     */
    public ArrayList<AdList.Ad> getIconAdsList() {
        return mAdDataList;
    }
    /**
     * Copies at most count ads from offset, clipped to the list end: with 10 ads, offset 8 and
     * count 5 give 2 ads. Returns null when no list is loaded or when offset is at or past the
     * end.
     */
    public ArrayList<AdList.Ad> getIconAdsList(int offset, int count) {
        if (mAdDataList == null || offset >= mAdDataList.size()) {
            return null;
        }
        
        ArrayList<AdList.Ad> result = new ArrayList<AdList.Ad>();
        int w = offset + count;
        w = Math.min(w, mAdDataList.size());
        for (int i=offset; i<w; i++) {
            result.add(mAdDataList.get(i));
        }
        return result;
    }
    /**
     * Advances the start index by SHUFFLE_DISTANCE and wraps to 0 once it reaches size minus
     * SHUFFLE_DISTANCE. With 20 ads it runs 0, 4, 8, 12, 0.
     */
    public void shuffle() {
        if (mAdDataList != null) {
            mShuffleCount += SHUFFLE_DISTANCE;
            if (mShuffleCount >= mAdDataList.size() - SHUFFLE_DISTANCE) {
                mShuffleCount = 0;
            }
        }
    }
    /**
     * Returns a new list. It is empty before the first load, or when at most SHUFFLE_DISTANCE ads
     * lie past the start index.
     */
    public ArrayList<AdList.Ad> getShuffledIconAdsList() {
        ArrayList<AdList.Ad> result = new ArrayList<AdList.Ad>();
        if (mAdDataList == null) {
            return result;
        }
        
        if (mAdDataList.size() - mShuffleCount > SHUFFLE_DISTANCE) {
            for (int i=mShuffleCount; i<mAdDataList.size()-1; i++) {
                AdList.Ad ad = mAdDataList.get(i);
                // A null display_limitation is skipped without error.
                if (ad.display_limitation != null && ad.display_limitation.equals("all")) {
                    result.add(mAdDataList.get(i));
                }
            }
        }
        return result;
    }
    public void refreshIconAds() {
        if (mLoadingAdList) {
            return;
        }
        mLoadingAdList = true;
        StoreApi.getInstance().requestAdList(1, 300,
                new ApiCallback() {
                    @Override
                    public void onComplete(final Object response) {
                        // Parsing, sorting and the isAppInstalled checks run on a new thread, not
                        // in the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The new list is built apart and set in one step. Readers
                                    // keep the old list until then, and also if parsing fails.
                                    String str = (String) response;
                                    AdList data = null;
                                    data = new Gson().fromJson(str, AdList.class);
                                    // With three or fewer campaigns, the list is not replaced and
                                    // no broadcast is sent.
                                    if (data.campaigns != null && data.campaigns.size() > 3) {
                                        // Sorting happens before filtering, so the kept ads stay
                                        // in comparator order.
                                        Collections.sort(data.campaigns, AdLoader.COMPARATOR);
                                        ArrayList<AdList.Ad> newList = new ArrayList<AdList.Ad>();
                                        for (int i=0; i<data.campaigns.size(); i++) {
                                            DebugLog.log("IconAdsProvider", "campaigns.get(i).applicationId=" + data.campaigns.get(i).applicationId);
                                            if (!LauncherUtils.isAppInstalled(data.campaigns.get(i).applicationId)) {
                                                newList.add(data.campaigns.get(i));
                                            }
                                        }
                                        mAdDataList = newList;
                                        Intent intent = new Intent(MSG_ICONADDS_UPDATED);
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                    }
                                } catch (Exception ex) {
                                    // Any exception, such as a failed cast of the response or a
                                    // parse error, is only printed.
                                    ex.printStackTrace();
                                }
                                // Cleared after success, skip or exception alike, so a later
                                // refresh can run.
                                mLoadingAdList = false;
                            }
                        }).start();
                    }
                    @Override
                    public void onFailure(int statusCode) {
                        // The worker thread never starts on failure, so the flag is cleared here.
                        mLoadingAdList = false;

                    }
                });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (mAdDataList!=null) {
            String pkg = "";
            // For any other action, pkg stays empty.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                pkg = intent.getData().getSchemeSpecificPart();
            }
            // An install whose package name contains this app's own package name changes nothing
            // and sends no broadcast.
            if (pkg.contains(LauncherApplication.getInstance().getPackageName())) {
                return;
            }
            ArrayList<AdList.Ad>newList = new ArrayList<AdList.Ad>();
            for (int i=0; i<mAdDataList.size(); i++) {
                if (!mAdDataList.get(i).applicationId.equals(pkg)) {
                    newList.add(mAdDataList.get(i));
                    
                }
            }
            // Clearing empties the old list in place, so a caller still holding it from
            // getIconAdsList sees it empty.
            mAdDataList.clear();
            mAdDataList = newList;
            Intent newIntent = new Intent(MSG_ICONADDS_UPDATED);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(newIntent);
        }
    }

}

/*
 * Builds a banner ad view for an AdSlot and adds it to a layout. showAd is the entry point: for
 * premium users it hides the layout. Otherwise, Japanese-locale devices get loadAdstirBanner when
 * the slot has a mediaId and MoPub when it does not, and every other locale always gets MoPub.
 */
package jp.obtenor.app.ccpl.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubView;

import java.util.Comparator;
import java.util.Locale;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.model.AdList;

public class AdLoader {

    public static MoPubView loadMoPubBanner(Activity context,
                                            AdSlot slot) {
        DebugLog.log("loadAd", "mopub:" + slot.unitId);
        MoPubView adView = new MoPubView(context);
        adView.setAdUnitId(slot.unitId);
        adView.setBannerAdListener(new BannerListener());
        // Loading starts before the view is attached to the layout; load results reach only
        // BannerListener, which logs them.
        adView.loadAd();
        return adView;
    }

    public static com.jalbeno.view.AdView loadAdstirBanner(Activity context,
                                               AdSlot slot) {
        DebugLog.log("loadAd", "adstir:" + slot.priority);
        // Any slot type other than Banner, Interstitial included, is given the medium rectangle
        // size.
        com.jalbeno.view.AdView adView = new com.jalbeno.view.AdView(context, slot.mediaId, slot.priority,
                slot.adType == AdType.Banner ? com.jalbeno.view.AdSize.BANNER : com.jalbeno.view.AdSize.MEDIUM_RECTANGLE);
        return adView;
    }

    public static boolean isJapanese(Context context) {
        Locale current = context.getResources().getConfiguration().locale;
        return "ja".equals(current.getLanguage());
    }

    public static void showAd(Activity activity,LinearLayout layout, AdSlot slot){
        DebugLog.log("locale",activity.getResources().getConfiguration().locale.getLanguage());
        if(!ThemerPrefs.isPremium()){
            if(isJapanese(activity)){
                // COMPLETE and FINISH have empty mediaIds, so even on Japanese devices they go to
                // MoPub.
                if(TextUtils.isEmpty(slot.mediaId)){
                    layout.addView(loadMoPubBanner(activity,slot));
                }else{
                    layout.addView(loadAdstirBanner(activity,slot));
                }
            }else{
                layout.addView(loadMoPubBanner(activity, slot));
            }

        }else{
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared comparator that puts AdList.Ad items with higher trendy first.
     */
    public static Comparator<AdList.Ad> COMPARATOR=new AdTrendyComparator();



}

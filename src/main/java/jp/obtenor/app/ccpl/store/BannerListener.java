/*
 * MoPub banner callbacks that only write each event to the debug log under the tag "mopub".
 * AdLoader attaches a new instance to every MoPub banner it builds.
 */
package jp.obtenor.app.ccpl.store;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import jp.obtenor.app.ccpl.log.DebugLog;

final class BannerListener implements MoPubView.BannerAdListener {
    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        DebugLog.log("mopub","bannerloaded");
    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
        // The error code's text is the only detail kept about a failed load.
        DebugLog.log("mopub", "bannerfailed:" + errorCode.toString());
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        DebugLog.log("mopub","bannerclicked");
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        DebugLog.log("mopub","bannerexpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        DebugLog.log("mopub","bannercollapsed");
    }
}

/*
 * Fixed ad placements. Each holds a MoPub unit id, a media id and priority for loadAdstirBanner,
 * and an AdType, and AdLoader.showAd reads these to pick the network and size.
 */
package jp.obtenor.app.ccpl.store;

public enum AdSlot {
    LIST1("YOUR_MOPUB_AD_UNIT_ID_LIST1", "YOUR_ADSTIR_MEDIA_ID", 1, AdType.Banner),
    LIST2("YOUR_MOPUB_AD_UNIT_ID_LIST2", "YOUR_ADSTIR_MEDIA_ID", 2, AdType.Banner),
    LIST3("YOUR_MOPUB_AD_UNIT_ID_LIST3", "YOUR_ADSTIR_MEDIA_ID", 3, AdType.Banner),
    EXIT_INTERSTITIAL("YOUR_MOPUB_AD_UNIT_ID_EXIT_INTERSTITIAL", "YOUR_ADSTIR_MEDIA_ID", 5, AdType.Interstitial),
    FOOTER_RECTANGLE("YOUR_MOPUB_AD_UNIT_ID_FOOTER_RECTANGLE", "YOUR_ADSTIR_MEDIA_ID", 4, AdType.Rectangle),
    /**
     * An empty mediaId, here and on FINISH, sends AdLoader.showAd to MoPub on every locale, so the
     * priority 0 is never passed on.
     */
    COMPLETE("YOUR_MOPUB_AD_UNIT_ID_COMPLETE","",0, AdType.Rectangle),
    FINISH("YOUR_MOPUB_AD_UNIT_ID_FINISH","",0, AdType.Rectangle)

    ;

    AdSlot(String unitId, String mediaId, int priority,AdType adType) {
        this.unitId = unitId;
        this.mediaId=mediaId;
        this.priority=priority;
        this.adType = adType;
    }

    public String unitId;
    public String mediaId;
    public int priority;
    public  AdType adType;
}

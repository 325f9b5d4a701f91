// Stand-in for the MoPub SDK's native-ad list adapter (ad service, not rebuilt): no native ad is ever placed, so
// there is nothing to release on destroy().
package com.mopub.nativeads;

public class MoPubAdAdapter {
    /**
     * The body is empty in this stub, while MoPub's destroy stops the adapter from loading further
     * ads.
     */
    public void destroy() {
    }
}

// Stand-in for the MoPub SDK's error codes (ad service, not rebuilt): the reasons the banner stand-in reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    MISSING_AD_UNIT_ID("Unable to serve ad due to invalid or missing ad unit ID.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

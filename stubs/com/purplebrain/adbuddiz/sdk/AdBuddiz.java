/*
 * Stand-in for the AdBuddiz ad SDK, which no registry serves. No ad network can be reached here:
 * nothing is cached and showAd() shows nothing; it tells the delegate that no ad could be shown.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {
    private static final AdBuddiz INSTANCE = new AdBuddiz();

    private AdBuddizDelegate mDelegate;

    private AdBuddiz() {
    }

    public static AdBuddiz getInstance() {
        return INSTANCE;
    }

    public void setDelegate(final AdBuddizDelegate pDelegate) {
        mDelegate = pDelegate;
    }

    public void cacheAds(final Activity pActivity) {
    }

    public void onStart(final Activity pActivity) {
    }

    public void showAd() {
        if (mDelegate != null) {
            mDelegate.failToLoadAd("No ad available: no ad network can be reached.",
                    AdBuddizDelegate.AdBuddizFailToDisplayCause.NO_NETWORK);
        }
    }
}

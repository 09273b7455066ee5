/*
 * Stand-in for the AdBuddiz ad SDK's delegate, which no registry serves.
 */
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
    enum AdBuddizFailToDisplayCause {
        NO_NETWORK
    }

    void failToLoadAd(String pMessage, AdBuddizFailToDisplayCause pCause);
}

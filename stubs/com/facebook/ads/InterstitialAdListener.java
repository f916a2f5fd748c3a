/*
 * Stand-in for the ad service's SDK (see Ad): also told when an
 * interstitial has loaded and when, shown, it is closed.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

/*
 * Stand-in for the ad service's SDK, which is not available here: every ad load answers "no fill"
 * through the caller's listener, so the app goes on as it does without an ad.
 */
package com.facebook.ads;

public abstract class Ad {
    AdListener listener;

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }
}

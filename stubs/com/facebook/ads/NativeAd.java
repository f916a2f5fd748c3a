/*
 * Stand-in for the ad service's SDK (see Ad): an ad shown inside the app's layout; it never fills.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}

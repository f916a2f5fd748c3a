/*
 * Stand-in for the ad service's SDK (see Ad): told how an ad load ended.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
}

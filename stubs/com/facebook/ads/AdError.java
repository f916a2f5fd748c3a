/*
 * Stand-in for the ad service's SDK (see Ad): the error an ad load answers with.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}

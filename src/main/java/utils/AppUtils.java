/*
 * Static helpers shared by the screens; the class keeps no state.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.callatra.callvoicechanger.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class AppUtils {

    public static void openActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static boolean isEmpty(String text) {
        // Both null and a length of zero count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }

    /**
     * Ads are only asked for while the device is online.
     */
    public static boolean shouldShowAds(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        // The call needs the network-state permission.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Loads a native ad for nativeAdLayout; when none comes, adView is hidden.
     */
    public static void loadNativeAd(Context context, NativeAdLayout nativeAdLayout, final LinearLayout adView) {
        // The placement id comes from the fb_native_ads string resource.
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_native_ads));
        // Only the error callback is overridden, so a successful load changes nothing in this
        // method.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                adView.setVisibility(View.GONE);
            }
        });
        nativeAd.loadAd();
    }
}

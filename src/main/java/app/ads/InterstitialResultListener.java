/*
 * Ad listener used while a progress dialog is on screen. onAdLoaded closes the dialog before
 * showing the ad so the ad is not covered. The error path and the dismissal path both go through
 * startNext, so the dialog is closed even when loading fails before onAdLoaded ran.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows the interstitial once it has loaded; when it is closed or fails to load, dismisses the
 * dialog and starts the intent for result 1000.
 */
public class InterstitialResultListener implements InterstitialAdListener {
    public final ProgressDialog progressDialog;
    public final Activity activity;
    public final Intent intent;
    public final InterstitialAd interstitialAd;

    public InterstitialResultListener(ProgressDialog progressDialog, Activity activity, Intent intent, InterstitialAd interstitialAd) {
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.intent = intent;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        progressDialog.dismiss();
        interstitialAd.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        startNext();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        startNext();
    }

    public void startNext() {
        progressDialog.dismiss();
        // The request code is fixed at 1000, so the launching activity's onActivityResult must
        // test for that value to see this screen's result.
        activity.startActivityForResult(intent, 1000);
    }
}

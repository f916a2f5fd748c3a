/*
 * Splash screen that goes fullscreen when created, asks on API 23 and up for whichever of the two
 * external storage permissions are not yet granted, and fills a native ad container through
 * AppUtils. The other public methods each take the clicked View and work on their own. start opens
 * LandingActivity and privacy opens ARY_WebActivity. rate and more hand a store URI to another
 * app, and share offers a plain-text link through a chooser and then copies it to the clipboard.
 * addPermissionIfMissing collects the permissions that onCreate requests.
 */
package com.callatra.callvoicechanger.Splash;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.LandingActivity;
import com.facebook.ads.NativeAdLayout;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ARY_MainSplash extends AppCompatActivity {
    public boolean started = false;

    /**
     * Function : onCreate
     * Description : Requests the storage permissions and loads the native ad
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ary_activity_main);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permission checks exist only from API 23; on older versions the manifest grants
        // these at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permission = new ArrayList<String>();
            List<String> permissions_denied = new ArrayList<String>();
            // The helper adds the permission to the request list whenever it is not granted; its
            // return value only decides whether a label goes into permissions_denied.
            if (!addPermissionIfMissing(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissions_denied.add("Read Storage");
            }
            if (!addPermissionIfMissing(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions_denied.add("Read Storage");
            }

            // Nothing is requested when both are already granted; otherwise all missing ones go in
            // a single request with code 100.
            if (permission.size() > 0) {
                requestPermissions(permission.toArray(new String[permission.size()]), 100);
            }
        }
        NativeAdLayout nativeAdLayout = findViewById(R.id.nl_FB_Native_Ads_Container);
        LinearLayout adView = findViewById(R.id.llFBNativeAds);
        // The container is made visible before the ad is loaded into it.
        adView.setVisibility(View.VISIBLE);
        AppUtils.loadNativeAd(ARY_MainSplash.this, nativeAdLayout, adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Function : start
     * Description : Redirect to Home Activity
     */
    public void start(View v) {
        Intent intent = new Intent(ARY_MainSplash.this, LandingActivity.class);
        startActivity(intent);
    }

    /**
     * Function : rate
     * Description : To show Toast and Rate App If connected
     */
    public void rate(View v) {

        final ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first; a network that is still connecting also counts as connected.
        final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected) {
            // The market scheme with this app's own package name targets its store page; if no
            // installed app handles that scheme, startActivity throws and a toast is shown
            // instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Function : privacy
     * Description : REdirect to ARY_WebActivity
     */
    public void privacy(View v) {
        Intent intent = new Intent(ARY_MainSplash.this, ARY_WebActivity.class);
        startActivity(intent);
    }

    /**
     * Function : share
     * Description : Show Option of share App with Other to user
     */
    public void share(View v) {
        // Any exception in this block is printed and dropped, so if launching the chooser fails,
        // the clipboard copy after it is skipped too.
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.callatra.callvoicechanger&hl=en";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share"));

            ClipboardManager clipboardManager;
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Photo Zone App ", "https://play.google.com/store/apps/details?id=com.callatra.callvoicechanger&hl=en");
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function : more
     * Description : More Apps From Play Store
     */
    public void more(View v) {
        // This is an https URI, so a browser can also handle it; only ActivityNotFoundException is
        // caught.
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false only on API 23 and up when the permission is not granted and
     * shouldShowRequestPermissionRationale is false, as it is before the first request or after
     * the user chose not to be asked again. It returns true when the permission is granted or
     * below API 23, and adds the name to the list in every not-granted case.
     */
    public final boolean addPermissionIfMissing(List<String> permission, String permissionName) {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int i = checkSelfPermission(permissionName);
            if (i != PackageManager.PERMISSION_GRANTED) {
                permission.add(permissionName);
                if (!shouldShowRequestPermissionRationale(permissionName)) {
                    return false;
                }
            }

        }
        return true;
    }
}

/*
 * Home screen reached from the splash. It fills a native ad container and wires three image
 * buttons that open VoiceRecordActivity, MyCreationActivity and DuringCallSettingsActivity through
 * AppUtils.openActivity. Each time the screen becomes visible, onStart checks seven permissions on
 * API 23 and up and requests all missing ones together with code 1. The request therefore comes
 * back on every return to this screen while any of them stays ungranted. addPermissionIfMissing
 * collects the missing names for that request.
 */
package com.callatra.callvoicechanger.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;
import com.facebook.ads.NativeAdLayout;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LandingActivity extends AppCompatActivity {

    public ImageView voiceRecordButton, myCreationButton, callSettingsButton;

    /**
     * Function : onCreate
     * Description : click related method
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);

        NativeAdLayout nativeAdLayout = findViewById(R.id.nl_FB_Native_Ads_Container);
        LinearLayout adView = findViewById(R.id.llFBNativeAds);
        adView.setVisibility(View.VISIBLE);
        // The ad container is shown and the ad requested before the buttons are set up.
        AppUtils.loadNativeAd(LandingActivity.this, nativeAdLayout, adView);
        voiceRecordButton = findViewById(R.id.lay1);
        myCreationButton = findViewById(R.id.lay2);
        callSettingsButton = findViewById(R.id.lay3);

        voiceRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingActivity.this, VoiceRecordActivity.class);
                AppUtils.openActivity(LandingActivity.this, intent);
            }
        });


        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingActivity.this, MyCreationActivity.class);
                AppUtils.openActivity(LandingActivity.this, intent);
            }
        });

        callSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LandingActivity.this, DuringCallSettingsActivity.class);
                AppUtils.openActivity(LandingActivity.this, intent);
            }
        });
    }

    /***
     * Function : onStart
     * Description : get the permission
     */
    @Override
    public void onStart() {
        super.onStart();
        // Below API 23 there is no runtime check and nothing is requested.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permission = new ArrayList<String>();
            List<String> permissions_denied = new ArrayList<String>();
            if (!addPermissionIfMissing(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissions_denied.add("Read Storage");
            }
            if (!addPermissionIfMissing(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions_denied.add("Read Storage");
            }
            // INTERNET and the two network state permissions are normal permissions granted at
            // install, so checkSelfPermission reports them as granted and they are not added to
            // the request.
            if (!addPermissionIfMissing(permission, Manifest.permission.INTERNET)) {
                permissions_denied.add("Read Storage");
            }
            if (!addPermissionIfMissing(permission, Manifest.permission.ACCESS_NETWORK_STATE)) {
                permissions_denied.add("Read Storage");
            }
            if (!addPermissionIfMissing(permission, Manifest.permission.CHANGE_NETWORK_STATE)) {
                permissions_denied.add("Read Storage");
            }
            if (!addPermissionIfMissing(permission, Manifest.permission.WRITE_SETTINGS)) {
                permissions_denied.add("Read Storage");
            }
            // RECORD_AUDIO is a dangerous permission, so it is added whenever the user has not
            // granted it.
            if (!addPermissionIfMissing(permission, Manifest.permission.RECORD_AUDIO)) {
                permissions_denied.add("Read Storage");
            }
            // All missing names go into one requestPermissions call; when none are missing, only a
            // debug line is logged.
            if (permission.size() > 0) {
                requestPermissions(permission.toArray(new String[permission.size()]), 1);
            } else {
                Log.d("ABSOLUTE", "c");
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * not granted and no rationale should be shown, and true otherwise, including below API 23.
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

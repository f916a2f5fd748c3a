/*
 * Fullscreen menu screen with a back image and two image buttons for incoming and outgoing call
 * settings; both buttons open IncOutCallSettingActivity through AppUtils.openActivity.
 */
package com.callatra.callvoicechanger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;

import utils.AppUtils;

public class DuringCallSettingsActivity extends AppCompatActivity {
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_during_call_settings);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the image acts like the system back key.
                onBackPressed();
            }
        });

        ((ImageView) findViewById(R.id.layIncCallSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent has no extras, and the outgoing button builds an identical one, so
                // the opened screen cannot tell which button was used.
                Intent intent = new Intent(DuringCallSettingsActivity.this, IncOutCallSettingActivity.class);
                AppUtils.openActivity(DuringCallSettingsActivity.this, intent);

            }
        });

        ((ImageView) findViewById(R.id.layOutCallSettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DuringCallSettingsActivity.this, IncOutCallSettingActivity.class);
                AppUtils.openActivity(DuringCallSettingsActivity.this, intent);

            }
        });
    }
}

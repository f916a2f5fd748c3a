/*
 * Previews four voice types. Each circle layout calls playVoice with a label; playVoice maps the
 * label to an index, then the index to a caption and a raw sound resource, and plays it. One
 * MediaPlayer field is shared by every click, the back button and onDestroy. Each new sample
 * releases the previous player first, so only one plays at a time.
 */
package com.callatra.callvoicechanger.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;

public class IncOutCallSettingActivity extends AppCompatActivity {
    public TextView selectedVoiceText;
    public RelativeLayout circle1Layout, circle2Layout, circle3Layout, circle4Layout;
    public ImageView backButton;
    /**
     * Null until the first sample; after that it holds the most recently created player.
     */
    public MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_inc_out_call_setting);

        selectedVoiceText = findViewById(R.id.tvSelectedVoice);
        circle1Layout = findViewById(R.id.layCircle1);
        circle2Layout = findViewById(R.id.layCircle2);
        circle3Layout = findViewById(R.id.layCircle3);
        circle4Layout = findViewById(R.id.layCircle4);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and released before finishing so the sound does not go on
                // after the screen closes.
                if (player != null) {
                    player.stop();
                    player.release();
                }
                finish();
            }
        });
        circle1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice("Sound1");
            }
        });
        circle2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice("Sound2");
            }
        });
        circle3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice("Sound3");
            }
        });
        circle4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice("Sound4");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native player resources when the screen is destroyed.
        if (player != null) {
            player.release();
        }
    }

    /***
     * Function : PlayVoice()
     * Description : Function Call When User Click On Effect Voice And Related Voice Play
     */
    public void playVoice(String name) {
        // An IllegalStateException from stop, release or start is swallowed; if it comes from the
        // old player, the caption and sound are not updated for this click.
        try {
            if (player != null) {
                player.stop();
                player.release();
            }

            // An unknown label leaves the index at -1, which matches no case below and leaves
            // resId at 0. Example: Sound3 gives 2, which selects the Robot caption and
            // robot_voice_type.
            int i = -1;
            switch (name) {
                case "Sound1":
                    i = 0;
                    break;
                case "Sound2":
                    i = 1;
                    break;
                case "Sound3":
                    i = 2;
                    break;
                case "Sound4":
                    i = 3;
                    break;

            }
            int resId = 0;
            switch (i) {
                case 0:
                    selectedVoiceText.setText("Selected Voice Type : Alien");
                    resId = R.raw.prank_voice_type;
                    break;
                case 1:
                    selectedVoiceText.setText("Selected Voice Type : Young Girl");
                    resId = R.raw.young_girl_voice_type;
                    break;
                case 2:
                    selectedVoiceText.setText("Selected Voice Type : Robot");
                    resId = R.raw.robot_voice_type;
                    break;
                case 3:
                    selectedVoiceText.setText("Selected Voice Type : Mature Lady");
                    resId = R.raw.mature_lady_voice_type;
                    break;
            }
            // MediaPlayer.create returns a player that is already prepared, so start can follow at
            // once.
            player = MediaPlayer.create(IncOutCallSettingActivity.this, resId);
            player.start();
        } catch (IllegalStateException e) {
        }
    }
}

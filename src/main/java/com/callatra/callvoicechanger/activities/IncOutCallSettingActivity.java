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
        if (player != null) {
            player.release();
        }
    }

    /***
     * Function : PlayVoice()
     * Description : Function Call When User Click On Effect Voice And Related Voice Play
     */
    public void playVoice(String name) {
        try {
            if (player != null) {
                player.stop();
                player.release();
            }

            int i = -0x1;
            switch (name.hashCode()) {
                case -1812642526:
                    if (name.equals("Sound1")) {
                        i = 0x0;
                    }
                    break;
                case -1812642525:
                    if (name.equals("Sound2")) {
                        i = 0x1;
                    }
                    break;
                case -1812642524:
                    if (name.equals("Sound3")) {
                        i = 0x2;
                    }
                    break;
                case -1812642523:
                    if (name.equals("Sound4")) {
                        i = 0x3;
                    }
                    break;

            }
            int resId = 0x0;
            switch (i) {
                case 0x0:
                    selectedVoiceText.setText("Selected Voice Type : Alien");
                    resId = R.raw.prank_voice_type;
                    break;
                case 0x1:
                    selectedVoiceText.setText("Selected Voice Type : Young Girl");
                    resId = R.raw.young_girl_voice_type;
                    break;
                case 0x2:
                    selectedVoiceText.setText("Selected Voice Type : Robot");
                    resId = R.raw.robot_voice_type;
                    break;
                case 0x3:
                    selectedVoiceText.setText("Selected Voice Type : Mature Lady");
                    resId = R.raw.mature_lady_voice_type;
                    break;
            }
            player = MediaPlayer.create(IncOutCallSettingActivity.this, resId);
            player.start();
        } catch (IllegalStateException localIllegalStateException) {
        }
    }
}

/*
 * A single click handler serves play, share, done and back by switching on the view id. The
 * MediaPlayer is built on the first play, prepared synchronously from path and then reused, so
 * pause and resume keep the position. releasePlayer, called on an IOException and in onPause,
 * drops the player, so the next play starts over with a new one.
 */
package com.callatra.callvoicechanger.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.callatra.callvoicechanger.R;

import java.io.File;
import java.io.IOException;

import effects.ui.PlaybackCompletionListener;
import effects.ui.PlaybackErrorListener;

/**
 * Plays and shares the sound file at the path extra; done closes this screen and the ones that
 * led to it with RESULT_OK.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    public String path;
    public ImageView playButton;
    public MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.tv_name)).setText(new File(path).getName());
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.imgBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // A tap while playing only pauses. The player is kept, so the next tap resumes
                // where it stopped.
                if (player != null && player.isPlaying()) {
                    player.pause();
                    playButton.setBackgroundResource(R.drawable.mplay);
                    break;
                }
                try {
                    if (player == null) {
                        player = new MediaPlayer();
                        player.setDataSource(path);
                        player.prepare();
                        // The listeners are attached only after prepare has succeeded. If
                        // setDataSource or prepare throws, the catch releases the half-built
                        // player and the icon stays on play.
                        player.setOnCompletionListener(new PlaybackCompletionListener(this));
                        player.setOnErrorListener(new PlaybackErrorListener(this));
                    }
                    player.start();
                    playButton.setBackgroundResource(R.drawable.mpause);
                } catch (IOException e) {
                    e.printStackTrace();
                    releasePlayer();
                }
                break;
            case R.id.btn_share:
                // The receiver gets a content URI from the FileProvider registered under the
                // package name plus .provider, with read permission granted, rather than a raw
                // file path.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/wav");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                break;
            case R.id.btn_done:
                // RESULT_OK lets MyEffectActivity, which closes on an OK result for request 1001,
                // finish as well.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
        // The icon goes back to play because releasing the player drops the position, so the next
        // tap starts from the beginning.
        playButton.setBackgroundResource(R.drawable.mplay);
    }
}

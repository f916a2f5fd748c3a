/*
 * onCreate starts BASS output, builds one AudioEffectPlayer for the recording and loads the effect
 * list in a BackgroundTask; the adapter is created only when EffectLoadJob calls back. The
 * player's PlaybackListener and the effects' isPlaying flags together drive the play and pause
 * icons. Saving stops playback, picks a time-stamped file name and hands the rest to
 * RenameEffectListener and ShareEffectAction.
 */
package com.callatra.callvoicechanger.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import adapter.EffectAdapter;
import app.task.BackgroundTask;
import audio.AudioEffectPlayer;
import effects.ui.ConfirmClickListener;
import effects.ui.EffectLoadJob;
import effects.ui.PlaybackListener;
import effects.ui.RenameEffectListener;
import effects.ui.ShareEffectAction;
import manager.EffectManager;
import recording.VoiceEffect;
import task.LoadCallback;

/**
 * Lists the effects of assets/effects.dat, plays the recording at KEY_PATH_AUDIO through the tapped
 * one and saves it, changed by an effect, under a name.
 */
public class MyEffectActivity extends AppCompatActivity {
    public String audioPath;
    public AudioEffectPlayer audioPlayer;
    public EffectManager effectManager;
    public EffectAdapter effectAdapter;
    public ProgressDialog loadingDialog;
    public ListView listView;
    /**
     * The file name the next save writes.
     */
    public String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myeffect);
        audioPath = getIntent().getStringExtra("KEY_PATH_AUDIO");
        listView = findViewById(R.id.list_voices);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This has to run before the first AudioEffectPlayer is built, because its streams need an
        // initialised BASS. -1 picks the default output device, at 44100 Hz.
        BASS.BASS_Init(-1, 44100, 0);
        audioPlayer = new AudioEffectPlayer(audioPath);
        audioPlayer.listener = new PlaybackListener(this);
        effectManager = EffectManager.getInstance();
        new BackgroundTask(new EffectLoadJob(this, new LoadCallback() {
            @Override
            public void onFinished() {
                // The adapter exists only from here on, after the load job finishes, so rows, and
                // with them playEffect and saveEffect, can only be reached once the list has
                // loaded.
                effectAdapter = new EffectAdapter(MyEffectActivity.this, effectManager.effects);
                listView.setAdapter(effectAdapter);
            }
        })).execute();
    }

    /**
     * Plays the recording through effect; a second tap on the playing effect stops it.
     */
    public void playEffect(VoiceEffect effect) {
        // The flag is read before stop() runs, so the decision rests on the state at the moment of
        // the tap: a tap on the playing effect only stops it.
        boolean wasPlaying = effect.isPlaying;
        audioPlayer.stop();
        if (wasPlaying) {
            return;
        }
        // The old stream is freed and a new one built, because setFlanger, setEcho, setEq and
        // setReverb add effects with BASS_ChannelSetFX. On a reused stream those effects would
        // pile up on the ones a previous tap added.
        audioPlayer.release();
        audioPlayer = new AudioEffectPlayer(audioPath);
        audioPlayer.listener = new PlaybackListener(this);
        audioPlayer.setReverse(effect.reverse);
        // pitch and rate go on the tempo stream, the same handle the setters below use. Its pitch
        // attribute is in semitones and its tempo attribute is a percent change: for example, a
        // pitch of 12 raises the voice an octave.
        BASS.BASS_ChannelSetAttribute(audioPlayer.stream, BASS_FX.BASS_ATTRIB_TEMPO_PITCH, effect.pitch);
        BASS.BASS_ChannelSetAttribute(audioPlayer.stream, BASS_FX.BASS_ATTRIB_TEMPO, effect.rate);
        audioPlayer.setReverb(effect.reverb);
        audioPlayer.setFlanger(effect.flanger);
        audioPlayer.setEcho(effect.echo);
        audioPlayer.setEq(effect.eq);
        audioPlayer.play();
        // This copies whether BASS really started. If the stream could not be created, playing
        // stays false and the row keeps its play icon.
        effect.isPlaying = audioPlayer.playing;
        effectAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for a name, then writes the recording changed by effect and opens ShareActivity.
     */
    public void saveEffect(VoiceEffect effect) {
        if (audioPlayer.playing) {
            audioPlayer.stop();
        }
        // The name is voice_ plus the current milliseconds, so a save at time 123 gets
        // voice_123.wav and each save gets a fresh name.
        fileName = "voice_" + System.currentTimeMillis() + ".wav";
        EditText editText = new EditText(this);
        editText.setHint(R.string.name_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.save)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new RenameEffectListener(this, editText, new ShareEffectAction(this, effect)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 closes this screen. It passes RESULT_OK back to the
        // screen that opened this one, which is the result ShareActivity's done button sets.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_confirm)
                .setPositiveButton(R.string.yes, new ConfirmClickListener(this, new LoadCallback() {
                    @Override
                    public void onFinished() {
                        finish();
                    }
                }))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer.playing) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the current player's stream; earlier players were already freed when playEffect
        // replaced them.
        audioPlayer.release();
    }
}

/*
 * Records microphone audio into a 44.1 kHz mono 16-bit WAV file, plays it back, and hands its path
 * to MyEffectActivity. The record button toggles between starting and stopRecording. Starting
 * builds an AudioRecord and a WavWriter and launches a thread with RecordingTask, and
 * writeRecordedData reads samples into the writer as long as the recording flag stays true. The
 * recording flag, audioRecord and wavWriter are shared by the UI thread and that thread, so
 * stopping clears the flag before releaseRecorder joins the thread. onPause stops recording and
 * pauses playback, and onDestroy releases both.
 */
package com.callatra.callvoicechanger.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.Splash.MyApplication;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;

import utils.AppUtils;

import app.ads.InterstitialResultListener;
import androidx.appcompat.app.AppCompatActivity;
import wav.WavWriter;

import effects.ui.PlaybackCompletionListener2;
import effects.ui.PlaybackErrorListener2;
import effects.ui.RecordingTask;
import effects.ui.RecordTimerTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecordActivity extends AppCompatActivity implements View.OnClickListener {
    public WavWriter wavWriter;

    /**
     * Reset to 0 when a recording starts. stopRecording shows the play and next bar only if it is
     * above 0.
     */
    public long elapsedTime = 0;
    /**
     * Created with the thread that constructs the activity, so the posted timer task runs on the
     * main thread. stopRecording removes everything posted to it.
     */
    public Handler handler = new Handler();

    public LinearLayout backLayout;
    public LinearLayout playLayout;
    public LinearLayout nextLayout;
    public Button recordButton;
    public ImageView playButton;
    public RelativeLayout bottomLayout;

    public TextView recordTimeView;
    public TextView messageView;

    /**
     * Null until the first recording, then always the fixed record.wav path. lyt_next and lyt_play
     * act only when it is non-empty.
     */
    public String audioPath;

    /**
     * True from the start of a recording until stopRecording. The read loop in writeRecordedData
     * runs only while it is true.
     */
    public boolean recording;

    public boolean playing;
    public MediaPlayer player;

    public Thread recordThread;
    public AudioRecord audioRecord;
    /**
     * Computed once in onCreate and also used as each recorder's internal buffer size. A value of
     * 0 or below blocks recording.
     */
    public int bufferSize;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches the startActivityForResult call in onClick. A successful
        // result from that screen closes this one and passes RESULT_OK to its caller.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public final void pausePlayback() {
        // Acts only when both the flag and the player report playback. The player is kept, so the
        // next play tap resumes from the same position.
        if (playing) {
            if ((player != null) && player.isPlaying()) {
                player.pause();
                playing = false;
                playButton.setImageResource(R.drawable.mplay);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                if (recording) {
                    stopRecording();
                } else {
                    if (!recording) {
                        // Playback of any earlier recording is released first, because the new
                        // recording replaces the file it plays.
                        releasePlayer();
                        playButton.setImageResource(R.drawable.mplay);
                        recording = true;
                        elapsedTime = 0;
                        recordTimeView.setVisibility(View.VISIBLE);
                        recordTimeView.setText("00:00");
                        messageView.setText(R.string.info_stop_record);
                        recordButton.setBackgroundResource(R.drawable.icon_pause);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        // The timer task is posted before the recorder is checked, and every
                        // failure path below calls stopRecording, which cancels it.
                        handler.postDelayed(new RecordTimerTask(this), 1000);
                        // getMinBufferSize returns a negative error code when the device cannot
                        // record with these settings, so recording stops at once.
                        if (bufferSize <= 0) {
                            stopRecording();
                        } else {
                            // Deletes the previous recording before starting a new one. A failure
                            // is only logged.
                            if (!AppUtils.isEmpty(audioPath)) {
                                try {
                                    new File(audioPath).delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                            // Output goes to a fixed folder on external storage, created on first
                            // use, and every recording reuses the same file name.
                            File parentDir = new File(Environment.getExternalStorageDirectory().getPath(), "Voice Call Changer");
                            if (!parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            audioPath = parentDir.getAbsolutePath() + "/record.wav";
                            wavWriter = new WavWriter(new File(audioPath), 44100, 1, 16);
                            try {
                                // An existing file is removed so that createNewFile can succeed.
                                // If it still returns false, no stream is opened here.
                                if (wavWriter.file.exists())
                                    wavWriter.file.delete();
                                if (wavWriter.file.createNewFile()) {
                                    // Reserve space for the 44-byte WAV header
                                    wavWriter.outputStream = new BufferedOutputStream(new FileOutputStream(wavWriter.file), 16384);
                                    wavWriter.outputStream.write(new byte[44]);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Without microphone permission the AudioRecord is not initialized, and
                            // without storage permission the file is not opened. stopRecording
                            // releases it and resets the UI, and break leaves the switch.
                            if (wavWriter.outputStream == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                                Toast.makeText(this, "Please enable permission", Toast.LENGTH_SHORT).show();
                                stopRecording();
                                break;
                            } else {
                                // Capture starts before the thread that reads from the recorder is
                                // launched.
                                audioRecord.startRecording();
                                recordThread = new Thread(new RecordingTask(this));
                                recordThread.start();
                            }
                        }
                    }
                }
                break;
            case R.id.lyt_back:
                onBackPressed();
                break;
            case R.id.lyt_next:
                // Does nothing until a recording path exists. The return leaves onClick just as
                // break would.
                if (!AppUtils.isEmpty(audioPath)) {
                    Intent intent = new Intent(this, MyEffectActivity.class);
                    intent.putExtra("KEY_PATH_AUDIO", audioPath);
                    // When ads are due, a non-cancellable spinner covers the screen while the
                    // interstitial loads. InterstitialResultListener receives the dialog, this
                    // activity, the prepared intent and the ad. Otherwise MyEffectActivity starts
                    // directly with request code 1000.
                    if (AppUtils.shouldShowAds(this)) {
                        final ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Ads is Loading...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        InterstitialAd interstitialAd = new InterstitialAd(MyApplication
                                .context, getResources().getString(R.string.fb_interstitial_ads));
                        interstitialAd.setAdListener(new InterstitialResultListener(progressDialog, this, intent, interstitialAd));
                        interstitialAd.loadAd();
                    } else {
                        startActivityForResult(intent, 1000);
                    }
                    break;
                } else {
                    return;
                }
            case R.id.lyt_play:
                if (playing) {
                    pausePlayback();
                } else if (!AppUtils.isEmpty(audioPath) && !playing) {
                    // The first tap creates a player and prepares it synchronously for the file,
                    // and the listeners are attached after start. An IOException from
                    // setDataSource or prepare releases the half-built player and leaves playing
                    // false.
                    if (player == null) {
                        try {
                            player = new MediaPlayer();
                            player.setDataSource(audioPath);
                            player.prepare();
                            player.start();
                            playButton.setImageResource(R.drawable.mpause);
                            playing = true;
                            player.setOnCompletionListener(new PlaybackCompletionListener2(this));
                            player.setOnErrorListener(new PlaybackErrorListener2(this));
                        } catch (IOException e) {
                            releasePlayer();
                        }
                    } else if (!player.isPlaying()) {
                        player.start();
                        playing = true;
                        playButton.setImageResource(R.drawable.mpause);
                    }
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_voicerecorder);
        backLayout = findViewById(R.id.lyt_back);
        playLayout = findViewById(R.id.lyt_play);
        nextLayout = findViewById(R.id.lyt_next);
        recordTimeView = findViewById(R.id.tv_record);
        messageView = findViewById(R.id.tv_message);
        recordButton = findViewById(R.id.btn_record);
        playButton = findViewById(R.id.btn_play);
        bottomLayout = findViewById(R.id.lyt_bottomview);
        // The 44100 Hz, mono and 16-bit arguments match those of the AudioRecord built in onClick,
        // which is what makes this size valid for it.
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recordButton.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        NativeAdLayout nativeAdLayout = findViewById(R.id.nl_FB_Native_Ads_Container);
        LinearLayout llFBNativeAds = findViewById(R.id.llFBNativeAds);
        // The native ad container is made visible before the ad is requested.
        llFBNativeAds.setVisibility(View.VISIBLE);
        AppUtils.loadNativeAd(this, nativeAdLayout, llFBNativeAds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released before the player. releaseRecorder does nothing when
        // audioRecord is already null.
        releaseRecorder();
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends any active recording, while playback is only paused and can
        // be resumed.
        stopRecording();
        pausePlayback();
    }

    /**
     * Can be called with no player. It still clears playing, which also resets the flag after a
     * failed prepare.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
    }

    /**
     * The order matters: interrupt the reading thread, stop the recorder, wait for the thread to
     * end, then release the recorder and let wavWriter finish the file.
     */
    public void releaseRecorder() {
        // Nothing happens when no recorder exists.
        if (audioRecord != null) {
            try {
                if (recordThread != null) {
                    recordThread.interrupt();
                }
                // stop is called only on an initialized recorder. On the permission failure path
                // the recorder is not initialized, so only release and finish run.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                if (recordThread != null) {
                    // Blocks until the reading thread returns from its loop.
                    recordThread.join();
                    recordThread = null;
                }
                audioRecord.release();
                audioRecord = null;
                // finish runs only after the reading thread has ended, so no other thread writes
                // to outputStream during finish.
                wavWriter.finish();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e2){
                e2.printStackTrace();
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }
        }
    }

    public void stopRecording() {
        // Does nothing unless a recording is active, so onPause can call it unconditionally.
        if (recording) {
            handler.removeCallbacksAndMessages(null);
            // Clearing the flag before releaseRecorder lets the read loop in writeRecordedData end
            // after its current read, so the join inside releaseRecorder can return.
            recording = false;
            recordTimeView.setVisibility(View.INVISIBLE);
            messageView.setText(R.string.info_start_record);
            recordButton.setBackgroundResource(R.drawable.icon_mic);
            // The play and next bar stays hidden when elapsedTime never rose above 0 after the
            // reset at start.
            if (elapsedTime > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            releaseRecorder();
        }
    }

    /**
     * Blocks the calling thread, reading samples from audioRecord in blocks of up to 8192 and
     * appending each to wavWriter's stream while counting bytes in dataSize. It returns when
     * recording turns false and does nothing when wavWriter is null. A write failure propagates as
     * IOException.
     */
    public void writeRecordedData() throws IOException {
        short[] tempBufferData = new short[8192];
        if (wavWriter != null) {
            while (recording) {
                int readCount = audioRecord.read(tempBufferData, 0, 8192);
                // Invalid-operation reads are skipped. Samples are written only while wavWriter.state is 1.
                if (AudioRecord.ERROR_INVALID_OPERATION != readCount && wavWriter.state == 1) {
                    // Any other negative result from read is an error code and ends the loop by
                    // throwing.
                    if (readCount < 0) {
                        throw new IndexOutOfBoundsException(String.format("offset %d is greater than length %d", 0, readCount));
                    }
                    // Write each 16-bit sample little-endian
                    for (int i = 0; i < readCount; i++) {
                        // write keeps only the low 8 bits, so sample 0x1234 writes 0x34 here and
                        // 0x12 on the next line. A block of 100 samples adds 200 to dataSize.
                        wavWriter.outputStream.write(tempBufferData[i]);
                        wavWriter.outputStream.write(tempBufferData[i] >> 8);
                        wavWriter.dataSize += 2;
                    }
                }
            }
        }
    }

}

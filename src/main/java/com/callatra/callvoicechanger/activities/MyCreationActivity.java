/*
 * Lists the user's saved audio files and plays them. onCreate shows a native ad, initializes the
 * BASS audio library and, when external storage is mounted, hands a RecordingLoader to
 * BackgroundTask. The loader's runInBackground scans a folder into the shared recordings list,
 * sorted newest first, and onFinished shows that list through a RecordingAdapter or shows the
 * empty layout. playRecording replaces the single AudioEffectPlayer; its PlaybackListener, like
 * onPause, clears every isPlaying flag and refreshes the adapter. onDestroy releases the player
 * and frees BASS.
 */
package com.callatra.callvoicechanger.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;
import com.facebook.ads.NativeAdLayout;
import com.un4seen.bass.BASS;

import adapter.RecordingAdapter;
import audio.AudioEffectPlayer;
import audio.PlayerListener;
import recording.Recording;
import app.task.BackgroundTask;
import app.task.LoadRecordingsListener;
import utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MyCreationActivity extends AppCompatActivity implements RecordingAdapter.RecordingAdapterListener {

    public ListView listView;
    public ArrayList<Recording> recordings;
    public Uri outputUri;
    public ImageView backButton;
    public AudioEffectPlayer player;
    public RecordingAdapter adapter;
    public ProgressDialog progressDialog;
    public TextView createNewText;
    /**
     * True only after BASS_Init succeeds; onDestroy calls BASS_Free only when it is set.
     */
    public boolean libraryInitialized;
    public Recording selectedRecording;
    public LinearLayout noImageLayout;


    /**
     * Function : onCreate
     * Description : Sets up the views, initialises BASS and loads
     * the saved recordings from the phone memory into the array list
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mycreation);

        NativeAdLayout nativeAdLayout = findViewById(R.id.nl_FB_Native_Ads_Container);
        LinearLayout adView = findViewById(R.id.llFBNativeAds);
        adView.setVisibility(View.VISIBLE);
        AppUtils.loadNativeAd(MyCreationActivity.this, nativeAdLayout, adView);

        noImageLayout = findViewById(R.id.noimage);
        createNewText = findViewById(R.id.txtcreatenew);
        createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = findViewById(R.id.list_voices);
        backButton = findViewById(R.id.imgBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!libraryInitialized) {
            libraryInitialized = true;
            // Opens the default output device (-1) at 44100 Hz, then loads the bass_fx plugin from
            // the app's native library folder. On failure the exception is only printed and the
            // flag is reset, so BASS_Free is not called later.
            if (BASS.BASS_Init(-1, 44100, 0)) {
                BASS.BASS_PluginLoad(getApplicationInfo().nativeLibraryDir + "/libbass_fx.so", 0);
            } else {
                Exception e = new Exception("MyCreationActivity Can't initialize device");
                e.printStackTrace();
                libraryInitialized = false;
            }
        }

        // Without mounted storage the empty layout is shown at once, and no loader or progress
        // dialog runs.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new BackgroundTask(new RecordingLoader()).execute();
        } else {
            noImageLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Class : RecordingLoader
     * Description : To Load Record Audio Voice in List
     * All Created Sound Show.
     */
    public class RecordingLoader implements LoadRecordingsListener {

        @Override
        public void runInBackground() {
            File audioDir = new File(Environment.getExternalStorageDirectory(), "Voice Call Changer");
            // The folder is created when it is missing, so a first run lists no files and shows
            // the empty layout.
            if (!audioDir.exists()) {
                audioDir.mkdirs();
            }
            File[] files = audioDir.listFiles();
            // recordings stays null when the folder is empty or listFiles returns null; onFinished
            // treats null like an empty list.
            if (files != null && files.length > 0) {
                recordings = new ArrayList<Recording>();
                for (File file : files) {
                    String fileName = file.getName();
                    // Keeps only non-empty names that end in .mp3 or .wav and do not contain
                    // record. For example, hello.mp3 becomes a Recording named hello, while
                    // record_1.wav is skipped.
                    if (!fileName.contains("record") && !AppUtils.isEmpty(fileName)
                            && (fileName.endsWith(".mp3") || fileName.endsWith(".wav"))) {
                        // replace removes every occurrence, not only the suffix, so a file named
                        // a.mp3.wav would be listed as a.
                        Recording recording = new Recording(fileName.replace(".mp3", "")
                                .replace(".wav", ""), new Date(file.lastModified()), file.getAbsolutePath());
                        recordings.add(recording);
                    }
                }
                Collections.sort(recordings, new NewestFirstComparator());
            }
        }

        @Override
        public void onStarted() {
            progressDialog = new ProgressDialog(MyCreationActivity.this);
            progressDialog.setMessage("Please wait...");
            // The dialog is not cancelable, so the screen stays blocked until onFinished dismisses
            // it; onFinished therefore needs onStarted to have run first.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onFinished() {
            progressDialog.dismiss();
            if (recordings == null || recordings.size() == 0) {
                noImageLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                noImageLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter = new RecordingAdapter(MyCreationActivity.this, recordings);
                // Registers the activity as the adapter's listener so that row actions reach it.
                adapter.listener = MyCreationActivity.this;
                listView.setAdapter(adapter);
            }
        }

        public class NewestFirstComparator implements Comparator<Recording> {
            @Override
            public int compare(Recording record_lhs, Recording record_rhs) {
                // Comparing rhs to lhs reverses the natural date order: with created times 20 and
                // 10, compare(10, 20) is positive, so the 20 entry comes first.
                return record_rhs.created.compareTo(record_lhs.created);
            }
        }
    }

    /**
     * Class : PlaybackListener
     * Description : Clears the playing state of all recordings
     */
    public class PlaybackListener implements PlayerListener {
        @Override
        public void onPlaybackStopped() {
            // On playback stop, every row loses its playing mark and the list redraws.
            for (Recording recording : recordings) {
                recording.isPlaying = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only when a player exists. It clears every playing mark, redraws the list if it is
        // shown, and stops playback that is still running so sound does not go on in the
        // background.
        if (player != null) {
            for (Recording rec : recordings) {
                rec.isPlaying = false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (player != null) {
                if (player.playing) {
                    player.stop();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released while BASS is still initialized, before BASS_Free.
        if (player != null) {
            player.release();
        }
        if (libraryInitialized) {
            BASS.BASS_Free();
        }
    }

    public final void playRecording(Recording recording) {
        // Empty paths are ignored. Otherwise the previous player is released and dropped before a
        // new one starts, so only one recording plays at a time; reverse is turned off and the
        // stop listener attached after play is called.
        if (!AppUtils.isEmpty(recording.path)) {
            if (player != null) {
                player.release();
                player = null;
            }
            player = new AudioEffectPlayer(recording.path);
            player.play();
            player.setReverse(false);
            player.listener = new PlaybackListener();
        }
    }
}

/*
 * Records a ramp through Flow, then checks the written WAV header field by field and the samples
 * exactly. It also checks play, pause and completion on the player, and that next starts the
 * effects screen for a result that closes the record screen on RESULT_OK. Two further cases check
 * that next does nothing before any recording, and that an AudioRecord shadow reporting an
 * uninitialised state gives a toast and no recording.
 */
package com.callatra.callvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatra.callvoicechanger.activities.LandingActivity;
import com.callatra.callvoicechanger.activities.MyEffectActivity;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/** Record, play back and hand the recording on. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordTest {

    /**
     * Gives the drawable resource id that an image view's picture was created from.
     */
    int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordsAWavPlaysItAndHandsItOn() throws Exception {
        short[] samples = Flow.ramp(5000);
        VoiceRecordActivity activity = Flow.record(samples);

        // Flow.record idles one second before stopping, so the timer reads 00:01.
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.tv_record)).getText().toString());
        File file = new File(Environment.getExternalStorageDirectory(), "Voice Call Changer/record.wav");
        assertEquals(file.getAbsolutePath(), activity.audioPath);
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
        // The RIFF size is 36 plus the data bytes; 5000 samples give 10036.
        assertEquals(36 + samples.length * 2, wav.getInt(4));
        assertEquals("WAVEfmt ", new String(wav.array(), 8, 8, "US-ASCII"));
        // Format 1 is PCM and channel count 1 is mono.
        assertEquals(1, wav.getShort(20));
        assertEquals(1, wav.getShort(22));
        assertEquals(44100, wav.getInt(24));
        // Byte rate = 44100 Hz * 1 channel * 2 bytes = 88200.
        assertEquals(88200, wav.getInt(28));
        assertEquals(16, wav.getShort(34));
        assertEquals(samples.length * 2, wav.getInt(40));
        short[] written = new short[samples.length];
        wav.position(44);
        wav.asShortBuffer().get(written);
        assertArrayEquals(samples, written);
        // The bottom controls appear once a recording exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_bottomview).getVisibility());

        // Gives the recording a 1000 ms duration for the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ImageView play = activity.findViewById(R.id.btn_play);
        // The play area toggles: the first click plays and shows pause, and the second pauses and
        // shows play.
        activity.findViewById(R.id.lyt_play).performClick();
        assertTrue(activity.player.isPlaying());
        assertEquals(R.drawable.mpause, image(play));
        activity.findViewById(R.id.lyt_play).performClick();
        assertFalse(activity.player.isPlaying());
        assertEquals(R.drawable.mplay, image(play));
        activity.findViewById(R.id.lyt_play).performClick();
        // Two seconds passes the 1000 ms end. Completion clears the player and restores the play
        // image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.player);
        assertEquals(R.drawable.mplay, image(play));

        // Next starts the effects screen for a result with code 1000 and the file path in
        // "KEY_PATH_AUDIO". Any dialog it showed is dismissed by then.
        activity.findViewById(R.id.lyt_next).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, next.requestCode);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MyEffectActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), next.intent.getStringExtra("KEY_PATH_AUDIO"));

        // A RESULT_OK from the effects screen finishes the record screen.
        shadowOf(activity).receiveResult(next.intent, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextBeforeRecordingDoesNothing() throws Exception {
        VoiceRecordActivity activity = Flow.click(Robolectric.buildActivity(LandingActivity.class).setup().get(), R.id.lay1);
        // Without a recording, next starts nothing.
        activity.findViewById(R.id.lyt_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A microphone that the app may not use. */
    @Implements(AudioRecord.class)
    public static class DeniedAudioRecord {
        /**
         * A fixed positive minimum buffer size of 4096, so only the uninitialised state below
         * stands in the way of recording.
         */
        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return 4096;
        }

        /**
         * Reported in place of a working microphone, so recording cannot start.
         */
        @Implementation
        public int getState() {
            return AudioRecord.STATE_UNINITIALIZED;
        }
    }

    /**
     * Recording must not start: a permission toast appears, the recording flag stays false and the
     * message returns to the start-record text.
     */
    @Test
    @Config(shadows = DeniedAudioRecord.class)
    public void recorderNotInitialisedAsksForPermission() throws Exception {
        VoiceRecordActivity activity = Flow.click(Robolectric.buildActivity(LandingActivity.class).setup().get(), R.id.lay1);
        activity.findViewById(R.id.btn_record).performClick();
        assertEquals("Please enable permission", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.recording);
        assertEquals(activity.getString(R.string.info_start_record), ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
    }
}

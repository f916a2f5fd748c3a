/*
 * Records a 5000-sample ramp through Flow, opens the effects screen from the record screen's next
 * button, and waits until its adapter is set. The tests then drive the list. They play a row, save
 * a row's effect under a name, refuse a bad name, confirm back, and use the share screen that a
 * save opens. Saved files are read back as little-endian WAV data with a 44-byte header before
 * their samples are compared.
 */
package com.callatra.callvoicechanger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callatra.callvoicechanger.activities.MyEffectActivity;
import com.callatra.callvoicechanger.activities.ShareActivity;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
import java.util.ArrayList;
import java.util.List;

import recording.VoiceEffect;

/** The effects list and playing through an effect, saving, and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    /**
     * Each sample is 7 above the last, starting at -20000, so any dropped or reordered sample
     * changes the saved data. The last value is 4999 * 7 - 20000 = 14993, which still fits in a
     * short.
     */
    final short[] samples = Flow.ramp(5000);
    VoiceRecordActivity recorder;
    MyEffectActivity effects;

    @Before
    public void setUp() throws Exception {
        // record returns the record screen only after all samples are written and recording is
        // stopped, so next has a file to hand on.
        recorder = Flow.record(samples);
        effects = Flow.click(recorder, R.id.lyt_next);
        // The main looper is idled repeatedly until the adapter exists, because row and every test
        // read it.
        Flow.waitFor(() -> effects.effectAdapter != null);
    }

    /**
     * Builds a fresh row view from the adapter on each call, so icons reflect the current playing
     * state. An unknown effect name fails with that name as the message.
     */
    View row(String name) {
        for (int i = 0; i < effects.effectAdapter.getCount(); i++) {
            if (effects.effectAdapter.getItem(i).name.equals(name)) {
                return effects.effectAdapter.getView(i, null, effects.listView);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Gives the drawable resource id that the row's play image was created from, for comparison
     * with R.drawable.mplay or mpause.
     */
    int playImage(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Saving counts as done once a started activity is queued. The file is then read from the
     * recording's own folder as name + ".wav".
     */
    short[] saveAs(String effect, String name) throws Exception {
        row(effect).findViewById(R.id.btn_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Flow.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> shadowOf(effects).peekNextStartedActivity() != null);
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(new File(recorder.audioPath).getParent(), name + ".wav").toPath()))
                .order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 of a 44-byte header holds the data length. It must equal the bytes after the
        // header; for example, 5000 samples give 10000 bytes in a 10044-byte file.
        assertEquals(wav.limit() - 44, wav.getInt(40));
        // Two bytes per 16-bit sample.
        short[] saved = new short[wav.getInt(40) / 2];
        wav.position(44);
        // The short view starts at position 44 and keeps the buffer's little-endian order.
        wav.asShortBuffer().get(saved);
        return saved;
    }

    @Test
    public void listsEffectsAndPlaysTheRecordingThroughOne() throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < effects.effectAdapter.getCount(); i++) {
            names.add(effects.effectAdapter.getItem(i).name);
        }
        // The adapter must list exactly these seven effects in this order.
        assertEquals("[Chipmunk, Monster, Robot, Reverse, Cave, Old Man, Alien]", names.toString());

        row("Chipmunk").findViewById(R.id.btn_play).performClick();
        // Play sets the player's flag at once. Only the playing row shows the pause image, while
        // other rows keep the play image.
        assertTrue(effects.audioPlayer.playing);
        assertEquals(R.drawable.mpause, playImage(row("Chipmunk")));
        assertEquals(R.drawable.mplay, playImage(row("Robot")));
        // Playback is left to end by itself, after which the row returns to the play image.
        Flow.waitFor(() -> !effects.audioPlayer.playing);
        assertEquals(R.drawable.mplay, playImage(row("Chipmunk")));

        // A second click on the same row stops the playback that the first click started.
        row("Cave").findViewById(R.id.btn_play).performClick();
        row("Cave").findViewById(R.id.btn_play).performClick();
        assertFalse(effects.audioPlayer.playing);
        assertEquals(R.drawable.mplay, playImage(row("Cave")));
    }

    @Test
    public void savesTheRecordingChangedByTheEffect() throws Exception {
        // The expected result of the Reverse effect: the same samples, last first.
        short[] reversed = new short[samples.length];
        for (int i = 0; i < samples.length; i++) {
            reversed[i] = samples[samples.length - 1 - i];
        }
        // Reverse must change no sample value, only their order.
        assertArrayEquals(reversed, saveAs("Reverse", "robot1"));
        // The save starts the share screen for a result, with request code 1001 and the saved
        // file's path in the "path" extra.
        ShadowActivity.IntentForResult share = shadowOf(effects).getNextStartedActivityForResult();
        assertEquals(1001, share.requestCode);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertTrue(share.intent.getStringExtra("path").endsWith("Voice Call Changer/robot1.wav"));

        // Chipmunk: pitch 8 semitones and rate 20% faster.
        assertEquals((int) (samples.length / (1.2 * Math.pow(2, 8 / 12.0))), saveAs("Chipmunk", "chip").length);
    }

    @Test
    public void aNameWithOtherCharactersIsRefused() throws Exception {
        // "my robot" contains a space, so the name is refused.
        row("Robot").findViewById(R.id.btn_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Flow.find(dialog.getWindow().getDecorView(), EditText.class).setText("my robot");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the refusal toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your name can only contain the alphabet or number characters", ShadowToast.getTextOfLatestToast());
        // A refused name starts no screen and writes no file.
        assertNull(shadowOf(effects).getNextStartedActivity());
        assertFalse(new File(new File(recorder.audioPath).getParent(), "my robot.wav").exists());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back opens a confirmation dialog. The negative button keeps the screen open; the
        // positive button finishes it.
        effects.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(effects.isFinishing());
        effects.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(effects.isFinishing());
    }

    @Test
    public void shareScreenPlaysSharesAndFinishesTheChain() throws Exception {
        saveAs("Robot", "robot2");
        Intent opened = shadowOf(effects).peekNextStartedActivity();
        // Flow.opened consumes and clears the queued intents, which is why the intent was peeked
        // first: it builds a second share screen for the cancel path.
        ShareActivity share = Flow.opened(effects);
        ShareActivity left = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        // The back image cancels; delivering RESULT_CANCELED to the effects screen must leave it
        // open.
        left.findViewById(R.id.imgBack).performClick();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        shadowOf(effects).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertFalse(effects.isFinishing());
        assertEquals("robot2.wav", ((TextView) share.findViewById(R.id.tv_name)).getText().toString());
        // Gives the saved file a 500 ms duration so the shadow player can prepare and complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(share.path), new ShadowMediaPlayer.MediaInfo(500, 0));
        share.playButton.performClick();
        assertTrue(share.player.isPlaying());
        assertEquals(R.drawable.mpause, shadowOf(share.playButton.getBackground()).getCreatedFromResId());
        // Idling 1 s passes the 500 ms end. Completion releases the player to null and restores
        // the play image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(share.player);
        assertEquals(R.drawable.mplay, shadowOf(share.playButton.getBackground()).getCreatedFromResId());
        share.playButton.performClick();
        // A playback error clears the player and the image the same way completion does.
        shadowOf(share.player).invokeErrorListener(1, 0);
        assertNull(share.player);
        assertEquals(R.drawable.mplay, shadowOf(share.playButton.getBackground()).getCreatedFromResId());

        share.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser that wraps the send intent. Its stream is a content URI from the
        // app's provider authority, not a file path.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/wav", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.callatra.callvoicechanger.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("Voice Call Changer/robot2.wav"));

        // Done finishes with RESULT_OK. Passing that result back closes the effects screen with
        // RESULT_OK and then the record screen, ending the whole chain.
        share.findViewById(R.id.btn_done).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(effects).receiveResult(new Intent(effects, ShareActivity.class), Activity.RESULT_OK, null);
        assertTrue(effects.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
        shadowOf(recorder).receiveResult(new Intent(recorder, MyEffectActivity.class), Activity.RESULT_OK, null);
        assertTrue(recorder.isFinishing());
    }
}

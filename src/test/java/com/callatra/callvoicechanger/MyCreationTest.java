/*
 * Writes WAV files with chosen modification times into the "Voice Call Changer" folder on external
 * storage that is marked as mounted. Each test then opens the creations screen from the landing
 * screen. open returns only once the loading progress dialog exists and is no longer showing, so
 * the list is filled. The tests check the order and filtering of the list, playing a row, deleting
 * rows with a confirmation, and the empty layout.
 */
package com.callatra.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.callatra.callvoicechanger.activities.LandingActivity;
import com.callatra.callvoicechanger.activities.MyCreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import recording.Recording;
import wav.WavWriter;

/** My creations: list, play and delete the saved sounds. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    File folder;

    @Before
    public void setUp() {
        // Marking storage as mounted lets the app use the external storage directory that the
        // folder below lives in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Voice Call Changer");
        folder.mkdirs();
    }

    /**
     * Writes 44 zero header bytes and 4410 zero data bytes, then sets dataSize to 4410 before
     * finish. At 44100 Hz mono 16-bit, that is 2205 samples, or 50 ms. The time is set last, after
     * all writing to the file.
     */
    File sound(String name, long modified) throws Exception {
        File file = new File(folder, name);
        WavWriter writer = new WavWriter(file, 44100, 1, 16);
        writer.outputStream = new FileOutputStream(file);
        writer.outputStream.write(new byte[44 + 4410]);
        writer.dataSize = 4410;
        writer.finish();
        file.setLastModified(modified);
        return file;
    }

    MyCreationActivity open() throws Exception {
        final MyCreationActivity activity = Flow.click(Robolectric.buildActivity(LandingActivity.class).setup().get(), R.id.lay2);
        // progressDialog is checked for null first, because it may not exist yet when the looper
        // first idles.
        Flow.waitFor(() -> activity.progressDialog != null && !activity.progressDialog.isShowing());
        return activity;
    }

    /**
     * Opens the action dialog from a fresh row view and presses the given button. Idling then runs
     * the button's handler.
     */
    void delete(MyCreationActivity activity, int row, int button) {
        activity.adapter.getView(row, null, activity.listView).findViewById(R.id.btn_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPlaysAndDeletesSavedSounds() throws Exception {
        // The times are out of name order on purpose: gamma is newest, then beta, then alpha.
        File alpha = sound("alpha.wav", 1000000000000L);
        File gamma = sound("gamma.wav", 1300000000000L);
        File beta = sound("beta.wav", 1200000000000L);
        // record.wav is the newest file but must not be listed, and notes.txt is not a WAV file.
        sound("record.wav", 1400000000000L);
        new File(folder, "notes.txt").createNewFile();
        final MyCreationActivity activity = open();
        List<String> names = new ArrayList<>();
        for (Recording recording : activity.recordings) {
            names.add(recording.name);
        }
        // Rows are newest first and show names without ".wav".
        assertEquals("[gamma, beta, alpha]", names.toString());
        assertEquals(View.GONE, activity.noImageLayout.getVisibility());

        // Row 1 is beta. Both the recording's flag and the player's flag turn on until playback
        // ends by itself.
        activity.adapter.getView(1, null, activity.listView).findViewById(R.id.btn_play).performClick();
        assertTrue(activity.recordings.get(1).isPlaying);
        assertTrue(activity.player.playing);
        Flow.waitFor(() -> !activity.recordings.get(1).isPlaying);

        // The negative button keeps the file and all three rows.
        delete(activity, 1, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(beta.exists());
        assertEquals(3, activity.adapter.getCount());

        delete(activity, 1, DialogInterface.BUTTON_POSITIVE);
        // Removing a row completes only after further looper work, so the test waits for the count
        // to drop.
        Flow.waitFor(() -> activity.adapter.getCount() == 2);
        assertFalse(beta.exists());
        delete(activity, 0, DialogInterface.BUTTON_POSITIVE);
        Flow.waitFor(() -> activity.adapter.getCount() == 1);
        delete(activity, 0, DialogInterface.BUTTON_POSITIVE);
        // After the last delete, the list must be empty and the empty layout visible.
        Flow.waitFor(() -> activity.adapter.getCount() == 0 && activity.noImageLayout.getVisibility() == View.VISIBLE);
        assertFalse(alpha.exists() || gamma.exists());
        // The create-new text closes the screen.
        activity.findViewById(R.id.txtcreatenew).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyLayout() throws Exception {
        // With no files in the folder, the empty layout is shown and the list is hidden.
        MyCreationActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }
}

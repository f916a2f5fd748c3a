/*
 * Before each test, installs a media info provider that records every data source the shadow
 * MediaPlayer looks up and gives each one a 2000 ms duration, then builds a fresh landing screen.
 * The tests walk the landing screen's three entries and the call settings screen's two entries.
 * They also check each of the four voice-type choices, including which raw sample it plays, using
 * the recorded sources.
 */
package com.callatra.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.callatra.callvoicechanger.activities.DuringCallSettingsActivity;
import com.callatra.callvoicechanger.activities.IncOutCallSettingActivity;
import com.callatra.callvoicechanger.activities.LandingActivity;
import com.callatra.callvoicechanger.activities.MyCreationActivity;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The landing screen, call settings, and the voice type screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    LandingActivity landing;
    /**
     * Data sources in the order the player looked them up; the last entry is the most recent
     * sample.
     */
    final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // One provider answers for any source, so a voice sample can be prepared without
        // registering each resource separately.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    @Test
    public void landingAsksPermissionsAndOpensItsThreeScreens() throws Exception {
        // Creating the landing screen requests permissions, and the request must include both the
        // microphone and storage.
        List<String> asked = Arrays.asList(shadowOf(landing).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.RECORD_AUDIO));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The native ad layout stays hidden.
        assertEquals(View.GONE, landing.findViewById(R.id.llFBNativeAds).getVisibility());

        // Each Flow.click consumes and clears the queued intents, so every check sees only the
        // screen its own click started.
        assertTrue(Flow.click(landing, R.id.lay1) instanceof VoiceRecordActivity);
        assertTrue(Flow.click(landing, R.id.lay2) instanceof MyCreationActivity);
        assertTrue(Flow.click(landing, R.id.lay3) instanceof DuringCallSettingsActivity);
    }

    @Test
    public void callSettingsOpenVoiceTypeForBothCallsAndGoBack() throws Exception {
        DuringCallSettingsActivity settings = Flow.click(landing, R.id.lay3);
        // Incoming and outgoing settings open the same voice-type screen class.
        assertTrue(Flow.click(settings, R.id.layIncCallSettings) instanceof IncOutCallSettingActivity);
        assertTrue(Flow.click(settings, R.id.layOutCallSettings) instanceof IncOutCallSettingActivity);
        settings.findViewById(R.id.imgBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachVoiceShowsItsNameAndPlaysItsSampleAndBackStopsIt() throws Exception {
        // Reaches the voice-type screen through landing, then call settings, then incoming
        // settings.
        IncOutCallSettingActivity voices = Flow.click(Flow.click(landing, R.id.lay3), R.id.layIncCallSettings);
        TextView selected = voices.findViewById(R.id.tvSelectedVoice);
        int[] circles = {R.id.layCircle1, R.id.layCircle2, R.id.layCircle3, R.id.layCircle4};
        String[] names = {"Alien", "Young Girl", "Robot", "Mature Lady"};
        int[] samples = {R.raw.prank_voice_type, R.raw.young_girl_voice_type, R.raw.robot_voice_type, R.raw.mature_lady_voice_type};
        for (int i = 0; i < circles.length; i++) {
            // The previous player, if any, so the test can check that each choice replaces it.
            android.media.MediaPlayer before = voices.player;
            voices.findViewById(circles[i]).performClick();
            // Each circle updates the label with its voice name and starts a new player, and the
            // old player must reach END.
            assertEquals("Selected Voice Type : " + names[i], selected.getText().toString());
            assertTrue(voices.player.isPlaying());
            if (before != null) {
                assertNotSame(before, voices.player);
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
            // The expected sample is the raw resource URI made from the package name and the
            // resource id, compared with the last looked-up source.
            Uri sample = Uri.parse("android.resource://com.callatra.callvoicechanger/" + samples[i]);
            assertEquals(DataSource.toDataSource(voices, sample), played.get(played.size() - 1));
        }
        android.media.MediaPlayer last = voices.player;
        // Back ends the current player and finishes the screen.
        voices.findViewById(R.id.imgBack).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        assertTrue(voices.isFinishing());
    }
}

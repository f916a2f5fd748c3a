package com.callatra.callvoicechanger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.callatra.callvoicechanger.activities.LandingActivity;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Walks the app as a user does: clicks, and opens the screen that a click started. */
public class Flow {

    /** Runs the main looper until condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The intent that from started last (the others are dropped), as the screen it names, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T opened(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T click(Activity from, int id) throws ClassNotFoundException {
        from.findViewById(id).performClick();
        return opened(from);
    }

    /** Opens the record screen from the landing screen and records samples, for a second. */
    public static VoiceRecordActivity record(final short[] samples) throws Exception {
        VoiceRecordActivity activity = click(Robolectric.buildActivity(LandingActivity.class).setup().get(), R.id.lay1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int given;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int count = Math.min(size, samples.length - given);
                System.arraycopy(samples, given, data, offset, count);
                given += count;
                return count;
            }
        });
        activity.findViewById(R.id.btn_record).performClick();
        final VoiceRecordActivity recorder = activity;
        waitFor(() -> recorder.wavWriter.dataSize == samples.length * 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_record).performClick();
        return activity;
    }

    public static short[] ramp(int count) {
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            samples[i] = (short) (i * 7 - 20000);
        }
        return samples;
    }

    /** The first view under root of the given type. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

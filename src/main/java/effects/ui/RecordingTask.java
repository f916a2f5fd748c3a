package effects.ui;

import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

import java.io.IOException;

/**
 * The recording thread's work: writes what the microphone gives into the WAV file.
 */
public class RecordingTask implements Runnable {
    public final VoiceRecordActivity activity;

    public RecordingTask(VoiceRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.writeRecordedData();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

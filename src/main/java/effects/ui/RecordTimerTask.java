package effects.ui;

import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

import java.util.Locale;

/**
 * Counts the recording's seconds, shows them as mm:ss and posts itself again a second later.
 */
public class RecordTimerTask implements Runnable {
    public final VoiceRecordActivity activity;

    public RecordTimerTask(VoiceRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long seconds = ++activity.elapsedTime;
        activity.recordTimeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        activity.handler.postDelayed(this, 1000);
    }
}

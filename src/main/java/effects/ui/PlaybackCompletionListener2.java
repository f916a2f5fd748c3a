/*
 * When VoiceRecordActivity's MediaPlayer finishes a clip, releases it through the activity and
 * restores the play icon, so the button again offers playback.
 */
package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

public class PlaybackCompletionListener2
  implements MediaPlayer.OnCompletionListener
{
  public final VoiceRecordActivity activity;

  public PlaybackCompletionListener2(VoiceRecordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    this.activity.releasePlayer();
    this.activity.playButton.setImageResource(R.drawable.mplay);
  }
}

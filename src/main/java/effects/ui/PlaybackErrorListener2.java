/*
 * On a MediaPlayer error, releases VoiceRecordActivity's player and restores the play icon.
 * Returning false marks the error as unhandled, so MediaPlayer then calls its completion listener
 * if one is set.
 */
package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

public class PlaybackErrorListener2
  implements MediaPlayer.OnErrorListener
{
  public final VoiceRecordActivity activity;

  public PlaybackErrorListener2(VoiceRecordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    this.activity.releasePlayer();
    this.activity.playButton.setImageResource(R.drawable.mplay);
    return false;
  }
}

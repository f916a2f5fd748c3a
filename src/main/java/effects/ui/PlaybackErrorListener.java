/*
 * On a playback error, releases the share screen's player and resets its button to the play icon.
 */
package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.ShareActivity;

public class PlaybackErrorListener
  implements MediaPlayer.OnErrorListener
{
  public final ShareActivity activity;

  public PlaybackErrorListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    this.activity.releasePlayer();
    this.activity.playButton.setBackgroundResource(R.drawable.mplay);
    // Returning false tells Android that the error was not handled, so the player's completion
    // listener, if one is set, is called as well.
    return false;
  }
}

/*
 * When playback finishes, releases the share screen's player and shows the play icon on its button
 * again.
 */
package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.ShareActivity;

public class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public final ShareActivity activity;

  public PlaybackCompletionListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    this.activity.releasePlayer();
    // The icon is reset after the release, so the button matches the stopped player.
    this.activity.playButton.setBackgroundResource(R.drawable.mplay);
  }
}

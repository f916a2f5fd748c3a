package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.ShareActivity;

public class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  public final ShareActivity activity;

  public PlaybackCompletionListener(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    this.activity.releasePlayer();
    this.activity.playButton.setBackgroundResource(R.drawable.mplay);
  }
}

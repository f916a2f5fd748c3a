package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.ShareActivity;

public class PlaybackErrorListener
  implements MediaPlayer.OnErrorListener
{
  public final ShareActivity activity;

  public PlaybackErrorListener(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    this.activity.releasePlayer();
    this.activity.playButton.setBackgroundResource(R.drawable.mplay);
    return false;
  }
}

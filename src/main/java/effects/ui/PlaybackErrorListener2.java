package effects.ui;

import android.media.MediaPlayer;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.VoiceRecordActivity;

public class PlaybackErrorListener2
  implements MediaPlayer.OnErrorListener
{
  public final VoiceRecordActivity activity;

  public PlaybackErrorListener2(VoiceRecordActivity paramVoiceRecordActivity)
  {
    this.activity = paramVoiceRecordActivity;
  }

  @Override
  public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    this.activity.releasePlayer();
    this.activity.playButton.setImageResource(R.drawable.mplay);
    return false;
  }
}

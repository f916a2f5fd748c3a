/*
 * When the player reports that playback stopped, reloads the shared EffectManager and redraws the
 * activity's effect list from it.
 */
package effects.ui;

import com.callatra.callvoicechanger.activities.MyEffectActivity;

import audio.PlayerListener;
import manager.EffectManager;

public class PlaybackListener
  implements PlayerListener
{
  public final MyEffectActivity activity;

  public PlaybackListener(MyEffectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPlaybackStopped()
  {
    EffectManager.getInstance().reload();
    this.activity.effectAdapter.notifyDataSetChanged();
  }
}

/*
 * Exports the current recording with a chosen effect and then opens the share screen for the
 * result. onFinished builds a player on the activity's audio path and an EffectExportCallback,
 * then runs it as a BackgroundTask. That export gets a second callback which, after a successful
 * save, starts ShareActivity with the file path.
 */
package effects.ui;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.callatra.callvoicechanger.R;
import com.callatra.callvoicechanger.activities.MyEffectActivity;
import com.callatra.callvoicechanger.activities.ShareActivity;

import java.io.File;

import audio.AudioEffectPlayer;
import recording.VoiceEffect;
import app.task.BackgroundTask;
import task.LoadCallback;

public class ShareEffectAction
  implements LoadCallback
{
  public final MyEffectActivity activity;
  public final VoiceEffect effect;

  public ShareEffectAction(MyEffectActivity activity, VoiceEffect effect)
  {
    this.activity = activity;
    this.effect = effect;
  }

  @Override
  public void onFinished()
  {
    // Nothing happens while the activity has no player.
    if (this.activity.audioPlayer == null)
      return;
    // Captured now, so the export uses the name set before this call.
    String localFileName = this.activity.fileName;
    LoadCallback localShareAction = new LoadCallback()
    {
      @Override
      public void onFinished()
      {
        String localStorageDir = Environment.getExternalStorageDirectory().toString();
        String localAppName = ShareEffectAction.this.activity.getString(R.string.app_name);
        // Resolved under the external storage folder named after the app, reading
        // activity.fileName again at this point.
        File localFile = new File(localStorageDir + "/" + localAppName, ShareEffectAction.this.activity.fileName);
        if (!localFile.exists())
          localFile.getParentFile().mkdirs();
        if ((localFile.exists()) && (localFile.isFile()))
        {
          Intent localIntent = new Intent(ShareEffectAction.this.activity, ShareActivity.class);
          localIntent.putExtra("path", localFile.getAbsolutePath());
          // The activity receives the result under request code 1001.
          ShareEffectAction.this.activity.startActivityForResult(localIntent, 1001);
          Log.e("qqqq", "pathe:" + localFile.getAbsolutePath());
        }
      }
    };
    // The export is written next to the source audio, under the captured file name.
    File localFile = new File(new File(this.activity.audioPath).getParentFile(), localFileName);
    AudioEffectPlayer localPlayer = new AudioEffectPlayer(this.activity.audioPath);
    EffectExportCallback localExportCallback = new EffectExportCallback(this.activity, localPlayer, this.effect, localFile, localFileName, localShareAction);
    new BackgroundTask(localExportCallback).execute();
  }
}

/*
 * Loads the voice effect presets from the bundled effects.dat asset in the background.
 * runInBackground reads the asset as text and parses it as a JSON array into VoiceEffect objects.
 * It keeps them in effects and, when any were read, hands them to the activity's effect manager.
 * onStarted and onFinished wrap the work in a blocking progress dialog, and the callback runs only
 * when at least one effect was loaded.
 */
package effects.ui;

import android.app.ProgressDialog;

import com.callatra.callvoicechanger.activities.MyEffectActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import recording.VoiceEffect;
import task.LoadCallback;
import app.task.LoadRecordingsListener;
import utils.AppUtils;

public class EffectLoadJob
  implements LoadRecordingsListener
{
  /**
   * Null when reading or parsing failed or the array was empty.
   */
  public ArrayList<VoiceEffect> effects;
  public final MyEffectActivity activity;
  public final LoadCallback callback;

  public EffectLoadJob(MyEffectActivity activity, LoadCallback callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void runInBackground()
  {
    String localContent;
    // try-with-resources closes the reader on both the success and the error path.
    try (BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(this.activity.getAssets().open("effects.dat"))))
    {
      StringBuilder localStringBuilder = new StringBuilder();
      while (true)
      {
        String localLine = localBufferedReader.readLine();
        if (localLine == null)
        {
          localContent = localStringBuilder.toString();
          break;
        }
        localStringBuilder.append(localLine);
        // Lines are rejoined with a newline, so the text matches the asset apart from a newline
        // after the last line.
        localStringBuilder.append("\n");
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      localContent = null;
    }
    ArrayList<VoiceEffect> localEffects;
    if (!AppUtils.isEmpty(localContent))
    {
      try
      {
        JSONArray localJSONArray = new JSONArray(localContent);
        int localCount = localJSONArray.length();
        // An empty array yields null, not an empty list.
        if (localCount > 0)
        {
          localEffects = new ArrayList<>();
          for (int localIndex = 0; localIndex < localCount; localIndex++)
          {
            JSONObject localObject = localJSONArray.getJSONObject(localIndex);
            // id, name, pitch, rate, flanger and reverb are required; a missing one throws
            // JSONException, which discards every effect, not just this entry.
            String localId = localObject.getString("id");
            String localName = localObject.getString("name");
            int localPitch = localObject.getInt("pitch");
            int localRate = localObject.getInt("rate");
            boolean localFlanger = localObject.getBoolean("flanger");
            // reverse and echo are optional and default to false; an entry without "echo" gets
            // echo false.
            boolean localReverse = localObject.opt("reverse") != null ? localObject.getBoolean("reverse") : false;
            boolean localEcho;
            if (localObject.opt("echo") != null)
              localEcho = localObject.getBoolean("echo");
            else
              localEcho = false;
            VoiceEffect localVoiceEffect = new VoiceEffect(localId, localName, localPitch, localRate);
            localVoiceEffect.flanger = localFlanger;
            localVoiceEffect.reverse = localReverse;
            localVoiceEffect.echo = localEcho;
            // The effect is added before its reverb and eq are parsed, so the code below fills in
            // the same object already in the list.
            localEffects.add(localVoiceEffect);
            JSONArray localReverbArray = localObject.getJSONArray("reverb");
            if (localReverbArray.length() > 0)
            {
              // A non-empty reverb array must hold at least three numbers and only the first three
              // are used; for [1, 2], getDouble(2) throws and the whole list is dropped.
              float[] localGains = new float[3];
              for (int localBand = 0; localBand < 3; localBand++)
                localGains[localBand] = ((float)localReverbArray.getDouble(localBand));
              localVoiceEffect.reverb = localGains;
            }
            // When eq is absent or empty, the effect keeps whatever eq the VoiceEffect constructor
            // gave it.
            if (localObject.opt("eq") != null)
            {
              JSONArray localEqArray = localObject.getJSONArray("eq");
              if (localEqArray.length() > 0)
              {
                float[] localLevels = new float[3];
                for (int localBand = 0; localBand < 3; localBand++)
                  localLevels[localBand] = ((float)localEqArray.getDouble(localBand));
                localVoiceEffect.eq = localLevels;
              }
            }
          }
        }
        else
        {
          localEffects = null;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        localEffects = null;
      }
    }
    else
    {
      localEffects = null;
    }
    this.effects = localEffects;
    // The manager keeps its previous list when nothing was loaded.
    if ((localEffects != null) && (localEffects.size() > 0))
      this.activity.effectManager.effects = this.effects;
  }

  @Override
  public void onFinished()
  {
    this.activity.loadingDialog.dismiss();
    // With no effects the dialog still closes but the callback is skipped.
    if ((this.effects != null) && (this.effects.size() != 0))
    {
      if (this.callback != null)
        this.callback.onFinished();
    }
  }

  @Override
  public void onStarted()
  {
    this.activity.loadingDialog = new ProgressDialog(this.activity);
    this.activity.loadingDialog.setMessage("Please wait...");
    this.activity.loadingDialog.setCancelable(false);
    this.activity.loadingDialog.show();
  }
}

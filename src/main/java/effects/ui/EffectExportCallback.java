/*
 * Renders a recording through a voice effect into a file off the UI thread. runInBackground
 * rebuilds the player's BASS chain as a decode-only source, reverse and tempo stream, then applies
 * the effect's settings. It then drains the chain through an encoder into outputFile, and saved
 * records success. onStarted shows a blocking progress dialog that onFinished dismisses; after a
 * successful export, onFinished publishes it through SavedVoiceFile and runs the follow-up
 * callback.
 */
package effects.ui;

import android.app.ProgressDialog;

import com.callatra.callvoicechanger.activities.MyEffectActivity;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;
import com.un4seen.bass.BASSenc;

import java.io.File;
import java.nio.ByteBuffer;

import audio.AudioEffectPlayer;
import common.SavedVoiceFile;
import recording.VoiceEffect;
import task.LoadCallback;
import app.task.LoadRecordingsListener;
import utils.AppUtils;

public class EffectExportCallback
  implements LoadRecordingsListener
{
  public final MyEffectActivity activity;
  public final AudioEffectPlayer player;
  public final VoiceEffect effect;
  public final File outputFile;
  public final String outputPath;
  public final LoadCallback onFinished;
  /**
   * Set only after the encoder started and the whole stream was read; onFinished checks it.
   */
  public boolean saved;

  public EffectExportCallback(MyEffectActivity activity, AudioEffectPlayer player, VoiceEffect effect, File outputFile, String outputPath, LoadCallback onFinished)
  {
    this.activity = activity;
    this.player = player;
    this.effect = effect;
    this.outputFile = outputFile;
    this.outputPath = outputPath;
    this.onFinished = onFinished;
  }

  @Override
  public void runInBackground()
  {
    AudioEffectPlayer localPlayer = this.player;
    if (localPlayer == null)
      return;
    // Drops whatever stream the player held before it builds the decode chain on its path.
    BASS.BASS_StreamFree(localPlayer.stream);
    // decode-only source stream, wrapped by the reverse and tempo effects
    int localSourceStream = BASS.BASS_StreamCreateFile(localPlayer.path, 0L, 0L, BASS.BASS_STREAM_DECODE);
    // player.stream tracks the outermost stage built so far and ends on the tempo stream, which
    // the settings, the encoder and the reads below use.
    localPlayer.stream = localSourceStream;
    boolean localCreated;
    if (localSourceStream != 0)
    {
      int localReverseStream = BASS_FX.BASS_FX_ReverseCreate(localSourceStream, 2.0F, BASS.BASS_STREAM_DECODE);
      localPlayer.stream = localReverseStream;
      if (localReverseStream != 0)
      {
        // If a stage cannot be created, every stream made before it is freed and the export stops.
        if ((localPlayer.stream = BASS_FX.BASS_FX_TempoCreate(localReverseStream, BASS.BASS_STREAM_DECODE)) != 0)
        {
          localCreated = true;
        }
        else
        {
          new Exception("DBMediaPlayer" + " Couldnt create a resampled stream!").printStackTrace();
          BASS.BASS_StreamFree(localReverseStream);
          BASS.BASS_StreamFree(localSourceStream);
          localCreated = false;
        }
      }
      else
      {
        new Exception("DBMediaPlayer" + " Couldnt create a resampled stream!").printStackTrace();
        BASS.BASS_StreamFree(localSourceStream);
        localCreated = false;
      }
    }
    else
    {
      localCreated = false;
    }
    // Without a full chain nothing is encoded and saved stays false.
    if (!localCreated)
      return;
    this.player.setReverse(this.effect.reverse);
    int localPitch = this.effect.pitch;
    int localStream = this.player.stream;
    if (localStream != 0)
      BASS.BASS_ChannelSetAttribute(localStream, BASS_FX.BASS_ATTRIB_TEMPO_PITCH, localPitch);
    // Rate goes to the tempo attribute and pitch to the tempo-pitch attribute of the same tempo
    // stream.
    float localRate = this.effect.rate;
    localStream = this.player.stream;
    if (localStream != 0)
      BASS.BASS_ChannelSetAttribute(localStream, BASS_FX.BASS_ATTRIB_TEMPO, localRate);
    this.player.setReverb(this.effect.reverb);
    this.player.setFlanger(this.effect.flanger);
    this.player.setEcho(this.effect.echo);
    this.player.setEq(this.effect.eq);
    // The encoder writes to this absolute path, while outputPath is used only as the saved name in
    // onFinished.
    String localOutputPath = this.outputFile.getAbsolutePath();
    if (!AppUtils.isEmpty(localOutputPath))
    {
      int localEncodeStream = this.player.stream;
      // PCM encoder that is freed together with the channel
      if ((localEncodeStream != 0) && (BASSenc.BASS_Encode_Start(localEncodeStream, localOutputPath, 262208, null, 0) != 0))
      {
        try
        {
          // The 20000-byte direct buffer only receives the read data; reading the decode stream is
          // what feeds the encoder.
          ByteBuffer localBuffer = ByteBuffer.allocateDirect(20000);
          int localRead;
          // pull the decode stream through the encoder until it ends
          do
            localRead = BASS.BASS_ChannelGetData(this.player.stream, localBuffer, localBuffer.capacity());
          while ((localRead != -1) && (localRead != 0));
          this.saved = true;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
    // Frees the player's stream once encoding has ended or failed.
    this.player.release();
  }

  @Override
  public void onFinished()
  {
    // Dismisses the dialog created in onStarted, so onStarted must have run first.
    this.activity.loadingDialog.dismiss();
    if (!this.saved)
      return;
    // name receives outputPath and path the file's absolute path; the follow-up callback runs only
    // after both are set.
    SavedVoiceFile.name = this.outputPath;
    SavedVoiceFile.path = this.outputFile.getAbsolutePath();
    if (this.onFinished != null)
      this.onFinished.onFinished();
  }

  @Override
  public void onStarted()
  {
    // The dialog cannot be cancelled, so the user cannot leave it while the export runs.
    this.activity.loadingDialog = new ProgressDialog(this.activity);
    this.activity.loadingDialog.setMessage("Please wait...");
    this.activity.loadingDialog.setCancelable(false);
    this.activity.loadingDialog.show();
  }
}

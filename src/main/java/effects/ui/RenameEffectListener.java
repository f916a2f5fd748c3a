/*
 * Handles the rename dialog's button. It hides the keyboard, checks the typed name and stores it
 * as the activity's .wav output file name, then runs the follow-up callback.
 */
package effects.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.callatra.callvoicechanger.activities.MyEffectActivity;

import java.util.regex.Pattern;

import task.LoadCallback;
import utils.AppUtils;

public class RenameEffectListener
  implements DialogInterface.OnClickListener
{
  public final MyEffectActivity activity;
  public final EditText nameInput;
  public final LoadCallback callback;

  public RenameEffectListener(MyEffectActivity activity, EditText nameInput, LoadCallback callback)
  {
    this.activity = activity;
    this.nameInput = nameInput;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // A failure to hide the keyboard is only printed, so the rename still goes on.
    try
    {
      ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    String localName = this.nameInput.getText().toString();
    if (!AppUtils.isEmpty(localName))
    {
      // Any character other than a letter, digit or underscore rejects the name and skips the
      // callback; "my voice" fails on the space, while "voice_1" becomes "voice_1.wav".
      if ((localName != null) && (!localName.equals("")) && (Pattern.compile("[^a-zA-Z0-9_]").matcher(localName).find()))
      {
        Toast.makeText(this.activity, "Your name can only contain the alphabet or number characters", Toast.LENGTH_SHORT).show();
        return;
      }
      this.activity.fileName = (localName + ".wav");
    }
    // An empty name keeps the previous fileName and still continues.
    if (this.callback != null)
      this.callback.onFinished();
  }
}

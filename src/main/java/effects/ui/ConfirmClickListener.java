/*
 * Runs the stored callback when a dialog button is pressed, whichever button it is; with a null
 * callback the click does nothing else.
 */
package effects.ui;

import android.content.DialogInterface;

import com.callatra.callvoicechanger.activities.MyEffectActivity;

import task.LoadCallback;

public class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  public final LoadCallback callback;

  public ConfirmClickListener(MyEffectActivity activity, LoadCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.callback != null)
      this.callback.onFinished();
  }
}

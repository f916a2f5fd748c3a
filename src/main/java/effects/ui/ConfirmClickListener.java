package effects.ui;

import android.content.DialogInterface;

import com.callatra.callvoicechanger.activities.MyEffectActivity;

import task.LoadCallback;

public class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  public final LoadCallback callback;

  public ConfirmClickListener(MyEffectActivity paramMyEffectActivity, LoadCallback paramLoadCallback)
  {
    this.callback = paramLoadCallback;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.callback != null)
      this.callback.onFinished();
  }
}

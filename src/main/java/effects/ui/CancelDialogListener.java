package effects.ui;

import android.content.DialogInterface;

import com.callatra.callvoicechanger.activities.MyCreationActivity;

public class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  public CancelDialogListener(MyCreationActivity paramMyCreationActivity)
  {
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}

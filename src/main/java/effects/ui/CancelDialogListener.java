/*
 * Cancels the dialog on any button click, which also fires the dialog's cancel listener when one
 * is set.
 */
package effects.ui;

import android.content.DialogInterface;

import com.callatra.callvoicechanger.activities.MyCreationActivity;

public class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  public CancelDialogListener(MyCreationActivity activity)
  {
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}

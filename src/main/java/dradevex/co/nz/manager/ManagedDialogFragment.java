package dradevex.co.nz.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A "proxy" DialogFragment that shows a dialog created elsewhere.
 */
public class ManagedDialogFragment extends DialogFragment {

  /**
   * Must be set before the dialog is created. A recreated fragment holds none, so it shows no
   * dialog and closes.
   */
  private Dialog dialog = null;

  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (dialog == null) {
      setShowsDialog(false);
      dismiss();
    }
    return dialog;
  }

}

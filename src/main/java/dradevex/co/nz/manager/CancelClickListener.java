/*
 * On a dialog button click, cancels that dialog and then runs the cancel callback if one was
 * given; with a null callback it only cancels.
 */
package dradevex.co.nz.manager;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

  final LocationManager owner;
  final CancelCallback callback;

  CancelClickListener(LocationManager owner, CancelCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    if (callback != null) {
      callback.onCancel();
    }
  }
}

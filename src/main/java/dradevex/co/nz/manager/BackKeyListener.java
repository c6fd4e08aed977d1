/*
 * Closes the owner's dialog and finishes its activity when the back key reaches that dialog,
 * consuming the key; any other key goes to default handling.
 */
package dradevex.co.nz.manager;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

  final LocationManager owner;
  BackKeyListener(LocationManager owner) {
    this.owner = owner;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      owner.dialog.dismiss();
      owner.dialog = null;
      owner.activity.finish();
      return true;
    } else {
      return false;
    }
  }
}

package dradevex.co.nz.manager;

/**
 * Callback interface for when user chooses to cancel the dialog
 */
public interface CancelCallback {

  /**
   * Called by CancelClickListener after it has cancelled the dialog.
   */
  void onCancel();

}

package dradevex.co.nz.activities;

import android.os.Bundle;

/**
 * Activity that receives the results of its confirmation dialogs.
 */
public abstract class AlertDialogActivity extends BaseActivity {

    /**
     * Called when a dialog has been confirmed.
     *
     * @param requestCode the code the dialog was created with
     * @param bundle      extra data of the dialog
     */
    public abstract void onDialogResult(int requestCode, Bundle bundle);

    /**
     * Called when a dialog has been dismissed.
     *
     * @param requestCode the code the dialog was created with
     * @param bundle      extra data of the dialog
     */
    public abstract void onDialogDismiss(int requestCode, Bundle bundle);
}

/*
 * Builds an indeterminate progress dialog that uses the app's dialog style and shows a custom
 * layout inflated in onCreate. createDialog is the factory: it configures the dialog, stores the
 * caller's application context in a static field, and uses the cancelable argument only to decide
 * whether the background is dimmed.
 */
package dradevex.co.nz.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import nz.co.cera.R;

public class LoadingDialog extends ProgressDialog {

    private static Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.DradevexProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so this layout replaces the default progress content.
        setContentView(R.layout.simple_loading_dialog);
    }

    public static ProgressDialog createDialog(Context context, boolean cancelable) {
        LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.setProgressStyle(R.style.CustomActionBarTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // Overwritten on every call, so it holds the most recent caller's application context.
        LoadingDialog.context = context.getApplicationContext();
        // When cancelable is false, the screen behind the dialog is left undimmed.
        if( !cancelable ){
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return progressDialog;
    }
}

/*
 * Volley error path for a scan lookup: logs the failure, restarts the camera so scanning can
 * continue, hides the progress bar and shows a not-a-valid-QR-code dialog.
 */
package dradevex.co.nz.explore;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class ScanErrorListener implements Response.ErrorListener {
    final ScannerFragment fragment;

    ScanErrorListener(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(ScannerFragment.TAG, "onErrorResponse: " + error.getMessage());

        // restart the scanner
        fragment.restartCamera();

        //hide the progress bar
        fragment.progressBar.setVisibility(View.GONE);

        //show message to user that their qr code was not recognised
        fragment.showErrorDialog(
                StringResourceLookup.getString(
                        fragment.getActivity().getResources().getString(R.string.scanner_not_valid_qr_code_title)
                ),
                StringResourceLookup.getString(
                        fragment.getActivity().getResources().getString(R.string.scanner_not_valid_qr_code_message)
                )
        );
    }
}

/*
 * OK handler for the report success dialog. It reaches the preview activity through the response
 * listener that built the dialog and finishes it.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class ReportOkClickListener implements DialogInterface.OnClickListener {

    final CrowdSourceReportResponseListener parent;

    ReportOkClickListener(CrowdSourceReportResponseListener crowdSourceReportResponseListener) {
        parent = crowdSourceReportResponseListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}

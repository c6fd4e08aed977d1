/*
 * Asks the user to confirm adding a calendar event when a tappable row is pressed: a dialog offers
 * OK, which runs AddToCalendarListener, and Cancel, which runs CancelDialogListener.
 */
package dradevex.co.nz.modules;

import android.app.AlertDialog;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.utils.StringResourceLookup;

class CalendarEventClickListener implements View.OnClickListener{
    final CalendarRowHolder row;
    final CalendarModuleRenderer renderer;
    final ModuleBlock block;
    final dradevex.co.nz.models.module.Module module;

    CalendarEventClickListener(CalendarRowHolder h, CalendarModuleRenderer r, ModuleBlock b, dradevex.co.nz.models.module.Module module){
        this.row = h;
        this.renderer = r;
        this.block = b;
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(row.context);

        alert.setMessage(StringResourceLookup.getString(row.context.getString(R.string.confirmation_calendar_add)));
        // Both button listeners get this object, and AddToCalendarListener reads row, block and
        // module from it, so these fields carry the event data into the intent.
        alert.setPositiveButton(StringResourceLookup.getString(row.context.getString(R.string.alert_dialog_ok)), new AddToCalendarListener(this));
        alert.setNegativeButton(StringResourceLookup.getString(row.context.getString(R.string.alert_dialog_cancel)), new CancelDialogListener(this));

        AlertDialog dialog = alert.create();
        dialog.show();
    }
}

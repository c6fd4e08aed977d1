/*
 * Holds the title and time text views of one open-hours row. They are looked up once in the row
 * layout so the renderer can set their texts on every bind without searching the view tree again.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ModuleBlock;

class OpenHoursRow {
    final OpenHoursModuleRenderer renderer;
    private final Context context;
    TextView title;
    TextView time;

    public OpenHoursRow(OpenHoursModuleRenderer renderer, Context context, View rowView, ModuleBlock openHourBlock) {
        this.renderer = renderer;
        this.context = context;

        title = (TextView) rowView.findViewById(R.id.open_hour_title);
        time = (TextView) rowView.findViewById(R.id.open_hour_time);
    }
}

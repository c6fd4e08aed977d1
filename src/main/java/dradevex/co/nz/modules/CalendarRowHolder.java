/*
 * Finds one calendar row's date, time and icon views and decides whether the row can be tapped.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ModuleBlock;

class CalendarRowHolder {
    final CalendarModuleRenderer renderer;
    final Context context;
    TextView dateText;
    TextView timeText;
    ImageView iconView;

    public CalendarRowHolder(
            CalendarModuleRenderer r,
            Context c,
            View container,
            dradevex.co.nz.models.module.Module module,
            ModuleBlock b
    ) {
        this.renderer = r;
        this.context = c;

        dateText = (TextView) container.findViewById(R.id.calendar_date);
        timeText = (TextView) container.findViewById(R.id.calendar_time);
        iconView = (ImageView) container.findViewById(R.id.calendar_icon);

        // Only rows whose tense is not "past" open the add-to-calendar dialog; a past row gets no
        // listener and its background is cleared. The choice is made once, from the block given at
        // construction.
        if(!b.getTense().equals("past")){
            container.setOnClickListener(new CalendarEventClickListener(this, r, b, module));
        }else{
            container.setBackgroundDrawable(null);
        }
    }
}

/*
 * Turns a calendar block into a prefilled new-event screen once the user presses OK in the dialog
 * that CalendarEventClickListener shows. onClick parses the block's start and end strings in the
 * block's own time zone and turns both into epoch milliseconds. It then sends them, with the
 * parent module's name and description, in an ACTION_EDIT intent started from the row's context.
 */
package dradevex.co.nz.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

class AddToCalendarListener implements DialogInterface.OnClickListener{
    final CalendarEventClickListener clickListener;

    AddToCalendarListener(CalendarEventClickListener h){
        this.clickListener = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar cal = Calendar.getInstance();
        // The times are yyyy-mm-dd hh:mm:ss in the event's own time zone, the one the intent names.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Setting the zone on the formatter fixes each parsed instant, so the device's default
        // zone plays no part in startMillis or endMillis.
        format.setTimeZone(TimeZone.getTimeZone(clickListener.block.getCalendarTimeZone()));
        cal.setTime(format.parse(clickListener.block.getCalendarStartTime(), new ParsePosition(0)));

        long startMillis = 0;
        long endMillis = 0;
        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);

        // The start must be read out here, before the same Calendar is reset to the end time two
        // lines down.
        startMillis = cal.getTimeInMillis();

        cal.setTime(format.parse(clickListener.block.getCalendarEndTime(), new ParsePosition(0)));

        endMillis = cal.getTimeInMillis();
        int iceCreamSandwich = 14;
        int sdkVersion = Build.VERSION.SDK_INT;

        // Below API level 14 the time zone goes under "timezone"; from 14 on it goes under
        // "eventTimezone" and accessLevel 0 is added. Both branches send the same begin, end,
        // title, description and allDay 0.
        if (sdkVersion < iceCreamSandwich) {
            calendarIntent.setType("vnd.android.cursor.item/event");
            calendarIntent.putExtra("beginTime", startMillis);
            calendarIntent.putExtra("endTime", endMillis);
            calendarIntent.putExtra("title", clickListener.module.getParent().getName());
            calendarIntent.putExtra("description", clickListener.module.getParent().getDescription());
            calendarIntent.putExtra("timezone", clickListener.block.getCalendarTimeZone());
            calendarIntent.putExtra("allDay", 0);
        } else {
            calendarIntent.setType("vnd.android.cursor.item/event");
            calendarIntent.putExtra("beginTime", startMillis);
            calendarIntent.putExtra("endTime", endMillis);
            calendarIntent.putExtra("title", clickListener.module.getParent().getName());
            calendarIntent.putExtra("accessLevel", 0);
            calendarIntent.putExtra("allDay", 0);
            calendarIntent.putExtra("description", clickListener.module.getParent().getDescription());
            calendarIntent.putExtra("eventTimezone", clickListener.block.getCalendarTimeZone());
        }
        calendarIntent.setType("vnd.android.cursor.item/event");

        clickListener.row.context.startActivity(calendarIntent);
    }
}

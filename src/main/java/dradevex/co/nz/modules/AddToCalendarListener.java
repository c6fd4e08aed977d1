package dradevex.co.nz.modules;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

class AddToCalendarListener implements DialogInterface.OnClickListener{
    final CalendarEventClickListener holder;

    AddToCalendarListener(CalendarEventClickListener h){
        this.holder = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar cal = Calendar.getInstance();
        // The times are yyyy-mm-dd hh:mm:ss in the event's own time zone, the one the intent names.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(holder.block.getCalendarTimeZone()));
        cal.setTime(format.parse(holder.block.getCalendarStartTime(), new ParsePosition(0)));

        long startMillis = 0;
        long endMillis = 0;
        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);

        startMillis = cal.getTimeInMillis();

        // The same Calendar is reused for the end time, so the start millis must be read before
        // this line.
        cal.setTime(format.parse(holder.block.getCalendarEndTime(), new ParsePosition(0)));

        endMillis = cal.getTimeInMillis();
        int Jelly_Bean = 14;
        int uVer = Build.VERSION.SDK_INT;

        // Both branches pass the same times, title, description and all-day flag; they differ only
        // in the time-zone key and the accessLevel extra.
        if (uVer < Jelly_Bean) {
            calendarIntent.setType("vnd.android.cursor.item/event");
            calendarIntent.putExtra("beginTime", startMillis);
            calendarIntent.putExtra("endTime", endMillis);
            calendarIntent.putExtra("title", holder.module.getParent().getName());
            calendarIntent.putExtra("description", holder.module.getParent().getDescription());
            calendarIntent.putExtra("timezone", holder.block.getCalendarTimeZone());
            calendarIntent.putExtra("allDay", 0);
        } else {
            calendarIntent.setType("vnd.android.cursor.item/event");
            calendarIntent.putExtra("beginTime", startMillis);
            calendarIntent.putExtra("endTime", endMillis);
            calendarIntent.putExtra("title", holder.module.getParent().getName());
            calendarIntent.putExtra("accessLevel", 0);
            calendarIntent.putExtra("allDay", 0);
            calendarIntent.putExtra("description", holder.module.getParent().getDescription());
            calendarIntent.putExtra("eventTimezone", holder.block.getCalendarTimeZone());
        }
        calendarIntent.setType("vnd.android.cursor.item/event");

        // ACTION_EDIT hands the prefilled event to a calendar app instead of writing it directly.
        holder.row.context.startActivity(calendarIntent);
    }
}

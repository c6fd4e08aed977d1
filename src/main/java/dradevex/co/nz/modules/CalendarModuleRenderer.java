/*
 * Builds and binds the calendar module's list view. A new view gets one row per block: the first
 * previewCount rows go in the always-shown area and the rest in an expandable area, with
 * separators between rows. Rows are kept on a CalendarViewHolder in block order. Every call, new
 * or reused, then writes each row's date, time and tense styling and shows or hides the
 * description header.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.ModuleBlock;

public class CalendarModuleRenderer implements ModuleViewFactory{
    private static final String TAG = CalendarModuleRenderer.class.getSimpleName();

    /**
     * Last holder built for each module name; building another module with the same name replaces
     * the entry.
     */
    private HashMap<String, CalendarViewHolder> holders = new HashMap<>();

    @Override
    public View createModuleView(Context c, View convertView, dradevex.co.nz.models.module.Module module, ViewGroup parent) {
        CalendarViewHolder holder;

        // Reuse needs a CalendarViewHolder tag for a module of the same name with as many rows as
        // blocks; anything else is rebuilt from scratch.
        if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof CalendarViewHolder && ((CalendarViewHolder) convertView.getTag()).moduleName.equals(module.getName()) && ((CalendarViewHolder) convertView.getTag()).rows.size() == module.getBlocks().size()){
            holder = (CalendarViewHolder) convertView.getTag();
        }else {
            Log.d(TAG, "inflate new calendar module");

            //If only one item would be hidden, we display that item anyway
            if(module.getBlocks().size() == module.getPreviewCount() + 1){
                module.setPreviewCount(module.getBlocks().size());
            }

            LayoutInflater inflater = LayoutInflater.from(c);
            convertView = inflater.inflate(R.layout.module_calendar, parent, false);

            LinearLayout moduleContent = (LinearLayout) convertView.findViewById(R.id.module_content);
            holder = new CalendarViewHolder(this, convertView, module);

            // Rows are added to the holder in block order so that holder.rows.get(i) belongs to
            // block i, which the binding loop below relies on.
            for(int i = 0; i < module.getPreviewCount() && i < module.getBlocks().size(); i++){
                View row = LayoutInflater.from(c).inflate(R.layout.module_calendar_row, moduleContent, false);
                moduleContent.addView(row);

                CalendarRowHolder subHolder = new CalendarRowHolder(this, c, row, module, module.getBlocks().get(i));
                holder.addRow(subHolder);

                // Separators go only between preview rows, never after the last: with a preview of
                // 3 and 5 blocks, rows 0, 1 and 2 are built with separators after rows 0 and 1.
                if(i < (module.getPreviewCount() -1) && i < (module.getBlocks().size() -1)) {
                    moduleContent.addView(LayoutInflater.from(c).inflate(R.layout.module_separator_sub, moduleContent, false));
                }
            }

            LinearLayout expandableContent = (LinearLayout) convertView.findViewById(R.id.module_expandable_content);

            // When blocks are hidden, a leading separator divides the last preview row from the
            // first expandable one.
            if(module.getPreviewCount() < module.getBlocks().size()){
                expandableContent.addView(LayoutInflater.from(c).inflate(R.layout.module_separator_sub, expandableContent, false));
            }

            // Starts where the preview loop stopped, so each block gets exactly one row;
            // separators again fall only between rows.
            for(int i = module.getPreviewCount(); i < module.getBlocks().size() && i < module.getBlocks().size(); i++){
                View row = LayoutInflater.from(c).inflate(R.layout.module_calendar_row, expandableContent, false);
                expandableContent.addView(row);
                CalendarRowHolder subHolder = new CalendarRowHolder(this, c, row, module, module.getBlocks().get(i));
                holder.addRow(subHolder);

                if(i < (module.getBlocks().size() -1)) {
                    expandableContent.addView(LayoutInflater.from(c).inflate(R.layout.module_separator_sub, expandableContent, false));
                }
            }

            this.holders.put(holder.moduleName, holder);
            convertView.setTag(holder);
        }
        holder.moduleNameView.setText(module.getName());

        // Runs on reused views too, so each branch sets color, size, style and end icon itself. A
        // tense other than "past", "future" or "now" changes none of these. The tap listener was
        // chosen in CalendarRowHolder from the tense at build time and is not changed here.
        for(int i = 0; i < holder.rows.size(); i++){
            ModuleBlock b = module.getBlocks().get(i);
            CalendarRowHolder subHolder = holder.rows.get(i);
            subHolder.dateText.setText(b.getCalendarDate());
            subHolder.timeText.setText(b.getCalendarTime());

            // Past rows use the past color at normal weight and 16dp, future rows the theme color
            // at the same size, and "now" rows the theme color in bold at 18dp.
            if(b.getTense().equals("past")){
                subHolder.iconView.setImageDrawable(c.getResources().getDrawable(R.drawable.ic_calendar_grey));
                subHolder.dateText.setTextColor(c.getResources().getColor(R.color.module_calendar_past));
                subHolder.dateText.setTypeface(subHolder.dateText.getTypeface(), Typeface.NORMAL);
                subHolder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                subHolder.timeText.setTextColor(c.getResources().getColor(R.color.module_calendar_past));
                subHolder.timeText.setTypeface(subHolder.timeText.getTypeface(), Typeface.NORMAL);
                subHolder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                subHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_invisible, 0);
            }else if(b.getTense().equals("future")){
                subHolder.iconView.setImageDrawable(c.getResources().getDrawable(R.drawable.ic_calendar));
                subHolder.dateText.setTextColor(c.getResources().getColor(R.color.theme_main_color));
                subHolder.dateText.setTypeface(subHolder.dateText.getTypeface(), Typeface.NORMAL);
                subHolder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                subHolder.timeText.setTextColor(c.getResources().getColor(R.color.theme_main_color));
                subHolder.timeText.setTypeface(subHolder.timeText.getTypeface(), Typeface.NORMAL);
                subHolder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                subHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_grey_right, 0);
            }else if(b.getTense().equals("now")){
                subHolder.iconView.setImageDrawable(c.getResources().getDrawable(R.drawable.ic_calendar));
                subHolder.dateText.setTextColor(c.getResources().getColor(R.color.theme_main_color));
                subHolder.dateText.setTypeface(subHolder.dateText.getTypeface(), Typeface.BOLD);
                subHolder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                subHolder.timeText.setTextColor(c.getResources().getColor(R.color.theme_main_color));
                subHolder.timeText.setTypeface(subHolder.timeText.getTypeface(), Typeface.BOLD);
                subHolder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                subHolder.timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_grey_right, 0);
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so both hide the header.
        if(TextUtils.isEmpty(module.getDescription())) {
            holder.headerContainer.setVisibility(View.GONE);
        } else {
            holder.headerContainer.setVisibility(View.VISIBLE);
            holder.headerView.setText(module.getDescription());
        }

        return convertView;
    }
}

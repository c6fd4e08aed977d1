/*
 * Lists previously used location strings, one text row each. getView reuses a
 * PreviousLocationViewHolder from a recycled row's tag, or else inflates the previous-locations
 * layout and tags a new holder. It then sets the row's text to the string at that position.
 */
package dradevex.co.nz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.viewholder.PreviousLocationViewHolder;

public class PreviousLocationsAdapter extends ArrayAdapter<String> {

    private ArrayList<String> locations;
    private final Context context;

    public PreviousLocationsAdapter(Activity activity, ArrayList<String> values) {
        super(activity, android.R.layout.simple_list_item_1, values);
        this.context = activity;
        this.locations = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read from the same list the superclass was given, so the count and the rows stay in
        // step.
        String item = locations.get(position);

        PreviousLocationViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            holder = new PreviousLocationViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.listview_search_location_previous_locations, null);

            holder.setTextView((TextView) convertView.findViewById(R.id.search_location_previous_location_text));
            convertView.setTag(holder);
        } else {
            holder = (PreviousLocationViewHolder) convertView.getTag();
        }

        // fill

        holder.getTextView().setText(item);

        return convertView;
    }
}

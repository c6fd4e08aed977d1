package dradevex.co.nz.adapter.story;

import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.RoundedCornerImageView;

/**
 * Looks up the profile image, name, description and time views of one event row once, when
 * EventAdapter inflates the row. It exposes them as final fields so the adapter can rebind
 * recycled rows directly.
 */
class EventViewHolder {
    final EventAdapter adapter;
    public final RoundedCornerImageView profile;
    public final TextView name;
    public final TextView description;
    public final TextView time;
    
    EventViewHolder(EventAdapter adapter, View view) {
        this.adapter = adapter;
        profile = (RoundedCornerImageView)view.findViewById(R.id.event_profile);
        name = (TextView)view.findViewById(R.id.event_name);
        description = (TextView)view.findViewById(R.id.event_description);
        time = (TextView)view.findViewById(R.id.event_time);
    }
}

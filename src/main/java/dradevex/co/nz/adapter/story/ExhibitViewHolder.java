/*
 * Finds the profile image, name, description, story count and lock icon views of one exhibit row
 * once, when ExhibitAdapter inflates it, and keeps them in final fields. The adapter rebinds all
 * of these on every getView, including the lock icon's visibility.
 */
package dradevex.co.nz.adapter.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.RoundedCornerImageView;

class ExhibitViewHolder {
    final ExhibitAdapter adapter;
    public final RoundedCornerImageView profile;
    public final TextView name;
    public final TextView description;
    public final TextView storyCount;
    public final ImageView lockedIcon;
    
    ExhibitViewHolder(ExhibitAdapter adapter, View view) {
        this.adapter = adapter;
        profile = (RoundedCornerImageView)view.findViewById(R.id.exhibit_profile);
        name = (TextView)view.findViewById(R.id.exhibit_name);
        description = (TextView)view.findViewById(R.id.exhibit_description);
        storyCount = (TextView)view.findViewById(R.id.story_count);
        lockedIcon = (ImageView)view.findViewById(R.id.locked_icon);
    }
}

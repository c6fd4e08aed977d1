/*
 * Looks up the thumbnail and name views of one story cell once and keeps them, together with the
 * StoryGridAdapter that created the holder.
 */
package dradevex.co.nz.adapter.story;

import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.RoundedCornerImageView;

class StoryItemHolder {
    public final RoundedCornerImageView thumbnail;
    public final TextView nameText;
    final StoryGridAdapter adapter;

    public StoryItemHolder(final StoryGridAdapter adapter, View localView) {
        this.adapter = adapter;
        thumbnail = (RoundedCornerImageView) localView
                .findViewById(R.id.story_thumbnail);

        nameText = (TextView) localView
                .findViewById(R.id.story_name);
    }
}

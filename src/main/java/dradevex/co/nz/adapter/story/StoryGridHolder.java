/*
 * Keeps the stories grid found in the story_profile layout, so StoryProfileAdapter can reuse an
 * inflated row through its tag.
 */
package dradevex.co.nz.adapter.story;

import android.view.View;
import android.widget.GridView;

import nz.co.cera.R;

class StoryGridHolder {
    public GridView storiesGrid;
    final StoryProfileAdapter owner;

    public StoryGridHolder(final StoryProfileAdapter owner, View localView) {
        this.owner = owner;
        storiesGrid = (GridView) localView.findViewById(R.id.stories_grid_view);
    }

}

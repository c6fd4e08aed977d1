/*
 * Handles taps on a previously picked location, recovering its place id from the fragment's
 * description-to-id map and reselecting it.
 */
package dradevex.co.nz.explore;

import android.view.View;
import android.widget.AdapterView;

class PreviousLocationClickListener implements AdapterView.OnItemClickListener {
    final SearchLocationFragment fragment;

    PreviousLocationClickListener(SearchLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String description = (String)parent.getItemAtPosition(position);
        // The list and map are built together from stored entries; if two share a description, the
        // map holds the id read last.
        String placeId = fragment.placeIdsByName.get(description);
        fragment.selectLocation(description, placeId);
    }
}

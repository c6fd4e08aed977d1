/*
 * Dispatches taps in the search results list: an organization type fills the input and runs an
 * organization search, while an entity opens its detail screen with search reporting info.
 */
package dradevex.co.nz.explore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchMainFragment fragment;

    SearchResultClickListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //check the list item was a category
        Object listItem = parent.getItemAtPosition(position);

        // Any other item, such as the footer row added with no data, matches neither check and the
        // tap does nothing.
        if(listItem instanceof OrganizationType) {
            String uid = ((OrganizationType) listItem).getUid();
            String name = ((OrganizationType) listItem).getName();

            // The name must be set first, because submitOrganizationSearch reads the query from
            // the input and does nothing when it is empty.
            fragment.searchInput.setText(name);

            fragment.submitOrganizationSearch(uid);
        } else if(listItem instanceof Entity) {
            Entity entity = (Entity) listItem;

            //navigate to the details screen for this result
            Intent intent = AppUtils.buildDetailIntent(fragment.getActivity(), entity);

            //set the reporting info
            entity.setReportingInfo(
                    AppUtils.buildReportingInfo("search", entity.getSelf(), "keyword", fragment.searchInput.getText().toString(), String.valueOf(entity.getDistanceNonFormatted()), String.valueOf(position))
            );

            // A null intent leaves the user on the results list with no feedback.
            if (intent != null) fragment.getActivity().startActivity(intent);
        }
    }
}

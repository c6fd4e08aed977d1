/*
 * Shows the map key: a list of organization types under a header, plus fixed explanations for
 * storyteller, group story and story markers. The types come from the organization_types
 * parcelable list extra on the host activity's intent, and the list stays empty if that extra is
 * absent. The fragment sets the action bar title when its view is made and sets it back to the
 * explore title on destroy, so the host must be a BaseActivity.
 */
package dradevex.co.nz.explore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.activities.BaseActivity;
import dradevex.co.nz.adapter.OrganizationTypeAdapter;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.utils.StringResourceLookup;

public class MapKeyFragment extends TrackedFragment {
    private ArrayList<OrganizationType> organizationTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_map_key, container, false);
        super.setScreenName("fragment_explore_map_map_key");
        ((BaseActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.map_key));

        ListView organizationTypesList = (ListView) view.findViewById(R.id.organization_types_list);

        // Inflated with a null parent, so the list does not supply layout params to the header's
        // root.
        View header = inflater.inflate(R.layout.fragment_map_key_header, null);

        // The header is added before setAdapter, which older platform releases require.
        organizationTypesList.addHeaderView(header);

        organizationTypes = new ArrayList<>();

        OrganizationTypeAdapter adapter = new OrganizationTypeAdapter(getActivity(), organizationTypes);

        organizationTypesList.setAdapter(adapter);

        // The adapter holds this same list object, and the items are added before the list is
        // first drawn, so no notifyDataSetChanged call is made.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("organization_types"))
            organizationTypes.addAll(getActivity().getIntent().<OrganizationType>getParcelableArrayListExtra("organization_types"));

        setupTexts(getActivity(), view);

        return view;
    }

    /**
     * Each text is a resource string passed through StringResourceLookup. The view must contain
     * all six ids, since the lookups are used without null checks.
     */
    private void setupTexts(Context context, View view) {
        TextView organizationTitle = (TextView) view.findViewById(R.id.organization_title);
        TextView organizationDescription = (TextView) view.findViewById(R.id.organization_description);
        TextView groupTitle = (TextView) view.findViewById(R.id.group_title);
        TextView groupDescription = (TextView) view.findViewById(R.id.group_description);
        TextView storyTitle = (TextView) view.findViewById(R.id.story_title);
        TextView storyDeacription = (TextView) view.findViewById(R.id.story_description);

        organizationTitle.setText(StringResourceLookup.getString(context.getResources().getString(R.string.storyteller)));
        organizationDescription.setText(StringResourceLookup.getString(context.getResources().getString(R.string.storyteller_description_theme)));
        groupTitle.setText(StringResourceLookup.getString(context.getResources().getString(R.string.group_story)));
        groupDescription.setText(StringResourceLookup.getString(context.getResources().getString(R.string.group_description_theme)));
        storyTitle.setText(StringResourceLookup.getString(context.getResources().getString(R.string.story)));
        storyDeacription.setText(StringResourceLookup.getString(context.getResources().getString(R.string.story_description_theme)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The report action is consumed and does nothing on this screen.
            case R.id.action_report:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The activity must still be attached here, since its title is reset after
        // super.onDestroy().
        super.onDestroy();
        ((BaseActivity) getActivity()).setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.explore)));
    }
}

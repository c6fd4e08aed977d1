package dradevex.co.nz.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.EntityAdapter;
import dradevex.co.nz.adapter.OrganizationAdapter;
import dradevex.co.nz.auth.PredictionListener;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.KeyboardUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;

/**
 * Keyword search screen. It lists organization types until a search runs, then shows paged Entity
 * results with pull to refresh. The host activity must implement PredictionListener.
 */
public class SearchMainFragment extends TrackedFragment implements CanScrollUpCallback {
    private static final String TAG = SearchMainFragment.class.getSimpleName();

    EditText searchInput;
    ListView resultsList;

    private TextView locationText;
    private ImageView locationIcon;

    private EntityAdapter entityAdapter;
    private OrganizationAdapter organizationTypeAdapter;

    private ArrayList<OrganizationType> organizationTypes;
    private ArrayList<Entity> entities;

    private RelativeLayout noResultsContainer;
    private ImageView noResultsDots;

    PredictionListener callback;
    ImageView clearButton;
    MultiSwipeRefreshLayout refreshLayout;

    private boolean resultsLoaded;

    /**
     * pageLoaded, canLoadMore and loadingMore together gate paging in ResultsScrollListener. A new
     * page is asked for only when all three allow it.
     */
    boolean pageLoaded;
    boolean canLoadMore;
    boolean loadingMore;
    ProgressBar footerProgress;

    /**
     * -1 until the first search, 0 for a keyword search, 1 for an organization search.
     * repeatSearch does nothing while this is -1.
     */
    private int searchMode = -1;
    String lastQuery;
    private String lastOrganizationUid;
    /**
     * Set by pull to refresh so that showResults keeps the adapter already attached.
     */
    private boolean refreshRequested = false;

    public SearchMainFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the view layout
        final View rootView = inflater.inflate(R.layout.fragment_search_main, container, false);

        // analytics for fragment
        super.setScreenName("fragment_search_main");

        // allows this fragment to alter the menu options
        setHasOptionsMenu(true);

        //load the static organizations from the intent, if we have any
        if(getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            // Null when the intent has no such extra; no organization adapter is set then.
            organizationTypes = intent.getParcelableArrayListExtra("organization_types");
        }

        //location bar
        RelativeLayout chooseLocationButton = (RelativeLayout)rootView.findViewById(R.id.search_main_choose_location_header);
        chooseLocationButton.setOnClickListener(new ChooseLocationClickListener(this));

        //set location information
        locationIcon = (ImageView)rootView.findViewById(R.id.search_main_location_header_location_icon);
        locationText = (TextView)rootView.findViewById(R.id.search_main_location_header_location_text);
        locationText.setText(StringResourceLookup.getString(getResources().getString(R.string.worldwide)));

        //results list
        resultsList = (ListView) rootView.findViewById(R.id.search_main_results_list_view);

        //footer
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_search_main_results_footer, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.search_main_results_footer_progress_bar);

        //add the footer to the list view
        resultsList.addFooterView(footerView);

        //no results notice
        noResultsContainer = (RelativeLayout)rootView.findViewById(R.id.search_main_no_results_container);
        noResultsDots = (ImageView)rootView.findViewById(R.id.search_main_no_results_dots);

        //set no results text
        TextView noResultsText = (TextView)rootView.findViewById(R.id.search_main_no_results_no_results_text);
        noResultsText.setText(StringResourceLookup.getString(getResources().getString(R.string.no_search_results)));

        //set try another search string
        TextView tryAnotherSearchText = (TextView) rootView.findViewById(R.id.search_main_no_results_try_another_search_text);
        tryAnotherSearchText.setText(StringResourceLookup.getString(getResources().getString(R.string.try_another_search)));
        tryAnotherSearchText.setOnClickListener(new TryAnotherSearchClickListener(this));

        // set near text
        TextView nearText = (TextView) rootView.findViewById(R.id.search_main_location_header_near_text);
        nearText.setText(StringResourceLookup.getString(getResources().getString(R.string.near)));

        //refresh layout
        refreshLayout = (MultiSwipeRefreshLayout)rootView.findViewById(R.id.search_main_refresh_layout);
        refreshLayout.setListener(this);
        // Stays off until text is typed; ResultsScrollListener and SearchTextWatcher enable it.
        refreshLayout.setEnabled(false);

        //results adapter
        entities = new ArrayList<>();
        entityAdapter = new EntityAdapter(getActivity(), entities);

        //main adapter
        if(organizationTypes != null) {
            organizationTypeAdapter = new OrganizationAdapter(getActivity(), organizationTypes);
            resultsList.setAdapter(organizationTypeAdapter);
        }

        //pull to refresh
        resultsList.setOnScrollListener(new ResultsScrollListener(this));

        //result list click listener setup
        resultsList.setOnItemClickListener(new SearchResultClickListener(this));

        return rootView;
    }

    /**
     * Returns to the organization types and clears the flags, so scrolling will not ask for more
     * pages.
     */
    public void resetResults() {
        showResultsList();
        resultsList.setAdapter(organizationTypeAdapter);
        resultsLoaded = false;
        pageLoaded = false;
    }

    /**
     * An empty batch shows the no-results notice, even when appending. Both flags still become
     * true and the spinner stops either way.
     */
    public void showResults(ArrayList<Entity> newEntities, boolean append, String lowercaseSearchTerm) {
        //only update the displayed results if there is results
        if(!newEntities.isEmpty()) {

            //show new page of results
            if(!append) {
                //refresh the entities
                entities.clear();
                entities.addAll(newEntities);

                //update the results UI with the entity list adapter unless this was a refresh
                if(!refreshRequested || !isEntityAdapterAttached()) {
                    // A refresh reuses the entity adapter when it is already attached.
                    resultsList.setAdapter(entityAdapter);
                }
            } else {
                entityAdapter.addAll(newEntities);
            }

            // set the input filter by last search term so we can highlight the results correctly,
            // if we have one
            if(lowercaseSearchTerm != null) {
                // A null term leaves the previous highlight filter in place.
                entityAdapter.setFilter(lowercaseSearchTerm);
            }

            // prompt the UI to change
            entityAdapter.notifyDataSetChanged();

            // show the list of results
            showResultsList();
        } else {
            // show the no results notice as we don't have any
            showNoResults();
        }

        // stop the refresh loading indicator
        refreshLayout.setRefreshing(false);

        // set booleans
        resultsLoaded = true;
        pageLoaded = true;
        // Cleared on every result, so only the first response after a pull counts as a refresh.
        refreshRequested = false;
    }

    private boolean isEntityAdapterAttached() {
        ListAdapter adapter = resultsList.getAdapter();
        if(adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == entityAdapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.activity_search, menu);

        RelativeLayout searchContainer = (RelativeLayout)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        TextView findText = (TextView)searchContainer.findViewById(R.id.search_action_bar_find);
        findText.setText(StringResourceLookup.getString(getResources().getString(R.string.find)));
        findText.setOnClickListener(new FindClickListener(this));

        clearButton = (ImageView)searchContainer.findViewById(R.id.search_action_bar_edit_text_clear_button);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        searchInput = (EditText)searchContainer.findViewById(R.id.search_action_bar_edit_text);

        bindSearchInput();
    }

    /**
     * Runs each time the options menu is built, attaching listeners to the newly inflated input.
     */
    private void bindSearchInput() {
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // set the text from the last search
        if(!TextUtils.isEmpty(lastQuery)) {
            // Restores the text saved when the user went to choose a location.
            searchInput.setText(lastQuery);
        }

        // request focus on the search input
        searchInput.requestFocus();
    }

    /**
     * Empty input does nothing: the mode, lastQuery and spinner are left unchanged. The search is
     * sent with no organization uid.
     */
    public void submitSearch() {
        if(searchInput.getText().toString().length() > 0) {
            this.searchMode = 0;

            //spin the progress bar
            refreshLayout.setRefreshing(true);

            //hide the keyboard so we can see the results
            KeyboardUtils.hideKeyboard(searchInput, getActivity());

            //make the search request with no organization uid
            this.lastQuery = searchInput.getText().toString();
            this.callback.onPredictionSelected(this.lastQuery, null, false);
        }
    }

    /**
     * Same empty-input guard as submitSearch. The uid is kept so repeatSearch can send it again.
     */
    public void submitOrganizationSearch(String organizationUid) {
        if(searchInput.getText().toString().length() > 0) {
            this.searchMode = 1;

            //spin the progress bar
            refreshLayout.setRefreshing(true);

            //hide the keyboard so we can see the results
            KeyboardUtils.hideKeyboard(searchInput, getActivity());

            //make the search request with the organization uid
            this.lastQuery = searchInput.getText().toString();
            this.lastOrganizationUid = organizationUid;
            this.callback.onPredictionSelected(this.lastQuery, organizationUid, true);
        }
    }

    /**
     * Also stops the pulsing dots started by showNoResults.
     */
    public void showResultsList() {
        //make list visible
        resultsList.setVisibility(View.VISIBLE);

        //make no results notice invisible
        noResultsContainer.setVisibility(View.GONE);

        //clear the pulsating animation
        noResultsDots.clearAnimation();
    }

    public void showNoResults() {
        //make list invisible
        resultsList.setVisibility(View.GONE);

        //make no results notice visible
        noResultsContainer.setVisibility(View.VISIBLE);

        //do the pulsating animation on the dots image view
        Animation dotsPulse = AnimationUtils.loadAnimation(this.getActivity(), R.anim.activity_search_no_results_pulse);
        noResultsDots.startAnimation(dotsPulse);
    }

    public void setLocationText(String locationText) {
        // Keeps only the text before the first comma, e.g. "Wellington, New Zealand" becomes
        // "Wellington".
        String[] locationSections = locationText.contains(",") ? locationText.split(",") : null;

        if(locationSections != null) {
            locationText = locationSections[0];
        }

        // The pointer icon is shown only when the text equals the current_location resource string
        // exactly.
        if(locationText.equals(getResources().getString(R.string.current_location))) {
            locationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_location_pointer));
        } else {
            locationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_location_worldwide));
        }

        this.locationText.setText(locationText);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (PredictionListener) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ISearchFragmentsInterface");
        }
    }

    /**
     * Resends using the current input text, not lastQuery.
     */
    public void repeatSearch() {
        if(this.searchMode == 0) {
            submitSearch();
        } else if(this.searchMode == 1) {
            submitOrganizationSearch(this.lastOrganizationUid);
        }
    }

    public boolean isResultsLoaded() {
        return this.resultsLoaded;
    }

    public void clearSearchInput() {
        searchInput.setText("");
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshStart() {
        // Must be set before repeatSearch so that showResults sees it.
        this.refreshRequested = true;
        repeatSearch();
    }

    /**
     * The argument becomes canLoadMore. Any page load in progress is ended and the footer spinner
     * hidden.
     */
    public void setCanLoadMore(boolean moreToLoad) {
        canLoadMore = moreToLoad;
        loadingMore = false;
        footerProgress.setVisibility(View.GONE);
    }

    public void clearListPadding() {
        //reset the padding
        if(resultsList != null) {
            resultsList.setPadding(0, 0, 0, 0);
        }
    }

    public void applyFlyoutPadding() {
        //set the flyout view padding on the list view
        if(resultsList != null && getActivity() != null) {
            // Bottom padding equal to the flyout button height; needs an attached activity.
            resultsList.setPadding(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen.flyout_button_height));
        }
    }

    public void showNetworkError() {
        Toast.makeText(getActivity(), StringResourceLookup.getString(getResources().getString(R.string.error_please_check_your_network_connection)), Toast.LENGTH_SHORT).show();
        // Stops the pull-to-refresh spinner after a failed search.
        refreshLayout.setRefreshing(false);
        refreshRequested = false;
    }
}

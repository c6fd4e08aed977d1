package dradevex.co.nz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.adapter.ModulePageAdapter;
import dradevex.co.nz.adapter.story.EntityListAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.likes.ExhibitLikesAdapter;
import dradevex.co.nz.likes.OrganizationLikesAdapter;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.ParallaxImageView;
import dradevex.co.nz.views.profile.DualTabController;
import dradevex.co.nz.views.profile.DradevexProfileView;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

/**
 * My Likes screen. Shows two lists of entities the user has liked.
 *
 * @see dradevex.co.nz.views.CanScrollUpCallback
 */
public class MyLikesActivity extends FlyOutActivity implements AdapterView.OnItemClickListener,
        EntityLoadListener, CanScrollUpCallback, RefreshListener {

    /**
     * The TAG for this screen
     */
    private static final String TAG = MyLikesActivity.class.getSimpleName();

    /**
     * The custom profile view
     */
    private DradevexProfileView profileView;

    /**
     * The header view of the profile view
     */
    private RelativeLayout headerLayout;

    /**
     * The sticky bar view at the top
     */
    private View stickyTab;

    /**
     * Adapter that shows the list of the selected tab
     *
     * @see ModulePageAdapter
     */
    ModulePageAdapter pageAdapter;

    /**
     * Dual tab controller for the two tab headers
     */
    DualTabController tabController;

    /**
     * List of adapters, one for each tab
     */
    private ArrayList<EntityListAdapter> adapters;

    /**
     * Swipe to refresh view
     */
    private MultiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * List view to display the liked entities
     */
    private ListView listView;

    /**
     * Keep track of the selected tab/space
     */
    private int selectedTab;

    /**
     * keep track of the times resumed, do no fetch on first resume, usually called from creation
     */
    private boolean firstResume = true;

    /**
     * Liked entities are shown in two tabs: organizations at index 0 and exhibits at index 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_my_likes);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.my_likes)));

        profileView = (DradevexProfileView) findViewById(R.id.container_frame);

        headerLayout = (RelativeLayout) profileView.getHeaderView();
        stickyTab = profileView.findViewById(R.id.sticky_tab);
        listView = (ListView) findViewById(R.id.dradevex_list_view);
        listView.setOnItemClickListener(this);
        // This runs after profileView is assigned, because setupTabs() sets its adapter.
        setupTabs();

        HorizontalScrollView hsv = (HorizontalScrollView) headerLayout.findViewById(R.id.header_sticky_tab);
        ParallaxImageView coverImageView = (ParallaxImageView) headerLayout.findViewById(R.id.cover_view);
        RelativeLayout summaryLayout = (RelativeLayout) headerLayout.findViewById(R.id.information_container);
        // The tab strip is padded by the action bar height because the action bar overlays the
        // content. The cover image and summary are hidden, so the header holds only the tabs.
        hsv.setPadding(0, UiUtils.getActionBarHeight(this), 0, 0);
        coverImageView.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);

        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setListener(this);
        swipeRefreshLayout.setCanScrollUpCallback(this);

        profileView.showWithAnimation();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list view is attached to the profile view here, after creation has finished.
        if (listView != null) {
            setAutoHideScrollListener(listView, profileView);
        }
        //Attach the sticky tab to the screen
        addAnimatedView(stickyTab);

        //Offset the layouts by the action bar height
        setSwipeOffset(UiUtils.getActionBarHeight(this));

        //Attach the action bar to the swipe refresh layout to correctly enable/disable the refresh
        //icons
        swipeRefreshLayout.setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        swipeRefreshLayout.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Sets up the organization and exhibit tabs. Adds listeners and sets actions for
     * each tab button clicked
     */
    private void setupTabs() {
        View mainTab = findViewById(R.id.header_tab);
        View stickyTab = findViewById(R.id.sticky_tab);

        // One controller drives both the header tabs and the sticky copy, so they stay in step.
        tabController = new DualTabController(this,
                (ViewGroup) mainTab.findViewById(R.id.tab_container),
                (ViewGroup) stickyTab.findViewById(R.id.tab_container),
                R.layout.activity_organization_single_tab,
                R.layout.activity_organization_tab_separator);


        adapters = new ArrayList<EntityListAdapter>();

        // Adapter order must match the tab indices given to addTab: 0 is organizations, 1 is
        // exhibits.
        adapters.add(new OrganizationLikesAdapter(this,
                SessionManager.getInstance().getUserLink(),
                new ArrayList<Entity>(), this));
        tabController.addTab(0, StringResourceLookup.getString(getResources().getString(R.string
                .organization_storyteller_text)), new MyLikesFirstTabClickListener(this));

        adapters.add(new ExhibitLikesAdapter(this,
                SessionManager.getInstance().getUserLink(),
                new ArrayList<Entity>(), this));
        tabController.addTab(1, StringResourceLookup.getString(getResources().getString(R.string
                .exhibit_text)), new MyLikesSecondTabClickListener(this));

        // selectedTab must index into adapters. Any value outside that range falls back to the
        // first tab.
        tabController.selectTab(selectedTab);
        // Check selected tab is relevant to current adapters.
        if (selectedTab >= adapters.size()) selectedTab = 0;
        pageAdapter = new ModulePageAdapter(this, adapters, selectedTab);
        profileView.setAdapter(pageAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int i,
                            long l) {
        //Offset index due to header view
        int position = i;

        // Row i maps to item i - 1 because the list has a header row. An entity opens only when
        // the selected tab's adapter is neither loading nor complete.
        if (pageAdapter.getSelectedIndex() == 0 && position > 0 && position - 1 < adapters.get(0).getItems().size() && !adapters.get(0).isLoading() && !adapters.get(0).isComplete()) {
            Entity organization = (Entity) adapters.get(0).getItems().get(position - 1);
            // The entity is tagged with a "likes" source in its reporting info before it is passed
            // on.
            organization.setReportingInfo(AppUtils.buildReportingInfo("likes", null, null, null, null, null));            Intent intent = new Intent(this, OrganizationActivity.class);
            intent.putExtra("organization", organization);
            startActivity(intent);
        } else if (pageAdapter.getSelectedIndex() == 1 && position > 0 && position - 1 < adapters.get(1).getItems().size() && !adapters.get(1).isLoading() && !adapters.get(1).isComplete()) {
            Intent intent = new Intent(this, StoryActivity.class);
            Entity story = (Entity) adapters.get(1).getItems().get(position - 1);
            story.setReportingInfo(AppUtils.buildReportingInfo("likes", null, null, null, null, null));            intent.putExtra("story", story);
            startActivity(intent);
        }
    }

    @Override
    public boolean canScrollUp() {
        if (listView.getChildAt(0) == null || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The first resume follows creation and does not fetch. Later resumes refresh, so likes
     * changed on other screens show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            firstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Refreshing collapses the selected page. onEntityLoaded() then redraws and stops the
        // spinner.
        pageAdapter.collapseSelected();
    }

    @Override
    public void onEntityLoaded(Entity selectedEntity) {
        pageAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Performs the default back behaviour, without checking the fly out menu
     */
    public void goBack() {
        super.onBackPressed();
    }

    /**
     * Back closes an open fly-out first, and leaves the screen only when the fly-out is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (isFlyOutOpen()) {
            closeFlyOut();
        } else {
            goBack();
        }
    }
}

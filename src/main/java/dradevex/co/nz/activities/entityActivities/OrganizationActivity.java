/*
 * Shows an organization's profile: a header with cover, profile image, name, likes and distance
 * above a tabbed list. The tabs come from the entity's locale tab list, filtered by its tour,
 * module, group and event counts. Each added tab gets one list adapter, and the matching tab index
 * field holds that adapter's position in adapters, so click handling, resume and purchase results
 * look adapters up through those fields. The adapters feed a ModulePageAdapter inside the profile
 * view. Premium stories pass a login check, a product request and an activity result before they
 * open, and an offline content service is bound from onStart to onStop.
 */
package dradevex.co.nz.activities.entityActivities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.ModulePageAdapter;
import dradevex.co.nz.adapter.story.EventAdapter;
import dradevex.co.nz.adapter.story.EntityListAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.adapter.story.ExhibitAdapter;
import dradevex.co.nz.adapter.story.ModuleAdapter;
import dradevex.co.nz.auth.CancelListener;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.models.entity.EntityTab;
import dradevex.co.nz.modules.offlineContent.OfflineContentDownloader;
import dradevex.co.nz.modules.offlineContent.OfflineMenuListener;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.ParallaxImageView;
import dradevex.co.nz.views.profile.DualTabController;
import dradevex.co.nz.views.profile.DradevexProfileView;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

public class OrganizationActivity extends EntityBaseActivity implements AdapterView.OnItemClickListener, EntityLoadListener, CanScrollUpCallback, RefreshListener {
    static final String TAG = OrganizationActivity.class.getSimpleName();

    /**
     * Created in setupTabs only when the entity has a tab list, and stays null otherwise;
     * onRefreshStart checks for that.
     */
    ModulePageAdapter pageAdapter;
    DualTabController tabController;
    /**
     * One adapter per added tab, in tab order; the tab index fields below are positions in this
     * list.
     */
    private ArrayList<EntityListAdapter> adapters;
    private MultiSwipeRefreshLayout refreshLayout;
    private DradevexProfileView profileView;
    private RelativeLayout headerLayout;
    private ListView listView;
    private View stickyTab;
    OfflineContentDownloader downloader;
    CancelListener cancelListener;
    /**
     * Premium story whose product is being requested; onActivityResult reloads the stories tab
     * only while this is non-null, then clears it.
     */
    private Entity pendingProduct;
    /**
     * Each tab index stays -1 when its tab is not added; onResume checks the stories index against
     * that before using it.
     */
    int aboutTabIndex = -1;
    int storiesTabIndex = -1;
    int eventsTabIndex = -1;
    int toursTabIndex = -1;
    /**
     * Position in adapters of the tab selected first; -1 until setupTabs meets a tab marked
     * default.
     */
    private int defaultTab = -1;
    /**
     * Read in onStop to decide whether to unbind, and cleared there after unbinding.
     */
    boolean serviceBound = false;

    /**
     * The same connection object is passed to bindService in onStart and to unbindService in
     * onStop.
     */
    private ServiceConnection serviceConnection = new OrgServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization);

        // The intent must carry an "organization" extra. The title, header and tabs below read
        // entity without a null check.
        if (getIntent() != null) {
            this.entity = getIntent().getParcelableExtra("organization");
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(this.entity.getName());

        profileView = (DradevexProfileView) findViewById(R.id.container_frame);
        headerLayout = (RelativeLayout) profileView.getHeaderView();
        stickyTab = profileView.findViewById(R.id.sticky_tab);
        listView = (ListView) findViewById(R.id.dradevex_list_view);

        // bindHeader and setupTabs read entity and the views found above, so they must come after
        // those lookups.
        bindHeader();
        setupTabs();

        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setListener(this);
        refreshLayout.setCanScrollUpCallback(this);
        listView.setOnTouchListener(this);

        profileView.showWithAnimation();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so listView, profileView, stickyTab and refreshLayout have all been
        // looked up by now.
        super.onPostCreate(savedInstanceState);
        if (listView != null) {
            setAutoHideScrollListener(listView, profileView);
        }
        addAnimatedView(stickyTab);
        setSwipeOffset(UiUtils.getActionBarHeight(this));
        refreshLayout.setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        refreshLayout.setMenu(menu);
        // The offline download item is added after the menu built by super; its listener gets the
        // item itself as well as the entity.
        MenuItem offline = menu.add(Menu.NONE, R.id.action_offline_content, Menu.NONE, R.string.offline_content_download);
        offline.setOnMenuItemClickListener(new OfflineMenuListener(this, this.entity, offline));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                break;
        default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void setupTabs() {
        adapters = new ArrayList<EntityListAdapter>();

        View headerTab = findViewById(R.id.header_tab);
        View stickyTab = findViewById(R.id.sticky_tab);
        tabController = new DualTabController(this,
                (ViewGroup) headerTab.findViewById(R.id.tab_container),
                (ViewGroup) stickyTab.findViewById(R.id.tab_container),
                R.layout.activity_organization_single_tab, R.layout.activity_organization_tab_separator);

        // If the locale's tab list is null, no adapters, tab selection or page adapter are set up,
        // and pageAdapter stays null.
        ArrayList<EntityTab> tabs = this.entity.getAttributes().getLocale().getTabs();
        if (tabs != null) {
            // e walks every listed tab, while index counts only tabs actually added, so index is
            // always the position the next adapter will take in adapters.
            int index = 0;
            for(int e = 0; e < tabs.size(); e++) {
                EntityTab tab = tabs.get(e);
                if (tab.getDefault()) {
                    // defaultTab takes index before the tab is known to be added, so a skipped
                    // default points at the next tab that is added. Example: tabs about (default),
                    // stories with a module count of 0: about is skipped, defaultTab is 0, and
                    // stories is added at 0 and selected.
                    defaultTab = index;
                }

                // A tab is added only when its key matches and the entity has items of that kind;
                // keys matching none of the four are ignored.
                if (tab.getKey().equals("tours") && this.entity.getTourCount() > 0) {
                    toursTabIndex = index;
                    // The tours and stories tabs both use ExhibitAdapter and differ only in this
                    // last boolean, true here and false for stories.
                    adapters.add(new ExhibitAdapter(this, this.entity, new ArrayList<Entity>(), this, true));
                    tabController.addTab(toursTabIndex, StringResourceLookup.lookup(getResources().getString(R.string.tours_text)), new OrgToursTabClickListener(this));
                    index++;
                } else if (tab.getKey().equals("about") && this.entity.getModuleCount() > 0) {
                    aboutTabIndex = index;
                    tabController.addTab(aboutTabIndex, StringResourceLookup.lookup(getResources().getString(R.string.about_text)), new OrgFirstSectionClickListener(this));
                    // The module adapter's items and the adapter itself become the base class's
                    // module list and playlist, read back from adapters at index right after
                    // adding.
                    adapters.add(new ModuleAdapter(this, this.entity, new ArrayList<>(), this));
                    super.setModules(adapters.get(index).getItems());
                    super.setPlaylist((ModuleAdapter) adapters.get(index));
                    index++;
                } else if (tab.getKey().equals("stories") && this.entity.getGroupCount() > 0) {
                    storiesTabIndex = index;
                    adapters.add(new ExhibitAdapter(this, this.entity, new ArrayList<Entity>(), this, false));
                    tabController.addTab(storiesTabIndex, StringResourceLookup.lookup(getResources().getString(R.string.exhibit_text)), new OrgSecondSectionClickListener(this));
                    // The item click listener is set only when a stories or events tab is added.
                    listView.setOnItemClickListener(this);
                    index++;
                } else if (tabs.get(e).getKey().equals("events") && this.entity.getEventCount() > 0) {
                    eventsTabIndex = index;
                    adapters.add(new EventAdapter(this, this.entity, new ArrayList<>(), this));
                    tabController.addTab(eventsTabIndex, StringResourceLookup.lookup(getResources().getString(R.string.events_text)), new OrgThirdSectionClickListener(this));
                    listView.setOnItemClickListener(this);
                    index++;
                }
            }

            // With three or more tabs on a screen size category of 2 or below, this block and the
            // next both run, so the text size ends at 14 and the padding at 20.
            if (adapters.size() > 2 && UiUtils.getScreenSizeCategory(this) <= 2) {
                tabController.setTabTextSize(14);
                tabController.setTabPadding(this, 10);
            }

            if (adapters.size() >= 3 && UiUtils.getScreenSizeCategory(this) <= 2) {
                tabController.setTabPadding(this, 20);
            }

            // If no listed tab is marked default, or the default and every tab after it were
            // skipped, the first added tab is selected.
            if (defaultTab == -1 || defaultTab >= adapters.size()) {
                defaultTab = 0;
            }

            // The tab bar and the page adapter are both given defaultTab, so the highlighted tab
            // and the shown page start out the same.
            tabController.selectTab(defaultTab);

            pageAdapter = new ModulePageAdapter(this, adapters, defaultTab);
            profileView.setAdapter(pageAdapter);
        }
    }

    /**
     * Sets the name and loads cover and profile images through the shared image loader; runs in
     * onCreate and again in onEntityLoaded with the new entity.
     */
    private void bindHeader() {
        TextView name = (TextView) findViewById(R.id.organization_name);
        name.setText(this.entity.getName());
        ParallaxImageView coverView = (ParallaxImageView) headerLayout.findViewById(R.id.cover_view);
        NetworkImageView profile = (NetworkImageView) findViewById(R.id.organization_profile);

        coverView.setImageUrl(this.entity.getHighCover(), ImageLoaderManager.getInstance().getImageLoader());
        profile.setImageUrl(this.entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
    }

    /**
     * Binds name, localized distance and like count and registers the like views with the base
     * class; it is called only from onEntityLoaded.
     */
    private void updateLikes() {
        TextView likes = (TextView) findViewById(R.id.organization_likes);
        View likesContainer = findViewById(R.id.likes_container);
        TextView distance = (TextView) findViewById(R.id.organization_distance);
        String distanceLocale = String.format(StringResourceLookup.lookup(getResources().getString(R.string.distance)), this.entity.getDistanceLocale());
        TextView name = (TextView) findViewById(R.id.organization_name);
        super.setLikeViews(likes, likesContainer);

        name.setText(this.entity.getName());
        distance.setText(distanceLocale);

        //When orgs have no likes, we hide the likes count altogether
        if (this.entity.getLikeCountInt() != 0) {
            likes.setText(this.entity.getLikeCountLocale());
            likesContainer.setVisibility(View.VISIBLE);
        }
        else {
            likesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when the list is scrolled away from its very top, meaning the first visible row is past
     * position 0 or the first child is offset; an empty list gives false. The refresh layout
     * receives this through setCanScrollUpCallback.
     */
    @Override
    public boolean canScrollUp() {
        if (listView.getChildAt(0) != null)
            return listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() != 0;
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads the stories list on every resume, the first one included; the bounds check skips
        // this when no stories tab was added and the index is -1.
        super.onResume();
        if (storiesTabIndex >= 0 && storiesTabIndex < adapters.size() && adapters.get(storiesTabIndex) != null) {
            adapters.get(storiesTabIndex).loadEntities(false);
        }
    }

    @Override
    public void onRefreshStart() {
        // With no page adapter there is no page to collapse, so the refresh is ended at once.
        if (pageAdapter != null) {
            pageAdapter.collapseSelected();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Handles clicks for whichever of the stories, events or tours tabs is selected. List
     * positions are one more than item indexes, so position 1 opens item 0, and the size check
     * rejects positions past the items. Clicks are ignored while the selected adapter is loading.
     */
    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long l) {
        ApplicationManager applicationManager = (ApplicationManager) getApplicationContext();
        if (pageAdapter.getSelectedIndex() == storiesTabIndex && position - 1 < adapters.get(storiesTabIndex).getItems().size() && !adapters.get(storiesTabIndex).isLoading()) {
            Entity story = (Entity) adapters.get(storiesTabIndex).getItems().get(position - 1);

            // Without a login the login dialog opens. Offline with offline content enabled, the
            // story opens directly. Otherwise, if it is not purchased, the story waits in
            // pendingProduct while its product is requested. A purchased story falls through to
            // the normal open below.
            if (story.getPremium()) {
                if (SessionManager.getInstance().isLoggedIn()) {
                    if (!AppUtils.isNetworkAvailable(this) && applicationManager.isOfflineEnabled()) {
                        story.setReportingInfo(AppUtils.buildReportingInfo("entity", this.entity.getSelf(),
                                null, null, null, null));
                        Intent intent = new Intent(this, ExhibitActivity.class);
                        intent.putExtra("exhibit", story);
                        intent.putExtra("default_tab", 1);
                        intent.putExtra("parent_uid", story.getParentUid());
                        startActivity(intent);
                        return;
                    } else if (!LikeManager.getInstance().isPurchased(story.getSelf())) {
                        pendingProduct = story;
                        loadProduct(story.getLinks().getProduct());
                        return;
                    }
                } else {
                    showLoginDialog("product");
                    return;
                }
            }
            story.setReportingInfo(AppUtils.buildReportingInfo("entity", this.entity.getSelf(),
                    null, null, null, null));
            // ExhibitActivity gets the story, default_tab 1 and the story's parent uid, the same
            // as in the offline branch above.
            Intent intent = new Intent(this, ExhibitActivity.class);
            intent.putExtra("exhibit", story);
            intent.putExtra("default_tab", 1);
            intent.putExtra("parent_uid", story.getParentUid());
            startActivity(intent);
        } else if (pageAdapter.getSelectedIndex() == eventsTabIndex && position - 1 < adapters.get(eventsTabIndex).getItems().size() && !adapters.get(eventsTabIndex).isLoading()) {
            // Events open EventActivity with the event and its parent uid, and no default tab.
            Intent intent = new Intent(this, EventActivity.class);
            Entity entity = (Entity) adapters.get(eventsTabIndex).getItems().get(position - 1);
            entity.setReportingInfo(AppUtils.buildReportingInfo("entity", this.entity.getSelf(),
                    null, null, null, null));
            intent.putExtra("event", entity);
            intent.putExtra("parent_uid", entity.getParentUid());
            startActivity(intent);
        } else if (pageAdapter.getSelectedIndex() == toursTabIndex && position - 1 < adapters.get(toursTabIndex).getItems().size() && !adapters.get(toursTabIndex).isLoading()) {
            // Tours open TourActivity with only the tour entity.
            Entity entity = (Entity) adapters.get(toursTabIndex).getItems().get(position - 1);
            entity.setReportingInfo(AppUtils.buildReportingInfo("entity", this.entity.getSelf(),
                    null, null, null, null));
            Intent intent = new Intent(this, TourActivity.class);
            intent.putExtra("tour", entity);
            startActivity(intent);
        }
    }

    @Override
    public void onEntityLoaded(Entity entity) {
        // The page is redrawn and the spinner stopped on every call, even with a null entity; only
        // a non-null entity replaces the current one and rebinds likes and header.
        pageAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);

        if (entity != null) {
            this.entity = entity;
            updateLikes();
            bindHeader();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the offline download service while the activity is started, creating it if needed;
        // onStop releases it.
        bindService(new Intent(this, OfflineContentDownloader.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only while serviceBound is true, and clears the flag so a second stop does not
        // unbind again.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from the purchase of a premium story
        if (resultCode == RESULT_OK && requestCode == 8888) {
            // pendingProduct is cleared after the reload, so a later result with the same code
            // does nothing.
            if (pendingProduct != null) {
                adapters.get(storiesTabIndex).loadEntities(false);
                pendingProduct = null;
                Toast.makeText(this, getResources().getString(R.string.paid_premium_content_thank_you), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Queues a request for a premium story's product URL under TAG; PaidContentLoadListener and
     * PaidContentErrorListener receive the outcome. An exception while building or queuing it is
     * printed and swallowed, and pendingProduct stays set.
     */
    public void loadProduct(String url) {
        try {
            LoggingStringRequest request = new LoggingStringRequest(this, url, new PaidContentLoadListener(this), new PaidContentErrorListener(this));

            RequestManager.getInstance().addToRequestQueue(request, TAG, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows one exhibit with up to two tabs, an about tab of modules and a stories tab, driven by
 * DualTabController over a header tab row and a sticky tab row. onCreate reads the exhibit, the
 * requested default tab and the parent uid from the intent, and requests the parent organization.
 * It then binds the header and builds the tabs before wiring pull-to-refresh. Only the module tab
 * is registered with the base class as module list and playlist, so audio playback and playlist
 * reloads depend on the exhibit having modules. onEntityLoaded swaps in the loaded entity and
 * rebinds the name and header.
 */
package dradevex.co.nz.activities.entityActivities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.ModulePageAdapter;
import dradevex.co.nz.adapter.story.EntityListAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.adapter.story.ModuleAdapter;
import dradevex.co.nz.adapter.story.StoryProfileAdapter;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.ParallaxImageView;
import dradevex.co.nz.views.profile.DualTabController;
import dradevex.co.nz.views.profile.DradevexProfileView;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

public class ExhibitActivity extends EntityBaseActivity implements EntityLoadListener, CanScrollUpCallback, RefreshListener {
    static final String EXHIBIT_LOG_TAG = ExhibitActivity.class.getSimpleName();

    private DradevexProfileView profileView;
    private RelativeLayout headerLayout;
    private View stickyTab;
    ModulePageAdapter contentAdapter;
    DualTabController tabController;
    ArrayList<EntityListAdapter> tabs;
    private MultiSwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Starts as a tab number (0 about, 1 stories) and is turned by setupTabs into an index into
     * tabs.
     */
    private int defaultTab;
    Entity parentEntity;
    String parentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibit);
        if (getIntent() != null) {
            entity = getIntent().getParcelableExtra("exhibit");
            // A missing default_tab extra falls back to 0, the about tab.
            defaultTab = getIntent().getIntExtra("default_tab", 0);
            parentUid = getIntent().getStringExtra("parent_uid");
            // As with events, the request uses entity.getParentUid() rather than the parentUid
            // field.
            loadParentOrganization();
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(entity.getName());
        profileView = (DradevexProfileView) findViewById(R.id.container_frame);
        headerLayout = (RelativeLayout) profileView.getHeaderView();
        // This is looked up from the profile view, and the same view is handed to addAnimatedView
        // in onPostCreate.
        stickyTab = profileView.findViewById(R.id.sticky_tab);
        listView = (ListView) findViewById(R.id.dradevex_list_view);
        bindHeader();
        setupTabs();

        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setListener(this);
        refreshLayout.setCanScrollUpCallback(this);
        listView.setOnTouchListener(this);
        profileView.showWithAnimation();
    }

    final void setupParentIcon() {
        View parentLink = findViewById(R.id.back_parent);
        NetworkImageView parentIcon = (NetworkImageView) findViewById(R.id.organization_parent_icon);
        parentIcon.setImageUrl(parentEntity.getIcon(), ImageLoaderManager.getInstance().getImageLoader());
        // parentEntity must be non-null here; clicks on the parent link go to
        // ExhibitOrgClickListener.
        parentLink.setOnClickListener(new ExhibitOrgClickListener(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (listView != null) {
            setAutoHideScrollListener(listView, profileView);
        }
        // Registered after super.onPostCreate has run, using the same sticky row found in
        // onCreate.
        addAnimatedView(stickyTab);
        setSwipeOffset(UiUtils.getActionBarHeight(this));
        refreshLayout.setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        refreshLayout.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBack();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void setupTabs() {
        View headerTabLayout = findViewById(R.id.header_tab);
        View stickyTabLayout = findViewById(R.id.sticky_tab);

        // One controller drives both the header tab container and the sticky tab container, using
        // the single-tab and separator layouts.
        tabController = new DualTabController(this, (ViewGroup) headerTabLayout.findViewById(R.id.tab_container),
                (ViewGroup) stickyTabLayout.findViewById(R.id.tab_container), R.layout.activity_organization_single_tab,
                R.layout.activity_organization_tab_separator);

        tabs = new ArrayList<>();

        // Tab 0 exists only when the module count is non-zero; without it, the default moves to 1.
        if (entity.getModuleCount() != 0) {
            tabs.add(new ModuleAdapter(this, entity, new ArrayList<>(), this));
            super.setModules(tabs.get(0).getItems());
            super.setPlaylist((ModuleAdapter) tabs.get(0));
            tabController.addTab(0, StringResourceLookup.getString(getResources().getString(R.string.about_text)), new ExhibitAboutTabClickListener(this));
        } else {
            defaultTab = 1;
        }

        // Tab 1 exists only with at least one story; without it, the default moves to 0, so this
        // check wins when both tabs are missing.
        if (entity.getStoryCount() > 0) {
            tabs.add(new StoryProfileAdapter(this, entity, new ArrayList<Entity>(), this));
            tabController.addTab(1, StringResourceLookup.getString(getResources().getString(R.string.exhibit_text)),
                    new ExhibitStoriesTabClickListener(this));

        } else {
            defaultTab = 0;
        }

        // selectTab gets the tab number, but ModulePageAdapter needs a list index. Example: with 0
        // modules and 5 stories, defaultTab becomes 1 and tab 1 is selected. tabs then holds one
        // adapter, so 1 >= 1 resets defaultTab to 0, the stories adapter's index. With both counts
        // at zero, tabs is empty and the index is 0.
        tabController.selectTab(defaultTab);
        if (defaultTab >= tabs.size()) {
            defaultTab = 0;
        }

        contentAdapter = new ModulePageAdapter(this, tabs, defaultTab);
        profileView.setAdapter(contentAdapter);
    }

    private void bindHeader() {
        ParallaxImageView coverView = (ParallaxImageView) headerLayout.findViewById(R.id.cover_view);
        NetworkImageView profileImage = (NetworkImageView) findViewById(R.id.exhibit_profile);
        RelativeLayout informationContainer = (RelativeLayout) headerLayout.findViewById(R.id.information_container);
        HorizontalScrollView stickyTabScroll = (HorizontalScrollView) headerLayout.findViewById(R.id.header_sticky_tab);
        TextView nameView = (TextView) findViewById(R.id.exhibit_name);
        TextView parentNameView = (TextView) findViewById(R.id.parent_name);

        nameView.setText(entity.getName());
        parentNameView.setText(entity.getParentName());
        // Images are shown only when both URLs are non-empty; a single missing URL is enough to
        // take the no-image branch.
        if (!TextUtils.isEmpty(entity.getHighCover()) && !TextUtils.isEmpty(entity.getHighProfile())) {
            coverView.setImageUrl(entity.getHighCover(), ImageLoaderManager.getInstance().getImageLoader());
            profileImage.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
        } else {
            // Without images, hide the cover and push the tabs below the action bar
            stickyTabScroll.setPadding(0, UiUtils.getActionBarHeight(this), 0, 0);
            coverView.setVisibility(View.GONE);
            informationContainer.setVisibility(View.GONE);
        }
    }

    private void bindName() {
        ((TextView) findViewById(R.id.exhibit_name)).setText(entity.getName());
    }

    private void loadParentOrganization() {
        try {
            // The URL is API_URL, then "entity/organization/", then the parent uid.
            // ExhibitLoadListener takes the reply, and an exception while building the request is
            // printed and ignored.
            LoggingStringRequest request = new LoggingStringRequest(this, AppConstants.API_URL + "entity/organization/" + entity.getParentUid(), new ExhibitLoadListener(this), new ExhibitErrorListener(this));
            RequestManager.getInstance().addToRequestQueue(request, EXHIBIT_LOG_TAG, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean canScrollUp() {
        // This is true when the first visible row is not the list's first row or its top is not at 0.
        // An empty list gives false.
        return listView.getChildAt(0) != null
                && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() != 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh collapses the selected tab instead of reloading. The spinner is stopped
        // in onEntityLoaded.
        contentAdapter.collapseSelected();
    }

    @Override
    public void onEntityLoaded(Entity entity) {
        // The list is redrawn and the spinner stopped on every call, including when entity is
        // null.
        contentAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (entity != null) {
            // The loaded copy replaces the intent's entity, and bindHeader runs the image check
            // again with its URLs.
            this.entity = entity;
            bindName();
            bindHeader();
        }
    }
}

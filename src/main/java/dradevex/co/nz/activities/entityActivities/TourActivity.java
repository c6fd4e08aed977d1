/*
 * Shows a tour as a list of its stories under a tab bar, with the header's cover image and
 * information block hidden and the tab strip pushed below the action bar. When the tour has
 * stories, setupTabs adds one TourStoryAdapter as page 0. Clicking a story opens StoryActivity in
 * tour mode with the full story list and the story's position, which that screen uses for its
 * previous and next controls. onEntityLoaded redraws the list and ends the swipe refresh.
 */
package dradevex.co.nz.activities.entityActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.ModulePageAdapter;
import dradevex.co.nz.adapter.story.EntityListAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.adapter.story.TourStoryAdapter;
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

public class TourActivity extends EntityBaseActivity implements AdapterView.OnItemClickListener, EntityLoadListener, CanScrollUpCallback, RefreshListener {

    private static final String TAG = TourActivity.class.getSimpleName();
    private DradevexProfileView profileView;
    private RelativeLayout headerLayout;
    private View stickyTab;
    /**
     * Page the page adapter starts on; it is reset to 0 whenever it points past the last adapter.
     */
    private int defaultTab;
    ModulePageAdapter pageAdapter;
    DualTabController tabController;
    ArrayList<EntityListAdapter> adapters;

    private MultiSwipeRefreshLayout refreshLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tours);

        if (getIntent() != null) {
            this.entity = getIntent().getParcelableExtra("tour");
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(this.entity.getName());

        profileView = (DradevexProfileView) findViewById(R.id.container_frame);
        headerLayout = (RelativeLayout) profileView.getHeaderView();
        stickyTab = profileView.findViewById(R.id.sticky_tab);
        listView = (ListView) findViewById(R.id.dradevex_list_view);
        listView.setOnItemClickListener(this);

        setupHeader();
        setupTabs();
        HorizontalScrollView scrollView = (HorizontalScrollView) headerLayout.findViewById(R.id.header_sticky_tab);
        ParallaxImageView imageView = (ParallaxImageView) headerLayout.findViewById(R.id.cover_view);
        RelativeLayout informationContainer = (RelativeLayout) headerLayout.findViewById(R.id.information_container);
        // The header's tab strip is padded by the action bar height so it starts below the bar,
        // and the cover and information views are hidden.
        scrollView.setPadding(0, UiUtils.getActionBarHeight(this), 0 ,0);
        imageView.setVisibility(View.GONE);
        informationContainer.setVisibility(View.GONE);

        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setListener(this);
        refreshLayout.setCanScrollUpCallback(this);

        profileView.showWithAnimation();
    }

    private void setupHeader() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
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
        View tab = findViewById(R.id.header_tab);
        View sticky = findViewById(R.id.sticky_tab);

        tabController = new DualTabController(this,
                (ViewGroup) tab.findViewById(R.id.tab_container),
                (ViewGroup) sticky.findViewById(R.id.tab_container),
                R.layout.activity_organization_single_tab, R.layout.activity_organization_tab_separator);

        adapters = new ArrayList<EntityListAdapter>();
        //Building tab for exhibits
        if (this.entity.getStoryCount() > 0) {
            adapters.add(new TourStoryAdapter(this, this.entity, new ArrayList<>(), this));
            tabController.addTab(0, StringResourceLookup.lookup(getResources().getString(R.string.exhibit_text)), new TourStoriesTabClickListener(this));
        } else {
            defaultTab = 1;
        }

        // Tab 0 is selected in the tab bar whatever defaultTab holds.
        tabController.selectTab(0);

        if (defaultTab >= adapters.size()) {
            defaultTab = 0;
        }

        pageAdapter = new ModulePageAdapter(this, adapters, defaultTab);
        profileView.setAdapter(pageAdapter);
    }

    /**
     * Opens the clicked story in tour mode. Position is one more than the item index, so position
     * 1 is story 0, and that index goes out as current_tour_pos. Every loaded story is copied into
     * a new list for tour_list, which StoryActivity uses to decide whether previous and next are
     * shown.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (pageAdapter.getSelectedIndex() == 0 && position - 1 < adapters.get(0).getItems().size() && !adapters.get(0).isLoading()) {
            Entity story = (Entity) adapters.get(0).getItems().get(position - 1);
            story.setReportingInfo(AppUtils.buildReportingInfo("entity", this.entity.getSelf(),
                    null, null, null, null));
            Intent intent = new Intent(this, StoryActivity.class);
            intent.putExtra("story", story);
            intent.putExtra("is_tour", true);
            intent.putExtra("current_tour_pos", position - 1);
            intent.putExtra("come_from_tour", false);

            ArrayList<Entity> stories = new ArrayList<Entity>();
            for (int e = 0; e < adapters.get(0).getItems().size(); e++) {
                stories.add((Entity) adapters.get(0).getItems().get(e));
            }

            intent.putExtra("tour_list", stories);
            startActivity(intent);
        }
    }

    /**
     * True when the list is scrolled away from its top, false for an empty list; the refresh
     * layout gets it through setCanScrollUpCallback.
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
    public void onRefreshStart() {
        pageAdapter.collapseSelected();
    }

    @Override
    public void onEntityLoaded(Entity entity) {
        // Redraws the list and ends the refresh on every call, whether or not a new entity came
        // back.
        pageAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);

        // Only entity is replaced; the header is not rebound here.
        if (entity != null) {
            this.entity = entity;
        }
    }
}

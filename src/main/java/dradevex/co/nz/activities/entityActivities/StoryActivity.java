/*
 * Shows a single story: a header with cover, profile image, story name and parent name above one
 * module list. A single ModuleAdapter drives the list and also serves as the base class's module
 * list and playlist. When opened from a tour, previous and next controls and the tour position are
 * shown, using the tour list and position from the intent. onCreate queues a request for the
 * parent organization. onEntityLoaded refreshes the list, ends the swipe refresh and rebinds name,
 * likes and header, and back uses navigateBack with the last direction when tour navigation is
 * enabled.
 */
package dradevex.co.nz.activities.entityActivities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.ModulePageAdapter;
import dradevex.co.nz.adapter.story.EntityListAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.adapter.story.ModuleAdapter;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.ParallaxImageView;
import dradevex.co.nz.views.profile.DradevexProfileView;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

public class StoryActivity extends EntityBaseActivity implements EntityLoadListener, CanScrollUpCallback, RefreshListener {
    static final String TAG = StoryActivity.class.getSimpleName();

    private ModulePageAdapter pageAdapter;
    private ArrayList<EntityListAdapter> adapters;
    private MultiSwipeRefreshLayout refreshLayout;
    private DradevexProfileView profileView;
    private RelativeLayout headerLayout;
    private ListView listView;
    private View stickyTab;
    /**
     * True when opened from a tour; it turns on the tour extras, the navigation controls and the
     * sticky tab animation.
     */
    private boolean isTour;
    /**
     * Parent organization; setupParentIcon reads it, so it must be assigned before that runs.
     */
    Entity parentEntity;
    private String parentUid;
    /**
     * Direction extra from tour navigation; when empty, back falls through to handleBack.
     */
    private String lastDirection;
    /**
     * The tour's stories and this story's index in them; both are read only when isTour, and
     * tourList must then be non-null because the next-button check reads its size.
     */
    ArrayList<Entity> tourList;
    int tourPosition;
    private RelativeLayout stickyPrevContainer;
    private RelativeLayout headerPrevContainer;
    private RelativeLayout stickyNextContainer;
    private RelativeLayout headerNextContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);

        if (getIntent() != null) {
            this.entity = getIntent().getParcelableExtra("story");
            parentUid = getIntent().getStringExtra("parent_uid");
            isTour = getIntent().getBooleanExtra("is_tour", false);

            if (isTour) {
                tourList = getIntent().getParcelableArrayListExtra("tour_list");
                tourPosition = getIntent().getIntExtra("current_tour_pos", 0);
                lastDirection = getIntent().getStringExtra("last_direction");
            }
            // The parent request is queued before any view is set up; its listeners act later,
            // when the response arrives.
            loadParentOrganization();
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(this.entity.getName());

        profileView = (DradevexProfileView) findViewById(R.id.container_frame);
        headerLayout = (RelativeLayout) profileView.getHeaderView();
        stickyTab = profileView.findViewById(R.id.sticky_tab);
        final View headerTab = findViewById(R.id.header_tab);

        if (isTour) {
            stickyTab.setVisibility(View.VISIBLE);
            headerTab.setVisibility(View.VISIBLE);
            TextView stickyInfoText = (TextView) stickyTab.findViewById(R.id.tours_story_info_text);
            // The sticky copy and the header copy of the tab both show the same tour position text
            // from the story's locale.
            stickyInfoText.setText(this.entity.getAttributes().getLocale().getTour().getPosition());
            TextView headerInfoText = (TextView) headerTab.findViewById(R.id.tours_story_info_text);
            headerInfoText.setText(this.entity.getAttributes().getLocale().getTour().getPosition());
            stickyPrevContainer = (RelativeLayout) stickyTab.findViewById(R.id.tour_previous_container);
            headerPrevContainer = (RelativeLayout) headerTab.findViewById(R.id.tour_previous_container);
            stickyNextContainer = (RelativeLayout) stickyTab.findViewById(R.id.tour_next_container);
            headerNextContainer = (RelativeLayout) headerTab.findViewById(R.id.tour_next_container);

            // Previous is shown only when a story comes before this one, and next only when one
            // follows. Example: position 0 in a list of 3 hides previous and shows next, and
            // position 2 hides next. One listener instance serves both the sticky and the header
            // copy.
            if (tourPosition - 1 >= 0) {
                StoryPrevClickListener prevClickListener = new StoryPrevClickListener(this);
                stickyPrevContainer.setOnClickListener(prevClickListener);
                headerPrevContainer.setOnClickListener(prevClickListener);
            } else {
                stickyPrevContainer.setVisibility(View.GONE);
                headerPrevContainer.setVisibility(View.GONE);
            }

            if (tourPosition + 1 < tourList.size()) {
                StoryNextClickListener nextClickListener = new StoryNextClickListener(this);
                stickyNextContainer.setOnClickListener(nextClickListener);
                headerNextContainer.setOnClickListener(nextClickListener);
            } else {
                stickyNextContainer.setVisibility(View.GONE);
                headerNextContainer.setVisibility(View.GONE);
            }
        } else {
            // Outside a tour both tab bars are hidden, and onPostCreate then skips animating the
            // sticky one.
            stickyTab.setVisibility(View.GONE);
            headerTab.setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.dradevex_list_view);

        adapters = new ArrayList<EntityListAdapter>();

        // The only adapter sits at index 0; its items and the adapter become the base class's
        // module list and playlist, and page 0 is selected.
        adapters.add(new ModuleAdapter(this, this.entity, new ArrayList<>(), this));

        super.setModules(adapters.get(0).getItems());
        super.setPlaylist((ModuleAdapter) adapters.get(0));

        pageAdapter = new ModulePageAdapter(this, adapters, 0);
        profileView.setAdapter(pageAdapter);

        bindHeader();

        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setListener(this);
        refreshLayout.setCanScrollUpCallback(this);
        listView.setOnTouchListener(this);

        profileView.showWithAnimation();
    }

    /**
     * Loads the parent organization's icon into the back-to-parent view and attaches
     * ParentOrgClickListener to it; parentEntity must be non-null here.
     */
    final void setupParentIcon() {
        View parent = findViewById(R.id.back_parent);
        NetworkImageView imageView = (NetworkImageView) findViewById(R.id.organization_parent_icon);
        imageView.setImageUrl(parentEntity.getIcon(), ImageLoaderManager.getInstance().getImageLoader());

        parent.setOnClickListener(new ParentOrgClickListener(this));
    }

    /**
     * Requests the parent organization from the API, and StoryLoadListener and StoryErrorListener
     * handle the response. An exception while building or queuing the request is printed and
     * swallowed, so no parent data arrives.
     */
    private void loadParentOrganization() {
        try {
            // The URL is built from entity.getParentUid(), not from the parent_uid extra
            // read in onCreate.
            LoggingStringRequest request = new LoggingStringRequest(this, AppConstants.API_URL + "entity/organization/" + this.entity.getParentUid(), new StoryLoadListener(this), new StoryErrorListener(this));
            RequestManager.getInstance().addToRequestQueue(request, TAG, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (listView != null) {
            setAutoHideScrollListener(listView, profileView);
        }
        if (isTour && stickyTab != null) {
            addAnimatedView(stickyTab);
        }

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

    /**
     * Binds name, parent name and both images; runs in onCreate and again after each reload with
     * the new story.
     */
    private void bindHeader() {
        ParallaxImageView coverView = (ParallaxImageView) headerLayout.findViewById(R.id.cover_view);
        NetworkImageView profile = (NetworkImageView) findViewById(R.id.story_profile);
        TextView name = (TextView) findViewById(R.id.story_name);
        TextView parentName = (TextView) findViewById(R.id.parent_name);
        name.setText(this.entity.getName());
        parentName.setText(this.entity.getParentName());

        coverView.setImageUrl(this.entity.getHighCover(), ImageLoaderManager.getInstance().getImageLoader());
        profile.setImageUrl(this.entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
    }

    /**
     * Binds the name and like count and registers the like views with the base class; it is called
     * only from onEntityLoaded.
     */
    private void bindName() {
        TextView name = (TextView) findViewById(R.id.story_name);
        name.setText(this.entity.getName());
        TextView likes = (TextView) findViewById(R.id.story_likes);
        View likesContainer = findViewById(R.id.likes_container);

        super.setLikeViews(likes, likesContainer);

        //When stories have no likes, we hide the likes count altogether
        if (this.entity.getLikeCountInt() != 0) {
            likes.setText(this.entity.getLikeCountLocale());
            likesContainer.setVisibility(View.VISIBLE);
        } else {
            likesContainer.setVisibility(View.GONE);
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

    /**
     * pageAdapter is set unconditionally in onCreate, so no null check is made here.
     */
    @Override
    public void onRefreshStart() {
        pageAdapter.collapseSelected();
    }

    /**
     * Redraws the list and ends the refresh on every call; only a non-null story replaces entity
     * and rebinds name, likes and header.
     */
    @Override
    public void onEntityLoaded(Entity entity) {
        pageAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);

        if (entity != null) {
            this.entity = entity;
            bindName();
            bindHeader();
        }
    }

    @Override
    public void onBackPressed() {
        if (isTour && AppUtils.isTourNavigationEnabled()) {
            if (TextUtils.isEmpty(lastDirection)) {
                handleBack();
            } else {
                navigateBack(lastDirection);
            }
        } else {
            handleBack();
        }
    }
}

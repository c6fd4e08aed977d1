/*
 * Shows one event. onCreate takes the event from the intent's "event" extra, binds its name,
 * parent name and images into the profile header, and builds a single ModuleAdapter section. That
 * section also serves the base class as both the module list and the audio playlist. onCreate also
 * requests the parent organization; setupParentIcon reads parentEntity, so it may run only once
 * parentEntity has been assigned. onEntityLoaded, the EntityLoadListener callback handed to the
 * ModuleAdapter, swaps in the loaded entity and rebinds likes and header.
 */
package dradevex.co.nz.activities.entityActivities;

import android.os.Bundle;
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
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.ParallaxImageView;
import dradevex.co.nz.views.profile.DradevexProfileView;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

public class EventActivity extends EntityBaseActivity implements EntityLoadListener, CanScrollUpCallback, RefreshListener {
    static final String EVENT_LOG_TAG = EventActivity.class.getSimpleName();

    private DradevexProfileView profileView;
    private RelativeLayout headerLayout;
    private ModulePageAdapter contentAdapter;
    private ArrayList<EntityListAdapter> sections;
    private MultiSwipeRefreshLayout refreshLayout;
    private ListView listView;
    Entity parentEntity;
    String parentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        if (getIntent() != null) {
            entity = getIntent().getParcelableExtra("event");
            parentUid = getIntent().getStringExtra("parent_uid");
            // parent_uid is stored in parentUid, but the request built in loadParentOrganization
            // uses entity.getParentUid() instead.
            loadParentOrganization();
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(entity.getName());
        profileView = (DradevexProfileView) findViewById(R.id.container_frame);
        headerLayout = (RelativeLayout) profileView.getHeaderView();
        listView = (ListView) findViewById(R.id.dradevex_list_view);
        bindHeader();
        sections = new ArrayList<>();
        sections.add(new ModuleAdapter(this, entity, new ArrayList<>(), this));

        // The adapter's item list and the adapter itself go to the base class, so playAudioTrack
        // and reloadPlaylist work on this section.
        super.setModules(sections.get(0).getItems());
        super.setPlaylist((ModuleAdapter) sections.get(0));
        // The section list holds only this adapter, at index 0, which is also the index
        // ModulePageAdapter is told to select.
        contentAdapter = new ModulePageAdapter(this, sections, 0);
        profileView.setAdapter(contentAdapter);
        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setListener(this);
        refreshLayout.setCanScrollUpCallback(this);
        // List touches go through the base class's onTouch, so an attached audio player sees them
        // too.
        listView.setOnTouchListener(this);
        profileView.showWithAnimation();
    }

    final void setupParentIcon() {
        View parentLink = findViewById(R.id.back_parent);
        NetworkImageView parentIcon = (NetworkImageView) findViewById(R.id.organization_parent_icon);
        // parentEntity must be non-null here; clicks on the parent link go to
        // EventOrgClickListener.
        parentIcon.setImageUrl(parentEntity.getIcon(), ImageLoaderManager.getInstance().getImageLoader());
        parentLink.setOnClickListener(new EventOrgClickListener(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(listView != null){
            setAutoHideScrollListener(listView, profileView);
        }
        setSwipeOffset(UiUtils.getActionBarHeight(this));
        refreshLayout.setActionBar(getSupportActionBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The refresh layout receives the menu after the base class has inflated and refreshed it.
        refreshLayout.setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up uses the base class's back handling, so an open player is closed before the
                // screen is left.
                handleBack();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    private void bindHeader() {
        ParallaxImageView coverView = (ParallaxImageView) headerLayout.findViewById(R.id.cover_view);
        NetworkImageView profileImage = (NetworkImageView) findViewById(R.id.event_profile);
        TextView nameView = (TextView) findViewById(R.id.event_name);
        TextView parentNameView = (TextView) findViewById(R.id.parent_name);

        nameView.setText(entity.getName());
        parentNameView.setText(entity.getParentName());

        coverView.setImageUrl(entity.getHighCover(), ImageLoaderManager.getInstance().getImageLoader());
        profileImage.setImageUrl(entity.getHighProfile(), ImageLoaderManager.getInstance().getImageLoader());
    }

    private void updateLikes() {
        ((TextView) findViewById(R.id.event_name)).setText(entity.getName());
        TextView likesTextView = (TextView) findViewById(R.id.event_likes);
        View likesContainer = findViewById(R.id.likes_container);
        // The views are handed to the base class before they are filled in.
        super.setLikeViews(likesTextView, likesContainer);
        // Example: a count of 0 hides the likes container, while a count of 12 shows the
        // locale-formatted string from getLikeCountLocale.
        if (entity.getLikeCountInt() != 0) {
            entity.getLikeCountLocale();
            likesTextView.setText(entity.getLikeCountLocale());
            likesContainer.setVisibility(View.VISIBLE);
        } else {
            likesContainer.setVisibility(View.GONE);
        }
    }

    private void loadParentOrganization() {
        try {
            // The URL is API_URL, then "entity/organization/", then the entity's parent uid.
            // EventLoadListener takes the reply, and an exception while building the request is
            // printed and ignored.
            LoggingStringRequest request = new LoggingStringRequest(this, AppConstants.API_URL + "entity/organization/"+entity.getParentUid(), new EventLoadListener(this), new EventErrorListener(this));
            RequestManager.getInstance().addToRequestQueue(request, EVENT_LOG_TAG, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean canScrollUp() {
        // This is true when a later row is first visible or the first row's top is not at 0. An empty list gives false.
        return listView.getChildAt(0) != null && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() != 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh collapses the selected section instead of reloading. The spinner is
        // stopped in onEntityLoaded.
        contentAdapter.collapseSelected();
    }

    @Override
    public void onEntityLoaded(Entity entity) {
        // The list is redrawn and the spinner stopped on every call, even when entity is null.
        contentAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        if (entity != null) {
            // The loaded copy replaces the one from the intent; onResume later copies the original
            // reporting info onto it.
            this.entity = entity;
            updateLikes();
            bindHeader();
        }
    }
}

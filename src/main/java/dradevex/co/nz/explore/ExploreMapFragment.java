/*
 * Shows explore results as a Google map with separately clustered story, exhibit and organization
 * markers, under a sliding drawer whose list shows the entities in one- and two-column rows.
 * onCreateView reads an Entities parcel from the host activity's intent, builds the list rows and
 * views, adds a SupportMapFragment and calls initMap, and onResume calls initMap again for when
 * the map was not ready the first time. Camera moves arm a refresh button that runs searchNearby,
 * a single batched request handed to MapDataResponseListener, while scrolling to the list end
 * pages in more rows and extra map pages come from the map links. onMarkerClick and onMapClick
 * share selection state through selectedMarker, and every request is queued under TAG so that a
 * new search or onDestroy can cancel them together.
 */
package dradevex.co.nz.explore;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Collection;

import nz.co.cera.R;

import dradevex.co.nz.activities.BaseActivity;
import dradevex.co.nz.activities.entityActivities.ExhibitActivity;
import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.adapter.explore.ExploreInfoWindowAdapter;
import dradevex.co.nz.adapter.explore.ExploreListAdapter;
import dradevex.co.nz.adapters.rows.PositionedEntities;
import dradevex.co.nz.clustering.ExhibitClusterClickHandler;
import dradevex.co.nz.clustering.OrganizationClusterClickHandler;
import dradevex.co.nz.clustering.StoryClusterClickHandler;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.cluster.ClusterItemBase;
import dradevex.co.nz.cluster.ExhibitClusterItem;
import dradevex.co.nz.cluster.ExhibitClusterRenderer;
import dradevex.co.nz.cluster.PlaceClusterItem;
import dradevex.co.nz.cluster.PlaceClusterRenderer;
import dradevex.co.nz.cluster.StoryClusterItem;
import dradevex.co.nz.cluster.StoryClusterRenderer;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.network.params.UrlBatcher;
import dradevex.co.nz.network.params.UrlBuilder;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.widget.DrawerState;
import dradevex.co.nz.widget.PanelSlideListener;
import dradevex.co.nz.widget.SlidingDrawer;

/**
 * Registers itself for list scrolling, taps and touches, for the map's camera, click, marker and
 * info-window events, for drawer slides and for the refresh and locate-me buttons, so all these
 * callbacks share the fields below.
 */
public class ExploreMapFragment extends TrackedFragment implements View.OnClickListener,
        View.OnTouchListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        PanelSlideListener {

    /**
     * Tag for log lines and for every request this fragment queues, so that cancelRequests(TAG) in
     * searchNearby and onDestroy drops them as a group.
     */
    static final String TAG = ExploreMapFragment.class.getSimpleName();
    View mapListFooter;
    Entities entities;
    /**
     * Rows shown by the list adapter, each with a two-slot Entity array: a featured entity sits
     * alone in slot 0 and other entities are paired, as built by buildEntityRows.
     */
    ArrayList<PositionedEntities> entityRows;
    ListView entitiesListView;
    ExploreListAdapter nearbyAdapter;
    RelativeLayout noResultsFooter;
    private RelativeLayout refreshLoadingLayout;
    /**
     * True while the list's next link has more pages; onScroll pages only when it is set, and
     * updateListState refreshes it when asked to manage the footer.
     */
    boolean hasMoreData = false;
    /**
     * Set by loadMoreEntities before its request is queued, so further onScroll calls at the list
     * end do not queue another page while it stays true.
     */
    boolean loadingMore = false;
    TextView storyCountView;
    ProgressBar loadingProgress;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Marker last clicked, with null meaning nothing is selected; onMarkerClick resets the
     * previous marker's icon through it and onMapClick clears it.
     */
    private Marker selectedMarker = null;
    ClusterManager<PlaceClusterItem> organizationClusterManager;
    private ClusterManager<ExhibitClusterItem> exhibitClusterManager;
    private ClusterManager<StoryClusterItem> storyClusterManager;
    IconGenerator organizationIconGenerator;
    private StoryClusterRenderer storyRenderer;
    private PlaceClusterRenderer organizationRenderer;
    private ExhibitClusterRenderer exhibitRenderer;
    private IconGenerator groupIconGenerator;
    ImageView organizationIcon;
    RelativeLayout mapContainer;
    SlidingDrawer slidingDrawer;
    Button refreshButton;
    /**
     * Two-step latch for camera changes: with the drawer not expanded, the first change sets it
     * and the next one shows the refresh button and clears it.
     */
    private boolean searchPending = false;
    /**
     * Type switches read by buildEntityRows, addMapMarkers and addMarkers: organizations depend on
     * showOrganizations, stories and exhibits on showExhibitsAndStories, and stories are filtered
     * only on the map, never in the list.
     */
    private boolean showOrganizations = true;
    private boolean showExhibitsAndStories = true;
    private View transparentView;
    private View listHeaderView;
    private View spaceView;
    private View hackView;
    private Button headerMapKeyButton;
    private Button headerLocateMeButton;
    /**
     * Last touch position on the list, written by onTouch and read by onItemClick to pick the left
     * or right entity of a paired row.
     */
    private Point touchPoint;
    /**
     * When true and includedFilterTypes is empty, searchNearby sends filter_organization_types
     * with an empty value instead of leaving the parameter out.
     */
    private boolean allTypesUnchecked;
    /**
     * Organization types that searchNearby joins into filter_organization_types; the list starts
     * empty, and an empty list means no filter unless allTypesUnchecked is set.
     */
    private ArrayList<String> includedFilterTypes;
    private Button headerFilterButton;
    private Button mapFilterButton;
    private Button mapFilterHiddenButton;
    /**
     * Pixels the map container is shifted at the collapsed end of a drawer slide; onPanelSlide
     * scales it by one minus the slide offset.
     */
    float translationRange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_map, container, false);
        super.setScreenName("fragment_explore_map");
        setHasOptionsMenu(true);

        this.storyCountView = (TextView) view.findViewById(R.id.story_count);
        this.loadingProgress = (ProgressBar) view.findViewById(R.id.loading_stories);
        this.entityRows = new ArrayList<PositionedEntities>();
        this.refreshLoadingLayout = (RelativeLayout) view.findViewById(R.id.refresh_loading);

        // The results arrive as an Entities parcel under the "entities" extra; the rows and the
        // story count are filled only when its list is non-empty.
        if (getActivity().getIntent() != null) {
            this.entities = (Entities) getActivity().getIntent().getParcelableExtra("entities");
            if (entities != null && !entities.getEntitiesList().isEmpty()) {
                entityRows.addAll(buildEntityRows(entities));
                this.storyCountView.setText(this.entities.getStoriesLocale());
            }
        }

        if (getArguments() != null) {
            ((BaseActivity) getActivity()).setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.explore)));
        }

        // With no Entities or no list, only the no-result view is shown and none of the list,
        // drawer or map fields get set; onViewCreated and onResume check for this before using
        // them.
        if (entities == null || entities.getEntitiesList() == null) {
            view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
        } else {

            // touchPoint has to exist before onTouch can fire on the list set up below.
            this.touchPoint = new Point();

            initViews(inflater, view);
            // showListHeader uses the header views found by initViews, so these two calls must
            // stay in this order.
            showListHeader();

            this.mapContainer = (RelativeLayout) view.findViewById(R.id.map_container);


            this.mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
            this.mapListFooter = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_explore_map_list_footer, null);

            // The header is added before setAdapter below, because on older ListView versions
            // addHeaderView throws once an adapter is set.
            this.entitiesListView.addHeaderView(this.listHeaderView);
            this.noResultsFooter = (RelativeLayout) inflater.inflate(R.layout.fragment_explore_map_list_footer_no_result, this.entitiesListView, false);
            TextView noResultsTextView = (TextView) this.noResultsFooter.findViewById(R.id.no_results_text);
            noResultsTextView.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.no_search_results)));


            // hasMoreData follows the list pages' next link, while extra map pages are fetched
            // right away through loadMoreMapEntities when the map links report more.
            if (this.entities.hasMoreDataToLoad()) {
                this.hasMoreData = true;
            }
            if (this.entities.hasMoreMapDataToLoad()) {
                loadMoreMapEntities();
            }

            this.entitiesListView.setOnItemClickListener(this);
            this.entitiesListView.setOnTouchListener(this);

            // The transaction commit runs asynchronously, so the map fragment may have no map yet
            // when initMap runs below; getMap then returns null and onResume tries again.
            mapFragment = SupportMapFragment.newInstance();

            // Add the map fragment to the map container
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.map_container, mapFragment, "map");
            transaction.commit();

            this.nearbyAdapter = new ExploreListAdapter(getActivity(), entityRows);
            this.entitiesListView.setAdapter(nearbyAdapter);
            this.entitiesListView.setOnScrollListener(this);

            // includedFilterTypes must be non-null before searchNearby reads it.
            this.includedFilterTypes = new ArrayList<String>();

            initMap();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // entitiesListView is null when onCreateView took the no-result branch. Passing
        // removeHeader as true lets a list with no rows, or with a single featured row, start with
        // the drawer collapsed and the header hidden.
        if (this.entitiesListView != null) {
            updateListState(false, true);
        }
    }

    /**
     * Finds the list, the drawer and the buttons and wires their listeners; it must run before
     * showListHeader and before the header is added to the list.
     */
    private void initViews(LayoutInflater inflater, View view) {
        this.entitiesListView = (ListView) view.findViewById(R.id.entities_view);
        this.entitiesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        this.slidingDrawer = (SlidingDrawer) view.findViewById(R.id.sliding_layout);
        RelativeLayout mapLayout = (RelativeLayout) view.findViewById(R.id.sliding_container);
        this.slidingDrawer.setOverlayed(true);
        //get initial map top
        int mapTop = getResources().getDimensionPixelSize(R.dimen.map_height);

        // The panel height and the scrollable view's offset take this same pixel value, so
        // changing map_height moves both together.
        this.slidingDrawer.setPanelHeight(mapTop);
        this.slidingDrawer.setScrollableView(this.entitiesListView, mapTop);
        this.slidingDrawer.setPanelSlideListener(this);
        this.slidingDrawer.setDragView(mapLayout);


        this.refreshButton = (Button) view.findViewById(R.id.explore_map_refresh);
        this.refreshButton.setOnClickListener(this);
        this.transparentView = view.findViewById(R.id.transparent_view);


        // The list header is inflated with no parent; its own locate-me and map-key buttons repeat
        // the ones on the map, and taps on the header go to ListHeaderClickListener.
        this.listHeaderView = inflater.inflate(R.layout.fragment_explore_map_list_header, null, false);
        this.spaceView = this.listHeaderView.findViewById(R.id.space);
        this.listHeaderView.setOnClickListener(new ListHeaderClickListener(this));
        this.hackView = view.findViewById(R.id.hack_view);

        Button locationButton = (Button) view.findViewById(R.id.locate_me);
        locationButton.setOnClickListener(this);
        this.headerLocateMeButton = (Button) this.listHeaderView.findViewById(R.id.header_locate_me);
        this.headerLocateMeButton.setOnClickListener(this);

        Button mapKeyButton = (Button) view.findViewById(R.id.map_key);
        mapKeyButton.setOnClickListener(new MapKeyClickListener(this));
        this.headerMapKeyButton = (Button) this.listHeaderView.findViewById(R.id.header_map_key);
        this.headerMapKeyButton.setOnClickListener(new MapKeyTabClickListener(this));

        this.mapFilterButton = (Button) view.findViewById(R.id.map_filter);
        this.headerFilterButton = (Button) this.listHeaderView.findViewById(R.id.header_filter);
        this.mapFilterHiddenButton = (Button) view.findViewById(R.id.map_filter_hidden);

        this.mapFilterHiddenButton.setVisibility(View.GONE);
        this.mapFilterButton.setVisibility(View.GONE);
        this.headerFilterButton.setVisibility(View.GONE);
    }

    /**
     * Builds the map state at most once: the googleMap null check turns later calls from onResume
     * into no-ops after the first success, and a null result from getMap leaves everything unset
     * for the next call.
     */
    private void initMap() {
        if (googleMap == null) {
            googleMap = mapFragment.getMap();
            if (googleMap != null) {
                // Each entity type gets its own ClusterManager and renderer, so the three kinds
                // cluster apart; the renderers are also what onMarkerClick, onMapClick and
                // onInfoWindowClick use to map a Marker back to its item.
                this.storyClusterManager = new ClusterManager<StoryClusterItem>(getActivity(), googleMap);
                this.storyRenderer = new StoryClusterRenderer(getActivity(), googleMap,
                        storyClusterManager);
                storyClusterManager.setRenderer(this.storyRenderer);
                storyClusterManager.setOnClusterItemClickListener(new StoryClusterClickHandler());
                this.organizationClusterManager = new ClusterManager<PlaceClusterItem>(getActivity(), googleMap);
                this.organizationRenderer = new PlaceClusterRenderer(getActivity(), googleMap,
                        organizationClusterManager);
                organizationClusterManager.setRenderer(this.organizationRenderer);
                organizationClusterManager.setOnClusterItemClickListener(new OrganizationClusterClickHandler());

                this.exhibitClusterManager = new ClusterManager<ExhibitClusterItem>(getActivity(), googleMap);
                this.exhibitRenderer = new ExhibitClusterRenderer(getActivity(), googleMap,
                        exhibitClusterManager);
                exhibitClusterManager.setRenderer(this.exhibitRenderer);
                exhibitClusterManager.setOnClusterItemClickListener(new ExhibitClusterClickHandler());
                // organizationIcon is the image view inside this generator's content view, so
                // whatever image is set on it appears in the next icon the generator makes.
                this.organizationIconGenerator = new IconGenerator(getActivity());
                View organizationMarkerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_explore_map_markerview_organization, null);
                organizationIconGenerator.setContentView(organizationMarkerView);
                this.organizationIcon = (ImageView) organizationMarkerView.findViewById(R.id.icon);
                // The group generator always shows ic_explore_group; addExhibitMarker changes only
                // its background.
                this.groupIconGenerator = new IconGenerator(getActivity());
                View groupMarkerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_explore_map_markerview_group, null);
                ImageView groupAssetImage = (ImageView) groupMarkerView.findViewById(R.id.icon);
                groupAssetImage.setImageResource(R.drawable.ic_explore_group);
                groupIconGenerator.setContentView(groupMarkerView);

                // The info window adapter receives all three renderers, so it can resolve the item
                // behind any marker.
                ExploreInfoWindowAdapter markerInfoWindowAdapter = new ExploreInfoWindowAdapter(getActivity(), storyRenderer, organizationRenderer, exhibitRenderer);
                googleMap.setInfoWindowAdapter(markerInfoWindowAdapter);
                // The built-in my-location button is turned off; locate_me and header_locate_me in
                // onClick move the camera to LocationManager's position instead.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                googleMap.setOnMapClickListener(this);
                googleMap.setOnCameraChangeListener(this);
                googleMap.setOnMarkerClickListener(this);
                googleMap.setOnInfoWindowClickListener(this);

                // The camera starts at a fixed point at zoom 13, but only when LocationManager
                // reports a location; otherwise the map keeps its default camera.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(
                        -43.533838,
                        172.637572),
                        13));

                if (cameraUpdate != null) {
                    if (LocationManager.getInstance().isLocationAvailable()) {
                        googleMap.moveCamera(cameraUpdate);
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(13), 1000, null);
                    }
                }

                // Markers are added last, once all three cluster managers exist.
                addMapMarkers();
            }
        }
    }

    /**
     * List-header mode: the spacer and the header buttons are shown and hackView and the
     * transparent view are gone; hideListHeader below does the reverse.
     */
    private void showListHeader() {
        this.hackView.setVisibility(View.GONE);
        this.spaceView.setVisibility(View.VISIBLE);
        this.transparentView.setVisibility(View.GONE);
        this.headerMapKeyButton.setVisibility(View.VISIBLE);
        this.headerLocateMeButton.setVisibility(View.VISIBLE);
    }

    private void hideListHeader() {
        this.spaceView.setVisibility(View.GONE);
        this.transparentView.setVisibility(View.INVISIBLE);
        this.hackView.setVisibility(View.VISIBLE);
        this.headerMapKeyButton.setVisibility(View.GONE);
        this.headerLocateMeButton.setVisibility(View.GONE);
    }

    /**
     * Packs the visible entities into rows: a featured entity gets a kind-1 row with only slot 0
     * filled, others are paired left to right into kind-2 rows, and a lone leftover gets a null
     * right slot. For A, F (featured), B the result is [F], [A,B]; for A, F it is [F], [A,null].
     */
    ArrayList<PositionedEntities> buildEntityRows(Entities entities) {
        ArrayList<PositionedEntities> rows = new ArrayList<PositionedEntities>();
        Entity[] entitiesToAdd = new Entity[2];
        int placementCounter = 0;
        ArrayList<Entity> ent = entities.getEntitiesList();

        for (int i = 0; i < ent.size(); i++) {

            Entity entity = ent.get(i);
            if ((this.showOrganizations || !entity.getType().equals("organization")) &&
                    (this.showExhibitsAndStories || !entity.getType().equals("exhibit"))) {
                if (entity.isFeatured()) {
                    // Each featured row gets its own array, so it neither shares slots with the
                    // other rows nor overwrites a pair that is half filled.
                    rows.add(new PositionedEntities(1, new Entity[]{entity, null}));
                } else {
                    // A left entity is waiting, so this one completes the pair; the row keeps this
                    // array and the next pair gets a new one.
                    if (placementCounter == 1) {
                        entitiesToAdd[placementCounter] = entity;
                        rows.add(new PositionedEntities(2, entitiesToAdd));
                        placementCounter = 0;
                    } else {
                        // Starts a new pair; if this is the last item of the raw list, it is added
                        // right away as a half row.
                        entitiesToAdd = new Entity[2];
                        entitiesToAdd[placementCounter] = entity;
                        placementCounter++;
                        // The check uses the raw list index, so a half pair followed only by
                        // filtered-out or featured entities is left for the step after the loop.
                        if (i == ent.size() - 1) {
                            entitiesToAdd[placementCounter] = null;
                            rows.add(new PositionedEntities(2, entitiesToAdd));
                        }
                    }
                }
            }
        }
        // Adds a half pair still waiting after the loop. The reference check against the last
        // row's slot 0 stops a duplicate when the loop already added it: for A, B, C the loop adds
        // [C,null], and this check finds C there. An empty list leaves slot 0 null, so no row is
        // added.
        if (entitiesToAdd[0] != null && entitiesToAdd[1] == null) {
            if (rows.size() - 1 >= 0) {
                if (rows.get(rows.size() - 1).getEntities()[0] != entitiesToAdd[0]) {

                    rows.add(new PositionedEntities(2, entitiesToAdd));
                }
            } else {
                rows.add(new PositionedEntities(2, entitiesToAdd));
            }
        }
        return rows;
    }


    /**
     * Rebuilds the map from getMapEntities: all three managers are cleared, stories and exhibits
     * are added directly, organizations go through loadEntityMini's image load, and each manager
     * is clustered again. It needs the managers from initMap, and it does nothing when the map
     * list is null.
     */
    final void addMapMarkers() {
        if (entities.getMapEntities() != null) {
            this.exhibitClusterManager.clearItems();
            this.storyClusterManager.clearItems();
            this.organizationClusterManager.clearItems();
            for (Entity ent : entities.getMapEntities()) {
                if (ent.getType().equals("story") && this.showExhibitsAndStories) {
                    addStoryMarker(ent);
                } else if (ent.getType().equals("exhibit") && this.showExhibitsAndStories) {
                    addExhibitMarker(ent);
                } else if (ent.getType().equals("organization") && this.showOrganizations) {
                    loadEntityMini(ent);
                }
            }
            this.organizationClusterManager.cluster();
            this.storyClusterManager.cluster();
            this.exhibitClusterManager.cluster();
        }
    }

    /**
     * Routes types the same way as addMapMarkers, but for an extra batch: existing items stay, and
     * the new ones are clustered together with them.
     */
    void addMarkers(ArrayList<Entity> entities) {
        if (entities != null) {
            for (Entity entity : entities) {
                if (entity.getType().equals("story") && this.showExhibitsAndStories) {
                    addStoryMarker(entity);
                } else if (entity.getType().equals("exhibit") && this.showExhibitsAndStories) {
                    addExhibitMarker(entity);
                } else if (entity.getType().equals("organization") && this.showOrganizations) {
                    loadEntityMini(entity);
                }
            }
            this.organizationClusterManager.cluster();
            this.storyClusterManager.cluster();
            this.exhibitClusterManager.cluster();
        }
    }

    /**
     * Renders the shared group icon twice, first with the normal background and then with the
     * selected one; makeIcon draws with whatever background is set at that moment, so each
     * setBackground must come before its own makeIcon.
     */
    private void addExhibitMarker(Entity exhibit) {
        BitmapDescriptor defaultExhibitIcon, selectedExhibitIcon;
        this.groupIconGenerator.setBackground(getActivity().getResources().getDrawable(R.drawable.explore_map_marker_organization_cera));
        defaultExhibitIcon = BitmapDescriptorFactory.fromBitmap(groupIconGenerator.makeIcon());

        this.groupIconGenerator.setBackground(getActivity().getResources().getDrawable(R.drawable.explore_map_marker_organization_selected_cera_2));

        selectedExhibitIcon = BitmapDescriptorFactory.fromBitmap(groupIconGenerator.makeIcon());
        ExhibitClusterItem exhibitItem = new ExhibitClusterItem(exhibit,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_explore_group),
                selectedExhibitIcon,
                defaultExhibitIcon);

        exhibitClusterManager.addItem(exhibitItem);
    }

    /**
     * Story items take a padded story bitmap plus ready-made selected and default marker images
     * from resources, selected first.
     */
    private void addStoryMarker(Entity story) {
        StoryClusterItem storyItem = new StoryClusterItem(story,
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_explore_story_padding),
                    BitmapDescriptorFactory.fromResource(R.drawable.explore_map_marker_story_cera_selected_2),
                    BitmapDescriptorFactory.fromResource(R.drawable.explore_map_marker_story_cera));
        this.storyClusterManager.addItem(storyItem);
    }

    /**
     * Organization markers wait on the entity's mini image, whose result goes to a
     * MarkerImageListener holding this fragment and the entity.
     */
    public void loadEntityMini(Entity entity) {
        ImageLoaderManager.getInstance().loadImage(entity.getMini(), new MarkerImageListener(this,entity));

    }

    /**
     * Builds bounds from the camera target and the exhibit and organization markers (story markers
     * are left out), passes their centre to onMapClick, which clears any selected marker, and
     * zooms out one step over one second, for example from 14 to 13.
     */
    private void zoomToMarkers() {
        Collection<Marker> eventMarkers = this.exhibitClusterManager.getMarkerCollection().getMarkers();
        Collection<Marker> placeMarkers = this.organizationClusterManager.getMarkerCollection().getMarkers();

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(this.googleMap.getCameraPosition().target);
        for (Marker marker : eventMarkers) {
            builder.include(marker.getPosition());
        }
        for (Marker marker : placeMarkers) {
            builder.include(marker.getPosition());
        }

        LatLngBounds bounds = builder.build();
        onMapClick(bounds.getCenter());
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(this.googleMap.getCameraPosition().zoom - 1), 1000, null);
    }

    /**
     * Searches the visible map area. Below zoom 10 it only shows a toast; otherwise it locks the
     * drawer, shows the loading overlay, cancels this fragment's queued requests and sends one
     * batched request combining a featured-organization lookup, a 20-item nearby page and a
     * 100-item map page, all centred on the visible region.
     */
    private void searchNearby(final LatLng latLng) {
        // Zoom 10 itself is close enough to search; 9.9 falls through to the toast branch.
        if (googleMap != null && !(googleMap.getCameraPosition().zoom < 10)) {
            entitiesListView.removeFooterView(mapListFooter);

            this.slidingDrawer.setSlidingEnabled(false);
            showLoading();
            // Earlier requests under TAG, list and map paging included, are cancelled before the
            // new search is queued.
            RequestManager.getInstance().cancelRequests(TAG);
            try {

                UrlBuilder baseNearbyUrl = new UrlBuilder(AppConstants.API_URL + "search/entity?");
                UrlBuilder baseMapUrl = new UrlBuilder(AppConstants.API_URL + "search/entity?");
                UrlBuilder featuredUrl = new UrlBuilder(AppConstants.API_URL + "featured_organization?");

                // The box comes from the visible region's latLngBounds: north-west is (northeast
                // latitude, southwest longitude) and south-east is (southwest latitude, northeast
                // longitude).
                VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
                double middleLeftLongitude = (googleMap.getProjection().getVisibleRegion().latLngBounds.southwest.longitude);
                double topLatitude = (googleMap.getProjection().getVisibleRegion().latLngBounds.northeast.latitude);
                double leftLongitude = (googleMap.getProjection().getVisibleRegion().latLngBounds.southwest.longitude);
                double bottomLatitude = (googleMap.getProjection().getVisibleRegion().latLngBounds.southwest.latitude);
                double rightLongitude = visibleRegion.latLngBounds.northeast.longitude;

                Location middleLeftLocation = new Location("middleLeft");
                middleLeftLocation.setLatitude(latLng.latitude);
                middleLeftLocation.setLongitude(middleLeftLongitude);

                Location middleOfMap = new Location("centerOfMap");
                VisibleRegion centreRegion = googleMap.getProjection().getVisibleRegion();
                middleOfMap.setLatitude(centreRegion.latLngBounds.getCenter().latitude);
                middleOfMap.setLongitude(centreRegion.latLngBounds.getCenter().longitude);

                // The distance from the region's centre to a left-edge point at latLng's latitude
                // is turned from metres into kilometres, so 1500 m becomes 1.5, and it is only
                // logged.
                float distance = middleOfMap.distanceTo(middleLeftLocation);
                distance = distance * 0.001f;
                Log.d(TAG, "my current radius: " + String.valueOf(distance));

                // The nearby and map URLs differ only in limit (20 against 100) and context; both
                // sort by distance from the region's centre, starting at offset 0.
                baseNearbyUrl.addParam("type", "geobounds");
                baseNearbyUrl.addParam("entity_type", "organization,exhibit,story");
                baseNearbyUrl.addParam("near_latitude", Double.toString(middleOfMap.getLatitude()));
                baseNearbyUrl.addParam("near_longitude", Double.toString(middleOfMap.getLongitude()));
                baseNearbyUrl.addParam("sort", "distance");
                baseNearbyUrl.addParam("offset", "0");
                baseNearbyUrl.addParam("limit", "20");
                baseNearbyUrl.addParam("nw_latitude", Double.toString(topLatitude));
                baseNearbyUrl.addParam("nw_longitude", Double.toString(leftLongitude));
                baseNearbyUrl.addParam("se_latitude", Double.toString(bottomLatitude));
                baseNearbyUrl.addParam("se_longitude", Double.toString(rightLongitude));
                baseNearbyUrl.addParam("context", "nearby");

                baseMapUrl.addParam("type", "geobounds");
                baseMapUrl.addParam("entity_type", "organization,exhibit,story");
                baseMapUrl.addParam("near_latitude", Double.toString(middleOfMap.getLatitude()));
                baseMapUrl.addParam("near_longitude", Double.toString(middleOfMap.getLongitude()));
                baseMapUrl.addParam("sort", "distance");
                baseMapUrl.addParam("offset", "0");
                baseMapUrl.addParam("limit", "100");
                baseMapUrl.addParam("nw_latitude", Double.toString(topLatitude));
                baseMapUrl.addParam("nw_longitude", Double.toString(leftLongitude));
                baseMapUrl.addParam("se_latitude", Double.toString(bottomLatitude));
                baseMapUrl.addParam("se_longitude", Double.toString(rightLongitude));
                baseMapUrl.addParam("context", "map");

                String query = "";

                // Selected types become a comma list: ["a", "b"] builds "a,b," and the trailing
                // comma is cut to give "a,b". An empty list sends an empty value when
                // allTypesUnchecked is set and leaves the parameter out otherwise.
                if (!this.includedFilterTypes.isEmpty()) {
                    Log.d(TAG, "included filter types not empty");
                    for (String type : this.includedFilterTypes) {
                        query += type + ",";
                    }
                    if (query.endsWith(",")) {
                        query = query.substring(0, query.length() - 1);
                    }
                    baseNearbyUrl.addParam("filter_organization_types", query);
                    baseMapUrl.addParam("filter_organization_types", query);
                } else if (this.allTypesUnchecked) {
                    Log.d(TAG, "All types unchecked");
                    baseNearbyUrl.addParam("filter_organization_types", "");
                    baseMapUrl.addParam("filter_organization_types", "");
                }

                Log.d(TAG, query);
                featuredUrl.addParam("latitude", Double.toString(middleOfMap.getLatitude()));
                featuredUrl.addParam("longitude", Double.toString(middleOfMap.getLongitude()));

                // UrlBatcher folds the three URLs into one request URL, and
                // MapDataResponseListener receives all three builders together with the fragment.
                String url = UrlBatcher.getInstance().buildIdsUrl(AppConstants.API_URL, featuredUrl.buildUrl(), baseNearbyUrl.buildUrl(), baseMapUrl.buildUrl());

                LoggingStringRequest req = new LoggingStringRequest(getActivity(), url,
                        new MapDataResponseListener(this,baseNearbyUrl,baseMapUrl,featuredUrl),
                        new EntitiesErrorListener(this));
                RequestManager.getInstance().addRequest(req, TAG, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // zoom level is not high enough to search/draw
            Log.d(TAG, "zoom: " + googleMap.getCameraPosition().zoom);
            Toast.makeText(getActivity(), StringResourceLookup.getString(getActivity().getResources().getString(R.string.refresh_nearby_list_zoom_error)), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fits the drawer to the row count. Zero rows show the no-results footer and leave the drawer
     * collapsed and locked, more than one row unlocks it, and exactly one row collapses it and
     * locks it. removeHeader hides the header when there are no rows or just one featured row;
     * removeFooter reads hasMoreDataToLoad again to set hasMoreData and add the loading footer.
     */
    public void updateListState(boolean removeFooter, boolean removeHeader) {
        if (this.entityRows.size() == 0) {
            showNoResults();
            // Sliding is enabled for the collapse and disabled right after, which leaves the panel
            // collapsed and locked.
            this.slidingDrawer.setSlidingEnabled(true);
            this.slidingDrawer.collapsePanel();
            this.slidingDrawer.setSlidingEnabled(false);
            if (removeHeader) {
                this.slidingDrawer.setPanelState(DrawerState.COLLAPSED);
                hideListHeader();
            }

        } else {
            this.entitiesListView.removeFooterView(noResultsFooter);

            if (this.entityRows.size() > 1) {
                this.slidingDrawer.setSlidingEnabled(true);
            } else {
                this.slidingDrawer.setSlidingEnabled(true);
                if (removeHeader) {
                    // Slot 0 is filled in every row that buildEntityRows makes, so this lookup
                    // needs no null check.
                    if (entityRows.get(0).getEntities()[0].isFeatured()) {
                        this.slidingDrawer.setPanelState(DrawerState.COLLAPSED);
                        hideListHeader();
                    }
                }
                this.slidingDrawer.collapsePanel();
                this.slidingDrawer.setSlidingEnabled(false);
            }
            if (removeFooter) {
                if (!this.entities.hasMoreDataToLoad()) {
                    this.hasMoreData = false;
                } else {
                    this.entitiesListView.addFooterView(mapListFooter);
                    this.hasMoreData = true;
                }
            }
        }
    }

    /**
     * Queues the list's next page from entities.getLinks().getNext(). The footer is removed once
     * for each footer on the list and then added back once, so repeated paging leaves a single
     * loading footer.
     */
    private void loadMoreEntities() {
        try {
            this.loadingMore = true;
            for (int i = 0, footerCount = this.entitiesListView.getFooterViewsCount(); i < footerCount; i++) {
                this.entitiesListView.removeFooterView(mapListFooter);
            }
            this.entitiesListView.addFooterView(mapListFooter);
            LoggingStringRequest req = new LoggingStringRequest(getActivity(), this.entities.getLinks().getNext(),
                    new MoreEntitiesResponseListener(this),
                    new MoreEntitiesErrorListener(this));
            RequestManager.getInstance().addRequest(req, TAG, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next map page from the map links and shows the progress bar while it loads; the
     * Volley DefaultRetryPolicy uses a 5000 ms initial timeout, at most 2 retries and a backoff
     * multiplier of 1.
     */
    final void loadMoreMapEntities() {
        try {
            this.loadingProgress.setVisibility(View.VISIBLE);
            LoggingStringRequest req = new LoggingStringRequest(getActivity(), this.entities.getMapLinks().getNext(),
                    new EntitiesResponseListener(this),
                    new LoadMoreErrorListener(this));
            RequestManager.getInstance().addRequest(req, TAG, new DefaultRetryPolicy(5000, 2, 1f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        this.refreshLoadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.refreshLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls initMap again once the entities and both lists exist; this covers a map fragment
        // that had no map yet during onCreateView, and after the first success the googleMap check
        // inside makes it a no-op.
        if (this.entities != null && this.entities.getEntitiesList() != null && this.entities.getMapEntities() != null) {
            initMap();
        }
    }

    @Override
    public void onPanelSlide(View view, float v) {

        // With translationRange 300 and offset 0.4, the map moves by 180 pixels, negative when the
        // drawer slides up, and at offset 1 it sits at 0. The refresh button's background fades in
        // the same way, from alpha 0 at offset 0 to 255 at offset 1, giving 102 at 0.4.
        int translation = (int) (translationRange * (1 - v));
        translation = (slidingDrawer.isSlidingUp()) ? -translation : translation;

        mapContainer.setTranslationY(translation);

        refreshButton.getBackground().setAlpha((int) (255 * v));
    }

    @Override
    public void onPanelCollapsed(View view) {
        // On collapse the header is hidden and, when there is a map and a known location, the
        // camera zooms in one step, the opposite of the one-step zoom-out in zoomToMarkers.
        hideListHeader();
        if (googleMap != null && LocationManager.getInstance().isLocationAvailable()) {
            Collection<Marker> eventMarkers = this.exhibitClusterManager.getMarkerCollection().getMarkers();
            Collection<Marker> placeMarkers = this.organizationClusterManager.getMarkerCollection().getMarkers();
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(this.googleMap.getCameraPosition().target);
            for (Marker marker : eventMarkers) {
                builder.include(marker.getPosition());
            }
            for (Marker marker : placeMarkers) {
                builder.include(marker.getPosition());
            }
            LatLngBounds bounds = builder.build();
            this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(this.googleMap.getCameraPosition().zoom + 1), 1000, null);
        }
    }

    @Override
    public void onPanelExpanded(View view) {
        // Expanding drops any pending refresh: the button is hidden and searchPending is reset, so
        // onCameraChange starts counting again from zero.
        this.refreshButton.setVisibility(View.GONE);
        searchPending = false;
        showListHeader();
        if (googleMap != null && entityRows.size() > 0 && LocationManager.getInstance().isLocationAvailable()) {
            zoomToMarkers();
            refreshButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPanelAnchored(View view) {
        // Don't need to handle this
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // A click on the marker that is already selected does nothing here. Otherwise the click
        // goes to the cluster manager that owns the marker, checking organizations, then stories,
        // then exhibits; story markers also pan the camera to themselves.
        if (!marker.equals(selectedMarker)) {
            if (this.organizationClusterManager.getMarkerCollection().getMarkers().contains(marker)) {
                organizationClusterManager.onMarkerClick(marker);
            } else if (this.storyClusterManager.getMarkerCollection().getMarkers().contains(marker)) {
                storyClusterManager.onMarkerClick(marker);
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                Log.d(TAG, "zoom is " + googleMap.getCameraPosition().zoom);
            } else {
                exhibitClusterManager.onMarkerClick(marker);
            }
            // The previous marker's item is found by asking each renderer in the same order; it is
            // marked unselected and its icon redrawn, and with isSelected now false the default
            // icon is chosen.
            if (selectedMarker == null) {
                selectedMarker = marker;
            } else {
                ClusterItemBase clusterItem = (ClusterItemBase) organizationRenderer.getClusterItem(selectedMarker);
                if (clusterItem != null) {
                    clusterItem.setSelected(false);
                } else {
                    clusterItem = (ClusterItemBase) storyRenderer.getClusterItem(selectedMarker);
                    if (clusterItem != null) {
                        clusterItem.setSelected(false);
                    } else {
                        clusterItem = (ClusterItemBase) exhibitRenderer.getClusterItem(selectedMarker);
                        if (clusterItem != null) {
                            clusterItem.setSelected(false);
                        }
                    }
                }

                if (selectedMarker != null && clusterItem != null) {
                    selectedMarker.setIcon(clusterItem.isSelected() ? clusterItem.getSelectedIcon() : clusterItem.getDefaultIcon());
                }
                selectedMarker = marker;
            }
        }
        // Returning false lets the map apply its default marker behaviour, centring on the marker
        // and showing its info window.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the empty map, or a call from zoomToMarkers, unselects the selected marker's
        // item, restores its default icon, hides its info window and clears selectedMarker; with
        // nothing selected it does nothing.
        if (selectedMarker != null) {
            ClusterItemBase clusterItemBase = (ClusterItemBase) organizationRenderer.getClusterItem(selectedMarker);
            if (clusterItemBase != null) {
                clusterItemBase.setSelected(false);
                selectedMarker.setIcon(clusterItemBase.isSelected() ? clusterItemBase.getSelectedIcon() : clusterItemBase.getDefaultIcon());
            } else {
                clusterItemBase = (ClusterItemBase) this.storyRenderer.getClusterItem(selectedMarker);
                if (clusterItemBase != null) {
                    clusterItemBase.setSelected(false);
                    selectedMarker.setIcon(clusterItemBase.isSelected() ? clusterItemBase.getSelectedIcon() : clusterItemBase.getDefaultIcon());
                } else {
                    clusterItemBase = (ClusterItemBase) this.exhibitRenderer.getClusterItem(selectedMarker);
                    if (clusterItemBase != null) {
                        clusterItemBase.setSelected(false);
                        selectedMarker.setIcon(clusterItemBase.isSelected() ? clusterItemBase.getSelectedIcon() : clusterItemBase.getDefaultIcon());
                    }
                }
            }
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Each cluster manager must see the camera change in order to recluster at the new zoom.
        this.organizationClusterManager.onCameraChange(cameraPosition);
        this.storyClusterManager.onCameraChange(cameraPosition);
        this.exhibitClusterManager.onCameraChange(cameraPosition);
        Log.d(TAG, "onCameraChange");

        // While the drawer is not expanded, changes alternate: starting from false, the first move
        // sets searchPending, the second shows the button and clears it, the third sets it again
        // and the fourth shows the button again. Nothing changes while the drawer is expanded.
        if (!slidingDrawer.isPanelExpanded() && this.searchPending) {
            this.refreshButton.setVisibility(View.VISIBLE);
            this.searchPending = false;
            Log.d(TAG, "mSearchLocation visible");
        } else if (!this.searchPending && !slidingDrawer.isPanelExpanded()) {
            this.searchPending = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    //append the new range of entities to the current list view
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Paging starts only when the last item is in view, more pages exist, no page is loading,
        // the list holds more than two items with the header counted, and the network is
        // available.
        if (totalItemCount == firstVisibleItem + visibleItemCount && this.hasMoreData &&
                !this.loadingMore && view.getCount() > 2) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // We have more data to be grabbed
                loadMoreEntities();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        int columnId = 0;
        Intent intent = null;

        // Index 0 is the list header view, so only index > 0 maps to an entity row, and the row is
        // looked up by id; the footers have id -1.
        if (this.entityRows.size() > 0 && index > 0 && id >= 0 && adapterView.getCount() >= 2) {
            // A row whose slot 0 is not featured is a pair, and a touch right of the row's middle
            // picks slot 1; a featured row always uses slot 0. Tapping the right of a half row
            // gives a null entity, so nothing opens.
            Entity checkEntity = this.entityRows.get((int) id).getEntities()[0];
            if (checkEntity != null && !checkEntity.isFeatured() && (this.touchPoint.x > view.getWidth() / 2)) {
                columnId = 1;
            }
            Entity selectedEntity = this.entityRows.get((int) id).getEntities()[columnId];

            if (selectedEntity != null) {
                int position;

                // The position counts entities from 1 across the rows, each row taking two: index
                // 1 gives 1 or 2, and index 3 gives 5 for the left entity and 6 for the right one.
                if (index == 1) {
                    position = columnId == 0 ? 1 : 2;
                } else {
                    position = (index * 2);
                    position = columnId == 0 ? position - 1 : position;
                }

                // The reporting info holds the entity's unformatted distance and this position,
                // and it is set on the entity before the entity goes into the intent.
                selectedEntity.setReportingInfo(AppUtils.buildReportingInfo("search",
                        null,
                        "geo",
                        null,
                        String.valueOf(selectedEntity.getDistanceNonFormatted()),
                        String.valueOf(position)));

                if (selectedEntity != null) {
                    // The entity type picks both the detail activity and the extra key; any other
                    // type opens nothing.
                    if (selectedEntity.getType().equals("organization")) {
                        intent = new Intent(getActivity(), OrganizationActivity.class);
                        intent.putExtra("organization", selectedEntity);
                    } else if (selectedEntity.getType().equals("exhibit")) {
                        intent = new Intent(getActivity(), ExhibitActivity.class);
                        intent.putExtra("exhibit", selectedEntity);
                    } else if (selectedEntity.getType().equals("story")) {
                        intent = new Intent(getActivity(), StoryActivity.class);
                        intent.putExtra("story", selectedEntity);
                    }
                    if (intent != null) {
                        getActivity().startActivity(intent);
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh searches around the camera target and hides the button; both locate-me buttons
        // animate the camera to LocationManager's current coordinates.
        switch (v.getId()) {
            case R.id.explore_map_refresh:
                if (googleMap != null) {
                    searchNearby(googleMap.getCameraPosition().target);
                    this.refreshButton.setVisibility(View.GONE);
                }
                break;
            case R.id.locate_me:
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude())));
                }
                break;
            case R.id.header_locate_me:
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude())));
                }
                break;
        }
    }

    final void showNoResults() {
        // Removing the footer before adding it keeps a single copy across repeated calls; the dots
        // icon then restarts its pulse animation.
        this.entitiesListView.removeFooterView(noResultsFooter);
        this.entitiesListView.addFooterView(noResultsFooter);
        View dotsIcon = this.noResultsFooter.findViewById(R.id.no_result_dots);
        Animation pulse = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_search_no_results_pulse);
        dotsIcon.startAnimation(pulse);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only records the touch and returns false, so the list still handles scrolling and item
        // clicks itself.
        this.touchPoint.set((int) motionEvent.getX(), (int) motionEvent.getY());
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Entity toDisplay;
        Intent intent;
        // The marker's item is looked up in the organization renderer, then the exhibit renderer,
        // then the story renderer, and the first match opens its detail activity with reporting
        // info whose position is empty.
        ClusterItemBase clusterItem = (ClusterItemBase) organizationRenderer.getClusterItem(marker);

        if (clusterItem != null) {
            toDisplay = clusterItem.getEntity();
            toDisplay.setReportingInfo(AppUtils.buildReportingInfo("search",
                    null,
                    "geo",
                    null,
                    String.valueOf(toDisplay.getDistanceNonFormatted()), ""));
            intent = new Intent(getActivity(), OrganizationActivity.class);
            intent.putExtra("organization", toDisplay);
            getActivity().startActivity(intent);

        } else {
            clusterItem = (ClusterItemBase) exhibitRenderer.getClusterItem(marker);
            if (clusterItem != null) {
                toDisplay = clusterItem.getEntity();
                toDisplay.setReportingInfo(AppUtils.buildReportingInfo("search",
                        null,
                        "geo",
                        null,
                        String.valueOf(toDisplay.getDistanceNonFormatted()), ""));
                intent = new Intent(getActivity(), ExhibitActivity.class);
                intent.putExtra("exhibit", toDisplay);
                getActivity().startActivity(intent);
            } else {
                clusterItem = (ClusterItemBase) storyRenderer.getClusterItem(marker);
                if (clusterItem != null) {
                    toDisplay = clusterItem.getEntity();
                    toDisplay.setReportingInfo(AppUtils.buildReportingInfo("search",
                            null,
                            "geo",
                            null,
                            String.valueOf(toDisplay.getDistanceNonFormatted()), ""));
                    intent = new Intent(getActivity(), StoryActivity.class);
                    intent.putExtra("story", toDisplay);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still queued under TAG once the fragment is destroyed.
        RequestManager.getInstance().cancelRequests(TAG);
    }
}

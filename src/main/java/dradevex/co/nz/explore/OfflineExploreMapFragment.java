/*
 * Shows the entities passed in the host activity's intent as a list while offline, topped by a
 * header with a no-connection message and a retry control. buildEntityRows packs the entities into
 * rows: a featured entity takes a whole row and the others are paired two to a row. Because a
 * paired row is a single list item, onTouch records where the finger lands and toggles the row's
 * selectors, and onItemClick later uses that point to pick the left or right entity, attaches
 * reporting info and opens the screen matching the entity's type.
 */
package dradevex.co.nz.explore;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.activities.entityActivities.ExhibitActivity;
import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.adapter.explore.ExploreListAdapter;
import dradevex.co.nz.adapters.rows.PositionedEntities;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;

public class OfflineExploreMapFragment extends TrackedFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final String TAG = OfflineExploreMapFragment.class.getSimpleName();


    private Entities entities;
    private ArrayList<PositionedEntities> entityRows;
    private ListView listView;
    private Point touchPoint;
    private ExploreListAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_offline_explore_map, container, false);
        // The screen name is handed to the tracking base class.
        super.setScreenName("fragment_explore_map_offline");
        entityRows = new ArrayList<>();
        // The entities field is kept because onTouch checks its size, and rows are built only when
        // its list is non-empty.
        if (getActivity().getIntent() != null) {
            entities = getActivity().getIntent().getParcelableExtra("entities");
            if (!entities.getEntitiesList().isEmpty()) {
                entityRows.addAll(buildEntityRows(entities));
            }
        }
        // onTouch writes the last touch position here and onItemClick reads it.
        touchPoint = new Point();
        listView = (ListView)rootView.findViewById(R.id.fragment_offline_explore_map_entities_list_view);


        RelativeLayout headerView = (RelativeLayout) inflater.inflate(R.layout.fragment_offline_explore_map_header, container, false);
        // A ListView header needs AbsListView layout params; this one spans the full width and
        // wraps its height.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View retryClick = headerView.findViewById(R.id.fragment_offline_explore_map_no_connection_refresh_container);
        retryClick.setOnClickListener(new RetryClickListener(this));
        ((TextView) headerView.findViewById(R.id.fragment_offline_explore_map_wifi_text)).setText(StringResourceLookup.getString(getResources().getString(R.string.splash_no_internet_connection)));
        ((TextView) headerView.findViewById(R.id.fragment_offline_explore_map_no_connection_refresh_text)).setText(StringResourceLookup.getString(getResources().getString(R.string.splash_no_internet_connection_retry)));

        // The header becomes list position 0, so data rows start at position 1, which onItemClick
        // relies on.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        adapter = new ExploreListAdapter(getActivity(), entityRows);
        listView.setAdapter(adapter);


        return rootView;
    }

    /**
     * Walks the entities once, with col set to 1 while a first entity waits for its partner.
     * Example: [A, B(featured), C, D, E] gives rows [B], [A, C], [D, E], so a featured row lands
     * before the pair it interrupts. Featured rows have type 1 and pairs type 2.
     */
    private ArrayList<PositionedEntities> buildEntityRows(Entities entitiesObj) {
        ArrayList<PositionedEntities> entitiesGridList = new ArrayList<>();
        Entity[] entityRow = new Entity[2];
        ArrayList<Entity> entities = entitiesObj.getEntitiesList();
        int col = 0;

        for (int e = 0; e < entities.size(); e++) {
            Entity entity = entities.get(e);
            //featured
            if (entity.isFeatured()) {
                // A featured entity doesn't close an open pair, so a waiting entity is paired with
                // the next non-featured one.
                entitiesGridList.add(new PositionedEntities(1, new Entity[]{entity, null}));
            }
            //the second of a two entity row
            else if (col == 1) {
                entityRow[col] = entity;
                // The row is added by reference, and the next first-of-pair allocates a fresh
                // array so this row isn't overwritten.
                entitiesGridList.add(new PositionedEntities(2, entityRow));
                col = 0;
            }
            //the first of a two entity row; add it straight away if it is the last entity
            else {
                entityRow = new Entity[2];
                entityRow[col] = entity;
                col++;
                // For [A, B, C], C opens a row and is the last entity, so [C, null] is added here.
                if (e == entities.size() - 1) {
                    entityRow[col] = null;
                    entitiesGridList.add(new PositionedEntities(2, entityRow));
                }
            }
        }

        // Catches a lone entity left open by trailing featured entities: for [A, B(featured)] the
        // loop ends with [B] as the last row, so [A, null] is appended. The identity check stops a
        // row like [C, null] from being added twice.
        if (entityRow[0] != null && entityRow[1] == null) {
            if (entitiesGridList.size() - 1 >= 0) {
                if (entitiesGridList.get(entitiesGridList.size() - 1).getEntities()[0] != entityRow[0]) {
                    entitiesGridList.add(new PositionedEntities(2, entityRow));
                }
            } else {
                entitiesGridList.add(new PositionedEntities(2, entityRow));
            }
        }

        return entitiesGridList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;

        // Check we actually have entities to show, if not, don't do anything
        if (entityRows.size() > 0 && position > 0&&parent.getCount()>=2) {

            Entity firstEntity = entityRows.get((int) id).getEntities()[0];
            // Featured rows and rows without a first entity use column 0; otherwise a touch right
            // of the row's midpoint picks column 1. For a 400-pixel row, x=250 gives column 1.
            int column = (firstEntity != null && !firstEntity.isFeatured() ? (touchPoint.x > (view.getWidth() / 2) ? 1 : 0) : 0);
            Entity entity = entityRows.get((int) id).getEntities()[column];
            if (entity!=null){

                // Turns the list position into a rank for reporting. In the first data row, column
                // 0 stays 1 and column 1 becomes 2. Later rows map to position*2-1 on the left and
                // position*2 on the right, so position 3 gives 5 or 6.
                if (position == 1){
                    if (column != 0){
                        position = position + 1;
                    }
                }else {
                    int pos = position*2;
                    if (column == 0){
                        pos = pos - 1;
                    }
                    position = pos;

                }

                entity.setReportingInfo(AppUtils.buildReportingInfo("search", null, "geo", null, String.valueOf(entity.getDistanceNonFormatted()), String.valueOf(position)));
                // The type string chooses the activity and the extra key, and any other type
                // leaves intent null so nothing starts.
                if (entity != null && entity.getType().equals("organization")) {
                    intent = new Intent(getActivity(), OrganizationActivity.class);
                    intent.putExtra("organization", entity);
                } else if (entity.getType().equals("exhibit")) {
                    intent = new Intent(getActivity(), ExhibitActivity.class);
                    intent.putExtra("exhibit", entity);
                } else if (entity.getType().equals("story")) {
                    intent = new Intent(getActivity(), StoryActivity.class);
                    intent.putExtra("story", entity);
                }

                if (intent != null) {
                    // Passes on the current intent's logged_in flag, false when it is absent.
                    intent.putExtra("logged_in", getActivity().getIntent().getBooleanExtra("logged_in", false));
                    getActivity().startActivity(intent);
                }
            }


        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a paired row, a touch on the left half hides selector_two and shows selector_one, and
        // a touch on the right half does the reverse. Touches off any row, or on rows lacking
        // either selector, change nothing.
        if (entities.getEntitiesList().size() > 0) {
            View selector;
            // pointToPosition returns an adapter position, and subtracting the first visible
            // position turns it into a child index among the laid-out views.
            View row = listView.getChildAt(listView.pointToPosition((int) event.getX(), (int) event.getY()) - listView.getFirstVisiblePosition());
            if (row == null || row.findViewById(R.id.selector_one) == null || row.findViewById(R.id.selector_two) == null) {
                selector = null;
            } else if (event.getX() < v.getWidth() / 2) {
                selector = row.findViewById(R.id.selector_two);
                row.findViewById(R.id.selector_one).setVisibility(View.VISIBLE);
            } else {
                selector = row.findViewById(R.id.selector_one);
                row.findViewById(R.id.selector_two).setVisibility(View.VISIBLE);
            }

            if (selector != null) {
                selector.setVisibility(View.GONE);
            }
        }

        // Recorded for every event type, so onItemClick sees the coordinates of the last event
        // before the click.
        touchPoint.set((int) event.getX(), (int) event.getY());

        // We're not consuming this touch event so that it can propagate to the list item
        // For the onClick action to fire too
        return false;
    }
}

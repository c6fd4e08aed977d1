/*
 * Dialog fragment that lists beacon entries and opens the one the user taps. It starts with the
 * beacon passed to newInstance, shown in a single-item view. Each addBeacon call hides that view,
 * appends to the list behind the grid adapter and shows the grid instead, so addBeacon must come
 * after onCreateView. Taps from either view reach openBeacon, which maps the entity type to an API
 * path, and then fetchEntity, which queues a tagged request. Its listeners start the detail screen
 * or clear the loading overlay. On destroy it cancels those requests and records the time for
 * every listed beacon.
 */
package dradevex.co.nz.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.BeaconAdapter;
import dradevex.co.nz.beacons.BeaconObject;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.RoundedCornerImageView;

public class BeaconNotificationDialog extends DialogFragment {

    public static final String LOG_TAG = BeaconNotificationDialog.class.getSimpleName();

    /**
     * Starts with the single beacon from the arguments and grows in addBeacon. The same list
     * instance is handed to the adapter, which is why addBeacon only calls notifyDataSetChanged.
     */
    private ArrayList<BeaconObject> beacons;

    private BeaconAdapter adapter;

    /**
     * Rewritten by onCreateView with the singular count and by addBeacon with the plural count.
     */
    private TextView headerText;

    /**
     * The grid stays hidden until a second beacon arrives, and singleView is shown only while
     * there is one beacon.
     */
    private GridView gridView;
    private RelativeLayout singleView;

    /**
     * Puts the beacon in the arguments bundle under the key that onCreateView reads back, so the
     * fragment can be rebuilt from its arguments.
     */
    public static BeaconNotificationDialog newInstance(BeaconObject beaconObject){
        BeaconNotificationDialog beaconNotificationDialog = new BeaconNotificationDialog();

        // Supply the beacon as an argument.
        Bundle args = new Bundle();
        args.putParcelable("notification_beacon_parceable", beaconObject);
        beaconNotificationDialog.setArguments(args);

        return beaconNotificationDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature is removed before the layout is inflated and returned, because window
        // features have to be requested before content is set.
        super.onCreateView(inflater, container, savedInstanceState);
        // request a window without the title
        getDialog().getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        // make dialog itself transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT ));

        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.beacon_notification_dialog, null);
        headerText = (TextView)view.findViewById(R.id.beacon_notification_header);
        String stories = StringResourceLookup.getString(getResources().getString(R.string.beacon_notification_title));
        // The singular format is always filled with 1 here, because the dialog opens with exactly
        // one beacon.
        String storyText = String.format(StringResourceLookup.getString(getResources().getString(R.string.num_stories_single)), 1);

        headerText.setText(stories + " " + storyText);

        View closeButton = view.findViewById(R.id.beacon_notification_close);
        closeButton.setOnClickListener(new BeaconDialogCloseListener(this));

        // This is the beacon stored by newInstance, and the single view and the list below are
        // both built from it.
        final BeaconObject beacon = getArguments().getParcelable("notification_beacon_parceable");

        gridView = (GridView)view.findViewById(R.id.beacon_notification_grid_view);
        singleView = (RelativeLayout)view.findViewById(R.id.beacon_notification_single_view);

        RoundedCornerImageView headerImage = (RoundedCornerImageView)singleView.findViewById(R.id.beacon_notification_story_thumbnail);
        headerImage.setImageUrl(beacon.getThumbnailUrl(), ImageLoaderManager.getInstance().getImageLoader());
        TextView headerTitle = (TextView)singleView.findViewById(R.id.beacon_notification_story_name);
        headerTitle.setText(beacon.getName());
        // The initial state shows the single view with its own click listener and hides the grid.
        singleView.setVisibility(View.VISIBLE);
        singleView.setOnClickListener(new BeaconItemClickListener(this, beacon));

        // The list has exactly one element until addBeacon runs.
        beacons = new ArrayList<BeaconObject>();
        beacons.add(beacon);

        adapter = new BeaconAdapter(this.getActivity(),
                beacons);

        gridView.setAdapter(adapter);

        // The grid already has its adapter and listener, so addBeacon only has to make it visible.
        gridView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new BeaconGridClickListener(this));

        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Log.d(LOG_TAG, "onDestroy");
        // Cancels any entity request that fetchEntity queued under this tag, so no response
        // arrives for a dialog that has been torn down.
        RequestManager.getInstance().cancelRequests(LOG_TAG);
        // Runs after the cancel, so visits are recorded whether or not a beacon was opened.
        recordVisits();
    }

    /**
     * For each listed beacon, sets its shown flag to false and stores the current time in
     * milliseconds. It saves after every beacon, so with three beacons SessionManager.save runs
     * three times.
     */
    private void recordVisits() {
        for (BeaconObject object : beacons) {
            SessionManager.getInstance().setBeaconShown(object.getId(), false);
            SessionManager.getInstance().setBeaconTimestamp(object.getId(), System.currentTimeMillis());
            SessionManager.getInstance().save();
        }
    }

    /**
     * Uses the views, list and adapter created in onCreateView. No duplicate check is made, so
     * adding the same beacon twice lists it twice.
     */
    public void addBeacon(BeaconObject beacon){
        singleView.setVisibility(View.GONE);
        beacons.add(beacon);

        adapter.notifyDataSetChanged();

        String stories = StringResourceLookup.getString(getResources().getString(R.string.beacon_notification_title));
        // The plural format is filled with the new list size. For example, the first call after
        // creation formats it with 2.
        String storyText = String.format(StringResourceLookup.getString(getResources().getString(R.string.num_stories_plural)), beacons.size());

        headerText.setText(stories + " " + storyText);

        // With two beacons the grid wraps its content. With three or more it gets the fixed
        // dimension height, so extra cells fit by scrolling inside that height.
        if (beacons.size() == 2) {
            // Smaller height for 2 thumbnails
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
            param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            gridView.setLayoutParams(param);
        }else if (beacons.size() > 2){
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
            param.height = (int)getResources().getDimension(R.dimen.beacon_notification_gridview_height);
            gridView.setLayoutParams(param);
        }

        gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the entity type to a relative API path. Both "story" and "item" use the story path, so
     * type "item" with entity id 42 becomes "entity/story/42". Any other type shows a toast and
     * sends no request.
     */
    final void openBeacon(BeaconObject beaconObject, View view){
        String url;
        if (beaconObject.getEntityType().equals("story") || beaconObject.getEntityType().equals("item")) {
            url = "entity/story/" + beaconObject.getEntityId();
        } else if (beaconObject.getEntityType().equals("exhibit")) {
            url = "entity/exhibit/" + beaconObject.getEntityId();
        } else if (beaconObject.getEntityType().equals("organization")) {
            url = "entity/organization/" + beaconObject.getEntityId();
        }else{
            Toast.makeText(this.getActivity(), StringResourceLookup.getString(getResources().getString(R.string.story_invalid)), Toast.LENGTH_SHORT).show();
            return;
        }
        fetchEntity(url, view, beaconObject);
    }

    /**
     * Looks up a notification for the entity id, which may be null, shows the loading overlay
     * inside the tapped view and queues a GET to API_URL plus the path. The view must contain the
     * spinner and dimmer ids, as the single view and the grid cells do.
     */
    private void fetchEntity(String url, View view, BeaconObject beaconObject) {
        BeaconNotification notification = ((ApplicationManager)getActivity().getApplicationContext())
                .getNotification(beaconObject.getEntityId());

        ProgressBar spinnerView = (ProgressBar)view.findViewById(R.id.beacon_notification_loading);
        View dimmerView = view.findViewById(R.id.beacon_notification_loading_dimmer);
        spinnerView.setVisibility(View.VISIBLE);
        dimmerView.setVisibility(View.VISIBLE);

        try {
            // The success listener gets the notification so it can mark it handled. Both listeners
            // get the overlay views so they can hide them again.
            LoggingStringRequest stringRequest = new LoggingStringRequest(this.getActivity(), AppConstants.API_URL + url,
                    new EntityResponseListener(this, notification, spinnerView, dimmerView), new EntityErrorListener(this, spinnerView, dimmerView));

            // Add request to queue
            RequestManager.getInstance().addToRequestQueue(stringRequest, LOG_TAG, new DefaultRetryPolicy(5000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            // Exceptions from building or queuing the request are printed and not rethrown.
            e.printStackTrace();
        }
    }
}

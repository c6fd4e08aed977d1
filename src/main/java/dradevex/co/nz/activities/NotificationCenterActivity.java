/*
 * Lists the notifications that ApplicationManager holds through a NotificationAdapter, with a
 * custom view for when the list is empty. A tap maps the notification's type to an API path, shows
 * a loading dialog and requests that entity. BeaconResponseListener and BeaconErrorListener
 * receive the notification and the dialog. Pull-to-refresh, resume, refreshNotifications and
 * onEntityOpened make no network call; each only tells the adapter to redraw. Back closes the
 * fly-out menu first when it is open.
 */
package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;

import nz.co.cera.R;

import dradevex.co.nz.adapter.NotificationAdapter;
import dradevex.co.nz.adapter.story.EntityLoadListener;
import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.widget.LoadingDialog;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import dradevex.co.nz.widget.RefreshListener;

/**
 * The Notification center activity. Used to display notifications to the user
 *
 * @see android.widget.AdapterView.OnItemClickListener
 * @see EntityLoadListener
 * @see CanScrollUpCallback
 */
public class NotificationCenterActivity extends FlyOutActivity implements AdapterView.OnItemClickListener,
        EntityLoadListener, CanScrollUpCallback, RefreshListener {


    /**
     * The TAG for this activity
     */
    static final String TAG = NotificationCenterActivity.class.getSimpleName();

    /**
     * Swipe to refresh layout
     */
    private MultiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * List view to display notifications
     */
    private ListView listView;

    /**
     * Custom adapter used to display the notifications
     */
    private NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which adds the content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_notification_center);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.notification_center)));


        listView = (ListView) findViewById(R.id.notifcation_center_list_view);
        listView.setOnItemClickListener(this);

        //Implement custom no notifications layout
        LinearLayout emptyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_no_notifications_notification_center, null);
        TextView noDescription = (TextView) emptyLayout.findViewById(R.id.no_likes_description);
        noDescription.setText(StringResourceLookup.getString(getResources().getString(R.string.no_recent_notifications)));

        ((ViewGroup) listView.getParent()).addView(emptyLayout);
        NetworkImageView empty = (NetworkImageView) emptyLayout.findViewById(R.id.no_likes_profile);

        empty.setDefaultImageResId(R.drawable.ic_default_no_like);
        // The empty layout was added to the list's parent above. ListView shows it in place of the
        // list whenever the adapter has no items.
        listView.setEmptyView(emptyLayout);

        // The cast requires the application object to be an ApplicationManager.
        adapter = new NotificationAdapter(this, ((ApplicationManager) getApplicationContext()).getNotifications());

        listView.setAdapter(adapter);


        swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // This activity serves as both the refresh handler and the scroll check for the swipe
        // layout.
        swipeRefreshLayout.setListener(this);
        swipeRefreshLayout.setCanScrollUpCallback(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //Offset the list view by the action bar layout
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

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int i,
                            long l) {
        // No header rows are added to this list, so the tapped index maps straight to an adapter
        // item.
        openNotification((BeaconNotification) listView.getAdapter().getItem(i));
    }

    private void openNotification(BeaconNotification notification) {
        String url;
        // The match is case-sensitive. Type "item" with id 42 gives "entity/story/42", the same
        // path as "story". A type such as "Story" or "event" shows the invalid-story toast and
        // sends no request.
        if (notification.getType().equals("story") || notification.getType().equals("item")) {
            url = "entity/story/" + notification.getId();
        } else if (notification.getType().equals("organization")) {
            url =  "entity/organization/" + notification.getId();
        } else if (notification.getType().equals("exhibit")) {
            url =  "entity/exhibit/" + notification.getId();
        } else {
            Toast.makeText(this, StringResourceLookup.getString(getResources().getString(R.string.story_invalid)), Toast.LENGTH_SHORT).show();
            return;
        }

        loadEntity(url, notification);
    }

    private void loadEntity(String path, BeaconNotification notification) {
        // The dialog is shown before the request and handed to both listeners below.
        ProgressDialog dialog = LoadingDialog.createDialog(this, false);
        dialog.show();
        try {
            // The full address is AppConstants.API_URL followed by the path built in
            // openNotification.
            LoggingStringRequest entityRequest = new LoggingStringRequest(
                    this,
                    AppConstants.API_URL + path,
                    new BeaconResponseListener(this, notification, dialog),
                    new BeaconErrorListener(this, dialog)
            );
            // Same policy as the other screens: attempts wait 5000, 10000 and then 20000 ms,
            // because the multiplier is 1.0 and there are 2 retries.
            RequestManager.getInstance().add(
                    entityRequest,
                    TAG,
                    new DefaultRetryPolicy(
                            5000,
                            2,
                            1.0F
                    )
            );
        } catch (Exception e) {
            // Errors here are only printed; this path does not touch the dialog shown above.
            e.printStackTrace();
        }
    }

    @Override
    public boolean canScrollUp() {
        if (listView.getChildAt(0) == null
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRefresh() {
        // There is no fetch: the list is redrawn and the spinner stopped straight away.
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Redraws the list after a beacon added a notification while this screen is in front.
     */
    public void refreshNotifications() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The opened notification is now read, so its row is redrawn dimmed.
     */
    void onEntityOpened() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws on return so any rows changed while the screen was in the background are
            // shown.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Required by EntityLoadListener; entity loads on this screen go through the beacon listeners
     * instead.
     */
    @Override
    public void onEntityLoaded(Entity selectedEntity) {
    }

    /**
     * Performs the default back behaviour, without checking the fly out menu
     */
    public void goBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // An open fly-out menu takes the first back press; only a second one leaves.
        if (isFlyOutOpen()) {
            closeFlyOut();
        } else {
            goBack();
        }
    }
}

/*
 * Shows the shared crowdsource stories for a module in a pull-to-refresh grid. onCreate reads the
 * shares URL, title and sharing settings from the intent, sets the title (falling back to the app
 * name), and registers this activity as both the refresh listener and the can-scroll-up callback
 * of a MultiSwipeRefreshLayout. It then binds a CrowdSourceAdapter to an empty list and starts the
 * first load. loadGallery turns on the spinner and queues a LoggingStringRequest whose response
 * and error listeners receive this activity. A pull-to-refresh, or a return from a child activity
 * with request code 100, loads again.
 */
package dradevex.co.nz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.CrowdSourceAdapter;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.crowdsource.CrowdSource;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.OnRefreshListener;
import dradevex.co.nz.widget.CanChildScrollUpCallback;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;

public class CrowdSourceGalleryActivity extends BaseActivity implements OnRefreshListener, CanChildScrollUpCallback {

    String title;
    boolean shareEnabled;
    String shareUrl;
    ArrayList<CrowdSource> crowdSources;
    CrowdSourceAdapter galleryAdapter;
    String shareText;
    /**
     * The "" default is replaced in onCreate by the intent extra, which may be null.
     */
    private String loadUrl = "";
    private GridView gridView;
    MultiSwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdsource_gallery);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.setScreenName("activity_crowdsource_gallery");

        Intent i = getIntent();
        if (i != null) {
            // The same "crowdsource_module_shares_url" extra fills both loadUrl and shareUrl.
            loadUrl = i.getStringExtra("crowdsource_module_shares_url");
            title = i.getStringExtra("module_cs_gallery_title");
            shareEnabled = getIntent().getBooleanExtra("crowdsource_module_share_enabled", true);
            shareText = getIntent().getStringExtra("crowdsource_module_share_text");
            shareUrl = getIntent().getStringExtra("crowdsource_module_shares_url");
        }

        // A missing or empty title falls back to the app name.
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        } else {
            setActionBarTitle(getResources().getString(R.string.app_name));
        }

        TextView tvHeader = (TextView) findViewById(R.id.header);
        tvHeader.setText(StringResourceLookup.getString(getString(R.string.crowdsource_gallery_header)));

        refreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.refresh_gallery);
        // The callback lets the layout ask whether the grid can still scroll up, so the pull
        // gesture only starts at the top of the grid.
        refreshLayout.setCanScrollUpCallback(this);
        refreshLayout.setOnRefreshListener(this);

        gridView = (GridView) findViewById(R.id.gallery_gridview);

        // The grid starts empty; the adapter is given this list before any load has run.
        crowdSources = new ArrayList<>();
        galleryAdapter = new CrowdSourceAdapter(this, crowdSources);
        gridView.setAdapter(galleryAdapter);
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));

        loadGallery();
    }

    /**
     * Loads the crowd source gallery from the server
     */
    private void loadGallery() {

        try {

            // The spinner goes on before the request is queued; nothing in this method turns it
            // off again.
            refreshLayout.setRefreshing(true);
            LoggingStringRequest req = new LoggingStringRequest(
                    this, loadUrl,
                    new CrowdSourceGalleryResponseListener(this),
                    new CrowdSourceGalleryErrorListener(this));

            // The "crowdsource" tag groups this request in RequestManager's queue.
            RequestManager.getInstance().addToRequestQueue(req, "crowdsource", null);

        } catch (Exception e) {
            // Failures while building or queuing the request are only printed.
            e.printStackTrace();
        }

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.crowdsource_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*(non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onRefresh() {
        loadGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code reloads, as long as the request code is 100.
        if (requestCode == 100) {
            onRefresh();
        }
    }

    /**
     * Example: with the first row scrolled 12 px off screen its top is -12, so this returns true
     * and the grid scrolls instead of refreshing.
     */
    @Override
    public boolean canChildScrollUp() {
        // An empty grid, or the grid's first row shown at top 0, lets the pull-to-refresh gesture start.
        return gridView.getChildAt(0) != null
                && (gridView.getFirstVisiblePosition() > 0 || gridView.getChildAt(0).getTop() != 0);
    }

}

/*
 * Pages through crowdsource stories passed in from the gallery. It starts at the "cs_current"
 * index, and each page is built by CrowdSourcePagerAdapter with the module's sharing settings. The
 * report menu item opens a confirmation dialog with request code 0. When the user confirms,
 * onDialogResult posts to the report URL of the story on the current page through RequestManager.
 */
package dradevex.co.nz.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.adapter.CrowdSourcePagerAdapter;
import dradevex.co.nz.animation.DepthPageTransformer;
import dradevex.co.nz.explore.ConfirmationDialogFragment;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.crowdsource.CrowdSource;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.utils.StringResourceLookup;

public class CrowdSourcePreviewActivity extends AlertDialogActivity {

    static final String TAG = CrowdSourcePreviewActivity.class.getSimpleName();
    private ArrayList<CrowdSource> crowdSources;
    private CrowdSourcePagerAdapter pagerAdapter;
    private ViewPager pager;
    private int startIndex;
    private String title;
    private boolean shareEnabled;
    private String shareText;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdsource_preview);

        if (getIntent() != null) {
            // If the "cs_gallery" extra is missing, this stays null and is passed to the pager
            // adapter as it is.
            crowdSources = getIntent().getParcelableArrayListExtra("cs_gallery");
            // A missing "cs_current" extra opens the first story.
            startIndex = getIntent().getIntExtra("cs_current", 0);
            title = getIntent().getStringExtra("module_cs_gallery_title");
            shareEnabled = getIntent().getBooleanExtra("crowdsource_module_share_enabled", true);
            shareText = getIntent().getStringExtra("crowdsource_module_share_text");
            shareUrl = getIntent().getStringExtra("crowdsource_module_shares_url");
        }

        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        } else {
            setActionBarTitle(getResources().getString(R.string.app_name));
        }

        pager = (ViewPager) findViewById(R.id.pager);
        // Passing true draws the pages in reverse order, which the depth transformer relies on to
        // stack them as they slide.
        pager.setPageTransformer(true, new DepthPageTransformer());

        pagerAdapter = new CrowdSourcePagerAdapter(
                getSupportFragmentManager(), crowdSources, shareEnabled, shareText, shareUrl);

        pager.setAdapter(pagerAdapter);
        // Set after the adapter, so the pager knows the page count; ViewPager clamps an index that
        // is out of range.
        pager.setCurrentItem(startIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.crowdsource_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_report:
                showReportConfirmation();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    /**
     * Asks the user to confirm reporting the current story
     */
    private void showReportConfirmation() {

        String reportMsg = StringResourceLookup.getString(getResources().getString(R.string.confirmation_report));
        String yesTxt = StringResourceLookup.getString(getResources().getString(R.string.action_report));
        // Request code 0 is the one onDialogResult acts on; the confirm button is labelled with
        // the report action text.
        ConfirmationDialogFragment d = ConfirmationDialogFragment
                .newInstance(0, yesTxt, reportMsg, "");

        d.show(getSupportFragmentManager(), "discard");

    }

    @Override
    public void onDialogResult(int requestCode, Bundle bundle) {
        // Only code 0 sends a report; other codes do nothing.
        if (requestCode == 0) {
            try {

                // The story is picked from the pager's position when the user confirms, so the
                // report targets the visible page; the request is built with null form params.
                PostFormRequest req = new PostFormRequest(
                        crowdSources.get(pager.getCurrentItem()).getLinks().getReportUrl(),
                        new CrowdSourcePreviewErrorListener(this),
                        new CrowdSourceReportResponseListener(this), null);

                RequestManager.getInstance().addToRequestQueue(req, "report", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismissing the report dialog sends nothing.
     */
    @Override
    public void onDialogDismiss(int requestCode, Bundle bundle) {
    }

}

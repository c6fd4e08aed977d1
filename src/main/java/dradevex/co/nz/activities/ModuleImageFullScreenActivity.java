/*
 * Pages full screen through the module blocks passed in the intent, one ModuleImageDetailFragment
 * per page, starting at selected_image_position. A tap toggles the low-profile system UI flag on
 * the view pager. That flag is the shared state that updateFragmentChrome reads to show or hide
 * each loaded fragment's overlay views. onOpen and onClose step the pager one page back or forward
 * within bounds. A PageViewReporter times how long each page is shown and reports it when the page
 * changes and when the activity is destroyed.
 */
package dradevex.co.nz.activities;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.OpenCloseListener;
import dradevex.co.nz.fragments.module.ModuleImageDetailFragment;
import dradevex.co.nz.manager.PageViewReporter;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.ExtendedViewPager;

/**
 * The module image full screen activity. Used to display module images full screen
 */
public class ModuleImageFullScreenActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, OpenCloseListener {

    /**
     * The tag of this activity
     */
    private static final String TAG = ModuleImageFullScreenActivity.class.getSimpleName();

    /**
     * The module blocks in this activity
     */
    ArrayList<ModuleBlock> moduleBlocks;

    /**
     * The pager adapter for the view pager
     */
    private FullScreenImagePagerAdapter pagerAdapter;

    /**
     * The view pager used to display the images
     */
    private ExtendedViewPager viewPager;

    /**
     * Set by the pager adapter for the page it builds: first, last, and the one shown at start
     */
    boolean isFirst, isLast, isCurrent;

    boolean pageScrolling;
    boolean movingBack;
    boolean movingForward;

    /**
     * The module view reporter
     */
    private PageViewReporter pageViewReporter;

    /**
     * The current position in the viewpager
     */
    int currentPosition = 0;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view_pager);
        super.setScreenName("activity_module_image_fullscreen");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.app_name)));


        //Get the list of module items
        if (getIntent() != null) {
            moduleBlocks = getIntent().getParcelableArrayListExtra("module_block_array_list");
        }
        // The page count is taken from the number of module blocks.
        pagerAdapter = new FullScreenImagePagerAdapter(this, getSupportFragmentManager(), moduleBlocks.size());
        viewPager = (ExtendedViewPager) findViewById(R.id.activity_full_screen_view_pager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.module_image_detsail_fragment_margin));
        // Keeps one page on each side alive, which matches updateFragments touching only the
        // current page and its two neighbours.
        viewPager.setOffscreenPageLimit(1);

        // Hides the status bar for the whole time the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));

        // The -1 marks an absent extra. The pager then stays on page 0, and because
        // pageViewReporter stays null, onPageSelected never creates one, so nothing is reported.
        int selectedIndex = getIntent().getIntExtra("selected_image_position", -1);
        if (selectedIndex != -1) {
            // If this fires onPageSelected, the reporter is still null there, so the reporter for
            // the starting page is created only below.
            viewPager.setCurrentItem(selectedIndex);
            currentPosition = selectedIndex;
            pageViewReporter = new PageViewReporter(moduleBlocks.get(selectedIndex).getViewReportLink(), this);
            pageViewReporter.startViewTimer();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public void onOpen() {
        // Pre-decrement updates currentPosition before the move; for example, 3 becomes 2. At 0
        // nothing happens.
        if (currentPosition > 0) viewPager.setCurrentItem(--currentPosition);
    }

    @Override
    public void onClose() {
        // Stops at the last page: with 5 blocks, position 4 stays put, and position 2 moves to 3.
        if (currentPosition < moduleBlocks.size() - 1) viewPager.setCurrentItem(++currentPosition);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        toggleChrome();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // The chrome is applied again so the new neighbours match the current visibility state.
        currentPosition = index;
        updateFragments();

        // The old page's timer is stopped and reported before a new reporter starts, so each
        // report covers the time one page was shown.
        if (pageViewReporter != null) {
            pageViewReporter.stopViewTimer();
            pageViewReporter.reportView();
            pageViewReporter = new PageViewReporter(moduleBlocks.get(currentPosition).getViewReportLink(), this);
            pageViewReporter.startViewTimer();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    //Toggle the chrome visible for the viewpager, this will do it for the viewer and all loaded fragments
    private void toggleChrome() {
        int uiOptions = viewPager.getSystemUiVisibility();
        // Gets the current page's fragment from the adapter so its overlay can follow the toggle.
        ModuleImageDetailFragment page = (ModuleImageDetailFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
        // When low profile is set the chrome is hidden, so this branch brings it back; otherwise
        // it dims the system UI and hides the page's views.
        if ((uiOptions & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            page.setViewsVisible(true);
        } else {
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            page.hideViews();
        }
        // Applies the new state to the neighbouring pages as well, not just the current one.
        updateFragments();
    }

    //Update all loaded fragments in the viewpager
    private void updateFragments() {
        ModuleImageDetailFragment current = (ModuleImageDetailFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
        updateFragmentChrome(current);

        // Bounds checks skip missing neighbours: at position 0, previous is -1; with 3 blocks at
        // position 2, next is 3. Both are skipped.
        int previous = currentPosition - 1;
        if (previous > -1 && previous < moduleBlocks.size()) {
            ModuleImageDetailFragment previousFrag = (ModuleImageDetailFragment) pagerAdapter.instantiateItem(viewPager, previous);
            updateFragmentChrome(previousFrag);
        }

        int next = currentPosition + 1;
        if (next > -1 && next < moduleBlocks.size()) {
            ModuleImageDetailFragment nextFrag = (ModuleImageDetailFragment) pagerAdapter.instantiateItem(viewPager, next);
            updateFragmentChrome(nextFrag);
        }
    }

    private void updateFragmentChrome(ModuleImageDetailFragment fragment) {
        int uiOptions = viewPager.getSystemUiVisibility();
        // Fragments whose view does not exist yet are skipped. They catch up on a later
        // updateFragments call from a page change, toggle, resume or configuration change.
        if (fragment != null && fragment.getView() != null) {
            // The view pager's system UI flags hold the chrome state; the fragments keep no copy
            // that is read here.
            if ((uiOptions & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
                fragment.hideViews();
            } else {
                fragment.setViewsVisible(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the current chrome state again after the configuration change.
        updateFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the chrome state again on return, after the fragments' views may have been
        // rebuilt.
        updateFragments();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the time spent on the page that was showing when the screen closed.
        if (pageViewReporter != null) {
            pageViewReporter.stopViewTimer();
            pageViewReporter.reportView();
        }
    }

}

/*
 * Hosts a ModuleGalleryFragment under an overlaid action bar. The fragment is built from the
 * module blocks and blurred background URL in the intent. On first creation the fragment is made
 * and added; after recreation the one restored by the fragment manager is looked up again. Once
 * created, the activity registers itself as the scroll check on the fragment's swipe layout and
 * passes the question to the fragment.
 */
package dradevex.co.nz.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleGalleryHost;
import dradevex.co.nz.fragments.module.ModuleGalleryFragment;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.CanScrollUpCallback;

/**
 * Module gallery activity.
 *
 * @see dradevex.co.nz.fragments.module.ModuleGalleryFragment
 * @see ModuleGalleryHost
 * @see CanScrollUpCallback
 */
public class ModuleGalleryActivity extends FlyOutActivity implements ModuleGalleryHost, CanScrollUpCallback {

    /**
     * The fragment for this module gallery
     */
    private ModuleGalleryFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_module_gallery);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(StringResourceLookup.getString(getResources().getString(R.string.app_name)));

        // These defaults reach the fragment unchanged when there is no intent.
        String blurredUrl = "";
        ArrayList<ModuleBlock> moduleBlocks = null;

        if (getIntent() != null) {
            moduleBlocks = getIntent().getParcelableArrayListExtra("module_block_array_list");
            blurredUrl = getIntent().getStringExtra("organization_blurred_background_url");
        }

        // On restore the fragment manager has already re-added the fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            fragment = ModuleGalleryFragment.newInstance(moduleBlocks, blurredUrl);
            getSupportFragmentManager().beginTransaction().add(
                    R.id.activity_module_gallery_fragment_content, fragment).commit();
        } else {
            fragment = (ModuleGalleryFragment) getSupportFragmentManager().findFragmentById(R.id.activity_module_gallery_fragment_content);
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
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onStart runs before onPostCreate and carries out the pending transaction from onCreate,
        // so the fragment's swipe layout can be reached here.
        fragment.getSwipeRefreshLayout().setCanScrollUpCallback(this);
    }

    /**
     * The grid decides whether a pull scrolls it or refreshes.
     */
    @Override
    public boolean canScrollUp() {
        return fragment.canScrollUp();
    }

    /**
     * Required by ModuleGalleryHost; this screen takes no action on it.
     */
    @Override
    public void onIdentified() {
    }
}

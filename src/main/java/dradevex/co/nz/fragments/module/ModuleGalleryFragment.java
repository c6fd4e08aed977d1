package dradevex.co.nz.fragments.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

import dradevex.co.nz.adapter.ModuleGalleryAdapter;
import dradevex.co.nz.auth.ModuleGalleryHost;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.views.CanScrollUpCallback;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;

/**
 * Shows the module images in a grid and opens the full-screen viewer on tap. The host activity
 * must implement ModuleGalleryHost.
 */
public class ModuleGalleryFragment extends dradevex.co.nz.explore.ModuleGalleryFragment implements CanScrollUpCallback {
    private static final String TAG = ModuleGalleryFragment.class.getSimpleName();
    private ModuleGalleryHost listener; // Host listener for fragment interaction events
    /**
     * Package-private so GalleryItemClickListener can pass this same list on to the full-screen
     * activity.
     */
    ArrayList<ModuleBlock> moduleBlocks; // Keeps track of the moduleBlocks
    private GridView gridView;
    private ModuleGalleryAdapter adapter;

    private MultiSwipeRefreshLayout swipeRefresh;

    /**
     * Required empty public constructor.
     */
    public ModuleGalleryFragment() {}

    /**
     * Returns a new instance of ModuleGalleryFragment
     * @param moduleBlocks an array of ModuleBLock objects each identifying the meta data associated with the image
     * @param organizationBlurredBackgroundUrl the url of the organization's blurred background image
     * @return ModuleGalleryFragment instance
     */
    public static ModuleGalleryFragment newInstance(ArrayList<ModuleBlock> moduleBlocks, String organizationBlurredBackgroundUrl) {
        ModuleGalleryFragment fragment = new ModuleGalleryFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList("module_block_array_list", moduleBlocks);
        args.putString("organization_blurred_background_url", organizationBlurredBackgroundUrl);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android Fragment lifecycle callback.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Update analytics screen name
        super.setScreenName("fragment_module_image_gallery");

        super.onViewCreated(view, savedInstanceState);

        // Create the adapter for the gallery images
        moduleBlocks = getArguments().getParcelableArrayList("module_block_array_list");
        // The adapter and the click listener use the same list, so a grid position indexes
        // moduleBlocks directly.
        adapter = new ModuleGalleryAdapter(getActivity(), moduleBlocks);

        // Hand the adapter to the grid of the parent fragment
        this.setGridAdapter(adapter);

        // Let's know when a grid item is clicked
        gridView = this.getGridView();
        // The clicked grid position is passed on as the selected image index.
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));

        // SwipeRefresh should be disabled in gallery mode
        swipeRefresh = this.getSwipeRefreshLayout();
        // onRefresh does nothing here, so the pull gesture is turned off as well.
        swipeRefresh.setEnabled(false);

        String organizationBlurredBackgroundUrl = getArguments().getString("organization_blurred_background_url");
        // A null or empty URL skips the request and leaves the grid background unchanged.
        if(!TextUtils.isEmpty(organizationBlurredBackgroundUrl)) {
            // Load blurred background image
            ImageLoaderManager.getInstance().loadImage(organizationBlurredBackgroundUrl, new BlurredBackgroundLoadListener(this));
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh is disabled in gallery mode, so nothing happens
    }

    /**
     * Android Fragment lifecycle callback.
     */
    @Override
    public void onAttach(Activity activity) {
        // Casting at attach time makes a host without the interface fail immediately.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the ModuleGalleryHost so we can send events to the host
            listener = (ModuleGalleryHost) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement ModuleGalleryHost");
        }
    }
}

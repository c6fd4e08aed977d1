package dradevex.co.nz.fragments.module;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import nz.co.cera.R;

import dradevex.co.nz.animation.ViewHideListener;
import dradevex.co.nz.animation.ViewShowListener;
import dradevex.co.nz.auth.OpenCloseListener;
import dradevex.co.nz.explore.TrackedFragment;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.TouchImageView;

/**
 * Display a full screen image.
 */
public class ModuleImageDetailFragment extends TrackedFragment {
    private static final String TAG = ModuleImageDetailFragment.class.getSimpleName();
    private ModuleBlock moduleBlock; // Holds all the data required to display the module image
    private int cookieCrumbSize; // Total number of images in module (modules with 20 or more images will not display cookie crumbs)
    private int cookieCrumbPos; // Position of current image

    // Full screen image ImageView
    TouchImageView fullScreenImage;

    // Host listener for handling image navigation events
    OpenCloseListener listener;

    // Position text (ie. image 5 of 20)
    private TextView positionText;

    // Caption container view and textview
    private RelativeLayout captionContainer;
    private TextView caption;

    // Cookie crumb (Page Indicator) container
    private LinearLayout cookieCrumbContainer;

    // Navigation chevrons
    private ImageView chevronLeft;
    private ImageView chevronRight;

    /**
     * Required empty public constructor.
     */
    public ModuleImageDetailFragment() {

    }

    /**
     * Returns a new instance of ModuleImageDetailFragment
     *
     * @param moduleBlock              ModuleBlock object containing all the data required to display the image
     * @param isFirstInList            Is this the first image in the list?
     * @param isLastInList             Is this the last image in the list?
     * @param showViewsOnStartup       Should the views (chevrons, caption, position, crumbs) be visible when the activity appears?
     * @param cookieCrumbSize          Total number of images in module (modules with 20 or more images will not display cookie crumbs)
     * @param cookieCrumbPos           Position of current image
     * @return ModuleImageDetailFragment instance
     */
    public static ModuleImageDetailFragment newInstance(ModuleBlock moduleBlock, boolean isFirstInList, boolean isLastInList, boolean showViewsOnStartup, int cookieCrumbSize, int cookieCrumbPos) {
        // The framework re-creates fragments through the empty constructor, so all state travels
        // in the arguments Bundle instead of constructor fields.
        ModuleImageDetailFragment fragment = new ModuleImageDetailFragment();
        Bundle args = new Bundle();

        // These keys must match the ones read back in onCreateView and setViewsVisible.
        args.putParcelable("image_info_block", moduleBlock);
        args.putBoolean("is_first_in_list", isFirstInList);
        args.putBoolean("is_last_in_list", isLastInList);
        args.putBoolean("show_views_on_startup", showViewsOnStartup);
        args.putInt("cookie_crumb_size", cookieCrumbSize);
        args.putInt("cookie_crumb_pos", cookieCrumbPos);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android Fragment lifecycle callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_module_image_detail, container, false);

        // Get image info
        moduleBlock = getArguments() != null ? getArguments().<ModuleBlock>getParcelable("image_info_block"): null;

        // Cookie crumb info
        cookieCrumbSize = getArguments() != null ? getArguments().getInt("cookie_crumb_size") : 0;
        // Without arguments both counts default to 0, so the crumb loop below adds no icons.
        cookieCrumbPos = getArguments() != null ? getArguments().getInt("cookie_crumb_pos") : 0;

        // Update analytics screen name with image id
        super.setScreenName("fragment_module_image_fullsceen_" + moduleBlock.getLinks().getSelf());

        // Get full screen image ImageView
        fullScreenImage = (TouchImageView) rootView.findViewById(R.id.module_image_full_screen_image);

        // Try and load high res version
        String highResImageUrl = moduleBlock.getLinks().getImages().getHigh();

        // Load full screen gallery image
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            // Offline, only the disk cache is checked. If the high-res URL is null or not cached,
            // no image is requested at all.
            ImageLoader imageLoader = ImageLoader.getInstance();

            // If the high res version exists in offline cache
            if(highResImageUrl != null && imageLoader.getDiskCache().get(highResImageUrl).exists()) {
                imageLoader.displayImage(highResImageUrl, fullScreenImage, new CachedImageLoadListener(this));
            }
        }
        else {
            // Load high res version
            ImageLoaderManager.getInstance().loadImage(highResImageUrl, new FullImageLoadListener(this));
        }

        // Add click listener to allow full screen behaviour (the host activity is expected to implement OnClickListener)
        fullScreenImage.setOnClickListener((View.OnClickListener) getActivity());

        // Get position TextView
        positionText = (TextView) rootView.findViewById(R.id.module_image_full_screen_position_text);

        // Set position locale
        positionText.setText(moduleBlock.getPositionLocale());

        // Get caption container RelativeLayout and caption TextView
        captionContainer = (RelativeLayout) rootView.findViewById(R.id.module_image_full_screen_caption_container);
        caption = (TextView) rootView.findViewById(R.id.module_image_full_screen_caption);
        // Lets captions longer than the fixed container height set below scroll inside it.
        caption.setMovementMethod(new ScrollingMovementMethod());

        // Set caption text
        caption.setText(Html.fromHtml(moduleBlock.getCaption()));

        // Resize (using desired dpi) based on Device's configuration
        if(getActivity().getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT) {
            // Portrait
            RelativeLayout.LayoutParams captionContainerLp = (RelativeLayout.LayoutParams) captionContainer.getLayoutParams();
            // Portrait gets 150 dp and landscape 100 dp. On a density 2.0 screen 150 dp is 300 px.
            captionContainerLp.height  = (int) UiUtils.dpToPx(getActivity(), 150); // Set caption container height (dp -> px)
            // The changed height only takes effect once the params are set back on the view.
            captionContainer.setLayoutParams(captionContainerLp);
        }
        else {
            // Landscape

            // Set caption container height
            RelativeLayout.LayoutParams captionContainerLp = (RelativeLayout.LayoutParams) captionContainer.getLayoutParams();
            captionContainerLp.height  = (int) UiUtils.dpToPx(getActivity(), 100); // Set caption container height (dp -> px)
            captionContainer.setLayoutParams(captionContainerLp);
        }


        // Get chevrons ImageViews
        chevronLeft = (ImageView) rootView.findViewById(R.id.module_image_full_screen_chevron_left);
        chevronRight = (ImageView) rootView.findViewById(R.id.module_image_full_screen_chevron_right);

        // Show views on startup, if requested
        if(getArguments().getBoolean("show_views_on_startup")) {
            // When not requested, these views keep their layout visibility until setViewsVisible
            // is called.
            captionContainer.setVisibility(View.VISIBLE);
            positionText.setVisibility(View.VISIBLE);

            // No fade on startup, so the chevrons appear at once with the rest of the views.
            updateChevrons(getArguments().getBoolean("is_first_in_list"), getArguments().getBoolean("is_last_in_list"), false);
        }

        // Get cookie crumb container LinearLayout
        cookieCrumbContainer = (LinearLayout) rootView.findViewById(R.id.cookie_crumb_container);

        // Display page indicators (cookie crumbs icons) if not too many images
        if(cookieCrumbSize < 20) {
            // Icons are drawn for 0 to cookieCrumbSize - 1. If cookieCrumbPos is outside that
            // range, no icon is highlighted.
            for(int i=0; i<cookieCrumbSize; i++) {
                // The container is passed only to get layout params. The icon is attached to
                // cookieCrumbContainer on the next line.
                ImageView circle = (ImageView) inflater.inflate(R.layout.cookie_crumb_icon, container, false);
                cookieCrumbContainer.addView(circle);

                // Toggle selected/normal state
                if(i == cookieCrumbPos) {
                    circle.setImageDrawable(getResources().getDrawable(R.drawable.cookie_crumb_theme_small));
                }
                else {
                    circle.setImageDrawable(getResources().getDrawable(R.drawable.cookie_crumb_grey_small));
                }
            }
        }
        else {
           // GONE also takes the container out of layout, so it uses no space.
           cookieCrumbContainer.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Manages the state of the navigation chevrons, activating and deactivating them based on the total number of images
     * in the gallery and the current selected image.
     *
     * @param isFirstInList - if the active image is the first in the gallery
     * @param isLastInList - if the active image is the last in the gallery
     * @param doAnimation - if the chevrons should be faded in rather than shown directly
     */
    public void updateChevrons(boolean isFirstInList, boolean isLastInList, boolean doAnimation) {
        // A chevron is never hidden here. At the list ends only its click listener is removed, and
        // its visibility stays as it was.
        if(!isFirstInList) {
            if(doAnimation) {
                // Fade in chevron_left
                Animation leftChevronAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_in);
                leftChevronAnimation.setAnimationListener(new ViewShowListener(chevronLeft));
                chevronLeft.startAnimation(leftChevronAnimation);
            }
            else {
                // Stops any fade still running on the chevron before it is made visible directly.
                chevronLeft.clearAnimation();
                chevronLeft.setVisibility(View.VISIBLE);
            }

            // Set OnClickListener
            chevronLeft.setOnClickListener(new ChevronLeftClickListener(this));
        }
        else {
            // A null listener makes taps on this chevron do nothing at the start of the list.
            chevronLeft.setOnClickListener(null);
        }

        if(!isLastInList) {
            if(doAnimation) {
                // Fade in chevron_right
                Animation rightChevronAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_in);
                rightChevronAnimation.setAnimationListener(new ViewShowListener(chevronRight));
                chevronRight.startAnimation(rightChevronAnimation);
            }
            else {
                chevronRight.clearAnimation();
                chevronRight.setVisibility(View.VISIBLE);
            }

            // Set OnClickListener
            chevronRight.setOnClickListener(new ChevronRightClickListener(this));
        }
        else {
            chevronRight.setOnClickListener(null);
        }
    }

    /**
     * Android Fragment lifecycle callback.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Android Fragment lifecycle callback.
     */
    @Override
    public void onAttach(Activity activity) {
        // Casting at attach time makes a host without the interface fail immediately rather than
        // on the first chevron tap.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OpenCloseListener so we can send events to the host
            listener = (OpenCloseListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OpenCloseListener");
        }
    }

    /**
     * Fades out views.
     */
    public void hideViews() {

        // Each view fades out only if it is currently VISIBLE, so repeated calls do not restart
        // fades on views already hidden.
        Animation positionTextOut = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_out);
        positionTextOut.setAnimationListener(new ViewHideListener(positionText));
        if(positionText.getVisibility() == View.VISIBLE) {
            positionText.startAnimation(positionTextOut);
        }

        Animation captionViewOut = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_out);
        captionViewOut.setAnimationListener(new ViewHideListener(captionContainer));
        if(captionContainer.getVisibility() == View.VISIBLE) {
            captionContainer.startAnimation(captionViewOut);
        }

        if(chevronLeft.getVisibility() == View.VISIBLE) {
            Animation chevronLeftOut = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_out);
            chevronLeftOut.setAnimationListener(new ViewHideListener(chevronLeft));
            chevronLeft.startAnimation(chevronLeftOut);
        }

        if(chevronRight.getVisibility() == View.VISIBLE) {
            Animation chevronRightOut = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_out);
            chevronRightOut.setAnimationListener(new ViewHideListener(chevronRight));
            chevronRight.startAnimation(chevronRightOut);
        }

        if(cookieCrumbContainer.getVisibility() == View.VISIBLE) {
            Animation cookieCrumbOut = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_out);
            cookieCrumbOut.setAnimationListener(new ViewHideListener(cookieCrumbContainer));
            cookieCrumbContainer.startAnimation(cookieCrumbOut);
        }
    }

    /**
     * Fades in views.
     *
     * @param doAnimation should the views be faded in nicely or just toggled?
     */
    public void setViewsVisible(boolean doAnimation) {
        // Fades start only for views that are GONE. Views that are VISIBLE or INVISIBLE are left
        // untouched.
        if(doAnimation) {
            Animation positionTextIn = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_in);
            positionTextIn.setAnimationListener(new ViewShowListener(positionText));
            if(positionText.getVisibility() == View.GONE) {
                positionText.startAnimation(positionTextIn);
            }

            Animation captionViewIn = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_in);
            captionViewIn.setAnimationListener(new ViewShowListener(captionContainer));
            if(captionContainer.getVisibility() == View.GONE) {
                captionContainer.startAnimation(captionViewIn);
            }

            Animation cookieCrumbIn = AnimationUtils.loadAnimation(getActivity(), R.anim.module_image_full_screen_views_fade_in);
            cookieCrumbIn.setAnimationListener(new ViewShowListener(cookieCrumbContainer));
            if(cookieCrumbContainer.getVisibility() == View.GONE) {
                cookieCrumbContainer.startAnimation(cookieCrumbIn);
            }
        }
        else {
            // Without animation, any running fade is cleared first and then every view is forced
            // VISIBLE, whatever its current state.
            positionText.clearAnimation();
            positionText.setVisibility(View.VISIBLE);

            captionContainer.clearAnimation();
            captionContainer.setVisibility(View.VISIBLE);

            cookieCrumbContainer.clearAnimation();
            cookieCrumbContainer.setVisibility(View.VISIBLE);
        }

        // The first and last flags come from the creation arguments, so they are fixed for this
        // fragment's lifetime.
        updateChevrons(getArguments().getBoolean("is_first_in_list"), getArguments().getBoolean("is_last_in_list"), doAnimation);
    }
}

/*
 * Shows one slide of a paid premium content offer: a title, a description, an image, a purchase
 * button priced for the "google" merchant, and a row of dots marking which slide of the set this
 * is. newInstance packs the slide, the content and the dot count and position into the arguments,
 * and onCreateView reads them back and fills the views. Taps on close and purchase go to listener
 * objects given this fragment, and onAttach keeps the host activity in callbacks as a
 * PairSelectListener, throwing ClassCastException if the host doesn't implement it.
 */
package dradevex.co.nz.explore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.PairSelectListener;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContent;
import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContentPrices;
import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContentSlide;
import dradevex.co.nz.views.NetworkImageView;

public class PaidPremiumContentFragment extends TrackedFragment {

    /**
     * cookieCrumbSize is the number of dots drawn and cookieCrumbPosition is the zero-based index
     * of the highlighted one.
     */
    public static PaidPremiumContentFragment newInstance( PaidPremiumContent content, PaidPremiumContentSlide slide, boolean isFirst, boolean isLast, int cookieCrumbSize, int cookieCrumbPosition){
        PaidPremiumContentFragment fragment = new PaidPremiumContentFragment();

        Bundle args = new Bundle();

        args.putParcelable("slide_info",slide);
        args.putParcelable("ppc", content);
        args.putBoolean("is_first_in_list", isFirst);
        args.putBoolean("is_last_in_list", isLast);
        args.putInt("cookie_crumb_size",cookieCrumbSize);
        args.putInt("cookie_crumb_pos",cookieCrumbPosition);

        fragment.setArguments(args);

        return fragment;

    }

    private static final String TAG = PaidPremiumContentFragment.class.getSimpleName();

    private PaidPremiumContentSlide slide;
    PaidPremiumContent content;

    private int cookieCrumbSize;
    private int cookieCrumbPosition;

    private ArrayList<PaidPremiumContentPrices> prices;
    private String cta;

    private TextView titleView;
    private TextView subTextView;
    private NetworkImageView mainImage;
    private ImageView localImage;
    private RelativeLayout buttonOne;
    private TextView buttonOneDescription;
    private TextView buttonOnePrice;
    private ImageView closeButton;
    private ProgressBar progressBar;




    // Host activity callbacks
    PairSelectListener callbacks;

    public PaidPremiumContentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_paid_premium_content, container, false);

        // Without arguments, slide and content become null and both crumb values 0, but the lines
        // below dereference content and slide, so arguments are required in practice.
        slide = getArguments() != null ? (PaidPremiumContentSlide)getArguments().getParcelable("slide_info") : null;
        content = getArguments() != null ? (PaidPremiumContent)getArguments().getParcelable("ppc") : null;
        cookieCrumbSize = getArguments() != null ? getArguments().getInt("cookie_crumb_size") : 0;
        cookieCrumbPosition = getArguments() != null ? getArguments().getInt("cookie_crumb_pos") : 0;

        prices = content.getPrices();
        cta = content.getCta();


        titleView = (TextView)rootView.findViewById(R.id.paid_premium_content_title);
        subTextView = (TextView)rootView.findViewById(R.id.paid_premium_content_sub_text);
        mainImage = (NetworkImageView)rootView.findViewById(R.id.paid_premium_content_main_image);
        localImage = (ImageView)rootView.findViewById(R.id.paid_premium_content_main_image_local);
        progressBar = (ProgressBar)rootView.findViewById(R.id.paid_premium_content_progress_bar);
        buttonOne = (RelativeLayout)rootView.findViewById(R.id.paid_premium_content_button_one);
        buttonOneDescription = (TextView) rootView.findViewById(R.id.paid_premium_content_button_one_description);
        buttonOnePrice = (TextView) rootView.findViewById(R.id.paid_premium_content_button_one_price);
        closeButton = (ImageView)rootView.findViewById(R.id.paid_premium_content_close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));

        titleView.setText(slide.getTitle());
        subTextView.setText(slide.getDescription());
        // A non-empty image URL shows the network image and hides the local one. With no URL, only
        // the slide at position 0 switches to the local image and hides the progress bar, and
        // later slides keep the layout's default visibility.
        if(!TextUtils.isEmpty(slide.getImage())){
            mainImage.setVisibility(View.VISIBLE);
            localImage.setVisibility(View.GONE);
            mainImage.setImageUrl(slide.getImage(), ImageLoaderManager.getInstance().getImageLoader());
        }else if(cookieCrumbPosition==0){
            progressBar.setVisibility(View.GONE);
            localImage.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.GONE);
        }

        PaidPremiumContentPrices googlePrice = null;
        // Takes the first price whose merchant is exactly "google", and that price supplies both
        // the button's price text and the purchase listener's price.
        for (PaidPremiumContentPrices price : prices) {
            if (price.getMerchant().equals("google")) {
                googlePrice = price;
                break;
            }
        }
        buttonOneDescription.setText(cta);

        buttonOnePrice.setText(googlePrice.getPriceLocale());

        buttonOne.setOnClickListener(new PurchaseClickListener(this, googlePrice));

        LinearLayout cookeCrumbs = (LinearLayout)rootView.findViewById(R.id.cookie_crumb_container);
        // Draws one dot per slide, white at cookieCrumbPosition and grey elsewhere, so size 3 with
        // position 1 gives grey, white, grey. A position outside 0 to size-1 leaves every dot
        // grey.
        for (int i = 0; i<cookieCrumbSize; i++){
            // Inflated with the container for layout params but not attached, then added to the
            // dot row by hand.
            ImageView cookeCrumb = (ImageView) inflater.inflate(R.layout.cookie_crumb_icon, container, false);

            cookeCrumbs.addView(cookeCrumb);
            if (i == cookieCrumbPosition){
                cookeCrumb.setImageDrawable(getResources().getDrawable(R.drawable.cookie_crumb_white));
            }else {
                cookeCrumb.setImageDrawable(getResources().getDrawable(R.drawable.cookie_crumb_grey));
            }
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The Activity overload of onAttach is used, so the cast check runs as soon as the
        // fragment attaches.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as the callback so we can send events to it
            callbacks = (PairSelectListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement IPaidPremiumContentFragmentInterface");
        }
    }

}

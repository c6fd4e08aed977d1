/*
 * Builds one track's page in the content pager. It shows the image at the audio_image argument URL
 * or, when that is empty, a fixed 250 dp square logo in its place.
 */
package dradevex.co.nz.fragment.audio.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import nz.co.cera.R;

import dradevex.co.nz.explore.TrackedFragment;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.NetworkImageView;

public class AudioImageFragment extends TrackedFragment
{
    private static final String TAG = AudioImageFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);

        NetworkImageView contentImage = (NetworkImageView) view.findViewById(R.id.content);
        ImageView defaultImage = (ImageView) view.findViewById(R.id.fragment_audio_default_image);

        // A non-empty URL is loaded through the shared image loader, and the default image is
        // hidden.
        if (!TextUtils.isEmpty(getArguments().getString("audio_image")))
        {
            contentImage.setImageUrl(getArguments().getString("audio_image"), ImageLoaderManager.getInstance().getImageLoader());
            defaultImage.setVisibility(View.GONE);
        }
        else
        {
            defaultImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.theme_splash_screen_logo));
            // The cast relies on the default image sitting in a RelativeLayout; the new size takes
            // effect when the view is laid out.
            RelativeLayout.LayoutParams defaultParams = (RelativeLayout.LayoutParams) defaultImage.getLayoutParams();
            defaultParams.height = (int) UiUtils.dpToPx(getActivity(), 250);
            defaultParams.width = (int) UiUtils.dpToPx(getActivity(), 250);
            defaultImage.setVisibility(View.VISIBLE);
        }

        return view;
    }
}

/*
 * Builds one track's header page for the audio player. The page holds a title, a small cover,
 * play, pause, stop and close buttons, and a media bar that shows while the drawer is collapsed.
 * The buttons go through click listeners into pausePlayback and resumePlayback, which drive the
 * AudioFragment found in main_content and swap the visible button. The owning AudioFragment calls
 * setHeaderAlpha, setMediaBarShown, showLoading and setPlaybackState as the drawer moves and
 * playback changes. setHeight must be called before the view is created, since onCreateView reads
 * it.
 */
package dradevex.co.nz.fragment.audio.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.fragment.audio.PlaybackState;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.NetworkImageView;

public class AudioBlockFragment extends Fragment
{
    private ModuleBlock block;
    private TextView titleView;
    private ImageView minimizeIcon;
    private View mediaBar;
    private View headerView;
    /**
     * Package-private so the click listeners can reach the player; it is null until onCreateView
     * looks it up.
     */
    AudioFragment playerFragment;
    private boolean mediaBarShown;
    private ProgressBar progressBar;
    private View playButton;
    private View stopButton;
    private View pauseButton;
    private View headphonesView;

    /**
     * The header background starts as opaque white, and setHeaderAlpha changes only its alpha
     * component; an alpha of 175 gives a partly see-through white.
     */
    private int red = Color.red(Color.WHITE);
    private int green = Color.green(Color.WHITE);
    private int blue = Color.blue(Color.WHITE);
    private int alpha = Color.alpha(Color.WHITE);

    /**
     * True when audio plays through the speaker; the headphones view is then never shown.
     */
    private boolean speaker;
    private int height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_audio_player_header, parent, false);
        // The page's height in dp; the header pager still lays its pages out at its own height.
        view.getLayoutParams().height = (int) UiUtils.dpToPx(getActivity(), height);
        NetworkImageView audioImage = (NetworkImageView) view.findViewById(R.id.mini_cover);
        block = getArguments().getParcelable("audio_block");
        speaker = getArguments().getBoolean("speaker", false);

        minimizeIcon = (ImageView) view.findViewById(R.id.minimize_icon);
        mediaBar = view.findViewById(R.id.media_bar_header);
        headerView = view.findViewById(R.id.audio_header);
        // Assumes the fragment in main_content is the AudioFragment; any other fragment there
        // makes this cast throw.
        playerFragment = (AudioFragment) getFragmentManager().findFragmentById(R.id.main_content);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        stopButton = view.findViewById(R.id.header_stop);
        // Stop shares the pause handler, so stopping a loading track also goes through
        // pausePlayback.
        stopButton.setOnClickListener(new PauseClickListener(this));
        playButton = view.findViewById(R.id.header_play);
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton = view.findViewById(R.id.header_pause);
        pauseButton.setOnClickListener(new PauseClickListener(this));
        view.findViewById(R.id.close_player).setOnClickListener(new CloseClickListener(this));
        // Applies the current alpha, which setHeaderAlpha may have changed before the view
        // existed.
        headerView.setBackgroundColor(Color.argb(alpha, red, green, blue));
        titleView = (TextView) headerView.findViewById(R.id.audio_title);
        titleView.setText(block.getTitle());

        headphonesView = view.findViewById(R.id.media_bar_headphones_container);
        updateHeadphonesVisibility();

        // Without a low-resolution image the page starts in its collapsed look, with the default
        // cover, the media bar on and an opaque header. This matches AudioFragment collapsing the
        // drawer for such a block.
        if (TextUtils.isEmpty(block.getImageLow()))
        {
            audioImage.setDefaultImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_module_audio_default_image));
            setMediaBarShown(true);
            setHeaderAlpha(255);
        }
        else
        {
            audioImage.setImageUrl(block.getAudioImageLow(), ImageLoaderManager.getInstance().getImageLoader());
        }

        return view;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * Also run from onPause while the media bar is showing.
     */
    final void pausePlayback()
    {
        playerFragment.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    final void resumePlayback()
    {
        playerFragment.resume();
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * May be called before the view exists: the value is kept and applied in onCreateView.
     */
    public void setHeaderAlpha(int alpha)
    {
        this.alpha = alpha;
        if (headerView != null)
        {
            headerView.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
    }

    /**
     * While a track loads, the page shows the spinner and stop, with no play or pause;
     * setPlaybackState later hides the spinner.
     */
    public void showLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
    }

    /**
     * The media bar and the minimize icon are shown by turns. The headphones view is hidden while
     * the bar is up and otherwise follows the speaker flag.
     */
    public void setMediaBarShown(boolean show)
    {
        if (show)
        {
            mediaBarShown = true;
            mediaBar.setVisibility(View.VISIBLE);
            minimizeIcon.setVisibility(View.GONE);
            headphonesView.setVisibility(View.GONE);

        }
        else
        {
            mediaBar.setVisibility(View.GONE);
            minimizeIcon.setVisibility(View.VISIBLE);
            mediaBarShown = false;
            updateHeadphonesVisibility();
        }
    }

    private void updateHeadphonesVisibility()
    {
        if (speaker)
        {
            headphonesView.setVisibility(View.GONE);
        }
        else
        {
            headphonesView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Playback is paused with the page only in the collapsed state, where the media bar is up.
        if (mediaBarShown)
        {
            pausePlayback();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Any state other than PAUSED or PLAYING leaves the buttons as they are.
     */
    public void setPlaybackState(PlaybackState state)
    {
        if (state == PlaybackState.PAUSED)
        {
            progressBar.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
        else if (state == PlaybackState.PLAYING)
        {
            progressBar.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
        }
    }
}

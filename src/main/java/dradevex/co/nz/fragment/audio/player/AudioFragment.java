/*
 * Hosts the audio player: a drawer holding a content pager of track images and a header pager of
 * AudioBlockFragment pages. Both pagers are built from the same block list, and the two touch
 * listeners keep them on the same page by copying touches between them. Selecting a page on the
 * content pager stops the current audio and, after a swipe, plays the new track through the base
 * player's play; the playback callbacks then set the current header's buttons. Drawer moves fade
 * the header pages, switch their media bar and are forwarded to an optional panel listener. When
 * enabled, a vertical drag hides or shows the whole fragment.
 */
package dradevex.co.nz.fragment.audio.player;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.animation.DepthPageTransformer;
import dradevex.co.nz.adapter.AudioBlockPagerAdapter;
import dradevex.co.nz.adapter.AudioImagePagerAdapter;
import dradevex.co.nz.fragment.audio.BasePlayerFragment;
import dradevex.co.nz.fragment.audio.PlaybackState;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.widget.DrawerState;
import dradevex.co.nz.widget.PanelSlideListener;
import dradevex.co.nz.widget.SlidingDrawer;

public class AudioFragment extends BasePlayerFragment implements ViewPager.OnPageChangeListener, PanelSlideListener
{
    private static final String TAG = AudioFragment.class.getSimpleName();

    /**
     * Package-private so the touch listeners can relay events between the pagers and open the
     * drawer.
     */
    ViewPager contentPager;
    ViewPager headerPager;
    private AudioImagePagerAdapter contentAdapter;
    private AudioBlockPagerAdapter headerAdapter;

    /**
     * Where the last header touch went down; HeaderTouchListener writes it to tell a tap from a
     * swipe.
     */
    float touchStartX;
    float touchStartY;

    SlidingDrawer slidingDrawer;

    private PanelSlideListener panelListener;
    /**
     * Index into blocks of the track now shown; it picks the header page that the playback
     * callbacks update.
     */
    private int currentTrack = 0;
    /**
     * downY is the raw y of the previous touch event, and dragOffset is the vertical distance
     * summed since the last down or gesture.
     */
    private float downY = 0;
    private float dragOffset = 0;
    private boolean gesturesEnabled = false;
    /**
     * Starts true; the collapse and expand callbacks keep it in step with the drawer.
     */
    private boolean panelExpanded = true;
    /**
     * Set by close so that later retries and swipes no longer start audio.
     */
    private boolean closed = false;
    private boolean autoPlay = false;
    private ArrayList<ModuleBlock> blocks;
    private boolean speaker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);

        if(getArguments() != null)
        {
            blocks = getArguments().getParcelableArrayList("audio_blocks");
            speaker = getArguments().getBoolean("speaker");
            currentTrack = getArguments().getInt("track");
            // Needs a non-empty audio_blocks list and a valid track index in the arguments.
            super.setScreenName("fragment_audio_" + blocks.get(currentTrack).getLinks().getSelf());
        }

        contentPager = (ViewPager) view.findViewById(R.id.content_audio_pager);
        contentPager.setPageTransformer(true, new DepthPageTransformer());

        headerPager = (ViewPager) view.findViewById(R.id.header_audio_pager);

        // Both adapters get the same list, so page i in one pager is track i in the other.
        contentAdapter = new AudioImagePagerAdapter(getFragmentManager(), blocks);
        headerAdapter = new AudioBlockPagerAdapter(getFragmentManager(), blocks, speaker);

        contentPager.setAdapter(contentAdapter);
        headerPager.setAdapter(headerAdapter);

        contentPager.setOnPageChangeListener(this);

        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);
        slidingDrawer.setPanelSlideListener(this);
        slidingDrawer.setSlidingEnabled(true);

        // A track without a low image opens with the drawer collapsed, matching the header page's
        // own collapsed look.
        if(TextUtils.isEmpty(blocks.get(currentTrack).getImageLow()))
        {
            slidingDrawer.setPanelState(DrawerState.COLLAPSED);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        contentPager.setOnTouchListener(new ContentTouchListener(this));
        headerPager.setOnTouchListener(new HeaderTouchListener(this));

        // The pagers start on page 0, so they are moved only for another track. currentTrack
        // already holds that track, so the page selection this causes is not taken as a swipe and
        // starts nothing.
        if(getArguments() != null)
        {
            currentTrack = getArguments().getInt("track");

            if(currentTrack != 0)
            {
                contentPager.setCurrentItem(currentTrack);
                headerPager.setCurrentItem(currentTrack);
            }
        }

        // Playback starts here only when setAutoPlay(true) was called before the view was created.
        if(autoPlay)
        {
            super.play(blocks.get(currentTrack).getAudioUrl(), this, this, speaker, blocks.get(currentTrack).getViewReportLink());
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset)
    {
        Log.d(TAG, "onSlide");
        // Maps the slide offset to header opacity with a floor of 175: an offset of 0.4 gives 102,
        // which is raised to 175, and 0.9 gives 229.
        int alpha = (int)(255 * slideOffset);

        if(alpha < 175)
        {
            alpha = 175;
        }

        // Updates the current header page and its two neighbours; pages the adapter returns as
        // null are skipped.
        for(int i = currentTrack - 1; i < currentTrack + 2; i++)
        {
            AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(i);

            if(fragment != null)
            {
                fragment.setHeaderAlpha(alpha);
            }
        }
    }

    @Override
    public void onPanelCollapsed(View panel)
    {
        Log.d(TAG, "onCollapsed");
        panelExpanded = false;

        if(panelListener != null)
        {
            panelListener.onPanelCollapsed(panel);
        }

        // Collapsed headers are made opaque and show the media bar.
        for(int i = currentTrack - 1; i < currentTrack + 2; i++)
        {
            AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(i);

            if(fragment != null)
            {
                fragment.setHeaderAlpha(255);
                fragment.setMediaBarShown(true);
            }
        }
    }

    @Override
    public void onPanelExpanded(View panel)
    {
        Log.d(TAG, "onExpanded");
        panelExpanded = true;
        if(panelListener != null)
        {
            panelListener.onPanelExpanded(panel);
        }

        // Only the media bar is hidden here; the header alpha is left to onPanelSlide.
        for(int i = currentTrack - 1; i < currentTrack + 2; i++)
        {
            AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(i);

            if(fragment != null)
            {
                fragment.setMediaBarShown(false);
            }
        }
    }

    @Override
    public void onPanelAnchored(View panel)
    {
        Log.d(TAG, "onAnchored");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        Log.d(TAG, "onPageSelected: " + position);
        // The previous track's audio is stopped. A swipe starts the newly selected one; a move made
        // by setCurrentTrack leaves that to its caller.
        boolean swiped = position != currentTrack;
        currentTrack = position;

        AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(currentTrack);

        if(fragment != null)
        {
            fragment.showLoading();
        }

        // Stops whatever was playing before any new track starts.
        super.stop();

        if(swiped)
        {
            onRetry();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    public boolean isPanelExpanded()
    {
        return panelExpanded;
    }

    public void setPanelListener(PanelSlideListener panelListener)
    {
        this.panelListener = panelListener;
    }

    /**
     * The page hears the drawer's moves and forwards its touches to the hide and show gestures.
     */
    public void attachTo(PanelSlideListener page)
    {
        setPanelListener(page);
        setGesturesEnabled(true);
    }

    public void setAutoPlay(boolean autoPlay)
    {
        this.autoPlay = autoPlay;
    }

    public void expand()
    {
        if(!slidingDrawer.isPanelExpanded())
        {
            slidingDrawer.toggle();
        }
    }

    /**
     * setCurrentTrack moves the pagers without playing, so onRetry starts the track exactly once.
     */
    public void playTrack(int track)
    {
        setCurrentTrack(track);
        onRetry();
    }

    @Override
    public void onPlaying()
    {
        // The playback callbacks update only the current track's header; a stopped track is shown
        // as paused.
        AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(currentTrack);

        if(fragment != null)
        {
            fragment.setPlaybackState(PlaybackState.PLAYING);
        }
    }

    @Override
    public void onPaused()
    {
        AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(currentTrack);

        if(fragment != null)
        {
            fragment.setPlaybackState(PlaybackState.PAUSED);
        }
    }

    @Override
    public void onStopped()
    {
        AudioBlockFragment fragment = (AudioBlockFragment) headerAdapter.getFragment(currentTrack);

        if(fragment != null)
        {
            fragment.setPlaybackState(PlaybackState.PAUSED);
        }
    }

    @Override
    public void onRetry()
    {
        if(!closed)
        {
            super.play(blocks.get(currentTrack).getAudioUrl(), AudioFragment.this, AudioFragment.this, speaker, blocks.get(currentTrack).getViewReportLink());
        }
    }

    public void setCurrentTrack(int currentTrack)
    {
        this.currentTrack = currentTrack;
        contentPager.setCurrentItem(this.currentTrack);
        headerPager.setCurrentItem(this.currentTrack);
    }

    /**
     * The fragment is removed with the push_down animation while it is still attached. closed is
     * set either way, so onRetry plays nothing afterwards.
     */
    public void close()
    {
        if (getActivity() != null)
        {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.push_down, R.anim.push_down);
            ft.remove(this);
            ft.commit();
        }

        closed = true;
    }

    public void collapsePanel()
    {
        if(slidingDrawer.isPanelExpanded())
        {
            slidingDrawer.toggle();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(gesturesEnabled)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    //Record where the touch began
                    downY = event.getRawY();
                    dragOffset = 0;
                    Log.d(TAG, "ACTION DOWN");
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Adds the move since the previous event; downY is reset at the end of each
                    // move, so dragOffset is the total since the down or the last gesture. For
                    // example, moves of 40, 40 and 30 px down sum to 110, past the 100 px
                    // threshold.
                    dragOffset += event.getRawY() - downY;

                    if(Math.abs(dragOffset) > 100)
                    {
                        // A downward drag shows a hidden fragment and an upward drag hides a shown
                        // one; a drag the other way keeps adding up with no effect.
                        if(dragOffset > 0 && isHidden())
                        {
                            Log.d(TAG, "Slide down gesture");

                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.push_up, R.anim.push_up);
                            transaction.show(this);
                            transaction.commit();

                            dragOffset = 0;
                        }
                        else if(dragOffset < 0 && !isHidden())
                        {
                            Log.d(TAG, "Slide up gesture");

                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.push_down, R.anim.push_down);
                            transaction.hide(this);
                            transaction.commit();

                            dragOffset = 0;
                        }
                    }

                    downY = event.getRawY();

                    break;
            }
        }

        // Returns false so the touched view still gets the event.
        return false;
    }

    public void setGesturesEnabled(boolean gesturesEnabled)
    {
        this.gesturesEnabled = gesturesEnabled;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}

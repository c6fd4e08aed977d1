package dradevex.co.nz.fragment.audio;

/**
 * States of the track a player holds: loading, playing, paused, or stopped (ended, failed or
 * released).
 */
public enum PlaybackState
{
    LOADING,
    PLAYING,
    PAUSED,
    STOPPED
}

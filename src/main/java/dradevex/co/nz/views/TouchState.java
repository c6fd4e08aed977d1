/*
 * Touch modes a TouchImageView switches between while handling gestures.
 */
package dradevex.co.nz.views;

enum TouchState
{
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}

/*
 * Swaps two panels when the outgoing panel's animation ends. It places the incoming view at the
 * start coordinates AnimationPresets computed for the panel type, hides the outgoing view and
 * shows the incoming one.
 */
package dradevex.co.nz.animation;

import android.view.View;
import android.view.animation.Animation;

import com.nineoldandroids.view.ViewHelper;

import dradevex.co.nz.auth.BooleanListener;
import dradevex.co.nz.offline.OfflineContentPaths;

/**
 * This listener is for the 'animate from' view so we can handle any necessary transformations itself
 */
public class PanelTransitionListener implements Animation.AnimationListener
{
    private static final String tag = PanelTransitionListener.class.getSimpleName();

    private int type = -1;
    View fromView;
    View toView;
    private BooleanListener callback;

    public PanelTransitionListener(View fromView, View toView, int type, BooleanListener listener) {
        this.fromView = fromView;
        this.toView = toView;
        this.type = type;
        callback = listener;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        float yToValue = 0;
        float xToValue = 0;
        // FIRST selects the top slide, SECOND left, THIRD right and FOURTH the middle one; any
        // other type leaves translation 0,0. FOURTH also calls the callback with false, so the
        // callback must not be null for it.
        if(type == OfflineContentPaths.FIRST_INDEX){
            yToValue = AnimationPresets.slideOneStartY;
        } else if(type == OfflineContentPaths.SECOND_INDEX){
            xToValue = AnimationPresets.leftStartX;
            yToValue = AnimationPresets.leftStartY;
        } else if(type == OfflineContentPaths.THIRD_INDEX){
            xToValue = AnimationPresets.rightStartX;
            yToValue = AnimationPresets.rightStartY;
        } else if(type == OfflineContentPaths.FOURTH_INDEX){
            yToValue = AnimationPresets.slideTwoStartY;
            callback.onToggle(false);
        }

        ViewHelper.setTranslationY(toView, yToValue);
        ViewHelper.setTranslationX(toView, xToValue);

        // Clearing drops the outgoing view's animated transform before hiding it; the posted
        // runnables set the same visibilities again from the UI thread's queue after this callback
        // returns.
        fromView.clearAnimation();
        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.VISIBLE);

        fromView.post(new PanelHideRunnable(this));
        toView.post(new PanelShowRunnable(this));

    }



}

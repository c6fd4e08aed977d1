/*
 * Swaps panel visibility as soon as an animation starts, showing one view and hiding the other;
 * for the FIRST_INDEX type it passes false to the callback when the animation ends.
 */
package dradevex.co.nz.animation;

import android.view.View;
import android.view.animation.Animation;

import dradevex.co.nz.auth.BooleanListener;
import dradevex.co.nz.offline.OfflineContentPaths;

public class PanelVisibilityListener implements Animation.AnimationListener {

    private View showView;
    private View hideView;
    private int type = -1;
    private BooleanListener callback;

    public PanelVisibilityListener(View showView, View hideView, int type, BooleanListener listener) {
        this.showView = showView;
        this.hideView = hideView;
        this.type = type;
        callback = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Other types do nothing at the end, so the callback may be null for them but not for
        // FIRST_INDEX.
        if(type == OfflineContentPaths.FIRST_INDEX){
            callback.onToggle(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    @Override
    public void onAnimationStart(Animation animation) {
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.GONE);


    }

}

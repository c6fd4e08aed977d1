/*
 * Callbacks for a sliding panel: offset changes and arrival at each resting state.
 */
package dradevex.co.nz.widget;

import android.view.View;

public interface PanelSlideListener {


    void onPanelSlide(View panel, float slideOffset);

    void onPanelExpanded(View panel);

    void onPanelCollapsed(View panel);

    void onPanelAnchored(View panel);
}

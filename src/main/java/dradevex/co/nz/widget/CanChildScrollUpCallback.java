package dradevex.co.nz.widget;

import dradevex.co.nz.views.CanScrollUpCallback;

/**
 * A CanScrollUpCallback that answers through canChildScrollUp.
 */
public interface CanChildScrollUpCallback extends CanScrollUpCallback {
}

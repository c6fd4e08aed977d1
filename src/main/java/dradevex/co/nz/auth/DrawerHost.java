package dradevex.co.nz.auth;

import android.content.Intent;
import android.view.View;

/**
 * Host contract that receives drawer-open and activity-result callbacks and exposes its view.
 */
public interface DrawerHost {

    /**
     * Callback for when the drawer is opened
     *
     * @param drawerView       Drawer being opened
     */
    void onDrawerOpened(View drawerView);

    /**
     * onActivityResult
     *
     * @param requestCode request code from result fired
     * @param resultCode   result code from result fired
     * @param data data from activity
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return the view
     */
    View getView();
}

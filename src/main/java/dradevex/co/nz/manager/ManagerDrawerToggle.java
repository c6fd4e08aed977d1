/*
 * Extends the support drawer toggle so each drawer event, after the base handling, also updates
 * DrawerManager and reaches the manager's own drawer listener. Open and close refresh the options
 * menu and set drawerOpen. Close also applies a view swap that switchState deferred, and open
 * notifies the current state.
 */
package dradevex.co.nz.manager;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ManagerDrawerToggle extends ActionBarDrawerToggle {
  final DrawerManager manager;

  ManagerDrawerToggle(DrawerManager manager, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    this.manager = manager;
  }

  public void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
    manager.activity.supportInvalidateOptionsMenu();
    manager.drawerListener.onDrawerClosed(drawerView);
    // Applying the deferred swap here means the drawer's content changes while it is hidden.
    if (manager.pendingViewUpdate) {
      manager.updateDrawerView(false);
    }
    manager.drawerOpen = false;
  }

  public void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
    manager.activity.supportInvalidateOptionsMenu();
    manager.drawerOpen = true;
    manager.drawerListener.onDrawerOpened(drawerView);
    if (manager.currentState != null) {
      manager.currentState.onDrawerOpened(drawerView);
    }
  }

  public void onDrawerSlide(View drawerView, float slideOffset) {
    super.onDrawerSlide(drawerView, slideOffset);
    manager.drawerListener.onDrawerSlide(drawerView, slideOffset);
  }

  public void onDrawerStateChanged(int newState) {
    super.onDrawerStateChanged(newState);
    manager.drawerListener.onDrawerStateChanged(newState);
  }

}

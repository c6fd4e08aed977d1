/*
 * Drives a navigation drawer. It builds drawer states by reflection, keeps one of them as current,
 * and puts that state's view into the left drawer container. The constructor wires the layout, the
 * action bar and a ManagerDrawerToggle, then registers the menu and not-logged-in states and picks
 * one from the session's login status. The toggle reads and writes the package-visible fields
 * here, so a state switch deferred while the drawer is open is applied the next time it closes.
 * updateMenuSelection realigns the state and the highlighted item with the current activity.
 */
package dradevex.co.nz.manager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;

import nz.co.cera.R;

import dradevex.co.nz.activities.MainActivity;
import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.DrawerHost;
import dradevex.co.nz.menu.MenuState;
import dradevex.co.nz.menu.NotLoggedInState;

public class DrawerManager {

  private final static String tag = DrawerManager.class.getSimpleName();

  private CharSequence title;
  private CharSequence drawerTitle;
  private RelativeLayout leftDrawer;

  /**
   * State whose view the drawer shows; it is null until the first successful switchState.
   * ManagerDrawerToggle forwards drawer-opened events to it.
   */
  DrawerHost currentState;

  /**
   * pendingViewUpdate marks a switch whose view swap was deferred, and ManagerDrawerToggle applies
   * it on close. drawerOpen is written only by the toggle's open and close callbacks.
   */
  boolean pendingViewUpdate, drawerOpen;

  private boolean drawerLocked = false;

  ActionBarActivity activity;
  DrawerLayout.DrawerListener drawerListener;
  DrawerLayout drawerLayout;

  /**
   * States keyed by fully qualified class name and filled by registerState; each switch reuses the
   * same instance.
   */
  private HashMap<String, DrawerHost> states;
  private ActionBarDrawerToggle drawerToggle;
  /**
   * skipNextSelect and selectToZero together make the updateMenuSelection pass after a
   * reset-to-zero pass skip its own selectItem call once.
   */
  private boolean skipNextSelect;
  private boolean selectToZero;
  /**
   * Bound to the looper of the thread that builds the manager; postCloseDrawers defers its work
   * through it.
   */
  private Handler handler = new Handler();

  public DrawerManager(ActionBarActivity activity, View containerView,
                       DrawerLayout.DrawerListener drawerListener, Bundle savedInstanceState) {
    this.activity = activity;
    title = this.activity.getTitle();
    drawerTitle = title;

    // set a custom shadow that overlays the main content when the drawer opens
    drawerLayout = (DrawerLayout) containerView.findViewById(R.id.drawer_layout);
    drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
    leftDrawer = (RelativeLayout) containerView.findViewById(R.id.left_drawer);
    this.drawerListener = drawerListener;

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the sliding drawer and the action bar app icon
    this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.activity.getSupportActionBar().setHomeButtonEnabled(true);

    drawerToggle = new ManagerDrawerToggle(
        this,
        this.activity,
        /* host Activity */
        drawerLayout,
        /* DrawerLayout object */
        R.drawable.ic_drawer,
        /* nav drawer image to replace 'Up' caret */
        R.string.drawer_open,
        /* "open drawer" description for accessibility */
        R.string.drawer_close
        /* "close drawer" description for accessibility */
    );
    // The toggle is the layout's only drawer listener, so every drawer event goes through it
    // before it reaches the caller's listener.
    drawerLayout.setDrawerListener(drawerToggle);

    states = new HashMap<>();
    // Must come after the layout and toggle are set up, because states are built with the layout
    // and setupStates syncs the toggle.
    setupStates(savedInstanceState);

  }

  //Decides the state of the Activity that is being started / resumed.
  private void setupStates(Bundle savedInstanceState) {
    // Failures while registering or choosing a state are logged and swallowed, so the constructor
    // still finishes and the indicator below is still set.
    try {
      registerStates();
      // Only a fresh start picks a state. After recreation currentState stays null until
      // updateMenuSelection or another switchState runs.
      if (savedInstanceState == null) {
        try {
          if (activity instanceof MainActivity) {
            ((MenuState) getState(MenuState.class.getName())).selectItem(1, false, false);
          }
          if (SessionManager.getInstance().isLoggedIn()) {
            // The state's view goes into the drawer at once, without opening it or resetting the
            // selection.
            switchState(MenuState.class.getName(), false, true, false);

            // Entity activities show no selected menu item
            if (activity instanceof EntityBaseActivity) {
              ((MenuState) getState(MenuState.class.getName())).setAllUnselected();
            }

          } else {
            switchState(NotLoggedInState.class.getName(), false, true, false);
          }
        } catch (Exception e) {
          e.printStackTrace();
          Log.d(tag, Arrays.toString(e.getStackTrace()));
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d(tag, Arrays.toString(e.getStackTrace()));
    }

    // Only MainActivity shows the drawer indicator icon; it is turned off for every other
    // activity.
    if (activity instanceof MainActivity) {
      getDrawerToggle().setDrawerIndicatorEnabled(true);
    } else {
      getDrawerToggle().setDrawerIndicatorEnabled(false);
    }

    syncDrawerToggle();
  }

  private void registerStates() throws ClassNotFoundException {
    registerState(MenuState.class.getName());
    registerState(NotLoggedInState.class.getName());
  }

  public void syncDrawerToggle() {
    drawerToggle.syncState();
  }

  public void onConfigurationChanged(Configuration newConfig) {
    drawerToggle.onConfigurationChanged(newConfig);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return drawerToggle.onOptionsItemSelected(item);
  }

  /**
   * Makes the named registered state current; an unknown name throws. Switching to the state that
   * is already current does nothing and leaves selectToZero untouched. With updateViewNow false
   * the view swap waits until the drawer next closes. setToZero is kept for the next
   * updateMenuSelection, and in MainActivity it also resets the menu selection at once.
   */
  public void switchState(String name, boolean open, boolean updateViewNow, boolean setToZero) throws Exception {
    if (!states.containsKey(name)) throw new Exception("No such state!");
    if (currentState != states.get(name)) {
      currentState = states.get(name);
      if (updateViewNow) {
        updateDrawerView(open);
      } else {
        pendingViewUpdate = true;
      }

      selectToZero = setToZero;

      if (setToZero && activity instanceof MainActivity) {
        ((MenuState) getState(MenuState.class.getName())).setCurrentSelectionToZero();
      }

    }
  }

  /**
   * Replaces the left drawer's content with the current state's view, opening the drawer from the
   * left and telling the caller's listener if asked, then clears any pending update. currentState
   * must be non-null.
   */
  void updateDrawerView(boolean open) {
    leftDrawer.removeAllViews();
    leftDrawer.addView(currentState.getView());
    if (open) {
      drawerLayout.openDrawer(Gravity.LEFT);
      drawerListener.onDrawerOpened(drawerLayout);
    }
    pendingViewUpdate = false;
  }

  /**
   * Unchecked cast to whatever type the caller expects. Returns null when no state is current or
   * when the current state's class name is not a registered key.
   */
  public <T> T getCurrentState() {
    return (currentState != null && states.containsKey(currentState.getClass().getName())) ?
        (T) currentState : null;
  }

  /**
   * Unchecked cast as in getCurrentState; returns null for an unregistered name.
   */
  public <T> T getState(String name) {
    return states.containsKey(name) ? (T) states.get(name) : null;
  }

  /**
   * Loads the class by name and builds it through its public constructor taking ActionBarActivity,
   * DrawerLayout and DrawerManager, passing this manager's activity, its layout and itself. The
   * instance is stored under the same name and must implement DrawerHost for the final cast.
   */
  public void registerState(String name) throws ClassNotFoundException {
    Class cls = Class.forName(name);
    Constructor ctor = null;
    try {
      ctor = cls.getConstructor(ActionBarActivity.class,
                                DrawerLayout.class,
                                DrawerManager.class);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    Object instance = null;
    try {
      instance = ctor.newInstance(this.activity,
                                  this.drawerLayout,
                                  this);
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }

    states.put(name, (DrawerHost) instance);
  }

  public boolean isDrawerOpen() {
    return drawerOpen;
  }

  /**
   * Runs the close on a later pass of the handler's looper, after the current event finishes.
   */
  public void postCloseDrawers() {
    handler.post(new DrawerCloseTask(this));
  }

  /**
   * Forwards activity results to the current state only; when no state is current they are
   * dropped.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
    if (currentState != null) {
      currentState.onActivityResult(requestCode, resultCode, returnedIntent);
    }
  }

  /**
   * Keeps the drawer closed against swipes and hides the home-as-up affordance; unlockDrawer
   * reverses both, and drawerLocked mirrors those two calls.
   */
  public void lockDrawer() {
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    drawerLocked = true;
  }

  public void unlockDrawer() {

    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    drawerLocked = false;
  }

  public ActionBarDrawerToggle getDrawerToggle() {
    return drawerToggle;
  }

  public boolean isDrawerLocked() {
    return drawerLocked;
  }

  /**
   * Matches the activity by simple class name. Logged in forces the menu state and logged out
   * forces the not-logged-in state, and the view is then rebuilt without opening the drawer.
   * Exceptions are logged and swallowed.
   */
  public void updateMenuSelection() {

    try {

      if (SessionManager.getInstance().isLoggedIn()) {

        if (!(getCurrentState() instanceof MenuState)) {
          switchState(MenuState.class.getName(), false, true, false);
        }
        if (((MenuState) getCurrentState()).isInBothFlyoutAndSideMenu(activity.getClass().getSimpleName())) {

          // The position is zero-based for selectItem's purposes here: a position of 2 selects
          // item 3.
          int pos = ((MenuState) getCurrentState()).isInBothFlyoutAndSideMenuPos(activity.getClass().getSimpleName());

          // Trace: a switch with setToZero true sets the flag, this pass selects with it and arms
          // skipNextSelect, the next pass skips selectItem and disarms it, and the pass after that
          // selects again.
          if (!skipNextSelect) ((MenuState) getCurrentState()).selectItem(pos + 1, false, selectToZero);
          else skipNextSelect = false;

          if (selectToZero) skipNextSelect = true;

        } else if (((MenuState) getCurrentState()).isInMenuList(activity.getClass().getSimpleName())) {

          ((MenuState) getCurrentState()).highlightCurrentItem();

        } else {

          ((MenuState) getState(MenuState.class.getName())).setAllUnselected();

        }
      } else {
        if (!(getCurrentState() instanceof NotLoggedInState)) {
          switchState(NotLoggedInState.class.getName(), false, true, false);
        }

      }

      // Rebuilds the drawer content from the current state on every pass, which also clears any
      // deferred update.
      updateDrawerView(false);

      // The reset flag from switchState lasts for one pass only.
      selectToZero = false;

    } catch (Exception e) {
      e.printStackTrace();
      Log.d(tag, "*" + e.getMessage());
    }

  }

  /**
   * Hands back-stack handling to the menu state; in any other state this does nothing.
   */
  public void manageBackStack() {
    if (getCurrentState() instanceof MenuState) {
      ((MenuState)getCurrentState()).manageStack();
    }
  }

}

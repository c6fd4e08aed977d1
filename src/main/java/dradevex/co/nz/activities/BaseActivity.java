/*
 * Shared base for the app's activities, holding the auto-hiding chrome and lifecycle bookkeeping.
 * onCreate initialises the ApplicationManager application object once and builds the status-bar
 * tinter and the activity tracker. onPostCreate sends a screen-view hit if a subclass set a screen
 * name, finds the swipe refresh layout and fades in main_content. A subclass opts into auto-hide
 * with setAutoHideScrollListener; scroll deltas then reach forwardScroll, whose result goes to
 * setActionBarVisible and animateChrome, which drive the status-bar colour, every registered
 * animated view and the swipe offset. onResume and onPause report foreground state to
 * ApplicationManager and resume or pause LocationManager.
 */
package dradevex.co.nz.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ActivityTracker;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.manager.TrackerType;
import dradevex.co.nz.utils.ActionBarHelper;
import dradevex.co.nz.utils.ActionBarHelperFactory;
import dradevex.co.nz.views.CustomTypefaceSpan;
import dradevex.co.nz.views.SwipeRefreshLayout;

/**
 * Base activity for the application.
 * Initialises the application and handles the auto hiding action bar.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * An ARGB evaluator blends each colour channel on its own; interpolating the packed int
     * directly would pass through unrelated colours.
     */
    private static final TypeEvaluator colorEvaluator = new ArgbEvaluator();
    private static final String TAG = BaseActivity.class.getSimpleName();

    private ActivityTracker activityTracker;

    /**
     * Both stay 0 until initAutoHide reads them from dimension resources.
     */
    private int autoHideSensitivity = 0, autoHideMinY = 0;
    /**
     * Running sum of clamped scroll deltas in the current direction; a negative sum means the user
     * is scrolling back up.
     */
    private int accumulatedScroll = 0;
    /**
     * Top offset for the swipe refresh spinner, used only while the action bar is visible.
     */
    private int swipeOffset;
    private int darkColor;
    /**
     * actionBarVisible starts true, so an early setActionBarVisible(true) does nothing.
     */
    private boolean autoHideEnabled = false, actionBarVisible = true;
    /**
     * Views that slide and fade with the chrome; addAnimatedView keeps each view in the list once.
     */
    private ArrayList<View> animatedViews = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private ActionBarHelper statusBarTinter;
    private ObjectAnimator statusBarAnimator;
    private ApplicationManager appManager;

    private String screenName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be an ApplicationManager, or this cast throws
        // ClassCastException.
        appManager = (ApplicationManager) getApplicationContext();
        if (!appManager.isInitialized()) {
            appManager.initialize(this, true);
        }

        statusBarTinter = ActionBarHelperFactory.createHelper(this);
        darkColor = getResources().getColor(android.R.color.black);
        activityTracker = new ActivityTracker(this);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // setScreenName must run before this point, for example in a subclass onCreate after
        // super.onCreate, or no hit is sent.
        if (!TextUtils.isEmpty(screenName)) {
            Tracker t = ((ApplicationManager) getApplication())
                    .getTracker(TrackerType.APP_TRACKER);

            t.setScreenName(screenName);
            t.send(new HitBuilders.AppViewBuilder().build());
        }

        // Looked up here rather than in onCreate because subclasses set their content view in
        // their own onCreate after super.onCreate returns.
        findSwipeRefreshLayout();
        updateSwipeRefresh();

        // The content fades from 0 to 1 over 250 ms; a layout without main_content only logs.
        View contentView = findViewById(R.id.main_content);
        if (contentView != null) {
            contentView.setAlpha(0f);
            contentView.animate().alpha(1f).setDuration(250);
        } else
            Log.d(TAG, "No view with ID main_content to fade in.");
    }

    /**
     * Gets the status bar tinter
     *
     * @return the helper tinting the status bar
     */
    public ActionBarHelper getStatusBarTinter() {
        return statusBarTinter;
    }

    /**
     * Permits the changing of the action bar visibility
     *
     * @param visible if should be visible or nor
     */
    protected void setActionBarVisible(boolean visible) {
        // forwardScroll calls this on every scroll event, so the guard stops the animations from
        // restarting while the state is unchanged.
        if (visible != actionBarVisible) {
            actionBarVisible = visible;
            getStatusBarTinter().setActionBarVisible(visible);
            animateChrome(visible);
        }
    }

    /**
     * Animates the chrome
     *
     * @param shown if chrome should be shown or not
     */
    protected void animateChrome(boolean shown) {
        // Cancelling first means a quick show and hide flip does not leave two animators writing
        // the colour.
        if (statusBarAnimator != null)
            statusBarAnimator.cancel();
        try {
            // With one value, ObjectAnimator animates from the tinter's current "statusBarColor"
            // (read through its getter) to this target; any exception is ignored so the rest of
            // the chrome still animates.
            statusBarAnimator = ObjectAnimator.ofInt(statusBarTinter, "statusBarColor", shown ? darkColor : Color.BLACK).setDuration(250);
            statusBarAnimator.setEvaluator(colorEvaluator);
            statusBarAnimator.start();
        } catch (Exception e) {
            // noop
        }

        // The spinner's offset follows the chrome: swipeOffset when shown, 0 when hidden.
        updateSwipeRefresh();

        for (View view : animatedViews) {
            if (shown) {
                view.animate().translationY(0).alpha(1).setDuration(300).setInterpolator(new DecelerateInterpolator());
            } else {
                // Moving up by the view's bottom puts its whole height above the top edge; for
                // example, bottom 120 gives translationY -120.
                view.animate().translationY(-view.getBottom()).alpha(0).setDuration(300).setInterpolator(new DecelerateInterpolator());
            }
        }

    }

    /**
     * Permits the auto hiding of the actionbar
     */
    private void initAutoHide() {
        // The dimension values are in pixels.
        autoHideEnabled = true;
        autoHideMinY = getResources().getDimensionPixelSize(R.dimen.action_bar_auto_hide_min_y);
        autoHideSensitivity = getResources().getDimensionPixelSize(R.dimen.action_bar_auto_hide_sensivity);
    }

    /**
     * Permits the setting of the auto hide scroll listener
     *
     * @param listView The list view in the scroll
     * @param scroll   An additional scroll listener
     */
    protected void setAutoHideScrollListener(ListView listView, AbsListView.OnScrollListener scroll) {
        initAutoHide();
        listView.setOnScrollListener(new ScrollForwardingListener(this, scroll));
    }

    /**
     * Updates the auto hide, from the list's scroll (ScrollForwardingListener)
     *
     * @param firstVisibleItem The first visible item in the list
     * @param dY               The y value of the scroll
     */
    void forwardScroll(int firstVisibleItem, int dY) {
        // Clamps dY to plus or minus sensitivity; with sensitivity 20, a delta of 50 counts as 20
        // and -50 counts as -20.
        if (dY > autoHideSensitivity) {
            dY = autoHideSensitivity;
        } else if (dY < -autoHideSensitivity) {
            dY = -autoHideSensitivity;
        }

        // The product is negative only when both values are non-zero and point in opposite
        // directions; a zero delta or a zero sum just adds. Trace with sensitivity 20 and sum 35:
        // dY -50 clamps to -20, the signs differ, so the sum resets to -20.
        if (Math.signum(dY) * Math.signum(accumulatedScroll) < 0) { // if direction changed, reset
            accumulatedScroll = dY;
        } else { // otherwise keep accumulating
            accumulatedScroll += dY;
        }

        // Continuing the trace, a sum of -20 meets -20, so the bar shows. A later dY of +5 resets
        // the sum to 5 and hides the bar, unless the first visible item is below autoHideMinY.
        boolean shouldBeVisible = firstVisibleItem < autoHideMinY || accumulatedScroll <= -autoHideSensitivity;
        setActionBarVisible(shouldBeVisible);
    }

    /**
     * updates the Swipe Refresh
     */
    private void updateSwipeRefresh() {
        // A layout without a swipe_refresh_layout view makes this a no-op.
        if (swipeRefreshLayout != null) {
            if (actionBarVisible) {
                swipeRefreshLayout.setTopOffset(swipeOffset);
            } else {
                swipeRefreshLayout.setTopOffset(0);
            }
        }
    }

    /**
     * Adds the animated view
     *
     * @param animatedView The animated view
     */
    protected void addAnimatedView(View animatedView) {
        if (!animatedViews.contains(animatedView)) {
            animatedViews.add(animatedView);
        }
    }

    /**
     * Permits the setting of the swipe offset
     *
     * @param topOffset The swipe offset amount
     */
    protected void setSwipeOffset(int topOffset) {
        // The offset is stored for later shows and applied at once if the bar is visible now.
        swipeOffset = topOffset;
        updateSwipeRefresh();
    }

    /**
     * Finds the swipe refresh layout
     */
    public void findSwipeRefreshLayout() {
        // This is null when the layout has no such view; updateSwipeRefresh allows for that.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the app as in the foreground, clears the network-active flag and registers this
        // activity with the manager.
        setInForeground(true);
        setNetworkActive(false);
        registerActivity(this);

        activityTracker.onResume();
        LocationManager.getInstance().resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the manager is told the app left the foreground, and location updates
        // pause.
        setInForeground(false);
        LocationManager.getInstance().pause();
    }

    public void setNetworkActive(boolean isNetworkActive) {
        appManager.setNetworkActive(isNetworkActive);
    }

    public void setInForeground(boolean isInForeground) {
        appManager.setInForeground(isInForeground);
    }

    public void registerActivity(BaseActivity activity) {
        appManager.registerActivity(activity);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setActionBarTitle(String newTitle) {
        SpannableString s = new SpannableString(newTitle);

        // The custom typeface span covers the whole title, from 0 to its length.
        s.setSpan(new CustomTypefaceSpan(this, "AlrightSans-Bold-1v7.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
    }
}

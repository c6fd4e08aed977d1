/*
 * A SwipeRefreshLayout that can draw an overlay drawable over its content. When it is given an
 * action bar and a header layout, it swaps the action bar contents for that header while the user
 * pulls. A pull caught in onInterceptTouchEvent hides the title, the home item and the menu items,
 * then shows the header with a prompt. onRefreshStart changes the header text to a refreshing
 * message. Releasing without a refresh, or calling setRefreshing(false), restores the saved
 * display options and menu visibility. The state field (NONE, REFRESH, REFRESHING) makes the swap
 * happen once per pull.
 */
package dradevex.co.nz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.SwipeRefreshLayout;

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	private final static String TAG = MultiSwipeRefreshLayout.class.getSimpleName();

	// Listener to test if data is refreshable on this view or scroll up:
	private RefreshListener listener;

	private RefreshState state = RefreshState.NONE;

	private ActionBar actionBar = null;
	private Menu menu;
	private boolean[] menuVisibility;

	private View customView;

	private int savedDisplayOptions;
	private TextView refreshText = null;

	// Background
	private Drawable background;

	public MultiSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiSwipeRefreshLayout, 0, 0);
		// Attributes read: the background drawable, the header layout (-1 when absent) and the
		// arrow rotation.
		this.background = a.getDrawable(R.styleable.MultiSwipeRefreshLayout_overlay);
		int customViewID = a.getResourceId(R.styleable.MultiSwipeRefreshLayout_refreshHeader, -1);

		// The callback plus setWillNotDraw(false) make the overridden draw run and let the overlay
		// invalidate this view.
		if (background != null)
		{
			background.setCallback(this);
			setWillNotDraw(false);
		}

		// Change loading spinner
		this.arrowRotation = a.getBoolean(R.styleable.MultiSwipeRefreshLayout_arrowRotation, true);
		setArrowRotation(this.arrowRotation);

		a.recycle();

		// The header must contain a TextView with id refresh_text, which shows both the prompt and
		// the refreshing message.
		if (customViewID != -1) {
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			customView = inflater.inflate(customViewID, null);

			refreshText = (TextView) customView.findViewById(R.id.refresh_text);

			if (refreshText == null) {
				throw new IllegalArgumentException("Refresh view must have TextView with if refresh_text");
			}
		}

	}

	/**
	 * Change colours of the loading spinner
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setColorSchemeResources(R.color.theme_swipe_refresh_color_one, R.color.theme_swipe_refresh_color_two,
				R.color.theme_swipe_refresh_color_three, R.color.theme_swipe_refresh_color_four);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (background != null)
			background.setBounds(0, 0, w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		// The overlay is drawn after super, so it covers everything the base drew.
		super.draw(canvas);
		if (background != null)
			background.draw(canvas);
	}

	/**
	 * Set the listener asked canChildScrollUp and told onRefreshStart
	 */
	public void setListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Be sure to suply a RefreshListener
	 */
	@Override
	public boolean canChildScrollUp() {
		// Without a listener, the base scroll check decides.
		return listener != null ? listener.canChildScrollUp() : super.canChildScrollUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = super.onInterceptTouchEvent(event);
		// The swap happens only when the base takes over the gesture. It also happens only from
		// NONE, so later intercepted events in the same pull do not apply it again.
		if (intercepted && actionBar != null && customView != null) {

			if (state == RefreshState.NONE) {
				// Calling setActionBar again snapshots the current display options and menu
				// visibility before they change; restoreActionBar puts them back later.
				setActionBar(actionBar);

				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayShowHomeEnabled(false);

				hideMenuItems();

				Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.from_top_actionbar_refresh);
				customView.startAnimation(slideDown);

				refreshText.setText(StringResourceLookup.getString(getContext().getString(R.string.swipe_down_to_refresh)));
				actionBar.setCustomView(customView);

				state = RefreshState.REFRESH;
			}
		}

		return intercepted;
	}

	private void hideMenuItems() {
		if (menu != null) {
			for (int i=0; i<menu.size(); i++) {
				menu.getItem(i).setVisible(false);
			}
		}
	}

	private void restoreMenuItems() {
		if (menu != null && menuVisibility != null) {
			for (int i=0; i<menu.size(); i++) {
				// Visibility is restored by item position from the snapshot taken in setMenu or
				// setActionBar.
				menu.getItem(i).setVisible(menuVisibility[i]);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base starts a refresh on release, so the release is handled first.
		boolean handled = super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			{
				// A release that did not start a refresh brings the normal action bar back. During
				// a refresh, that waits for setRefreshing(false).
				if (!isRefreshing()) {
					restoreActionBar();
				}
				break;

			}
		}
		return handled;
	}

	@Override
	protected void onRefreshStart() {
		super.onRefreshStart();
		if (actionBar != null && customView != null) {

			// Only the text changes here; the header stays until the refresh ends.
			refreshText.setText(StringResourceLookup.getString(getContext().getString(R.string.refreshing)));
			state = RefreshState.REFRESHING;
		}
		if (listener != null)
			listener.onRefreshStart();
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		// Ending a refresh from outside is the second path that restores the action bar.
		if (!refreshing) {
			restoreActionBar();
		}
	}

	private void restoreActionBar() {
		if (actionBar != null && customView != null) {

			Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.from_bottom_actionbar_refresh);
			customView.startAnimation(slideUp);
			actionBar.setCustomView(null);
			actionBar.setDisplayOptions(savedDisplayOptions);
			state = RefreshState.NONE;

			restoreMenuItems();
		}
	}

	/**
	 * Action bar that shows the refresh header while pulling
	 */
	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
		// Custom display must be enabled for the header set through setCustomView to appear.
		this.actionBar.setDisplayShowCustomEnabled(true);

		savedDisplayOptions = actionBar.getDisplayOptions();

		if (menu != null) {
			for (int i=0; i<menu.size(); i++) {
				menuVisibility[i] = menu.getItem(i).isVisible();
			}
		}
	}

	public void setMenu(Menu menu) {
		this.menu = menu;

		// The snapshot array is sized to the menu as it is at this call.
		menuVisibility = new boolean[this.menu.size()];
		for (int i=0; i<this.menu.size(); i++) {
			menuVisibility[i] = this.menu.getItem(i).isVisible();
		}
	}
}

/*
 * A TextView that starts limited to a set number of lines and, on click, animates its height
 * between that collapsed size and the height of all its lines. The constructor derives the
 * collapsed height from attributes. onLayout derives the expanded height from the laid-out line
 * count. onClick alternates direction using expandNext, and after collapsing the line limit is
 * restored only when the animation ends.
 */
package dradevex.co.nz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import nz.co.cera.R;
import dradevex.co.nz.animation.HeightAnimation;

/**
 * TextView that can be expanded to show the full content.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener, Animation.AnimationListener {

	private static final String TAG = ExpandableTextView.class.getSimpleName();
	private static ExpandState DEFAULT_STATE = ExpandState.COLLAPSED;

	private boolean needsInit = true;
	private ExpandState state;
	private int animationDuration = 200;
	private int collapsedHeight;
	private int expandedHeight;
	private int collapsedLines;
	private int lineCount;
	private boolean expandNext = true;


	public ExpandableTextView(Context context) {
		super(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
			if (a != null) {
				collapsedLines = a.getInt(R.styleable.ExpandableTextView_collapsedLines, 4);
				// The attribute stores an ExpandState ordinal; COLLAPSED is used when it is
				// absent.
				int index = a.getInt(R.styleable.ExpandableTextView_expandState, DEFAULT_STATE.ordinal());
				state = ExpandState.values()[index];
				a.recycle();

				if (state == ExpandState.EXPANDED) {
					expandNext = false;
				}
			}

			// Heights get a 2% margin. For example, 4 lines at a line height of 50 give 4 * 50 *
			// 1.02 = 204.
			float multiplyer = 1.02f;
			collapsedHeight = (int)(collapsedLines * getLineHeight() * multiplyer);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The line count is only known after layout, so the expanded height is computed here. When
		// collapsed, the line limit is applied and an EnableTapTask is posted to run after this
		// layout pass.
		if (needsInit) {
			lineCount = getLineCount();
			float multiplier = 1.02f;
			expandedHeight = (int)(lineCount * getLineHeight() * multiplier);

			if (state == ExpandState.COLLAPSED) {
				needsInit = false;
				setMaxLines(collapsedLines);
				(new Handler()).post(new EnableTapTask(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		Animation expandAnimation;

		if (expandNext) {
			Log.d(TAG, "EXPAND ANIM");
			expandAnimation = new HeightAnimation(this,  getMeasuredHeight(), expandedHeight, animationDuration);
			startAnimation(expandAnimation);
			// The line limit is lifted right away so that the text can fill the growing height.
			setMaxLines(lineCount);
		}
		else {
			Log.d(TAG, "EXPAND ANIM");
			expandAnimation = new HeightAnimation(this,  getMeasuredHeight(), collapsedHeight, animationDuration);
			// Only the collapse listens for the end, so the max-lines limit comes back after the
			// height has shrunk instead of cutting text mid-animation.
			expandAnimation.setAnimationListener(this);
			startAnimation(expandAnimation);
		}

		expandNext = !expandNext;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setMaxLines(collapsedLines);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

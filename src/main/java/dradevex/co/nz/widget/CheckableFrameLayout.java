/*
 * A FrameLayout that keeps a checked flag and exposes it as the platform checked drawable state,
 * so state-list drawables on it can react. setChecked and toggle both go through updateChecked,
 * which stores the flag and asks for the drawable state to be rebuilt.
 */
package dradevex.co.nz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {

	public CheckableFrameLayout(Context context) {
		super(context);
	}

	public CheckableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected boolean checked;

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		updateChecked(checked, true);
	}

	public void updateChecked(boolean checked, boolean animated) {
		this.checked = checked;
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	private static final int[] CHECKED_STATE_SET = {
			android.R.attr.state_checked
	};

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so that merging in the checked state fits into the array the
		// base returns.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}

		return drawableState;
	}
}

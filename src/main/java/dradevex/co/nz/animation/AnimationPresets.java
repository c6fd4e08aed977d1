/*
 * Builds three-phase panel animations. measureLayouts reads the popup and content sizes into
 * static fields. Each create method turns those fields into an AnimationSet that slides the panel
 * between two vertical offsets, then moves it back by its mean offset while shrinking it to a
 * tenth around its centre. The fields are process-wide shared state, so measureLayouts must run
 * after both layouts are laid out and before any create call. Before layout, getHeight and
 * getWidth return 0 and every offset collapses to 0. PanelTransitionListener reads the public
 * start coordinates to place the next panel.
 */
package dradevex.co.nz.animation;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class AnimationPresets {

	public static int popupHeight = 0;
	public static int contentHeight = 0;
	private static int contentWidth = 0;


	public static float slideOneStartY = 0f;
	private static float slideOneEndY = 0f;

	public static float slideTwoStartY = 0f;
	private static float slideTwoEndY = 0f;

	/**
	 * X offsets are half the content width, positive here and negative for the left pair; start
	 * and end X are equal, so the slide itself never moves sideways.
	 */
	public static float rightStartX = 0f;
	private static float rightEndX = 0f;
	public static float rightStartY = 0f;
	private static float rightEndY = 0f;

	public static float leftStartX = 0f;
	private static float leftEndX = 0f;
	public static float leftStartY = 0f;
	private static float leftEndY = 0f;

	public static void measureLayouts(RelativeLayout popupLayout, RelativeLayout contentLayout){
		popupHeight = popupLayout.getHeight();
		contentHeight = contentLayout.getHeight();
		contentWidth = contentLayout.getWidth();

		// Start and end sit half the content height apart around 82% of the popup height upwards;
		// e.g. popupHeight 1000, contentHeight 400 gives start -720 and end -920.
		slideOneStartY = (float)(-(popupHeight * 0.82)) - (float)(-(contentHeight*0.25));
		slideOneEndY = (float)(-(popupHeight*0.82)) + (float)(-(contentHeight*0.25));

		// Left and right share one Y range around 70% of the popup height, and slideTwo uses 58%;
		// with popupHeight 1000 and contentHeight 400 the left range runs from -600 to -800 and
		// the middle one from -480 to -680.
		leftStartX = (float)(-(contentWidth*0.5));
		leftEndX = (float)(-(contentWidth*0.5));
		leftStartY = (float)(-(popupHeight * 0.7)) - (float)(-(contentHeight*0.25));
		leftEndY = (float)(-(popupHeight * 0.7)) + (float)(-(contentHeight*0.25));

		rightStartX = (float)((contentWidth*0.5));
		rightEndX =  (float)((contentWidth*0.5));
		rightStartY = (float)(-(popupHeight * 0.7)) - (float)(-(contentHeight*0.25));
		rightEndY = (float)(-(popupHeight * 0.7)) + (float)(-(contentHeight*0.25));

		slideTwoStartY = (float)(-(popupHeight * 0.58)) - (float)(-(contentHeight*0.25));
		slideTwoEndY = (float)(-(popupHeight*0.58)) + (float)(-(contentHeight*0.25));
	}


	/**
	 * Middle panel: starts with no delay and slides for 300 ms with deceleration. From 300 ms to
	 * 1000 ms it moves down by 58% of the popup height while scaling to 0.1 about the content
	 * centre, given in pixels.
	 */
	public static AnimationSet createMiddleAnimation(Context context){
		// false lets each child keep its own interpolator, so only the slide decelerates.
		AnimationSet set = new AnimationSet(false);

		TranslateAnimation slide = new TranslateAnimation(0, 0, slideTwoStartY, slideTwoEndY);
		slide.setInterpolator(context, android.R.anim.decelerate_interpolator);
		slide.setDuration(300);

		TranslateAnimation move = new TranslateAnimation(0, 0, 0, (float)(popupHeight*0.58));
		move.setStartOffset(300);
		move.setDuration(700);

		ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(contentWidth*0.5), (float)(contentHeight*0.5));
		shrink.setStartOffset(300);
		shrink.setDuration(700);

		set.addAnimation(slide);
		set.addAnimation(move);
		set.addAnimation(shrink);

		return set;
	}

	public static AnimationSet createRightAnimation(Context context){
		AnimationSet set = new AnimationSet(false);
		// Starts 150 ms after the set begins, like the top panel and 150 ms ahead of the left one,
		// so the panels are staggered.
		set.setStartOffset(150);

		TranslateAnimation slide = new TranslateAnimation(rightStartX, rightEndX, rightStartY, rightEndY);
		slide.setInterpolator(context, android.R.anim.decelerate_interpolator);
		slide.setDuration(300);

		// Moves back by the negated X offset and down by the 70% used for the Y range, e.g. -300
		// and +700 for content width 600 and popupHeight 1000.
		TranslateAnimation move = new TranslateAnimation(0, -(float)(contentWidth*0.5), 0 , (float)(popupHeight*0.7));
		move.setStartOffset(300);
		move.setDuration(700);

		ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(contentWidth*0.5), (float)(contentHeight*0.5));
		shrink.setStartOffset(300);
		shrink.setDuration(700);

		set.addAnimation(slide);
		set.addAnimation(move);
		set.addAnimation(shrink);

		return set;
	}

	public static AnimationSet createLeftAnimation(Context context){
		AnimationSet set = new AnimationSet(false);
		// The left panel starts last, at 300 ms.
		set.setStartOffset(300);

		TranslateAnimation slide = new TranslateAnimation(leftStartX, leftEndX, leftStartY, leftEndY);
		slide.setInterpolator(context, android.R.anim.decelerate_interpolator);
		slide.setDuration(300);

		TranslateAnimation move = new TranslateAnimation(0, (float)(contentWidth*0.5), 0, (float)(popupHeight*0.7));
		move.setStartOffset(300);
		move.setDuration(700);

		ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(contentWidth*0.5), (float)(contentHeight*0.5));
		shrink.setStartOffset(300);
		shrink.setDuration(700);

		set.addAnimation(slide);
		set.addAnimation(move);
		set.addAnimation(shrink);

		return set;
	}

	public static AnimationSet createTopAnimation(Context context){
		AnimationSet set = new AnimationSet(false);
		set.setStartOffset(150);

		TranslateAnimation slide = new TranslateAnimation(0, 0, slideOneStartY, slideOneEndY);
		slide.setInterpolator(context, android.R.anim.decelerate_interpolator);
		slide.setDuration(300);

		// 0.82 of the popup height is the negated centre of slideOne's range, so this move cancels
		// the slide's mean offset.
		TranslateAnimation move = new TranslateAnimation(0, 0, 0, (float)(popupHeight*0.82));
		move.setStartOffset(300);
		move.setDuration(700);

		ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(contentWidth*0.5), (float)(contentHeight*0.5));
		shrink.setStartOffset(300);
		shrink.setDuration(700);

		set.addAnimation(slide);
		set.addAnimation(move);
		set.addAnimation(shrink);

		return set;
	}
}

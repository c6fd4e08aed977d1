package dradevex.co.nz.animation;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Shared offsets for four panel animations. All are static and zero until measureLayouts runs, so
 * sets created earlier animate with zero offsets.
 */
public class AnimationPresets {

	public static int layoutHeight = 0;
	public static int otherHeight = 0;
	private static int layoutWidth = 0;


	public static float slideOneStartY = 0f;
	private static float slideOneEndY = 0f;

	public static float slideTwoStartY = 0f;
	private static float slideTwoEndY = 0f;

	public static float rightStartX = 0f;
	private static float rightEndX = 0f;
	public static float rightStartY = 0f;
	private static float rightEndY = 0f;

	public static float leftStartX = 0f;
	private static float leftEndX = 0f;
	public static float leftStartY = 0f;
	private static float leftEndY = 0f;

	/**
	 * Call only after both layouts have been laid out; getHeight and getWidth return 0 before
	 * layout.
	 */
	public static void measureLayouts(RelativeLayout popupLayout, RelativeLayout contentLayout){
		layoutHeight = popupLayout.getHeight();
		otherHeight = contentLayout.getHeight();
		layoutWidth = contentLayout.getWidth();

		// Start and end sit half the content height apart around 82% of the popup height upwards;
		// e.g. layoutHeight 1000, otherHeight 400 gives start -720 and end -920.
		slideOneStartY = (float)(-(layoutHeight * 0.82)) - (float)(-(otherHeight*0.25));
		slideOneEndY = (float)(-(layoutHeight*0.82)) + (float)(-(otherHeight*0.25));

		// The X offset is the same at start and end, so the side panels move only vertically in
		// their first phase.
		leftStartX = (float)(-(layoutWidth*0.5));
		leftEndX = (float)(-(layoutWidth*0.5));
		leftStartY = (float)(-(layoutHeight * 0.7)) - (float)(-(otherHeight*0.25));
		leftEndY = (float)(-(layoutHeight * 0.7)) + (float)(-(otherHeight*0.25));

		rightStartX = (float)((layoutWidth*0.5));
		rightEndX =  (float)((layoutWidth*0.5));
		rightStartY = (float)(-(layoutHeight * 0.7)) - (float)(-(otherHeight*0.25));
		rightEndY = (float)(-(layoutHeight * 0.7)) + (float)(-(otherHeight*0.25));

		slideTwoStartY = (float)(-(layoutHeight * 0.58)) - (float)(-(otherHeight*0.25));
		slideTwoEndY = (float)(-(layoutHeight*0.58)) + (float)(-(otherHeight*0.25));
	}


	/**
	 * Each set runs a 300 ms decelerating slide, then from 300 ms a 700 ms move and shrink to 10%,
	 * about 1000 ms in total before any set offset.
	 */
	public static AnimationSet createMiddleAnimation(Context context){
		// False lets each child keep its own interpolator instead of sharing one.
		AnimationSet set = new AnimationSet(false);

		TranslateAnimation go36 = new TranslateAnimation(0, 0, slideTwoStartY, slideTwoEndY);
		go36.setInterpolator(context, android.R.anim.decelerate_interpolator);
		go36.setDuration(300);

		TranslateAnimation go37 = new TranslateAnimation(0, 0, 0, (float)(layoutHeight*0.58));
		go37.setStartOffset(300);
		go37.setDuration(700);

		ScaleAnimation go38 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(layoutWidth*0.5), (float)(otherHeight*0.5));
		go38.setStartOffset(300);
		go38.setDuration(700);

		set.addAnimation(go36);
		set.addAnimation(go37);
		set.addAnimation(go38);

		return set;
	}

	public static AnimationSet createRightAnimation(Context context){
		AnimationSet set = new AnimationSet(false);
		// Starts 150 ms after the middle set; the left set starts at 300 ms, so the panels leave
		// one after another.
		set.setStartOffset(150);

		TranslateAnimation go39 = new TranslateAnimation(rightStartX, rightEndX, rightStartY, rightEndY);
		go39.setInterpolator(context, android.R.anim.decelerate_interpolator);
		go39.setDuration(300);

		TranslateAnimation go40 = new TranslateAnimation(0, -(float)(layoutWidth*0.5), 0 , (float)(layoutHeight*0.7));
		go40.setStartOffset(300);
		go40.setDuration(700);

		ScaleAnimation go41 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(layoutWidth*0.5), (float)(otherHeight*0.5));
		go41.setStartOffset(300);
		go41.setDuration(700);

		set.addAnimation(go39);
		set.addAnimation(go40);
		set.addAnimation(go41);

		return set;
	}

	public static AnimationSet createLeftAnimation(Context context){
		AnimationSet set = new AnimationSet(false);
		set.setStartOffset(300);

		TranslateAnimation go42 = new TranslateAnimation(leftStartX, leftEndX, leftStartY, leftEndY);
		go42.setInterpolator(context, android.R.anim.decelerate_interpolator);
		go42.setDuration(300);

		TranslateAnimation go43 = new TranslateAnimation(0, (float)(layoutWidth*0.5), 0, (float)(layoutHeight*0.7));
		go43.setStartOffset(300);
		go43.setDuration(700);

		ScaleAnimation go44 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(layoutWidth*0.5), (float)(otherHeight*0.5));
		go44.setStartOffset(300);
		go44.setDuration(700);

		set.addAnimation(go42);
		set.addAnimation(go43);
		set.addAnimation(go44);

		return set;
	}

	public static AnimationSet createTopAnimation(Context context){
		AnimationSet set = new AnimationSet(false);
		set.setStartOffset(150);

		TranslateAnimation go45 = new TranslateAnimation(0, 0, slideOneStartY, slideOneEndY);
		go45.setInterpolator(context, android.R.anim.decelerate_interpolator);
		go45.setDuration(300);

		TranslateAnimation go46 = new TranslateAnimation(0, 0, 0, (float)(layoutHeight*0.82));
		go46.setStartOffset(300);
		go46.setDuration(700);

		ScaleAnimation go47 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, (float)(layoutWidth*0.5), (float)(otherHeight*0.5));
		go47.setStartOffset(300);
		go47.setDuration(700);

		set.addAnimation(go45);
		set.addAnimation(go46);
		set.addAnimation(go47);

		return set;
	}
}

/*
 * Builds and starts view animations: horizontal slides, a fade, scale pops and a grid of spinning
 * tiles. Slides read the shared animDuration when created, while fade, grow and pulse use fixed
 * times. Slides keep their end position through fill-after, so a slid-out view stays off-screen
 * until something removes it, as slideOutAndRemove's listener does.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.ResultIcons;

public class AnimationHelper {
	/**
	 * Read each time a slide animation is created, so a change affects only later slides; the
	 * grid, fade, grow and pulse helpers ignore it.
	 */
	public static int animDuration = 400;
	
	public static TranslateAnimation createSlideInAnimation(int width) {
		// Starts one full width left of the view's place and ends at it, so the view enters from
		// the left. Example: width 300 moves from -300 px to 0.
		TranslateAnimation ta = new TranslateAnimation(-width, 0, 0, 0);
		ta.setDuration(animDuration);
		ta.setFillAfter(true);
		return ta;
	}	
	
	public static void slideInFromRight(View view, int screenWidth) {
		// A positive start offset, so this view enters from the right edge.
		TranslateAnimation ta = new TranslateAnimation(screenWidth, 0, 0, 0);
		ta.setDuration(animDuration);
		ta.setFillAfter(true);
		view.startAnimation(ta);		
	}

	public static void animateSlideIn(View view, int width) {
		view.startAnimation(createSlideInAnimation(width));
	}

	public static void slideOutToRight(View view, int width) {
		// With fill-after the view stays drawn width px to the right, though its layout position
		// and touch area do not move.
		TranslateAnimation ta = new TranslateAnimation(0, width, 0, 0);
		ta.setDuration(animDuration);
		ta.setFillAfter(true);
		view.startAnimation(ta);		
	}
	
	public static void showSpinningGrid(Activity act,
										RelativeLayout layout, 
										int width, 
										int height) {
		// Lays 25 tiles out as five columns by five rows. Example: width 500, height 1000 gives 20
		// px square tiles in cells 100 by 200 px.
		int tileSize = width/25;
		int sliceWidth = width/5;
		int sliceHeight = height/5;
		
		for (int i=0; i<=4; i++) {
			for (int j=0; j<=4; j++) {
				
				// Each tile gets its own random cycle time and offsets, so the tiles spin out of
				// step.
				int duration = ResourceUtils.randomInt(1500, 500);
				int offsetX = ResourceUtils.randomInt(sliceWidth,0);
				int offsetY = ResourceUtils.randomInt(sliceHeight,0);
				
				RelativeLayout gridImg = new RelativeLayout(act);
				gridImg.setBackgroundResource(ResultIcons.gridImage);
				
				// Added first because addView gives the child the RelativeLayout.LayoutParams that
				// the cast below needs.
				layout.addView(gridImg);
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)gridImg.getLayoutParams();
				// Column i and row j pick the cell, then the offset shifts the tile inside it.
				// Example: i=2, j=3 with the cells above gives left 200+offsetX, top 600+offsetY.
				int left = i*sliceWidth + offsetX;
				int top = j*sliceHeight + offsetY;
				params.leftMargin = left;
				params.topMargin = top;
				params.width = tileSize;
				params.height = tileSize;
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				gridImg.setLayoutParams(params);
				gridImg.requestLayout();
				RotateAnimation rotate =
						new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 
											0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(duration);
				rotate.setRepeatMode(RotateAnimation.RESTART);
				rotate.setRepeatCount(Animation.INFINITE);
				ScaleAnimation scale = 
						new ScaleAnimation(0.4f, 2.8f, 0.4f, 2.8f, ScaleAnimation.RELATIVE_TO_SELF, 
											0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(duration);
				scale.setRepeatMode(ScaleAnimation.RESTART);
				scale.setRepeatCount(Animation.INFINITE);
				// With false, each child keeps its own interpolator. The spin and the 0.4x to 2.8x
				// growth share one duration and repeat forever, and this method never removes the
				// tiles.
				AnimationSet spinAndScale = new AnimationSet(false);
				spinAndScale.addAnimation(rotate);
				spinAndScale.addAnimation(scale);
				gridImg.startAnimation(spinAndScale);
			}
		}
	}

	public static void slideOutAndRemove(final View v, 
			final RelativeLayout parent,
			int i,
			final int screenWidth) {
		
		if(v!=null) {

			// show animation
			int toXDelta = i%2!=0 ? -screenWidth : screenWidth;
			// Odd i exits left and even i exits right. Example: i=3 with width 720 ends at -720.
			TranslateAnimation ta = new TranslateAnimation(0, toXDelta, 0, 0);
			ta.setDuration(AnimationHelper.animDuration);
			// Fill-after holds the view off-screen until onAnimationEnd removes it, so it does not
			// flash back into place.
			ta.setFillAfter(true);
			v.startAnimation(ta);
			// Attaching the listener after startAnimation still works, because the animation only
			// begins on the next frame. The view is removed from parent once it has finished.
			ta.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					if(parent!=null)
						parent.removeView(v);
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}
			});
		} 
	}
	
	public static void fadeIn(View v) {
		AlphaAnimation anim =new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(750);
        anim.setFillAfter(true);
        v.startAnimation(anim);
	}
	
	public static void growFromCenter(View view, int times) {
		ScaleAnimation grow =new ScaleAnimation(0f, times, 0f, times, 
				Animation.RELATIVE_TO_SELF, .5f, 
				Animation.RELATIVE_TO_SELF, .5f);
		// Grows from zero to times its size about its centre in a fixed 400 ms. Without fill-after
		// the view returns to its normal size at the end.
		grow.setDuration(400);
		grow.setRepeatMode(Animation.RESTART);
		view.startAnimation(grow);
	}
	
	public static void pulseBounce(View view) {
		ScaleAnimation pulse =new ScaleAnimation(0.7f, 1f, 0.7f, 1f, 
				Animation.RELATIVE_TO_SELF, .5f, 
				Animation.RELATIVE_TO_SELF, .5f);
		pulse.setDuration(175);
		pulse.setRepeatMode(Animation.RESTART);
		view.startAnimation(pulse);
	}
	
	}

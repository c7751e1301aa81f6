/*
 * The orientation and image ids are set first, and attach then builds the view from them. The host
 * adds getView to a RelativeLayout and calls show and start. After that, playSuccess and
 * playFailure swap in fast two-frame reactions and schedule backToIdle, which restores the slow
 * idle loop through reset.
 */
package app.quiz.model;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.AnimationHelper;

/**
 * The game character: its side and images (two idle frames, two happy frames and a sad one), and
 * the view that shows it idle, happy after a success and sad after a failure. Until attach makes
 * the view, the reactions do nothing.
 */
public class AnimatedItem {

	/** 1 stands on the left facing right; any other value on the right, mirrored. */
	private int orientation;
	private int idleImage1, idleImage2, happyImage1, happyImage2, sadImage;
	private ImageView view;
	/**
	 * One shared instance, so removeCallbacks can cancel a pending return to idle when a new
	 * reaction or a reset starts.
	 */
	private final Runnable backToIdle = new Runnable() {
		public void run() {
			reset();
		}
	};

	public void setOrientation(int orientation) {this.orientation = orientation;}
	public void setIdleImage1(int id) {this.idleImage1 = id;}
	public void setIdleImage2(int id) {this.idleImage2 = id;}
	public void setHappyImage1(int id) {this.happyImage1 = id;}
	public void setHappyImage2(int id) {this.happyImage2 = id;}
	public void setSadImage(int id) {this.sadImage = id;}

	/**
	 * Makes the view, hidden and idle, for a RelativeLayout: a square of a quarter of the banner's
	 * shorter side at the bottom corner of its side.
	 */
	public void attach(Activity activity, int bannerWidth, int bannerHeight) {
		view = new ImageView(activity);
		// An 800 by 480 banner gives a 120 by 120 square.
		int size = Math.min(bannerWidth, bannerHeight) / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(orientation == 1 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
		view.setLayoutParams(params);
		if (orientation != 1) view.setScaleX(-1);
		view.setVisibility(View.INVISIBLE);
		setFrames(idleImage1, idleImage2, 500);
	}

	public View getView() {return view;}

	private void setFrames(int first, int second, int duration) {
		AnimationDrawable frames = new AnimationDrawable();
		// Context.getDrawable needs API level 21 or higher.
		frames.addFrame(view.getContext().getDrawable(first), duration);
		frames.addFrame(view.getContext().getDrawable(second), duration);
		view.setImageDrawable(frames);
	}

	/** Runs the current frames. */
	public void start() {
		((AnimationDrawable) view.getDrawable()).start();
	}

	/**
	 * Like start, this needs attach to have run first; neither one checks for a missing view.
	 */
	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	/** The round starts: the character steps in from its side by distance. */
	public void stepIn(View anchor, int distance) {
		if (view == null) return;
		// Starts distance pixels off toward its own side, to the left for orientation 1, and
		// slides into place.
		TranslateAnimation step = new TranslateAnimation(orientation == 1 ? -distance : distance, 0, 0, 0);
		step.setDuration(AnimationHelper.animDuration);
		view.startAnimation(step);
	}

	/** Holds the current frame. */
	public void pause() {
		if (view == null) return;
		((AnimationDrawable) view.getDrawable()).stop();
	}

	/** Back to the idle frames. */
	public void reset() {
		if (view == null) return;
		// Drops any queued return to idle, since the idle frames are set right here.
		view.removeCallbacks(backToIdle);
		setFrames(idleImage1, idleImage2, 500);
		start();
	}

	/** Happy for ms, then idle; without animation the first happy frame stands still. */
	public void playSuccess(int ms, boolean animated) {
		// With animated false both frames are happyImage1, so the image stays the same for the
		// whole ms period.
		react(happyImage1, animated ? happyImage2 : happyImage1, ms);
	}

	/** Sad for ms, then idle. */
	public void playFailure(int ms, boolean animated) {
		react(sadImage, sadImage, ms);
	}

	private void react(int first, int second, int ms) {
		if (view == null) return;
		view.removeCallbacks(backToIdle);
		// Reaction frames switch every 250 ms, twice as fast as the 500 ms idle loop.
		setFrames(first, second, 250);
		start();
		// For example, playSuccess(1500, true) shows the happy frames for 1.5 s, and then
		// backToIdle runs reset.
		view.postDelayed(backToIdle, ms);
	}
}

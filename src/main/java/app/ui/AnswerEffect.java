/*
 * Builds a one-off image over the activity's content, flies it from one answer rectangle to
 * another with a translate animation, and then removes it; the activity is the only state kept.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.quiz.model.BaseItem;

/**
 * Flies a point from a right answer to the correct-answers counter. Each rectangle is on screen
 * at x = getTotal(), y = getAnswered(), with width getCorrect() and height getLevel().
 */
public class AnswerEffect {

	private Activity activity;

	public AnswerEffect(Activity activity) {
		this.activity = activity;
	}

	/** The point is as tall as the answer and is removed when it arrives. */
	public void animate(BaseItem src, BaseItem dst) {
		final ImageView point = new ImageView(activity);
		point.setImageResource(ResourceUtils.getDrawableId(activity, "forma_numero_verde_con_borde_1"));
		// The square's side is src.getLevel(), which is the source rectangle's height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(src.getLevel(), src.getLevel());
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Centres the point across the source: total 100, width 300 and height 60 give 100 + (300
		// - 60) / 2 = 220.
		params.leftMargin = src.getTotal() + (src.getCorrect() - src.getLevel()) / 2;
		params.topMargin = src.getAnswered();
		activity.addContentView(point, params);
		// The deltas are relative to the start, so the point ends at dst's left edge and top; dst
		// total 500 gives 500 - 220 = 280.
		TranslateAnimation flight = new TranslateAnimation(0, dst.getTotal() - params.leftMargin, 0, dst.getAnswered() - src.getAnswered());
		// Twice the shared animation duration.
		flight.setDuration(AnimationHelper.animDuration * 2);
		flight.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				// Removed after the current drawing pass, which must not lose a child mid-way.
				point.post(new Runnable() {
					public void run() {
						((ViewGroup) point.getParent()).removeView(point);
					}
				});
			}
		});
		// The animation only draws the point elsewhere; its layout position stays at the start
		// until it is removed.
		point.startAnimation(flight);
	}
}

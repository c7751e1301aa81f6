/*
 * Each call to show adds a new full-size overlay last in the main layout, so it is drawn on top,
 * holding either an image or a fitted text. Tapping it removes that overlay and calls the refresh
 * listener.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.quiz.exam.RefreshListener;

import java.util.Arrays;

/**
 * Shows a question's reward over the game: the drawable of that name, or else the text. A tap
 * closes it and lets the game go on.
 */
public class ShareHelper {

	private Activity activity;
	private RelativeLayout mainLayout;
	private int screenWidth;
	private RefreshListener listener;

	/**
	 * preferences is not kept.
	 */
	public ShareHelper(Activity activity, Preferences preferences, RelativeLayout mainLayout, int screenWidth, RefreshListener listener) {
		this.activity = activity;
		this.mainLayout = mainLayout;
		this.screenWidth = screenWidth;
		this.listener = listener;
	}

	/** An image takes half the screen width; a text three quarters. */
	public void show(String reward) {
		final LinearLayout overlay = new LinearLayout(activity);
		overlay.setOrientation(LinearLayout.VERTICAL);
		overlay.setGravity(Gravity.CENTER);
		overlay.setBackgroundColor(0xCC000000);
		// reward must not be null; "Star Prize.png" would look up star_prize.
		int id = ResourceUtils.getDrawableId(activity, ResourceUtils.toResourceName(reward));
		if (id > 0) {
			ImageView image = new ImageView(activity);
			image.setImageResource(id);
			// Example: a screen width of 1080 gives a 540 by 540 image.
			overlay.addView(image, new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2));
		} else {
			// No listener is given, so the text is not clickable and a tap on it reaches the
			// overlay.
			new ButtonMenu(activity, screenWidth, Arrays.asList(reward), screenWidth * 3 / 4).addButton(overlay, reward, null);
		}
		overlay.setOnClickListener(new View.OnClickListener() {
			// Removes only this overlay, then lets the listener refresh the game.
			public void onClick(View v) {
				mainLayout.removeView(overlay);
				listener.onRefresh();
			}
		});
		mainLayout.addView(overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
}

/*
 * Looks up a drawable by the image's resource name and, when it is found, makes it the button's
 * background and resizes the button from the screen width and the app's image ratio.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Shows an image on a button: the drawable named by the text, sized to a share of the screen.
 */
public class BookHelper {

	private Context context;
	private Preferences preferences;

	public BookHelper(Context context, Preferences preferences) {
		this.context = context;
		this.preferences = preferences;
	}

	/**
	 * The button is screenWidth / divisor wide and getImageRatio() of that high. Without a
	 * drawable of that name it is hidden.
	 */
	public void setupButton(Button button, String image, int screenWidth, int divisor) {
		// A name like "Page One.png" becomes "page_one" first; getIdentifier returns 0 when no
		// drawable matches.
		int id = ResourceUtils.getDrawableId(context, ResourceUtils.toResourceName(image));
		if (id > 0) {
			button.setBackgroundResource(id);
			ViewGroup.LayoutParams params = button.getLayoutParams();
			params.width = screenWidth / divisor;
			// Example: width 1080 and divisor 4 give a button 270 wide and 270 * 0.75 = 202 high.
			params.height = (int) (params.width * preferences.getImageRatio());
			button.setLayoutParams(params);
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}
}

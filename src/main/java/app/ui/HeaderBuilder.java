/*
 * Rebuilds a header container with a ButtonMenu; both texts share one fitted size, are centred,
 * and take the same click listener.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

/**
 * Writes a screen's header: the title in bold and, when there is one, the subtitle under it.
 */
public class HeaderBuilder {

	/**
	 * Clears the container first. The text takes the whole width in portrait and two thirds of it
	 * in landscape.
	 */
	public static void build(Activity act, int screenWidth, LinearLayout container, String subtitle,
			String title, View.OnClickListener l, boolean portrait) {
		container.removeAllViews();
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		// Example at width 1080: the text width is 1060 in portrait and 720 in landscape, and both
		// texts count in the size fit.
		ButtonMenu menu = new ButtonMenu(act, screenWidth, Arrays.asList(title, subtitle),
				portrait ? screenWidth - 20 : screenWidth * 2 / 3);
		menu.setGravity(Gravity.CENTER);
		menu.addButton(container, "<b>" + title + "</b>", l);
		// subtitle must not be null; an empty one adds no second line.
		if (!subtitle.equals("")) {
			menu.addButton(container, subtitle, l);
		}
	}
}

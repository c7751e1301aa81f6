/*
 * Offers the screens two ad hooks that take the activity and the app parameters; neither reads nor
 * changes anything.
 */
package app.ui;

import android.app.Activity;

/**
 * Banner ads. Stand-in: the build has no banner SDK (see stubs/), so there is no banner to build
 * or configure and the screens' ad containers stay empty.
 */
public class AdsHelper {

	public static void loadAds(Activity act, Preferences preferences) {
	}

	public static void configure(Activity act, Preferences preferences) {
	}
}

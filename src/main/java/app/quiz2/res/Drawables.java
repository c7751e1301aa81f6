/*
 * Collects the main menu's drawable ids from app.R: one banner background and one menu background
 * for each orientation.
 */
package app.quiz2.res;

import app.R;

/**
 * Backgrounds of the main menu.
 */
public final class Drawables {

	public static final int bannerBackground = R.drawable.menu_banner;
	public static final int menuBackgroundLandscape = R.drawable.menu_background_landscape;
	public static final int menuBackgroundPortrait = R.drawable.menu_background_portrait;

}

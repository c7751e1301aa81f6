/*
 * Holds drawable ids for the four steps of the loading bar (empty, a third, two thirds and full)
 * and for one mode button background.
 */
package app;

/**
 * Backgrounds of the splash loading bar and of the test menu mode buttons.
 */
public final class Drawables {

	public static final int loadingLevelEmpty = R.drawable.loading_level_empty;
	public static final int loadingLevelFull = R.drawable.loading_level_full;
	public static final int loadingLevelThird = R.drawable.loading_level_third;
	public static final int loadingLevelTwoThirds = R.drawable.loading_level_two_thirds;
	public static final int modeButtonBackground = R.drawable.mode_button_background;

}

/*
 * Holds drawable ids for the score counters, the result icons and the generated buttons; each
 * field only copies an id from R.drawable.
 */
package app;

/**
 * Drawables of the score counters, result icons and generated buttons.
 */
public final class ResultIcons {

	/**
	 * Left and right each have a highlight and a background, one pair for each side of the score
	 * counters.
	 */
	public static final int HIGHLIGHT_LEFT = R.drawable.highlight_left;
	public static final int HIGHLIGHT_RIGHT = R.drawable.highlight_right;
	public static final int LEFT_BACKGROUND = R.drawable.left_background;
	public static final int RIGHT_BACKGROUND = R.drawable.right_background;
	public static final int bannerBackground = R.drawable.play_banner_background;
	public static final int buttonBackground = R.drawable.button_background;
	public static final int gridImage = R.drawable.grid_image;
	/**
	 * Two icons, one with and one without an error limit.
	 */
	public static final int icon_error_limit = R.drawable.icon_error_limit;
	public static final int icon_no_error_limit = R.drawable.icon_no_error_limit;
	public static final int spacerBackground = R.drawable.spacer_background;
	public static final int speakerBackground = R.drawable.speaker_background;

}

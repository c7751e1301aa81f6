/*
 * Aliases five colour resources for the menu code; each constant copies its R.color value and must
 * follow any rename of that resource.
 */
package app.quiz.menu;

import app.quiz.R;

/**
 * Colours of topic states and of passed and failed results.
 */
public final class Colors {

	public static final int COLOR_FAILED = R.color.color_failed;
	public static final int COLOR_FULL = R.color.color_full;
	public static final int COLOR_HALF = R.color.color_half;
	public static final int COLOR_NONE = R.color.color_none;
	public static final int COLOR_PASSED = R.color.color_passed;

}

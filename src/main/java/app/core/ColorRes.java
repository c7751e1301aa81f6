/*
 * Holds the green and red colour ids used by the countdown digits.
 */
package app.core;

import app.R;

/**
 * Colours of the countdown digits.
 */
public final class ColorRes {

	public static final int timerGreen = R.color.timer_green;
	public static final int timerRed = R.color.timer_red;

}

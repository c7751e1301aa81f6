/*
 * Aliases the two badge drawables for the menu code, copying their R.drawable values.
 */
package app.quiz.menu;

import app.quiz.R;

/**
 * Badges of topic states.
 */
public final class Drawables {

	public static final int BADGE_FULL = R.drawable.badge_full;
	public static final int BADGE_HALF = R.drawable.badge_half;

}

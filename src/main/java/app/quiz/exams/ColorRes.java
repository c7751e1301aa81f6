/*
 * Gives the review code aliases of three colour resources, one per answer kind, each equal to its
 * R.color value.
 */
package app.quiz.exams;

import app.quiz.R;

/**
 * Colours of the answer kinds in the review.
 */
public final class ColorRes {

	public static final int color_kind0 = R.color.color_kind0;
	public static final int color_kind1 = R.color.color_kind1;
	public static final int color_kind2 = R.color.color_kind2;

}

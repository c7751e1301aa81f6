/*
 * Aliases the four review layout resources; each constant copies its R.layout value, so a renamed
 * layout file must be renamed here too.
 */
package app.quiz.exams;

import app.quiz.R;

/**
 * Layouts of the review screen.
 */
public final class Layouts {

	public static final int review_header = R.layout.review_header;
	public static final int review_list = R.layout.review_list;
	public static final int review_row = R.layout.review_row;
	public static final int review_row_buttons = R.layout.review_row_buttons;

}

/*
 * Aliases the string resources of the menu rows and of the reset dialog, each constant copying an
 * R.string value.
 */
package app.quiz.menu;

import app.quiz.R;

/**
 * Texts of the section list and test menu rows.
 */
public final class Strings {

	/**
	 * A constant's name need not match its resource: DIALOG_TITLE reads reset_states_title.
	 */
	public static final int DIALOG_TITLE = R.string.reset_states_title;
	public static final int FILTER_ONE = R.string.filter_one;
	public static final int FILTER_TWO = R.string.filter_two;
	public static final int FILTER_ZERO = R.string.filter_zero;
	public static final int MESSAGE_RESET_CONFIRM = R.string.message_reset_confirm;
	public static final int MESSAGE_RESET_DONE = R.string.message_reset_done;
	public static final int NOT_PASSED = R.string.not_passed;
	public static final int OPEN_TOPIC_TITLE = R.string.open_topic_title;
	public static final int PASSED = R.string.passed;
	public static final int PROGRESS_PREFIX = R.string.progress_prefix;
	public static final int RESET_LABEL = R.string.reset_label;
	public static final int RESULT_LABEL = R.string.result_label;

}

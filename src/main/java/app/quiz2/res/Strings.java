/*
 * Names the string resources of app.R that the main menu and timed test use, as static int ids.
 */
package app.quiz2.res;

import app.R;

/**
 * Texts of the main menu and timed test screens.
 */
public final class Strings {

	/**
	 * Points at the same resource name, cargando, that AppStrings.loadingText takes from
	 * app.quiz.R.
	 */
	public static final int loadingMessage = R.string.cargando;
	public static final int questionLabel = R.string.question_label;
	public static final int questionLabelShort = R.string.question_label_short;
	public static final int questionNumberLabel = R.string.question_number_label;
	/**
	 * The four rate dialog ids cover its message, its title and both button texts.
	 */
	public static final int rateDialogMessage = R.string.rate_dialog_message;
	public static final int rateDialogNegative = R.string.rate_dialog_negative;
	public static final int rateDialogPositive = R.string.rate_dialog_positive;
	public static final int rateDialogTitle = R.string.rate_dialog_title;
	public static final int shareChooserTitle = R.string.share_chooser;
	public static final int topicLabel = R.string.topic_prefix;
	public static final int unansweredLabel = R.string.unanswered_label;

}

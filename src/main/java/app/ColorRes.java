/*
 * Maps colour names to R.color ids. GREEN and RED reuse timer_green and timer_red, the resource
 * names that app.core.ColorRes also holds.
 */
package app;

/**
 * Colours of the question game, its result strip and the settings rows.
 */
public final class ColorRes {

	public static final int CANCEL_TEXT = R.color.cancel_text;
	public static final int GREEN = R.color.timer_green;
	public static final int OK_TEXT = R.color.ok_text;
	public static final int RED = R.color.timer_red;
	public static final int activeQuestionBackground = R.color.active_question_background;
	public static final int answeredQuestionBackground = R.color.answered_question_background;
	/**
	 * color_correcto and color_incorrecto are a pair of separate ids, one for each outcome.
	 */
	public static final int color_correcto = R.color.color_correcto;
	public static final int color_incorrecto = R.color.color_incorrecto;
	public static final int rowBody = R.color.row_body;
	public static final int rowBorder = R.color.row_border;
	public static final int rowHeader = R.color.row_header;

}

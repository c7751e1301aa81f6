/*
 * Maps the names of settings, app list and loading texts to string ids of this package's R class.
 * BaseActivity.showProgress reads loading for its dialog text.
 */
package app.quiz.core;

import app.quiz.R;

/**
 * Texts of the settings and app list screens and of the loading dialog.
 */
public final class AppStrings {

	public static final int answerMode = R.string.answer_mode;
	public static final int appNote = R.string.app_note;
	/**
	 * Uses the resource name app_p_correct_plural, the same name as texto_para_aprobar_unidad in
	 * app.AppStrings.
	 */
	public static final int correct = R.string.app_p_correct_plural;
	public static final int currentValue = R.string.current_value;
	/**
	 * Two-state settings have one id for each state: exam mode on and off, order on and off, and
	 * font size normal and large.
	 */
	public static final int examModeOff = R.string.exam_mode_off;
	public static final int examModeOn = R.string.exam_mode_on;
	public static final int fontSize = R.string.font_size;
	public static final int fontSizeInfo = R.string.font_size_info;
	public static final int fontSizeLarge = R.string.font_size_large;
	public static final int fontSizeNormal = R.string.font_size_normal;
	/**
	 * Three level names: easy, medium and hard.
	 */
	public static final int levelEasy = R.string.level_easy;
	public static final int levelHard = R.string.level_hard;
	public static final int levelMedium = R.string.level_medium;
	/**
	 * Uses the cargando resource name, like Strings.loadingMessage in package app.
	 */
	public static final int loading = R.string.cargando;
	public static final int minutes = R.string.minutes;
	public static final int modeExam = R.string.mode_exam;
	public static final int modePractice = R.string.mode_practice;
	public static final int moreApps = R.string.more_apps;
	public static final int orderOff = R.string.order_off;
	public static final int orderOn = R.string.order_on;
	public static final int orderQuestions = R.string.order_questions;
	public static final int orderQuestionsInfo = R.string.order_questions_info;
	public static final int passPercent = R.string.pass_percent;
	public static final int questionCount = R.string.question_count;
	public static final int questionCountTitle = R.string.question_count_title;
	/**
	 * Reset has three separate ids: the button, the confirmation and the progress text.
	 */
	public static final int resetButton = R.string.reset_button;
	public static final int resetConfirm = R.string.reset_confirm;
	public static final int resetProgress = R.string.reset_progress;
	public static final int settingsTitle = R.string.settings_title;
	/**
	 * timeLimit and timeLimitTitle, like questionCount and questionCountTitle, are separate ids
	 * for a setting and for its title.
	 */
	public static final int timeLimit = R.string.time_limit;
	public static final int timeLimitTitle = R.string.time_limit_title;

}

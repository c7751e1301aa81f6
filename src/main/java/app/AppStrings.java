/*
 * Maps the names that the question game uses to string resource ids of the generated R class, so
 * its code refers to texts through these fields. Every field is a plain int copied from R.string
 * and holds no text itself. The text is read through the Android resources with that id. Several
 * names share one id.
 */
package app;

/**
 * Texts of the question game, its result dialogs and its buttons.
 */
public final class AppStrings {

	public static final int CLOSE_GAME_MESSAGE = R.string.close_game_message;
	public static final int CLOSE_GAME_TITLE = R.string.close_game_title;
	public static final int NO_MORE_EXAM = R.string.no_more_exam;
	public static final int NO_MORE_TEST = R.string.no_more_test;
	/**
	 * The two prefixes are shared by exam and test. Each suffix has an exam variant and a test
	 * variant, so four suffix ids go with two prefix ids.
	 */
	public static final int PREFIX_ONE = R.string.prefix_one;
	public static final int PREFIX_TWO = R.string.prefix_two;
	public static final int SUFFIX_ONE_EXAM = R.string.suffix_one_exam;
	public static final int SUFFIX_ONE_TEST = R.string.suffix_one_test;
	public static final int SUFFIX_TWO_EXAM = R.string.suffix_two_exam;
	public static final int SUFFIX_TWO_TEST = R.string.suffix_two_test;
	public static final int back = R.string.back;
	public static final int chapterTitle = R.string.chapter_title;
	public static final int fillButtonText = R.string.fill_button_text;
	public static final int listen = R.string.listen;
	public static final int nextQuestion = R.string.next_question;
	public static final int noAnswer = R.string.no_answer;
	public static final int play = R.string.play;
	public static final int previousQuestion = R.string.previous_question;
	/**
	 * question and questions point to app_p_questions and its _plural form, which are two separate
	 * resources.
	 */
	public static final int question = R.string.app_p_questions;
	/**
	 * Landscape uses the full question_label and portrait uses the short one, so the two fields
	 * differ in text only.
	 */
	public static final int questionLabelLandscape = R.string.question_label;
	public static final int questionLabelPortrait = R.string.question_label_short;
	public static final int questions = R.string.app_p_questions_plural;
	public static final int shareChooser = R.string.share_chooser;
	public static final int shareDownload = R.string.share_download;
	public static final int shareQuestion = R.string.share_question;
	public static final int sourceChapter = R.string.source_chapter;
	public static final int test = R.string.test;
	public static final int texto_dificultad = R.string.texto_dificultad;
	public static final int texto_error = R.string.texto_error;
	/**
	 * texto_error/texto_errores and texto_intento/texto_intentos are singular and plural pairs,
	 * each kept under its own id.
	 */
	public static final int texto_errores = R.string.texto_errores;
	public static final int texto_examen = R.string.texto_examen;
	public static final int texto_intento = R.string.texto_intento;
	public static final int texto_intentos = R.string.texto_intentos;
	public static final int texto_para_aprobar = R.string.texto_para_aprobar;
	/**
	 * Points to app_p_correct_plural rather than to a texto_ resource. correct in
	 * app.quiz.core.AppStrings uses the same resource name.
	 */
	public static final int texto_para_aprobar_unidad = R.string.app_p_correct_plural;
	public static final int texto_puede_equivocarse = R.string.texto_puede_equivocarse;
	public static final int texto_puede_equivocarse_plural = R.string.texto_puede_equivocarse_plural;
	public static final int texto_pulsa_aqui = R.string.texto_pulsa_aqui;
	public static final int texto_sin_internet = R.string.texto_sin_internet;
	/**
	 * Points to app_041_text_1, whose resource name does not follow the texto_ pattern of its
	 * neighbours.
	 */
	public static final int texto_sobre = R.string.app_041_text_1;
	public static final int texto_te_quedan = R.string.texto_te_quedan;
	/**
	 * topic and vector_tema both hold topic_prefix, so a change to that one resource changes the
	 * text under both names.
	 */
	public static final int topic = R.string.topic_prefix;
	public static final int vector_categoria = R.string.vector_categoria;
	public static final int vector_puntuacion = R.string.vector_puntuacion;
	public static final int vector_tema = R.string.topic_prefix;

}

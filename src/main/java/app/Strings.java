/*
 * Holds string ids for the splash and test menu screens, with one label for each test mode.
 */
package app;

/**
 * Texts of the splash and test menu screens.
 */
public final class Strings {

	public static final int convocationModeLabel = R.string.convocation_mode_label;
	public static final int extendedModeLabel = R.string.extended_mode_label;
	/**
	 * loadingMessage and splashLabel both point to cargando, so they always show the same text.
	 */
	public static final int loadingMessage = R.string.cargando;
	public static final int splashLabel = R.string.cargando;
	public static final int standardModeLabel = R.string.standard_mode_label;
	public static final int testNameFormat = R.string.test_title_format;
	public static final int topicModeLabel = R.string.topic_mode_label;

}

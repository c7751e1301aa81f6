/*
 * Holds R.id values for the splash and test menu layouts, so those screens look up their views by
 * these names.
 */
package app;

/**
 * View ids of the splash and test menu layouts.
 */
public final class Ids {

	public static final int headerContainer = R.id.header_container;
	public static final int historyTitle = R.id.history_title;
	public static final int loadingBar = R.id.loading_bar;
	public static final int modeButtons = R.id.mode_buttons;
	public static final int resultButtons = R.id.result_buttons;
	public static final int splashContent = R.id.splash_content;

}

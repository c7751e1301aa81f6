/*
 * Holds the layout ids of the redirect, splash and test menu screens, plus the test menu's header
 * layout.
 */
package app;

/**
 * Layouts of the splash, redirect and test menu screens.
 */
public final class Layouts {

	public static final int activityRedirect = R.layout.activity_redirect;
	public static final int activitySplash = R.layout.activity_splash;
	public static final int activityTestMenu = R.layout.activity_test_menu;
	public static final int testMenuHeader = R.layout.test_menu_header;

}

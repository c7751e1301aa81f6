/*
 * Collects, as public static fields, the view ids from app.R that the main menu and timed test
 * layouts use, so each id has one readable name.
 */
package app.quiz2.res;

import app.R;

/**
 * View ids of the main menu and timed test layouts.
 */
public final class Ids {

	public static final int bannerLayout = R.id.banner_layout;
	public static final int chronometer = R.id.chronometer;
	public static final int finishButton = R.id.finish_button;
	public static final int mainButton = R.id.main_button;
	public static final int menuFooter = R.id.menu_footer;
	public static final int menuFooterFrame = R.id.menu_footer_frame;
	public static final int menuRoot = R.id.menu_root;
	public static final int menuScrollView = R.id.menu_scroll_view;
	public static final int optionalWideButton = R.id.optional_wide_button;
	public static final int otherAppsLayout = R.id.other_apps_layout;
	public static final int pauseButton = R.id.pause_button;
	public static final int quizHeaderLayout = R.id.quiz_header_layout;
	public static final int secondWideButton = R.id.second_wide_button;
	public static final int secondaryButton = R.id.secondary_button;
	public static final int statusLayout = R.id.status_layout;
	/**
	 * The five timer images each keep their own id, numbered 1 to 5 in both the field and the
	 * resource name.
	 */
	public static final int timerImage1 = R.id.timer_image1;
	public static final int timerImage2 = R.id.timer_image2;
	public static final int timerImage3 = R.id.timer_image3;
	public static final int timerImage4 = R.id.timer_image4;
	public static final int timerImage5 = R.id.timer_image5;
	public static final int wideButton = R.id.wide_button;

}

/*
 * A serializable set of app parameters: the setters hold what varies between apps, the other
 * getters return fixed answers, and the nested Settings is serialized along with it.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.Gravity;

import java.io.Serializable;

/**
 * The app's parameters: UtilParametrosApp fills one from its build-time constants for every
 * screen. Values without a setter are the same for every app built on these screens.
 */
public class Preferences implements Serializable {

	/**
	 * Must be set before getAppLink is called, since that method calls replace on it to turn
	 * spaces into plus signs; "Test Quiz" gives the query Test+Quiz.
	 */
	private String appName;
	private int version;
	private String language;
	private int mode;
	/**
	 * Empty by default, so an app that never sets it counts as showing no ads.
	 */
	private String bannerId = "";
	private boolean emailEnabled;
	private boolean updateApps;
	private boolean showOrderOption;
	private boolean showResetOption;
	private boolean showQuestionCountOption;
	private boolean showTimeLimitOption;
	private boolean showExamModeOption;
	private boolean showPassPercentOption;
	private int imageSize;
	/**
	 * Grows through addScore; it starts at 0 and nothing here resets it.
	 */
	private int score;
	/**
	 * Created with each instance and has no setter, so getSettings never returns null; Settings is
	 * a static nested class, so it keeps no reference to its Preferences.
	 */
	private Settings settings = new Settings();

	/**
	 * Game effects: animations, the result spin and whether the result details are shown.
	 */
	public static class Settings implements Serializable {
		private boolean detailed = true;

		/**
		 * Always true here, and so is isSpinEnabled; only detailed can change.
		 */
		public boolean isAnimated() {return true;}
		public boolean isSpinEnabled() {return true;}
		public boolean isDetailed() {return detailed;}
		public void setDetailed(boolean detailed) {this.detailed = detailed;}
	}

	public String getAppName() {return appName;}
	public void setAppName(String appName) {this.appName = appName;}
	/** Version of the bundled databases. */
	public int getVersion() {return version;}
	public void setVersion(int version) {this.version = version;}
	public String getLanguage() {return language;}
	public void setLanguage(String language) {this.language = language;}
	/** Application type: 2, 3, 8 or 9. */
	public int getMode() {return mode;}
	/**
	 * Stores any int; the values listed for getMode are not checked.
	 */
	public void setMode(int mode) {this.mode = mode;}
	/** The ad id; non-empty while the app shows ads. */
	public String getBannerId() {return bannerId;}
	public void setBannerId(String bannerId) {this.bannerId = bannerId;}
	/** Whether a question can be reported by e-mail from the review. */
	public boolean isEmailEnabled() {return emailEnabled;}
	public void setEmailEnabled(boolean emailEnabled) {this.emailEnabled = emailEnabled;}
	/** Whether the list of other apps is kept up to date and shown. */
	public boolean isUpdateApps() {return updateApps;}
	public void setUpdateApps(boolean updateApps) {this.updateApps = updateApps;}

	/**
	 * Every show flag is false until it is set, since booleans default to false.
	 */
	public boolean showOrderOption() {return showOrderOption;}
	public void setShowOrderOption(boolean show) {this.showOrderOption = show;}
	public boolean showResetOption() {return showResetOption;}
	public void setShowResetOption(boolean show) {this.showResetOption = show;}
	public boolean showQuestionCountOption() {return showQuestionCountOption;}
	public void setShowQuestionCountOption(boolean show) {this.showQuestionCountOption = show;}
	public boolean showTimeLimitOption() {return showTimeLimitOption;}
	public void setShowTimeLimitOption(boolean show) {this.showTimeLimitOption = show;}
	public boolean showExamModeOption() {return showExamModeOption;}
	public void setShowExamModeOption(boolean show) {this.showExamModeOption = show;}
	public boolean showPassPercentOption() {return showPassPercentOption;}
	public void setShowPassPercentOption(boolean show) {this.showPassPercentOption = show;}
	/**
	 * The font size option is always shown.
	 */
	public boolean showFontSizeOption() {return true;}

	/** The PC version's page: a store search for the app's name. */
	public String getAppLink() {return "https://apps.microsoft.com/search?query=" + appName.replace(' ', '+');}

	public Settings getSettings() {return settings;}

	/**
	 * These mode and feature flags, the layout mode of 4 (text above the images) and the image
	 * ratio of 0.75 (400 wide gives 300 high) are constants, the same for every instance.
	 */
	public boolean isExamMode() {return false;}
	public boolean isPractice() {return false;}
	/** States 21/22 (right/wrong) instead of 0/1/2. */
	public boolean isCheckMode() {return false;}
	public boolean isTopicMode() {return false;}
	public boolean hasChapterButton() {return false;}
	public boolean isAnimationEnabled() {return true;}
	public boolean isStatisticsEnabled() {return true;}
	public boolean isCardMode() {return false;}
	public boolean isStudyMode() {return false;}
	public boolean hasTopicSelection() {return false;}
	/**
	 * How question text and images are placed: 1 text beside the images, 2 images beside the
	 * text, 3 images above, 4 text above.
	 */
	public int getLayoutMode() {return 4;}
	/** Height of an image as a share of its width. */
	public float getImageRatio() {return 0.75f;}
	public void setImageSize(int imageSize) {this.imageSize = imageSize;}
	/**
	 * Always Typeface.NORMAL, which ResultDialogs.showDialog uses for its text.
	 */
	public int getTextStyle() {return Typeface.NORMAL;}
	/**
	 * Adds any amount, negative ones included; int overflow wraps around.
	 */
	public void addScore(int points) {this.score += points;}
	/** Gravity of the main menu's banner in landscape. */
	public int getGravity() {return Gravity.CENTER_HORIZONTAL;}
}

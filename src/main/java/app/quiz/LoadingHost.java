/*
 * BaseActivity implements this. It shows the loading text in its dialog and reports the pixel
 * height from its screen metrics.
 */
package app.quiz;

/**
 * A screen that can show and hide its loading dialog, and tell its height.
 */
public interface LoadingHost {

	int getScreenHeight();

	void hideProgress();

	void showProgress();
}

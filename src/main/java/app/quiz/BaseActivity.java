/*
 * Sets up full-screen activities, keeps the screen size and orientation current, and starts the
 * next activity behind a progress dialog. Subclasses call initActivity from onCreate in place of
 * super.onCreate, because it calls Activity.onCreate itself. launchWithExtras stores its Intent in
 * pendingIntent, which blocks further launches until onResume clears it. onStop and onDestroy hide
 * any dialog that is still open.
 */
package app.quiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.quiz.core.AppStrings;
import app.ui.AdsHelper;
import app.ui.Preferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Base for the screens that are not lists. Like BaseListActivity, it keeps the app's parameters,
 * the screen metrics and one pending launch at a time.
 */
public class BaseActivity extends Activity implements LoadingHost {

	/**
	 * initActivity gives config and preferences the same Preferences object.
	 */
	protected Preferences config;
	protected Preferences preferences;
	/**
	 * updateScreenMetrics refreshes these at creation and on every configuration change.
	 */
	protected boolean portrait;
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Each showProgress or launchWithExtras call replaces this with a new dialog, so hideProgress
	 * only reaches the latest one.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Non-null while a launch is in progress; onResume clears it.
	 */
	private Intent pendingIntent;

	/**
	 * To initialize some statics activity controls.
	 * Should be executed onCreate.
	 */
	public void initActivity(Bundle savedInstanceState, Preferences parameters) {
		// The no-title feature must be requested before any content is set, so this runs before
		// super.onCreate and before the subclass sets its layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.config = parameters;
		this.preferences = parameters;
		FirebaseAnalytics.getInstance(this);
		updateScreenMetrics();
		AdsHelper.loadAds(this, parameters);
	}

	public void updateScreenMetrics() {
		// Reads the pixel size of the default display. Width and height swap when the device
		// rotates, which is why onConfigurationChanged calls this again.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
		this.portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenMetrics();
		AdsHelper.loadAds(this, preferences);
	}

	public int getScreenWidth() {
		return this.screenWidth;
	}

	@Override
	public int getScreenHeight() {
		return this.screenHeight;
	}

	public boolean isPortrait() {
		return this.portrait;
	}

	/**
	 * Shows a progress dialog and starts the destination activity from a background thread.
	 */
	public void launchWithProgressDelayed(Activity trigger, Class<?> destination, String messageBody) {
		launchWithExtras(trigger, destination, Collections.<String, Serializable>emptyMap(), messageBody);
	}

	public void launchWithExtras(final Activity trigger, Class<?> destination, Map<String, Serializable> extras, String messageBody) {
		// A second call while a launch is pending does nothing, so a double tap starts the
		// destination only once. The extras and message of the ignored call are dropped.
		if (pendingIntent == null) {
			pendingIntent = new Intent(trigger, destination);
			for (Map.Entry<String, Serializable> extra : extras.entrySet()) {
				pendingIntent.putExtra(extra.getKey(), extra.getValue());
			}
			// The dialog belongs to this activity, not to trigger. It stays up until this
			// activity's onStop or onDestroy hides it.
			progressDialog = ProgressDialog.show(this, "", messageBody);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			// startActivity runs on a new thread, so this method returns at once after the dialog
			// is shown.
			new Thread() {
				@Override
				public void run() {
					trigger.startActivity(pendingIntent);
				}
			}.start();
		}
	}

	@Override
	public void showProgress() {
		// Unlike launchWithExtras, this has no pending guard and shows the loading text; it
		// overwrites the reference to any earlier dialog.
		progressDialog = ProgressDialog.show(this, "", getString(AppStrings.loading));
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the pending launch here allows a new one once the user is back on this screen.
		pendingIntent = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
	}
}

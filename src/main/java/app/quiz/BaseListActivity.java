/*
 * Base list screen that caches the screen size and orientation, holds a shared progress dialog and
 * alert builder, and starts other activities behind a progress dialog. initActivity must run
 * during creation: it sets the window flags, calls onCreate, creates the dialog builder and reads
 * the metrics that isPortrait and the size getters return. pendingIntent guards launches, so a
 * second launch is ignored until onResume clears it; onStop and onDestroy cancel any dialog still
 * showing.
 */
package app.quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.quiz.core.AppStrings;
import app.ui.AdsHelper;
import app.ui.Preferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.Map;

public class BaseListActivity extends ListActivity implements LoadingHost {
	
	protected Preferences theme;
	protected boolean portrait;
    /**
     * Use to show messages.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * Used to show progress.
     */
    public ProgressDialog progressDialog;
    /**
     * Non-null from the moment a launch starts until the next onResume; while it is set, both
     * launch methods do nothing.
     */
    private Intent pendingIntent;
    protected int screenWidth;
    protected int screenHeight;
    
    private void dismissProgress() {
		if(progressDialog != null && progressDialog.isShowing()) {
    		progressDialog.cancel();
    	}
    }
    
    @Override
    public int getScreenHeight() {
    	return this.screenHeight;
    }
    
    private void launchWithProgress(final Activity trigger, final Intent intent, String messageBody) {
        // The dialog stays up until dismissProgress runs, which onStop does once this screen is no
        // longer visible.
        progressDialog = ProgressDialog.show(this, "", messageBody);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        new Thread() {
            @Override
            public void run() {
            	if(trigger != null) {
            		trigger.startActivity(intent);
            	}
            }
        }.start();
	}
    
    public int getScreenWidth() {
		return this.screenWidth;
	}
    
	public void launchWithExtras(Activity trigger, Class<?> destination, Map<String, Serializable> extras, String messageBody) {
		if (pendingIntent == null) {
			pendingIntent = new Intent();
			Bundle dataToSend = new Bundle();
			// Every entry is copied into the bundle as a Serializable; an empty map sends an
			// intent with no extras.
			for(Map.Entry<String, Serializable> extra : extras.entrySet()) {
				dataToSend.putSerializable(extra.getKey(), extra.getValue());
			}
			pendingIntent.putExtras(dataToSend);
			// Class to call:
			pendingIntent.setClass(trigger, destination);
			// Open intent:
			launchWithProgress(trigger, pendingIntent, messageBody);
		}
    }
	
    @Override
    public void hideProgress() {
    	dismissProgress();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refreshes width, height and the portrait flag for the new orientation, then loads ads
		// again with the stored theme.
		this.updateScreenMetrics();
		AdsHelper.loadAds(this, theme);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// If currently shown:
		if(progressDialog != null && progressDialog.isShowing()) {
			// Dismiss:
			progressDialog.cancel();
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		// Clearing here allows a new launch once the user is back on this screen.
		pendingIntent = null;
	}
    
	@Override
	protected void onStop() {
		super.onStop();
		dismissProgress();
	}
	
	/**
	 * Shows a progress dialog and starts the destination activity
	 * from a background thread.
	 */
	public void launchWithProgressDelayed(final Activity trigger, final Class<?> destination, String messageBody) {
		if (pendingIntent == null) {
			pendingIntent = new Intent();
			progressDialog = ProgressDialog.show(BaseListActivity.this, "", messageBody);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			new Thread() {
				@Override
				public void run() {
					// The class is set on the background thread, just before the start, on the
					// same pending intent that blocks repeat launches.
					pendingIntent.setClass(trigger, destination);
					trigger.startActivity(pendingIntent);
				}
			}.start();
		}
	}
	
	public void updateScreenMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
		// Orientation comes from the configuration, not from comparing width with height.
		this.portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}
	
	public void showDialog(String title, String message, int icon, String messageYes, DialogInterface.OnClickListener listener) {
		dialogBuilder.setTitle(Html.fromHtml(title));
    	dialogBuilder.setMessage(Html.fromHtml(message));
		// -1 means no icon; 0 clears one that an earlier dialog of the shared builder set.
		if(icon != -1) {
			dialogBuilder.setIcon(icon);
    	} else {
			dialogBuilder.setIcon(0);
    	}
        // Not cancelable, so the dialog closes only through its single positive button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(messageYes, listener);   
    	AlertDialog alertWindow = dialogBuilder.create();
    	alertWindow.getWindow().setGravity(Gravity.CENTER);
    	alertWindow.show();
	}
	
	public boolean isPortrait() {
		return this.portrait;
	}
	
	/**
	 * Shows the loading dialog centered on the screen.
	 */
	@Override
	public void showProgress() {
        showProgressDialog(false);
	}
    
	public void showProgressDialog(boolean south) {
		try {
	        progressDialog = ProgressDialog.show(BaseListActivity.this, "", getString(AppStrings.loading));
	        // south puts the dialog at the bottom of the screen; showProgress always uses the
	        // centered form.
	        if(south) {
	        	progressDialog.getWindow().setGravity(Gravity.BOTTOM);
	        } else {
	        	progressDialog.getWindow().setGravity(Gravity.CENTER);
	        }
			new Thread() {
	            @Override
	            public void run() {
	            }
	        }.start();
		} catch(Exception exc) {
		}
	}
	
    /**
     * To initialize some statics activity controls.
     * Should be executed onCreate.
     */
	public void initActivity(Bundle savedInstanceState, Preferences theTheme) {
		// Window features are set before super.onCreate and before any content view, as Android
		// requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
        // Theme:
        this.theme = theTheme;
        // To show dialogs:
        this.dialogBuilder = new AlertDialog.Builder(this);
        // Analytics instance:
        FirebaseAnalytics.getInstance(this);
        // Keep screen size:
        updateScreenMetrics();
        // Metrics are read above, before ads load and before subclasses size their views from
        // screenWidth.
        AdsHelper.loadAds(this, theTheme);
	}
    
}

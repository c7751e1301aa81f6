package app.ui;

import android.app.Activity;

/**
 * Groups an activity, its preferences and the screen width, all set once at construction.
 */
public class ContextHolder {
		private Activity activity;
	    private Preferences preferences;
	    private int screenWidth;
	    
		public ContextHolder(Activity activity,
				Preferences preferences, int screenWidth) {
			this.activity = activity;
			this.preferences = preferences;
			this.screenWidth = screenWidth;
		}
	    
	    
	}

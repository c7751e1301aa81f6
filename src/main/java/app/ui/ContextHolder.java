package app.ui;

import android.app.Activity;

/**
 * Groups an activity, a preferences helper and a request code, all set once at construction.
 */
public class ContextHolder {
		private Activity activity;
	    private Preferences helper;
	    private int requestCode;
	    
		public ContextHolder(Activity activity,
				Preferences helper, int requestCode) {
			this.activity = activity;
			this.helper = helper;
			this.requestCode = requestCode;
		}
	    
	    
	}

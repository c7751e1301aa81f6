/*
 * Opens a theme's store page. It first tries a view intent on the link, and if starting that
 * throws, it tries a second view intent with a market-scheme URI.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.quiz.model.Theme;

public class StoreLauncher {

	 private Activity activity;
	
	 public StoreLauncher(Activity activity) {
		 this.activity = activity;
	 }
	
	 public void openStoreLink(Theme selectedTheme) {
		   try {
			    Intent i = new Intent(
			    	Intent.ACTION_VIEW, 
			    	Uri.parse(selectedTheme.getLink()));
		    	activity.startActivity(i);
		   } catch(Exception e) {
			   // The link is used as is when it contains "market", otherwise as the id after the
			   // details prefix; an exception from this second start reaches the caller.
			   Intent intent = new Intent(Intent.ACTION_VIEW); 
			   intent.setData(Uri.parse(
					 selectedTheme.getLink().contains("market") ?
					selectedTheme.getLink() :
					"market://details?id="+selectedTheme.getLink()));
			   activity.startActivity(intent);
		   }
	 }
}

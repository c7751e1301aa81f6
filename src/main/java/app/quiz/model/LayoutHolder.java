/*
 * Serializable holder that exposes a LinearLayout field through a getter.
 */
package app.quiz.model;

import android.widget.LinearLayout;

import java.io.Serializable;

public class LayoutHolder implements Serializable{

	private LinearLayout layout;
	public LinearLayout getLayout() {
		return layout;
	}

}

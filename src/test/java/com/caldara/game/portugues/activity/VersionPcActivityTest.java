/*
 * Robolectric test that builds VersionPcActivity through setup() and checks its promoted-app box:
 * the view at AppControls.appInfoContainer must be visible, hold exactly one child and have a
 * GradientDrawable background of colour 0xFF3399FF. Clicking the view showing the given label must
 * then start a VIEW intent whose data is the promoted app's link.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import app.quiz.core.AppControls;
import app.quiz.db.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PC version screen. */
@RunWith(RobolectricTestRunner.class)
public class VersionPcActivityTest {

	@Test
	public void promotedAppIsOneColouredButtonThatOpensItsLink() throws Exception {
		TestSupport.install();
		VersionPcActivity activity = Robolectric.buildActivity(VersionPcActivity.class).setup().get();

		LinearLayout box = activity.findViewById(AppControls.appInfoContainer);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(1, box.getChildCount());
		assertEquals(0xFF3399FF, ((GradientDrawable) box.getBackground()).getColor().getDefaultColor());
		TestSupport.click(TestSupport.withText(box, "O jogo de perguntas biblia para PC"));
		// The shadow records the intent the click passed to startActivity; if nothing was started
		// this is null, and the next line fails with a NullPointerException.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The expected link is read from a new AppRepository on the same activity, so the test
		// follows the repository's data instead of a fixed link.
		assertEquals(new AppRepository(activity).getPromotedApp().getLink(), opened.getDataString());
	}
}

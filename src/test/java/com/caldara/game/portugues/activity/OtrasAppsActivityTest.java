/*
 * Opens the other-apps screen, where a row of category buttons chooses which apps the list shows.
 * It checks the default category, switching category, a row's colour and icon, and that tapping a
 * row opens that app's market link with ACTION_VIEW. A full lifecycle cycle runs first to show
 * that coming back does not rebuild the header twice.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.quiz.core.AppControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The other apps, by category. */
@RunWith(RobolectricTestRunner.class)
public class OtrasAppsActivityTest {

	@Test
	public void categoryListsItsAppsAndAnAppOpensItsLink() throws Exception {
		TestSupport.install();
		ActivityController<OtrasAppsActivity> controller = Robolectric.buildActivity(OtrasAppsActivity.class).setup();
		OtrasAppsActivity activity = controller.get();
		LinearLayout header = activity.findViewById(AppControls.appListHeader);
		// The header's child count is taken before the pause-to-resume cycle; if it is unchanged
		// afterwards, the header was not filled a second time.
		int headerViews = header.getChildCount();
		controller.pause().stop().restart().start().resume();
		assertEquals(headerViews, header.getChildCount());
		LinearLayout categories = activity.findViewById(AppControls.categoryButtons);
		ListView list = activity.getListView();
		// There are three category buttons; the list starts on the first one.
		assertEquals(3, categories.getChildCount());
		// This app's category comes first, without this app.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(TestSupport.text(list.getAdapter().getView(0, null, list)).startsWith("Bible Quiz"));

		// TestSupport.click also runs the looper, so the list already shows the second category
		// when it is read.
		TestSupport.click(categories.getChildAt(1));
		assertEquals(2, list.getAdapter().getCount());
		LinearLayout row = list.getAdapter().getView(0, null, list).findViewById(AppControls.appRow);
		assertTrue(TestSupport.text(row).startsWith("Quiz de Geografia"));
		// The row's background is a GradientDrawable whose fill colour must be exactly 0xFFFF9966.
		assertEquals(0xFFFF9966, ((GradientDrawable) row.getBackground()).getColor().getDefaultColor());
		ImageView icon = (ImageView) ((LinearLayout) row.getChildAt(0)).getChildAt(0);
		// The icon is compared by the resource id it was created from, looked up by name at
		// runtime.
		assertEquals(activity.getResources().getIdentifier("icono_app_geografia", "drawable", activity.getPackageName()),
				shadowOf(icon.getDrawable()).getCreatedFromResId());
		TestSupport.click(row);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=com.example.quiz.geografia", opened.getDataString());
	}
}

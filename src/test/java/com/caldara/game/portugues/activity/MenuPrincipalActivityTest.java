/*
 * Tests the main menu. Each button opens its screen, the rate dialog opens the app's store page,
 * share opens a chooser, and the other-apps block links to other store pages. The menu pulses
 * endlessly, so resume() starts or resumes it with the choreographer paused, clears that animation
 * and then lets the held frames run. Every launch is followed by resume(c, false), so the next
 * click is accepted.
 */
package com.caldara.game.portugues.activity;

import static com.caldara.game.portugues.activity.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.quiz2.res.Ids;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** Every main-menu button opens its screen or its link. */
@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalActivityTest {

	@Test
	public void buttonsOpenTheirScreensAndLinks() throws Exception {
		TestSupport.install();
		// The controller is built but not set up; resume(c, true) does the setup under the paused
		// choreographer.
		ActivityController<MenuPrincipalActivity> c = Robolectric.buildActivity(MenuPrincipalActivity.class);
		MenuPrincipalActivity a = c.get();
		resume(c, true);
		int[] ids = {Ids.mainButton, Ids.secondaryButton, Ids.wideButton, Ids.optionalWideButton};
		Class<?>[] targets = {EligeTipoTestActivity.class, ConfiguracionActivity.class, OtrasAppsActivity.class, VersionSinPublicidadActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(a.findViewById(ids[i]));
			assertEquals(targets[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			resume(c, false);
		}
		// The PC button is found by its text rather than by an id.
		click(TestSupport.withText(a.getWindow().getDecorView(), a.getString(R.string.menu_pc)));
		assertEquals(VersionPcActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		click(a.findViewById(Ids.secondWideButton));
		AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button of the rate dialog opens the store details page for this app's own
		// package.
		click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals("market://details?id=com.caldara.game.portugues", market.getDataString());

		click(TestSupport.withText(a.getWindow().getDecorView(), a.getString(R.string.share)));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Share starts a chooser wrapping the real intent, whose text ends with this app's package
		// id.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.caldara.game.portugues"));

		// The other apps of this app's category, without this app itself.
		ViewGroup others = a.findViewById(Ids.otherAppsLayout);
		assertEquals(View.VISIBLE, others.getVisibility());
		// Two apps are shown, and their order is not fixed, so either store link is accepted for
		// the first child.
		assertEquals(2, others.getChildCount());
		click(others.getChildAt(0));
		String link = shadowOf(a).getNextStartedActivity().getDataString();
		assertTrue(link, link.equals("market://details?id=com.example.quiz.english") || link.equals("market://details?id=com.example.quiz.espanol"));
	}

	/**
	 * Resumes the menu and stops its endless pulse, which would keep the looper busy forever; the
	 * choreographer is paused only meanwhile, as dialogs need the frames it delivers.
	 */
	private static void resume(ActivityController<MenuPrincipalActivity> c, boolean create) {
		ShadowChoreographer.setPaused(true);
		// The first call runs the full setup; later calls only pause and resume the same instance,
		// so shadowOf(a) still sees its launches.
		if (create) c.setup(); else c.pause().resume();
		c.get().findViewById(Ids.mainButton).clearAnimation();
		ShadowChoreographer.setPaused(false);
		// lets the frame the paused choreographer held back run (it holds a barrier in the queue)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

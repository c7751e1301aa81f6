/*
 * Tests the test-type screen and its base class. The first test clicks the label of each of the
 * five section rows and checks the launched screen, the section extra and the first topic. It also
 * checks the remove-ads button. The second test shows that a second tap is dropped until the
 * screen is resumed. The third builds the base activity with an empty banner id and expects no
 * remove-ads button.
 */
package com.caldara.game.portugues.activity;

import static com.caldara.game.portugues.activity.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.quiz.model.Topic;
import app.ui.Preferences;

import com.caldara.game.base.R;
import com.caldara.game.base.activity.MyEligeTipoTestActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The five sections of the test-type screen and its remove-ads button. */
@RunWith(RobolectricTestRunner.class)
public class EligeTipoTestActivityTest {

	@Test
	public void sectionsOpenTopicListOrFirstTopicTests() throws Exception {
		TestSupport.install();
		ActivityController<EligeTipoTestActivity> c = Robolectric.buildActivity(EligeTipoTestActivity.class).setup();
		EligeTipoTestActivity a = c.get();
		ListView list = a.getListView();
		// One row per section; the clickable label is each row's last child.
		assertEquals(5, list.getAdapter().getCount());
		// Sections 1 and 2 open the topic list without a topic. Sections 3 to 5 go straight to the
		// tests of their first topic, with ids 5, 6 and 7. Every launch carries the row position
		// plus one as the section.
		Class<?>[] targets = {EligeTemaActivity.class, EligeTemaActivity.class, EligeTestPorTemaActivity.class,
				EligeTestPorTemaActivity.class, EligeTestPorTemaActivity.class};
		Integer[] firstTopics = {null, null, 5, 6, 7};
		for (int i = 0; i < 5; i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			click(row.getChildAt(row.getChildCount() - 1));
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertEquals(i + 1, next.getSerializableExtra("seccion"));
			Topic topic = (Topic) next.getSerializableExtra("temaSeleccionado");
			assertEquals(firstTopics[i], topic == null ? null : topic.getId());
			// Pausing and resuming lets the screen launch again; without it the next row's click
			// would be ignored.
			c.pause().resume();
		}
		View removeAds = a.findViewById(R.id.buttonQuitarPublicidad);
		// Visible here because the default preferences carry a banner id; the NoBanner case below
		// shows the other branch.
		assertEquals(View.VISIBLE, removeAds.getVisibility());
		click(removeAds);
		assertEquals(VersionSinPublicidadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** One launch at a time: a second tap is ignored until the screen is back in front. */
	@Test
	public void secondTapBeforeComingBackIsIgnored() throws Exception {
		TestSupport.install();
		ActivityController<EligeTipoTestActivity> c = Robolectric.buildActivity(EligeTipoTestActivity.class).setup();
		ListView list = c.get().getListView();
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		View label = row.getChildAt(row.getChildCount() - 1);
		click(label);
		click(label);
		// getNextStartedActivity removes the intent it returns, so a null on the second call
		// proves the double tap started only one screen.
		assertNotNull(shadowOf(c.get()).getNextStartedActivity());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.pause().resume();
		// After a pause and resume the same label launches again.
		click(label);
		assertNotNull(shadowOf(c.get()).getNextStartedActivity());
	}

	/** A build without a banner id has no remove-ads button. */
	@Test
	public void noBannerHidesRemoveAds() {
		TestSupport.install();
		MyEligeTipoTestActivity a = Robolectric.buildActivity(NoBanner.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.buttonQuitarPublicidad).getVisibility());
	}

	/**
	 * Replaces the default onCreate with the base class's parametrised one. It passes the shared
	 * preferences with the banner id set to empty, together with the targets for the topic list,
	 * the tests of a topic and remove ads.
	 */
	public static class NoBanner extends MyEligeTipoTestActivity {
		@Override
		public void onCreate(android.os.Bundle b) {
			Preferences p = UtilParametrosApp.getMiInstancia();
			p.setBannerId("");
			onCreate(b, p, EligeTemaActivity.class, EligeTestPorTemaActivity.class, VersionSinPublicidadActivity.class);
		}
	}
}

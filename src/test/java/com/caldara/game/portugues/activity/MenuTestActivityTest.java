/*
 * Drives the test menu for topic 1's first test under Robolectric: it writes two saved results
 * straight into the user database, opens the menu with the topic, test and section extras, and
 * then checks the result rows, the two mode buttons, replaying a failed run and deleting a result.
 * One ListView and its adapter are reused throughout, so each later check sees what the earlier
 * clicks left. Between mode clicks the activity is taken through pause, stop, restart and resume,
 * so the next click acts on a resumed screen again.
 */
package com.caldara.game.portugues.activity;

import static com.caldara.game.portugues.activity.TestSupport.click;
import static com.caldara.game.portugues.activity.TestSupport.sql;
import static com.caldara.game.portugues.activity.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.Ids;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.model.Result;
import app.quiz.model.Topic;
import app.ui.Preferences;

import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The test menu lists the saved results and starts runs through the redirect screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTestActivityTest {

	@Test
	public void resultsListedModesStartRunsResultsOpenAndDelete() throws Exception {
		// install has to come first: it creates the databases that the INSERT and the DAO lookups
		// below read.
		TestSupport.install();
		// Two results for test 1. 'dia A' has 3 of 3 right and no failed ids. 'dia B' has 0 of 3
		// right and failed ids "1, 2, 3", so only it can be replayed.
		sql("INSERT INTO EstadisticasTemaTest (idTest, fecha, aciertos, numeroPreguntas, nota, idsPreguntasFalladas) VALUES"
				+ " (1, 'dia A', 3, 3, 10, ''), (1, 'dia B', 0, 3, 1, '1, 2, 3')");
		Application ctx = RuntimeEnvironment.getApplication();
		Preferences p = UtilParametrosApp.getMiInstancia();
		// These are the first topic of section 1 and its first test; both travel in the intent as
		// serializable extras.
		Topic topic = new AnswerRecorder(ctx, p).getSectionTopics(1).get(0);
		app.quiz.model.Test test = new AchievementTracker(ctx, p).getTestsByTema(topic).get(0);
		ActivityController<MenuTestActivity> c = Robolectric.buildActivity(MenuTestActivity.class, new Intent()
				.putExtra("temaSeleccionado", topic).putExtra("testSeleccionado", test).putExtra("seccion", 2)).setup();
		MenuTestActivity a = c.get();
		ListView list = a.getListView();
		// Three rows: the header row with the mode buttons at position 0, plus the two inserted
		// results.
		assertEquals(3, list.getAdapter().getCount());
		String rows = TestSupport.text(list.getAdapter().getView(1, null, list)) + TestSupport.text(list.getAdapter().getView(2, null, list));
		// (?s) lets .* cross line breaks and the "|" separators. [^.]* keeps the pass or fail word
		// in the same sentence as "Resultado", so 'dia A' must pair with aprovado and 'dia B' with
		// reprovado.
		assertTrue(rows, rows.matches("(?s).*dia A\\.\\s*Resultado[^.]*aprovado.*") && rows.matches("(?s).*dia B\\.\\s*Resultado[^.]*reprovado.*"));

		// Parallel arrays: child i of the mode button group must start the redirect with modoTest
		// modes[i] and claseDestino games[i]. For example, child 0 gives 11 and PreguntaActivity.
		int[] modes = {11, 100};
		Class<?>[] games = {PreguntaActivity.class, TestTiempoActivity.class};
		for (int i = 0; i < 2; i++) {
			// The header is inflated fresh on each pass, because getView is given no view to
			// convert.
			ViewGroup buttons = list.getAdapter().getView(0, null, list).findViewById(Ids.modeButtons);
			click(buttons.getChildAt(i));
			// getNextStartedActivity removes the intent it returns, so each pass reads only its
			// own launch.
			Intent run = shadowOf(a).getNextStartedActivity();
			assertEquals(RedireccionActivity.class.getName(), run.getComponent().getClassName());
			assertEquals(games[i], run.getSerializableExtra("claseDestino"));
			assertEquals(modes[i], run.getSerializableExtra("modoTest"));
			assertEquals(2, run.getSerializableExtra("seccion"));
			assertEquals(test.getId(), ((app.quiz.model.Test) run.getSerializableExtra("testSeleccionado")).getId());
			c.pause().stop().restart().resume();
		}

		// Newest first: row 1 is the failed run, whose question ids can be played again.
		View failed = list.getAdapter().getView(1, null, list);
		// Row 2 is the passed run with no failed ids, so its replay control is hidden.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(app.quiz.menu.Ids.LEFT_OPEN).getVisibility());
		click(failed.findViewById(app.quiz.menu.Ids.LEFT_OPEN));
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(RedireccionActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(PreguntaActivity.class, again.getSerializableExtra("claseDestino"));
		// The Result handed to the redirect carries the failed ids exactly as stored.
		assertEquals("1, 2, 3", ((Result) again.getSerializableExtra("estadistica")).getFailedIds());

		// Removing row 1 deletes 'dia B' from the table, which leaves only 'dia A'.
		click(failed.findViewById(app.quiz.menu.Ids.LEFT_REMOVE));
		assertEquals("dia A", value("SELECT fecha FROM EstadisticasTemaTest"));
		assertEquals("1", value("SELECT COUNT(*) FROM EstadisticasTemaTest"));
		// The count drops from 3 to 2, so the adapter reloads after the delete.
		assertEquals(2, list.getAdapter().getCount());
	}
}

/*
 * Tests the list of a topic's tests. SQL seeds a done test, a topic in progress and a statistics
 * row with two failed question ids. open() then starts the activity with topic 1 and section 2.
 * The first test checks row colours and texts, the not-solved filter and opening a test's menu. It
 * also covers replaying failed questions past the question limit and resetting states. The second
 * test counts review requests through a Robolectric shadow of ReviewManager.
 */
package com.caldara.game.portugues.activity;

import static com.caldara.game.portugues.activity.TestSupport.click;
import static com.caldara.game.portugues.activity.TestSupport.sql;
import static com.caldara.game.portugues.activity.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.main.R;
import app.quiz.db.AnswerRecorder;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.Topic;

import com.caldara.game.portugues.util.UtilParametrosApp;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tests of a topic, and the review prompt after more than three tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EligeTestPorTemaActivityTest.CountingReviewManager.class,
		instrumentedPackages = "com.google.android.play.core.review")
public class EligeTestPorTemaActivityTest {

	/** The Play review stand-in, counting the requests. */
	@Implements(ReviewManager.class)
	public static class CountingReviewManager {
		/**
		 * Static, so it counts calls on every ReviewManager instance across openings; each test
		 * sets it to 0 before relying on it.
		 */
		static int asked;
		/**
		 * Robolectric injects the shadowed instance here, so the call can be passed on to it.
		 */
		@RealObject ReviewManager real;

		@Implementation
		protected Task<ReviewInfo> requestReviewFlow() {
			asked++;
			// Passes the call on to the real method, so the activity still gets a review task back
			// after the count.
			return Shadow.directlyOn(real, ReviewManager.class, "requestReviewFlow");
		}
	}

	/** Topic 1 (Gênesis) as the topic list sends it. */
	private static ActivityController<EligeTestPorTemaActivity> open() {
		// Uses the first topic AnswerRecorder returns for section 1 and sends it with section 2,
		// as the topic list does.
		Topic topic = new AnswerRecorder(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia()).getSectionTopics(1).get(0);
		return Robolectric.buildActivity(EligeTestPorTemaActivity.class,
				new Intent().putExtra("temaSeleccionado", topic).putExtra("seccion", 2)).setup();
	}

	private static int color(View row, int id) {
		// Row markers use ColorDrawable backgrounds, so the colour can be read directly.
		return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
	}

	@org.junit.Test
	public void testsShowStateFilterOpenRetryFailedAndReset() throws Exception {
		TestSupport.install();
		sql("UPDATE TemaTest SET estado=2 WHERE idTest=1", "UPDATE Temas SET estado=1 WHERE idTema=1",
				"INSERT INTO EstadisticasTemaTest (idTest, fecha, aciertos, numeroPreguntas, nota, idsPreguntasFalladas) VALUES (1, '2024-05-01', 1, 3, 3, '2, 3')");
		ActivityController<EligeTestPorTemaActivity> c = open();
		EligeTestPorTemaActivity a = c.get();
		ListView list = a.getListView();
		// Position 0 is the header holding the filter, the failed-questions block and the reset
		// row; the two tests follow.
		assertEquals(3, list.getAdapter().getCount());
		View done = list.getAdapter().getView(1, null, list);
		// The done test shows red, with its stats text visible and showing the stored date; the
		// open test below shows green with that text gone.
		assertEquals(a.getColor(R.color.red), color(done, R.id.amarillos1));
		assertEquals(View.VISIBLE, done.findViewById(R.id.texto1).getVisibility());
		assertTrue(TestSupport.text(done).contains("2024-05-01"));
		View open = list.getAdapter().getView(2, null, list);
		assertEquals(a.getColor(R.color.green), color(open, R.id.amarillos1));
		assertEquals(View.GONE, open.findViewById(R.id.texto1).getVisibility());

		// "Not solved" off hides the done test; on again brings it back.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.chk_no_resueltas));
		assertEquals(2, list.getAdapter().getCount());
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.chk_no_resueltas));
		assertEquals(3, list.getAdapter().getCount());

		ViewGroup box = list.getAdapter().getView(1, null, list).findViewById(R.id.layout1);
		// The last child of the row's box is the view that opens the test menu.
		click(box.getChildAt(box.getChildCount() - 1));
		Intent menu = shadowOf(a).getNextStartedActivity();
		assertEquals(MenuTestActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(1, ((Test) menu.getSerializableExtra("testSeleccionado")).getId().intValue());
		assertEquals(1, ((Topic) menu.getSerializableExtra("temaSeleccionado")).getId().intValue());
		assertEquals(2, menu.getSerializableExtra("seccion"));
		// Pause and resume before the next launch, since the screen takes one launch at a time
		// until it is back in front.
		c.pause().resume();

		// Two failed questions against a limit of one: the notice comes first.
		sql("UPDATE Configuracion SET valor='1' WHERE clave='numeroPreguntas'");
		ViewGroup retry = list.getAdapter().getView(0, null, list).findViewById(R.id.layout_contestar_falladas);
		assertEquals(View.VISIBLE, retry.getVisibility());
		click(TestSupport.withText(retry, a.getString(app.AppStrings.play).toUpperCase()));
		assertNull(shadowOf(a).getNextStartedActivity());
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(RedireccionActivity.class.getName(), game.getComponent().getClassName());
		// The game is reached through RedireccionActivity, with PreguntaActivity as its
		// destination class. The failed ids can come back in either order, so both orders are
		// accepted.
		assertEquals(PreguntaActivity.class, game.getSerializableExtra("claseDestino"));
		assertEquals(102, game.getSerializableExtra("seccion"));
		String ids = ((Result) game.getSerializableExtra("estadistica")).getFailedIds();
		assertTrue(ids, ids.equals("2, 3") || ids.equals("3, 2"));

		// The reset row asks first; the test state stays 2 until the positive button.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.layout_reset_estados_descripcion));
		assertEquals("2", value("SELECT estado FROM TemaTest WHERE idTest=1"));
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("0", value("SELECT estado FROM TemaTest WHERE idTest=1"));
		assertEquals("0", value("SELECT estado FROM Temas WHERE idTema=1"));
		assertEquals("0", value("SELECT COUNT(*) FROM EstadisticasTemaTest"));
		// Confirming the second dialog brings back a list whose failed-questions block is GONE,
		// since the statistics are deleted.
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.layout_contestar_falladas).getVisibility());

		// Nothing failed any more: a notice and no game.
		a.onClickContestarTodasLasPreguntasFalladas(null);
		assertEquals(a.getString(R.string.no_failed_questions),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@org.junit.Test
	public void moreThanThreeTestsDoneAsksForAReview() {
		TestSupport.install();
		// Reset here because the counter is static and survives from other tests.
		CountingReviewManager.asked = 0;
		sql("UPDATE TemaTest SET estado=2 WHERE idTest IN (1, 2, 3)");
		// Three done tests make no review request when the screen opens.
		open();
		assertEquals(0, CountingReviewManager.asked);
		sql("UPDATE TemaTest SET estado=2 WHERE idTest=4");
		// With a fourth done test, the next opening requests one review, while the list keeps its
		// three rows and the activity keeps running.
		EligeTestPorTemaActivity a = open().get();
		assertEquals(1, CountingReviewManager.asked);
		assertEquals(3, a.getListView().getAdapter().getCount());
		assertTrue(!a.isFinishing());
	}
}

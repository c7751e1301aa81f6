/*
 * Plays the timed test, with all three questions of topic 1's first test in one list. Answers are
 * locked until the intro dialog's OK, and tapping the same answer again clears it. A countdown
 * read from the Configuracion table runs in virtual time and stops while paused. Finishing, or
 * running out of time, scores the test with a penalty, saves progress and shows a results dialog
 * whose OK opens the review. start writes the time limit before the activity reads it, and every
 * click goes through TestSupport.click so the looper runs and launch threads are joined.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import app.quiz.Ids;
import app.quiz.Strings;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.ReviewTracker;
import app.quiz.model.Question;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The timed test, all questions in one list, and the timed side of the ad before the review. */
@RunWith(RobolectricTestRunner.class)
public class TestTiempoActivityTest {

	private TestTiempoActivity activity;
	private ListView list;

	/** Topic 1's first test, extended mode, as the redirect forwards it from the test menu. */
	private TestSession start(String minutes) throws Exception {
		TestSupport.install();
		// The limit in minutes goes into Configuracion_tiempo before the activity is built,
		// because the countdown reads it at start.
		TestSupport.sql("UPDATE Configuracion SET valor='" + minutes + "' WHERE clave='Configuracion_tiempo'");
		Context context = RuntimeEnvironment.getApplication();
		Preferences preferences = UtilParametrosApp.getMiInstancia();
		Topic topic = new AnswerRecorder(context, preferences).getTopic(1);
		Intent intent = new Intent(context, TestTiempoActivity.class).putExtra("temaSeleccionado", topic)
				.putExtra("testSeleccionado", new AchievementTracker(context, preferences).getTestsByTema(topic).get(0))
				.putExtra("seccion", 2).putExtra("modoTest", 100).putExtra("claseDestino", TestTiempoActivity.class)
				.putExtra("parametrosApp", preferences);
		activity = Robolectric.buildActivity(TestTiempoActivity.class, intent).setup().get();
		list = activity.getListView();
		// Robolectric never tells the window's views that it became visible, so the chronometer would not tick.
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		while (shadowOf(activity).getNextStartedActivity() != null) ; // the splash's start of the main menu
		return activity.getSession();
	}

	private static Button button(View root) {
		if (root instanceof Button) return (Button) root;
		// The instanceof check in the loop condition makes non-group views end the search with
		// null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			Button b = button(((ViewGroup) root).getChildAt(i));
			if (b != null) return b;
		}
		return null;
	}

	/** Clicks the OK of the dialog on top (the intro or the results). */
	private static void ok() throws Exception {
		TestSupport.click(button(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	/** Taps the row's answer button: 0..3 = A..D. */
	private Question answer(int row, int letter) throws Exception {
		View view = list.getAdapter().getView(row, null, list);
		// The letter indexes the array of answer button ids: 0 is A and 3 is D.
		TestSupport.click(view.findViewById(new int[] {Ids.answerA, Ids.answerB, Ids.answerC, Ids.answerD}[letter]));
		return (Question) list.getAdapter().getItem(row);
	}

	private static int correct(Question q) {
		// Returns -1 when the stored correct answer is not among the answers.
		return Arrays.asList(q.getAnswers()).indexOf(q.getCorrectAnswer());
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void answersCountdownPauseFinishWithPenaltySaveAndReview() throws Exception {
		TestSession exam = start("5");
		assertEquals(3, list.getAdapter().getCount());
		Question first = (Question) list.getAdapter().getItem(0);
		String row = TestSupport.text(list.getAdapter().getView(0, null, list));
		assertTrue(row.contains(first.getText()) && row.contains(first.getAnswers()[3]));
		// Locked until the intro dialog's OK.
		answer(0, correct(first));
		assertEquals(activity.getString(Strings.answerLocked), ShadowToast.getTextOfLatestToast());
		assertFalse(exam.hasAnswer(first.getId()));
		ok();

		answer(0, correct(first));
		assertEquals(first.getCorrectAnswer(), exam.getAnswer(first.getId()));
		answer(0, correct(first)); // a second tap clears it
		assertFalse(exam.hasAnswer(first.getId()));
		answer(0, correct(first));
		// (correct + 1) % 4 always picks a wrong answer; for example, correct 3 gives 0.
		Question second = answer(1, (correct((Question) list.getAdapter().getItem(1)) + 1) % 4);
		assertEquals(2, exam.getAnsweredCount());
		// The last text in the status bar ends with ": 1".
		assertTrue(TestSupport.text(activity.findViewById(app.quiz2.res.Ids.statusLayout)).endsWith(": 1|"));

		// The countdown runs from the stored 5 minutes and stops while paused.
		idle(60);
		// getCurrentIndex counts elapsed seconds here; 59 to 61 allows for where the tick falls.
		int elapsed = exam.getCurrentIndex();
		assertTrue(elapsed >= 59 && elapsed <= 61);
		TestSupport.click(activity.findViewById(app.quiz2.res.Ids.pauseButton));
		// 600 s paused is longer than the 5-minute limit, yet the count neither moves nor times
		// out.
		idle(600);
		assertEquals(elapsed, exam.getCurrentIndex());
		// Finish is ignored while the test is paused.
		TestSupport.click(activity.findViewById(app.quiz2.res.Ids.finishButton));
		assertFalse(exam.isFinished());
		TestSupport.click(activity.findViewById(app.quiz2.res.Ids.pauseButton));
		idle(10);
		assertEquals(elapsed + 10, exam.getCurrentIndex());

		// Back asks; cancel goes on with the test.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The negative button cancels leaving, and the test goes on.
		TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(activity.isFinishing());

		// Finish: 1 right, 1 wrong (penalty 1/3), 1 blank: (1 - 1/3) of 3 questions = 22.22 %.
		TestSupport.click(activity.findViewById(app.quiz2.res.Ids.finishButton));
		assertTrue(exam.isFinished());
		assertEquals("22.22", exam.getPercentText());
		// Kinds: question 1 right (0), question 2 wrong (1), question 3 blank (2).
		assertEquals(0, exam.getItems().get(0).getKind());
		assertEquals(1, exam.getItems().get(1).getKind());
		assertEquals(2, exam.getItems().get(2).getKind());
		Dialog results = ShadowDialog.getLatestDialog();
		assertTrue(results.isShowing());
		assertTrue(TestSupport.text(results.getWindow().getDecorView()).contains("22.22"));
		// Idling well past the limit still leaves only one dialog showing.
		idle(400); // time-up no longer fires
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

		// Progress saved: the test done, its topic in progress, the result with the failed question.
		assertEquals("2", TestSupport.value("SELECT estado FROM TemaTest WHERE idTest=1"));
		assertEquals("1", TestSupport.value("SELECT estado FROM Temas WHERE idTema=1"));
		assertEquals("1", TestSupport.value("SELECT aciertos FROM EstadisticasTemaTest WHERE idTest=1"));
		assertEquals("" + second.getId(), TestSupport.value("SELECT idsPreguntasFalladas FROM EstadisticasTemaTest WHERE idTest=1"));

		// OK: no ad from the stand-in, so straight on to the review.
		ok();
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(RespuestasActivity.class.getName(), review.getComponent().getClassName());
		assertTrue(review.getSerializableExtra("examen") instanceof TestSession);
		assertEquals(activity.getExamTitle(), review.getStringExtra("titulo"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeUpScoresWhatWasAnsweredAndThePenaltyStopsAtZero() throws Exception {
		// A 1-minute limit: still running after 59 s, finished after 62 s.
		TestSession exam = start("1");
		ok();
		Question q = answer(2, (correct((Question) list.getAdapter().getItem(2)) + 1) % 4);
		idle(59);
		assertFalse(exam.isFinished());
		idle(3);
		assertTrue(exam.isFinished());
		// One wrong and none right would be 0 - 1/3; the score stops at "0.0".
		assertEquals("0.0", exam.getPercentText());
		assertEquals(1, exam.getItems().get(2).getKind());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("" + q.getId(), TestSupport.value("SELECT idsPreguntasFalladas FROM EstadisticasTemaTest WHERE idTest=1"));
	}

	@Test
	public void leavingBeforeTheEndAsksThenClosesWithoutReview() throws Exception {
		start("5");
		ok();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button confirms leaving: the activity finishes with no review and no saved
		// result, so the query returns null.
		TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(TestSupport.value("SELECT idTest FROM EstadisticasTemaTest"));
	}

	@Test
	public void anImageAnswerCountsForTheCorrectAnswerStoredWithoutItsPrefix() throws Exception {
		TestSupport.install();
		SQLiteDatabase db = new ReviewTracker(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia()).getDatabase();
		db.execSQL("UPDATE Preguntas SET respuestaB=? WHERE idPregunta=?", new Object[] {"imagen_Noé", 1});
		db.close();
		TestSession exam = start("5");
		ok();
		// Tapping B on row 0 answers question 1, whose answer B was stored with the prefix.
		assertEquals(1, answer(0, 1).getId());
		TestSupport.click(activity.findViewById(app.quiz2.res.Ids.finishButton));
		assertEquals(0, exam.getItems().get(0).getKind());
	}
}

/*
 * Plays topic tests in the question-by-question game, started directly with the extras the
 * redirect forwards. It checks answer feedback, the score digits, the character animation,
 * navigation, sharing, font size, skipping, and what a finished round saves. The game moves on
 * through worker threads that post to the main looper, so each step is followed by settle();
 * AppConstants.delay is set to 1 for these tests and restored afterwards to keep those waits
 * short. Each round opens with an intro dialog and closes with a result dialog whose OK opens the
 * answers review; finish() checks that hand-off.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.SettingsStore;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ReviewTracker;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.ui.AppConstants;
import com.caldara.game.portugues.R;
import com.caldara.game.portugues.util.UtilParametrosApp;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A topic test played question by question from the test menu's extras, and the game's side of the ad before the review. */
@RunWith(RobolectricTestRunner.class)
public class PreguntaActivityTest {

	private Application app;
	private Topic topic;
	private Test test;
	private PreguntaActivity game;
	/**
	 * Holds the global delay as it was before setUp changed it, so tearDown can restore it for
	 * other tests.
	 */
	private int delay;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Opening a DatabaseHelper once prepares the databases the lookups below read; the
		// ItemActions callbacks are no-ops because nothing here reacts to them.
		new DatabaseHelper(app, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, UtilParametrosApp.getMiInstancia()).open();
		topic = new AnswerRecorder(app, UtilParametrosApp.getMiInstancia()).getSectionTopics(1).get(0);
		test = tracker().getTestsByTema(topic).get(0);
		delay = AppConstants.delay;
		AppConstants.delay = 1;
	}

	@After
	public void tearDown() {
		AppConstants.delay = delay;
	}

	private AchievementTracker tracker() {
		return new AchievementTracker(app, UtilParametrosApp.getMiInstancia());
	}

	/** Lets the game's worker threads post their steps, then runs them and the animations. */
	private void settle() throws InterruptedException {
		// Five rounds, each a 40 ms real sleep followed by 500 ms of virtual main-looper time. The
		// real sleep gives the worker threads time to post; the virtual time runs the posted steps
		// and their delayed animations.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/**
	 * Joins the texts with no separator, unlike TestSupport.text, so contains() can match across
	 * adjacent views.
	 */
	private static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Depth-first search for the first Button, or null if there is none. clickOk depends on the
	 * dialog's first button being its OK.
	 */
	private static Button okButton(View v) {
		if (v instanceof Button) return (Button) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = okButton(((ViewGroup) v).getChildAt(i));
			if (b != null) return b;
		}
		return null;
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void clickOk() throws InterruptedException {
		okButton(dialog().getWindow().getDecorView()).performClick();
		settle();
	}

	private void start() throws InterruptedException {
		Intent intent = new Intent(app, PreguntaActivity.class);
		intent.putExtra("testSeleccionado", test);
		intent.putExtra("temaSeleccionado", topic);
		intent.putExtra("modoTest", 11);
		intent.putExtra("seccion", 2);
		intent.putExtra("claseDestino", PreguntaActivity.class);
		intent.putExtra("parametrosApp", UtilParametrosApp.getMiInstancia());
		// setup alone does not give the window focus; focus is also delivered before the intro
		// dialog is checked.
		game = Robolectric.buildActivity(PreguntaActivity.class, intent).setup().windowFocusChanged(true).get();
		assertTrue(dialog().isShowing());
		// The intro title starts with the topic title followed by " - Teste 1".
		assertTrue(shadowOf(dialog()).getTitle().toString().startsWith(topic.getTitle() + " - Teste 1"));
		clickOk();
	}

	private String question() {
		return text(game.findViewById(R.id.ctb_question));
	}

	private void answer(int button) throws InterruptedException {
		game.findViewById(button).performClick();
		settle();
	}

	/**
	 * The score digits are images, so they are compared by the drawable resource they were created
	 * from.
	 */
	private int digit(int view) {
		return shadowOf(((ImageView) game.findViewById(view)).getDrawable()).getCreatedFromResId();
	}

	private int background(int button) {
		return shadowOf(game.findViewById(button).getBackground()).getCreatedFromResId();
	}

	/**
	 * The first ImageView child of mainLayout is taken to hold the character's AnimationDrawable;
	 * frame 0 tells which animation is set. Returns 0 if there is no ImageView.
	 */
	private int characterFrame() {
		ViewGroup main = (ViewGroup) game.findViewById(R.id.mainLayout);
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof ImageView) {
				return shadowOf(((AnimationDrawable) ((ImageView) main.getChildAt(i)).getDrawable()).getFrame(0)).getCreatedFromResId();
			}
		}
		return 0;
	}

	/** Ends the round from the result dialog; with no ad the review opens at once. */
	private TestSession finish(String score) throws InterruptedException {
		assertTrue(dialog().isShowing());
		assertTrue(text(dialog().getWindow().getDecorView()).contains(score + " de 100"));
		// With no interstitial loaded, OK on the result dialog must go straight to the review.
		assertNull(game.interstitialAd);
		clickOk();
		Intent review = shadowOf(game).getNextStartedActivity();
		assertEquals(RespuestasActivity.class.getName(), review.getComponent().getClassName());
		assertTrue(review.getStringExtra("titulo").startsWith(topic.getTitle() + " - Teste 1"));
		assertTrue(game.isFinishing());
		return (TestSession) review.getSerializableExtra("examen");
	}

	@org.junit.Test
	public void playsARoundThatFailsThenOneThatPasses() throws Exception {
		start();
		// The test's state is 1 once a round has started and 2 after it ends.
		assertEquals(1, tracker().getTestsByTema(topic).get(0).getState().intValue());
		assertTrue(question().contains("Quem construiu a arca?"));
		// A wrong answer keeps the same question, marks button A as wrong, raises the red counter
		// to 1 and shows the standing frame.
		answer(R.id.bt_a);
		assertTrue(question().contains("Quem construiu a arca?"));
		assertEquals(R.drawable.boton_respuesta_a_erronea, background(R.id.bt_a));
		assertEquals(R.drawable.forma_numero_rojo_con_borde_1, digit(R.id.rightUnitsImage));
		assertEquals(R.drawable.personaje_jesus_parado01, characterFrame());
		answer(R.id.bt_b);
		assertTrue(question().contains("Em quantos dias"));
		// A question first answered wrong stays wrong: the later right answer moves on, but the
		// green counter stays 0 and the session records the question as kind 1.
		assertEquals(R.drawable.forma_numero_verde_con_borde_0, digit(R.id.leftUnitsImage));

		// There is no settle here, so the correct-answer feedback is read before the worker thread
		// advances to the next question.
		game.findViewById(R.id.bt_a).performClick();
		assertEquals(R.drawable.boton_respuesta_a_correcta, background(R.id.bt_a));
		assertEquals(R.drawable.personaje_jesus_feliz01, characterFrame());
		settle();
		assertEquals(R.drawable.forma_numero_verde_con_borde_1, digit(R.id.leftUnitsImage));
		assertTrue(question().contains("esposa de Abraão"));

		((ViewGroup) game.findViewById(R.id.ll_navigation)).getChildAt(0).performClick();
		settle();
		assertTrue(question().contains("Em quantos dias"));
		((ViewGroup) game.findViewById(R.id.ll_navigation)).getChildAt(1).performClick();
		settle();
		assertTrue(question().contains("esposa de Abraão"));

		game.findViewById(R.id.bt_enviar).performClick();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("esposa de Abraão"));

		// The font size toggles between two values that add up to 3, so for example 1 becomes 2
		// and 2 becomes 1.
		int size = new SettingsStore(app).getFontSize();
		game.findViewById(R.id.bt_cambiar_tamano_letra).performClick();
		assertEquals(3 - size, new SettingsStore(app).getFontSize());

		((ViewGroup) game.findViewById(R.id.ll_no_contestar)).getChildAt(0).performClick();
		settle();
		// 1 right, 1 wrong and 1 blank give 22.22: (1 - 1/3) of 3 questions, the same penalty the
		// timed test applies.
		TestSession session = finish("22.22");
		assertFalse(session.isPassed());
		assertEquals(3, session.getItems().size());
		// Item kinds: 0 is correct, 1 is wrong, 2 is blank.
		assertEquals(1, session.getItems().get(0).getKind());
		assertEquals(0, session.getItems().get(1).getKind());
		assertEquals(2, session.getItems().get(2).getKind());

		assertEquals(2, tracker().getTestsByTema(topic).get(0).getState().intValue());
		assertEquals(1, new AnswerRecorder(app, UtilParametrosApp.getMiInstancia()).getTopic(topic.getId()).getStatus());
		List<Result> results = new CheckActionHelper(app, UtilParametrosApp.getMiInstancia()).getResults(test.getId());
		assertEquals(1, results.size());
		assertEquals(1, results.get(0).getCorrectCount());
		assertEquals(3, results.get(0).getTotalQuestions());
		// Only question 1, answered wrong first, is stored as failed.
		assertEquals("1", results.get(0).getFailedIds());

		// Second round: two right, none wrong, one blank is 2/3. The score shows 66.66, not 66.67,
		// so the figure is cut off rather than rounded.
		start();
		answer(R.id.bt_b);
		answer(R.id.bt_a);
		((ViewGroup) game.findViewById(R.id.ll_no_contestar)).getChildAt(0).performClick();
		settle();
		assertTrue(finish("66.66").isPassed());
		results = new CheckActionHelper(app, UtilParametrosApp.getMiInstancia()).getResults(test.getId());
		assertEquals(2, results.size());
		// Element 0 is the newer result with 2 right, so results come back newest first.
		assertEquals(2, results.get(0).getCorrectCount());
	}

	@org.junit.Test
	public void anImageAnswerMatchesTheCorrectAnswerStoredWithoutItsPrefix() throws Exception {
		// Stores answer B of question 1 with an "imagen_" prefix while the stored correct answer
		// has none.
		SQLiteDatabase db = new ReviewTracker(app, UtilParametrosApp.getMiInstancia()).getDatabase();
		db.execSQL("UPDATE Preguntas SET respuestaB=? WHERE idPregunta=?", new Object[] {"imagen_Noé", 1});
		db.close();
		start();
		game.findViewById(R.id.bt_b).performClick();
		assertEquals(R.drawable.boton_respuesta_b_correcta, background(R.id.bt_b));
		settle();
		for (int skip = 0; skip < 2; skip++) {
			((ViewGroup) game.findViewById(R.id.ll_no_contestar)).getChildAt(0).performClick();
			settle();
		}
		// The prefixed answer counts as correct (kind 0); 1 of 3 right is 33.33.
		assertEquals(0, finish("33.33").getItems().get(0).getKind());
	}
}

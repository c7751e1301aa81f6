/*
 * Builds an ExamPresenter for the second test of section 1's first topic, with a pass percent
 * stored as a setting, and checks the title, first question, total and pass line it loads. Each
 * build opens the databases first, so the topic and test read from them exist.
 */
package app.exam.data;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.PreferenceStore;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The round a test's extras make: its questions, its title and the correct answers that pass it. */
@RunWith(RobolectricTestRunner.class)
public class ExamPresenterTest {

	private ExamPresenter presenter(String passPercent) {
		new DatabaseHelper(RuntimeEnvironment.getApplication(), new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, UtilParametrosApp.getMiInstancia()).open();
		// The percent is written before the presenter is created and loaded, so the session it
		// builds can read it.
		new PreferenceStore(RuntimeEnvironment.getApplication()).putValue("tanto_por_ciento_de_preguntas_acertar_aprobar", passPercent);
		Topic topic = new AnswerRecorder(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia()).getSectionTopics(1).get(0);
		Intent intent = new Intent();
		intent.putExtra("temaSeleccionado", topic);
		intent.putExtra("testSeleccionado", new AchievementTracker(RuntimeEnvironment.getApplication(), UtilParametrosApp.getMiInstancia()).getTestsByTema(topic).get(1));
		intent.putExtra("seccion", 2);
		intent.putExtra("modoTest", 11);
		// buildActivity(...).get() gives the presenter an activity carrying the intent without
		// running its lifecycle.
		ExamPresenter presenter = new ExamPresenter(Robolectric.buildActivity(Activity.class, intent).get(), UtilParametrosApp.getMiInstancia());
		presenter.loadQuiz();
		return presenter;
	}

	private static boolean passesWith(TestSession session, int correct) {
		// Both calls mark the same session, so the second call marks questions 1 to 3 on top of
		// the first call's 1 and 2.
		for (int i = 1; i <= correct; i++) session.markCorrect(i);
		return session.isPassed();
	}

	@Test
	public void roundOfTheTestPassedByTheSetPercent() {
		ExamPresenter presenter = presenter("90");
		assertEquals("Gênesis - Teste 2 -", presenter.getTitle());
		assertEquals("Quem foi vendido como escravo pelos seus irmãos?", presenter.getQuestions().get(0).getText());
		assertEquals(3, presenter.getSession().getTotal());
		// 90 percent of 3 questions is 2.7, so 2 right fails and all 3 right passes.
		assertFalse(passesWith(presenter.getSession(), 2));
		assertTrue(passesWith(presenter.getSession(), 3));
	}
}

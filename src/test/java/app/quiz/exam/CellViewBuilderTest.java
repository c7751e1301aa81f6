/*
 * Applies the writes a game makes for section 1's second topic through CellViewBuilder, with a
 * round of three questions and one right, and reads the test and topic states back from the
 * databases.
 */
package app.quiz.exam;

import static org.junit.Assert.*;

import android.app.Activity;

import app.exam.data.DatabaseHelper;
import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.model.Test;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;

import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The states a game writes: a done test is not set back to seen, and its topic is done with its last test. */
@RunWith(RobolectricTestRunner.class)
public class CellViewBuilderTest {

	/**
	 * JUnit's Test is written in full because app.quiz.model.Test is imported.
	 */
	@org.junit.Test
	public void writesTestAndTopicStates() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Preferences p = UtilParametrosApp.getMiInstancia();
		new DatabaseHelper(activity, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, p).open();
		AchievementTracker tracker = new AchievementTracker(activity, p);
		AnswerRecorder topics = new AnswerRecorder(activity, p);
		Topic topic = topics.getSectionTopics(1).get(1);
		List<Test> tests = tracker.getTestsByTema(topic);
		CellViewBuilder builder = new CellViewBuilder(activity, p, 480, true);

		TestSession session = new TestSession("Resultado", topic.getTitle(), 60);
		session.setTotal(3);
		session.markCorrect(1);
		builder.applyCardAction(tests.get(0), 2, session, null, topic, null);
		// The check action that follows the card action must leave test 0 at state 2.
		builder.applyCheckAction(tests.get(0), 2, null);
		assertEquals(2, tracker.getTestsByTema(topic).get(0).getState().intValue());
		// With only its first test written, the topic is at status 1; writing the second test's
		// card moves it to 2.
		assertEquals(1, topics.getTopic(topic.getId()).getStatus());

		builder.applyCardAction(tests.get(1), 2, session, null, topic, null);
		assertEquals(2, topics.getTopic(topic.getId()).getStatus());
	}
}

/*
 * Opens the databases, writes test states, stores the versionBD setting and opens them again. It
 * then checks the topic states worked out from those tests, using the Robolectric application as
 * the context behind every helper.
 */
package app.exam.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.quiz.ItemActions;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.PreferenceStore;
import app.ui.Preferences;
import com.caldara.game.portugues.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Preferences preferences = UtilParametrosApp.getMiInstancia();
	private final AnswerRecorder topics = new AnswerRecorder(context, preferences);
	private final AchievementTracker tests = new AchievementTracker(context, preferences);
	private final PreferenceStore settings = new PreferenceStore(context);

	private void open() {
		new DatabaseHelper(context, new ItemActions() {
			public void refresh() {}
			public void reset() {}
		}, preferences).open();
	}

	@Test
	public void topicStatesComeFromTheirTestsWhenNoneIsKept() {
		// The first open prepares the databases that the helpers then write to.
		open();
		tests.updateTestState(1, 2);
		tests.updateTestState(2, 21);
		tests.updateTestState(3, 2);
		settings.putValue("versionBD", "31");
		open();
		// Tests 1 and 2, at states 2 and 21, both count as done for topic 1. Topic 2 has only test
		// 3 done, so it stays at 0 while that test keeps state 2.
		assertEquals(2, topics.getTopic(1).getStatus()); // both tests done
		assertEquals(0, topics.getTopic(2).getStatus()); // one of two
		assertEquals(2, tests.getTestsByTema(topics.getTopic(2)).get(0).getState().intValue());
	}
}

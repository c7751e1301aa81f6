/*
 * Checks TestSession's pass rule, margin, score and percent text in plain JUnit, without an
 * Android runtime.
 */
package app.quiz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestSessionTest {

	@Test
	public void passesWithThePassPercentOfTheQuestionsRight() {
		TestSession session = new TestSession("", "", 60);
		session.setTotal(3); // 60 % of 3 rounds to 2
		session.markCorrect(1);
		session.markWrong(2);
		assertFalse(session.isPassed());
		session.markCorrect(3);
		assertTrue(session.isPassed());
		assertEquals(1, session.getMarginToPass());
		assertEquals(TestSession.UNKNOWN, session.getScore()); // only graded sessions have a score
		// 1.667 of 3 questions is 55.555 percent, shown as 55.55, so the text is cut rather than
		// rounded.
		session.setPercent(2 - 1 / 3.0); // net count after a wrong answer with penalty 3
		assertEquals("55.55", session.getPercentText());
	}
}

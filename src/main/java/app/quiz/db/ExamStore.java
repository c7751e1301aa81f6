/*
 * Records the result of a finished real-exam session under the exam's option id, reusing the
 * inherited insert so that attempts are numbered per exam.
 */
package app.quiz.db;

import android.content.Context;

import app.quiz.model.Option;
import app.quiz.model.TestSession;

/**
 * The results of the real exams (table EstadisticasExamen), kept like ItemStateHelper's.
 */
public class ExamStore extends ItemStateHelper {

	public ExamStore(Context context) {
		super(context, "EstadisticasExamen");
	}

	public void register(Option exam, TestSession session) {
		insert(exam.getOptionId(), session);
	}
}

package app.quiz.exam;

import app.quiz.model.Exam;
import app.quiz.model.Question;
import app.quiz.model.Option;
import app.quiz.model.Test;
import app.quiz.model.Topic;

import app.quiz.model.Result;
import app.quiz.model.TestScore;
import app.quiz.model.TestSession;

import java.util.ArrayList;

/**
 * Loads a quiz's questions and builds its report, then supplies the data a quiz screen reads.
 */
public interface ResultContract
{
	TestSession getSession();
	Result getStatistics();
	Test getTest();
	Integer getSection();
	Integer getTestMode();
	Topic getTopic();
	Option getRealExam();
	TestScore getChapter();
	Exam getMapCard();
	ArrayList<Question> getQuestions();
	String getTitle();

	void loadQuiz();
}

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
 * Supplies the data a result screen reads and lets that screen end the quiz.
 */
public interface ResultContract
{
	TestSession getResult();
	Result getQuestion();
	Test getProgress();
	Integer getCorrectCount();
	Integer getQuestionCount();
	Topic getScore();
	Option getQuiz();
	TestScore getBadge();
	Exam getFeedback();
	ArrayList<Question> getAnswers();
	String getTitle();

	void finishQuiz();
}

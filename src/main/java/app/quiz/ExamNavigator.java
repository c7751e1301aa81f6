/*
 * Gives the exit sequence of a timed exam what it needs from the screen. launchWithExtras has the
 * same signature as BaseActivity's, so a BaseActivity subclass already provides that method.
 */
package app.quiz;

import android.app.Activity;

import app.quiz.model.TestSession;

import java.io.Serializable;
import java.util.Map;

/**
 * A timed exam screen as its exit sequence sees it: the session, its title, the lock on answering
 * and the launch of the next screen.
 */
public interface ExamNavigator {

	boolean isFinished();

	TestSession getSession();

	String getExamTitle();

	void setExamStarted(boolean started);

	void launchWithExtras(Activity trigger, Class<?> destination, Map<String, Serializable> extras, String messageBody);
}

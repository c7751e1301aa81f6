/*
 * Mutable tally for one test: question, error, correct and blank counts, a score starting at 0, an
 * id and a state. The error and blank counts can be set but have no getter here.
 */
package app.quiz.model;

import java.io.Serializable;

public class TestScore implements Serializable{

	private int questionCount;
	private int errorCount;
	private int correctCount;
	private int blankCount;
	private int score=0;
	private int id;
	private int state;
	
	public int getCorrectCount() {
		return correctCount;
	}
	public int getScore() {
		return score;
	}
	public int getQuestionCount() {
		return questionCount;
	}
	public int getId() {
		return id;
	}
	public int getState() {
		return state;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	public void setBlankCount(int blankCount) {
		this.blankCount = blankCount;
	}
}

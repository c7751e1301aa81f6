/*
 * A plain holder filled through setters. getId and getTestId both return testId, the first boxed
 * as an Integer. state is an Integer as well and stays null until setState is called.
 */
package app.quiz.model;

import java.io.Serializable;

/**
 * One test: a row of TemaTest (a test of a topic) or of Test. idTest is unique, so it is both the
 * number shown in the test's title and the key its state and results are stored under.
 */
public class Test implements Serializable{

	private int temaTestId,temaId,testId,questionCount;
	private Integer state,bookId;
	private String questionIds;
	private boolean active;

	public Integer getId() {return testId;}
	public int getTemaId() {return temaId;}
	public int getTestId() {return testId;}
	public Integer getState() {return state;}
	public int getQuestionCount() {return questionCount;}
	/**
	 * Question ids separated by ", ", e.g. "1, 2, 3".
	 */
	public String getQuestionIds() {return questionIds;}
	/**
	 * No member here assigns the book, so getBookId returns null: no test is tied to a book.
	 */
	public Integer getBookId() {return bookId;}
	/**
	 * The title of the test from a pattern holding its number, e.g. "Teste %d" gives "Teste 3".
	 */
	public String format(String pattern) {
		// The pattern must hold one integer conversion such as %d, which testId fills.
		return String.format(pattern, testId);
	}
	public void setTemaTestId(int temaTestId) {this.temaTestId = temaTestId;}
	public void setTemaId(int temaId) {this.temaId = temaId;}
	public void setTestId(int testId) {this.testId = testId;}
	/**
	 * Topic.setProgress counts states 2 and 21 as done.
	 */
	public void setState(Integer state) {this.state = state;}
	public void setQuestionCount(int questionCount) {this.questionCount = questionCount;}
	public void setQuestionIds(String questionIds) {this.questionIds = questionIds;}
	public void setActive(boolean active) {this.active = active;}
}

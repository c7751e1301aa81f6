/*
 * Answer option with text, an id, a display order, a state, points and a correctness flag.
 */
package app.quiz.model;

import java.io.Serializable;

public class Option  implements Serializable{

	private String text;
	/**
	 * Starts true, so an option counts as correct until setCorrect(false) is called.
	 */
	private boolean correct = true;
	private int points = 0,optionId,order,state;

	/**
	 * Gives 1 when correct and 0 otherwise.
	 */
	public int getCorrectValue() {
		return (correct ? 1: 0);
	}
	public int getPoints() {return points;}
	public String getText() {return text;}
	public int getOptionId() {return optionId;}
	public int getOrder() {return order;}
	public int getState() {return state;}
	public void setCorrect(boolean correct) { this.correct = correct;}
	public void setPoints(int points) {this.points = points;}
	public void setText(String text) {this.text = text;}
	public void setOptionId(int optionId) {this.optionId = optionId;}
	public void setOrder(int order) {	this.order = order;	}
	public void setState(int state) {this.state = state;}
}

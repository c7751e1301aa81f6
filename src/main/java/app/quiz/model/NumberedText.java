/*
 * Immutable pair of a number and a text, built with the number first.
 */
package app.quiz.model;

public class NumberedText{
	private String text;
	private int number;
	public NumberedText( int number,String text) {
		this.number = number;
		this.text = text;
	}
	public int  getNumber() {return number;}
	public String getText() {return text;}
}

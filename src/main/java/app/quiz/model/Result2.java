/*
 * Filled through its setters after a session and read through getters whose names differ from the
 * fields. getOptions returns the answers, getSelectedAnswer the user's answer, getComment the
 * reward, getQuestionDetail the explanation title and getNote the explanation.
 */
package app.quiz.model;

import java.io.Serializable;

/**
 * The outcome of one question of a finished session, as the review lists it. The result (kind)
 * is 0 correct, 1 wrong, 2 blank; the user's answer is "null" when the question was never reached.
 */
public class Result2 implements Serializable{

	private int number,result;
	private String question,correctAnswer,userAnswer,reward,image,explanationTitle,explanation;
	private String[] answers;

	public int getNumber() {return number;}
	public String getQuestion() {return question;}
	public String[] getOptions() {return answers;}
	public String getCorrectAnswer() {return correctAnswer;}
	public String getSelectedAnswer() {return userAnswer;}
	public String getComment() {return reward;}
	public String getImage() {return image;}
	public String getQuestionDetail() {return explanationTitle;}
	public String getNote() {return explanation;}
	/**
	 * Returns the field that setResult sets.
	 */
	public int getKind() {return result;}
	/**
	 * True when an answer is an image ("imagen_..."), for which the review shows answer buttons.
	 */
	public boolean hasImageAnswers() {
		// Null answers, such as C and D of a two-answer question, are skipped; the prefix may
		// appear anywhere in the text.
		for (String answer : answers) {
			if (answer != null && answer.contains("imagen_")) return true;
		}
		return false;
	}
	/**
	 * Notes kept for the given answers. Questions carry no notes for their answers, so there are
	 * none.
	 */
	public String[] getAnswerNotes(String correct, String selected) {
		// Always a new empty array; both parameters are ignored.
		return new String[0];
	}
	public void setNumber(int number) {this.number = number;}
	public void setQuestion(String question) {this.question = question;}
	public void setAnswers(String[] answers) {this.answers = answers;}
	public void setCorrectAnswer(String correctAnswer) {this.correctAnswer = correctAnswer;}
	public void setUserAnswer(String userAnswer) {this.userAnswer = userAnswer;}
	public void setReward(String reward) {this.reward = reward;}
	public void setImage(String image) {this.image = image;}
	public void setExplanationTitle(String explanationTitle) {this.explanationTitle = explanationTitle;}
	public void setExplanation(String explanation) {this.explanation = explanation;}
	public void setResult(int result) {this.result = result;}
}

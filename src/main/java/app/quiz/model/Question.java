/*
 * Holds one question row in fields set once by the constructor, with getters only. isCorrect is
 * the one method with logic: it compares answer texts after stripping every "imagen_".
 */
package app.quiz.model;

import java.io.Serializable;

/**
 * One question of the bank (a row of Preguntas). The correct answer is the text of one of the
 * answers, with or without an image's "imagen_" prefix; empty texts mean no image, explanation,
 * reward or audio.
 */
public class Question implements Serializable{

	private int id,topicId,number,chapter,officialId,penalty;
	private String text,correctAnswer,image,explanationTitle,explanation,reward,audio;
	private String[] answers;

	public Question(int id,int topicId,int number,String text,String[] answers,String correctAnswer,String image,
			String explanationTitle,String explanation,String reward,String audio,int chapter,int officialId,int penalty) {
		this.id = id;
		this.topicId = topicId;
		this.number = number;
		this.text = text;
		// The caller's array itself is stored, not copied, so later changes to it show through
		// getAnswers.
		this.answers = answers;
		this.correctAnswer = correctAnswer;
		this.image = image;
		this.explanationTitle = explanationTitle;
		this.explanation = explanation;
		this.reward = reward;
		this.audio = audio;
		this.chapter = chapter;
		this.officialId = officialId;
		this.penalty = penalty;
	}

	public int getId() {return id;}
	/**
	 * -1 when the question belongs to no topic.
	 */
	public int getTopicId() {return topicId;}
	public int getNumber() {return number;}
	public String getText() {return text;}
	/**
	 * Answers A to D; C and D are null when the question has only two.
	 */
	public String[] getAnswers() {return answers;}
	public String getCorrectAnswer() {return correctAnswer;}
	/** True when answer is the correct one; the "imagen_" prefix is ignored on both sides. */
	public boolean isCorrect(String answer) {
		// Every occurrence of the prefix is removed, so "imagen_3" matches "3"; otherwise the
		// comparison is exact, case and spaces included.
		return correctAnswer.replace("imagen_", "").equals(answer.replace("imagen_", ""));
	}
	public String getImage() {return image;}
	public String getExplanationTitle() {return explanationTitle;}
	public String getExplanation() {return explanation;}
	public String getReward() {return reward;}
	public String getAudio() {return audio;}
	public int getChapter() {return chapter;}
	/**
	 * -1 when the question comes from no official exam.
	 */
	public int getOfficialId() {return officialId;}
	/**
	 * A wrong answer takes 1/penalty off the score.
	 */
	public int getPenalty() {return penalty;}
}

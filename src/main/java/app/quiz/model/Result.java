/*
 * Carries one attempt: the correct and total counts, score, attempts, ids, date, description and
 * the failed question ids. It also builds display text from the app's string resources.
 */
package app.quiz.model;

import android.content.Context;

import java.io.Serializable;

import app.quiz.R;

public class Result  implements Serializable{
	private int correctCount, totalQuestions,score,attempts,id,testId;
	private String date,description,failedIds;
	
	/**
	 * Starts with score 0 and an empty description; date and failed ids stay null until set.
	 */
	public Result() {
		score = 0;
		description = "";
	}
	
	public int getCorrectCount() {return correctCount;}
	public int getTotalQuestions() {return totalQuestions;}
	public String getDate() {return date;}
	public int getScore() {return score;}
	public int getAttempts() {return attempts;}
	public String getDescription() {return description;}
	public String getFailedIds() {return failedIds;}
	public int getId() {return id;}
	public int getTestId() {return testId;}
	/**
	 * porcentageShow scales porcentageMin and the product is truncated: 50 and 80 give 40, so 40
	 * or more correct answers pass.
	 */
	public boolean reachesPercent(int porcentageMin,int porcentageShow){
        return	correctCount>=((int)(porcentageMin*(porcentageShow/100.0)));
	}
	/**
	 * Joins the correct count, a singular or plural word, a linking word, and the total with its
	 * own singular or plural word. Only a count of exactly 1 takes the singular, so 0 uses the
	 * plural.
	 */
	public String getSummary(Context con) {
		return	 getCorrectCount()+
				
		 ( getCorrectCount()==1 ? ( " "+con.getString(R.string.app_p_correct_singular)) : (" " +con.getString(R.string.app_p_correct_plural)))+
			
				" "+con.getString(R.string.app_041_text_1)+" "+
				getTotalQuestions()+
				
				(getTotalQuestions()==1 ?  (" "+con.getString(R.string.app_p_questions) ) : (" "+con.getString(R.string.app_p_questions_plural)));
				
				
	}
	
	/**
	 * A date never set appears as the text null.
	 */
	public String getDisplayText(Context con){
		return getSummary(con)+"  ("+getDate()+")";
	}
	public void setCorrectCount(int correctCount) {this.correctCount = correctCount;}
	public void setTotalQuestions(int totalQuestions) {this.totalQuestions = totalQuestions;}
	public void setDate(String date) {this.date = date;}
	public void setScore(int score) {this.score = score;}
	public void setAttempts(int attempts) {this.attempts = attempts;}
	public void setDescription(String description) {this.description = description;}
	public void setFailedIds(String failedIds) {this.failedIds = failedIds;}
	public void setId(int id) {this.id = id;}
	public void setTestId(int testId) {this.testId = testId;}
}

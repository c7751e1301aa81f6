/*
 * Holds the progress of one quiz run: answers keyed by question index, a correct or wrong mark per
 * index, flagged and failed ids, and a counter of active questions. The pass threshold comes from
 * the percentage given at construction and the total set later. So setTotal must run before
 * isPassed, getRequiredCount, getScore or setPercent give meaningful numbers. reset clears the
 * answers, marks, sets, items, index and counter, but keeps the title, subject, percentage, total
 * and threshold.
 */
package app.quiz.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestSession implements Serializable{
    
	/**
	 * Returned by getScore when the session is not randomized.
	 */
	public static int UNKNOWN = -1;
	private int currentIndex,activeCount,total;
	private String subject,title;
	private boolean finished,randomized;
	private List<Result2> items;
	/**
	 * Set to 1 and 0 by the constructor; markCorrect and markWrong store these values and the
	 * count methods match against them.
	 */
	public Integer correctState, wrongState;
	private Set<String> failedIds;
	private Set<Integer> flagged;
	/**
	 * percentage is the pass percent from the constructor; percent is the value given to
	 * setPercent, rescaled against the total.
	 */
	private double percentage,percent;
	private int requiredCount;
	private Map<Integer,String> answers;
	private Map<Integer,Integer> answerStates;
	private Set<Integer> markedIds;
	
	@SuppressLint("UseSparseArrays") public TestSession(String title,String subject,int percentage){
		this(title, subject, percentage, false);
	}
	@SuppressLint("UseSparseArrays") public TestSession(String title,String subject,int percentage,boolean randomized) {
		this.correctState=1;
		this.wrongState=0;
		this.title = title;
		this.subject = subject;
		this.percentage = percentage;
		this.randomized = randomized;
		reset();
	}
	
	public boolean isRandomized() {
		return randomized;
	}
	/**
	 * An answer stored as the text null also counts as no answer.
	 */
	public boolean hasAnswer(int index){
		String answer = answers.get(index);
		return answer!=null && !answer.equals("null");
	}
	public boolean matchesAnswer(int index,String value){
		// A missing answer becomes the text null here, so the empty check only catches a stored
		// empty string; value must not be null.
		String stAnswer = ""+answers.get(index);
		if(stAnswer.equals(""))return false;
		if(value.equals(stAnswer)){
			return true;
		}
		return false;
	}
	public boolean isFinished() {
		return finished;
	}
	public void reset() {
		activeCount = 0;
		finished =  false;
    	answers  = new HashMap<Integer,String>();
    	answerStates = new HashMap<Integer,Integer>();
    	markedIds = new HashSet<Integer>();
    	flagged = new HashSet<Integer>();
    	items = new ArrayList<Result2>();
    	failedIds = new HashSet<String>();
		currentIndex = 0;
	}
	
	public void setItems(List<Result2> items) {
		this.items = items;
	}
	/**
	 * For example, total 20 and percent 5 give 5*100/20 = 25.
	 */
	public void setPercent(double percent) {
		this.percent = percent; 
		recalculatePercent();
	}
	public void setTotal(int total) {
		this.total = total;
		// Total 7 with percentage 80 gives round(5.6) = 6; total 1 with percentage 30 rounds to 0,
		// and the next line lifts it to 1.
		requiredCount = (int) Math.round((total*(percentage/100)));
		if(requiredCount==0) requiredCount=1;
	}
	public void setAnswer(int index,String answer,boolean replace){
		// A null answer removes the entry; otherwise replace false keeps any answer already
		// stored.
		if(answer == null){
			answers.remove(index);
		}else{
			if(replace || answers.get(index)==null){
				answers.put(index, answer);
			}
		}
		
	}
	
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * Stored as text. getFailedIdsText joins them with ", " in set iteration order.
	 */
	public void addFailedId(int id) {
		this.failedIds.add(""+id);
	}
	public void markCorrect(int index){
		answerStates.put(index, correctState);
	}
	public void markWrong(int index){
		answerStates.put(index, wrongState);
	}
	public void incrementActive() {
		activeCount++;
	}
	/**
	 * Rescales the current percent on each call, so a second call divides by the total again.
	 */
	public void recalculatePercent(){
		percent = (percent*100)/getTotal();
		if(percent<0) percent=0;
	}
	public void decrementActive(){
		activeCount--;
	}

	public Set<Integer> getFlagged() {
		return flagged;
	}
	public String getFailedIdsText() {
		String result = "";
		Iterator<String> it = failedIds.iterator();
		while (it.hasNext()) {
			result+= it.next();
			if(it.hasNext()) result+=", ";
		}
		return result;
	}
	public List<Result2> getItems() {return items;}

	public String getPercentText(){
	
		// Keeps at most two decimals by cutting the text of the double: 33.3333 gives 33.33, and
		// 25.0 stays 25.0.
		String[] entera = (""+percent).split(("\\."));
		return (entera[1].length()>2 ? entera[0]+"."+entera[1].substring(0,2) : entera[0]+"."+entera[1]);
	}

	public int getScore(){
		// Scales correct answers to 0..10: 7 correct of 9 gives round(7.78) = 8.
		return (randomized ? (int)Math.round((getCorrectCount()*10)/(double)getTotal()) : UNKNOWN);
	}

	public int getActiveCount() {
		return activeCount ;
	}

	public int getTotal() {
		return total;
	}

	public int getMarginToPass() {
		// Total 10 with 8 required gives 2; when every question is required it gives -1 rather
		// than 0.
		int diff = total-requiredCount;
		return diff==0 ? -1 : total-requiredCount;
	}

	public int getPending() {
		
		return getTotal()-getActiveCount();
	}
	/**
	 * Counts stored answers, not the correct or wrong marks.
	 */
	public int getAnsweredCount() {
		return answers.size();
	}
	public int getCorrectCount() {
		Set<Map.Entry<Integer,Integer>> set = answerStates.entrySet();
		Iterator<Map.Entry<Integer,Integer>> it = set.iterator();
		int result = 0;

		// states are compared by reference against the shared state objects
		while (it.hasNext()) {
			if(it.next().getValue()==correctState){
				result++;
			}
		}
		return result;
	}
	public int getUnansweredCount() {
		// Based on marks, not on stored answers.
		return total-answerStates.size();
	}

	public int getWrongCount() {
		Set<Map.Entry<Integer,Integer>> set = answerStates.entrySet();
		Iterator<Map.Entry<Integer,Integer>> it = set.iterator();
		int result = 0;

		while (it.hasNext()) {
			if(it.next().getValue()==wrongState){
				result++;
			}
		}
		return result;
	}
	public int getMissingCorrect() {
		// Goes negative once more answers are correct than required.
		return getRequiredCount()-getCorrectCount();
	}
	
	
	public String getAnswer(int index){
		return ""+answers.get(index);
	}
	public int getCurrentIndex() {
		return currentIndex;
	}
	public boolean hasMoreItems() {
		// True while unfinished and activeCount is at most total.
		return !isFinished() && (getActiveCount()-1)<getTotal();
	}
	public boolean isPassed(){
		return getCorrectCount()>=requiredCount;
	}
	
	public boolean isWrongAt(int index) {
		// An unmarked index gives null, so the result is false.
		return answerStates.get(index)==wrongState;
	}
	public int getRequiredCount() {
		return requiredCount;
	}
	/**
	 * The pass percent the session was made with (60, 80 or 90).
	 */
	public int getDifficulty() {
		return (int) percentage;
	}
	public String getCategory() {
		return title;
	}
	public String getTopic() {
		return subject;
	}
	
}

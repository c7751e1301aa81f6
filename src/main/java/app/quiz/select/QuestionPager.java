/*
 * Builds one page of up to ten questions from a comma-separated id string, loading them through
 * ReviewTracker and holding them in random order. shuffledIdList makes such a string, covering ids
 * 1 to the tracker's question count in shuffled order.
 */
package app.quiz.select;

import android.content.Context;

import app.quiz.db.ReviewTracker;
import app.quiz.model.Question;
import app.ui.Preferences;

import java.util.ArrayList;
import java.util.List;

public class QuestionPager {

    private List<Question> questions = null;
    private ReviewTracker loader;


	/**
	 * Loads a window of 10 ids starting at startIndex. A window that would reach the end restarts
	 * at 0. With 25 ids, startIndex 15 restarts at 0, while 14 uses ids 14 to 23. Fewer than 10
	 * ids are all loaded.
	 */
	public QuestionPager(Context context, Preferences settings, String idListString, int startIndex) {
		this.loader = new ReviewTracker(context, settings);

		String[] idList = idListString.split(",");
		if (startIndex + 10 >= idList.length) {
			startIndex = 0;
		}
		String idSelList = "";
    	for (int i = startIndex; i < startIndex + 10 && i < idList.length; i++) {
    		idSelList += idList[i] + ", ";
    	}
		idSelList = idSelList.substring(0, idSelList.length() - 2);

    	this.questions = loader.getQuestionsByIds(idSelList);
    	this.questions = shuffleQuestions(this.questions);
	}


	
    /**
     * Fisher–Yates shuffle in place that returns the same list: walking down from the end,
     * position i swaps with a random index in 0..i. For example, i=3 and random 0.6 give
     * floor(2.4)=2.
     */
    private static List<Question> shuffleQuestions(List<Question> list) {
    	for (int i = list.size() - 1; i >= 0; i--) {
    		double random = Math.random();
			int index = (int) Math.floor(random * (i + 1));
    		Question temp = list.get(i);
    		list.set(i, list.get(index));
    		list.set(index, temp);
    	}
    	return list;
    }


    /**
     * Same in-place shuffle as shuffleQuestions, for Integer lists.
     */
    private static List<Integer> shuffleIntegers(List<Integer> list) {
    	for (int i = list.size() - 1; i >= 0; i--) {
    		double random = Math.random();
			int index = (int) Math.floor(random * (i + 1));
    		Integer temp = list.get(i);
    		list.set(i, list.get(index));
    		list.set(index, temp);
    	}
    	return list;
    }
    


    /**
     * Lists ids 1 to getQuestionCount, shuffles them three times and joins them with ", ".
     */
    public static String shuffledIdList(Context context, Preferences settings) {
		ReviewTracker loader = new ReviewTracker(context, settings);
    	int maxId = loader.getQuestionCount();

    	List<Integer> ids = new ArrayList<Integer>();
    	for (int i = 1; i <= maxId; i++) {
    		ids.add(i);
    	}

    	for (int i = 0; i < 3; i++) {
    		ids = shuffleIntegers(ids);
    	}
    	
    	String idString = "";
    	for (int i = 0; i < ids.size(); i++) {
    		idString += ids.get(i) + ", ";
    	}
    	idString = idString.substring(0, idString.length() - 2);
    	return idString;
    }


	/**
	 * The cast requires the tracker to have returned an ArrayList, since the shuffle keeps that
	 * same list object.
	 */
	public ArrayList<Question> getQuestions() {
    	return (ArrayList<Question>) this.questions;
    }

}

package app.quiz.select;

import android.annotation.SuppressLint;
import android.content.Context;

import app.quiz.SettingsStore;
import app.quiz.db.AchievementTracker;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ExamStore;
import app.quiz.db.ItemStateHelper;
import app.quiz.db.ReviewTracker;
import app.quiz.db.TestRepository;
import app.quiz.model.Option;
import app.quiz.model.Question;
import app.quiz.model.Test;
import app.quiz.model.Topic;
import app.ui.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class QuestionSet implements Serializable {

    private List<Question> questions = null;

    public QuestionSet(Context context, Preferences settings, Topic topic, Test test, Option filter, Integer mode, String idListString) {
		ReviewTracker loader = new ReviewTracker(context, settings);
    	SettingsStore cache = new SettingsStore(context);
    	
    	// In exam mode, mode 101 uses weighted selection and every other mode uses the topic's
    	// questions. The result is shuffled unless the cache asks for sequential order.
    	if (settings.isExamMode()) {
    		if (mode == 101) {
    			this.loadWeighted(context, settings, cache.getQuestionCount(), idListString);
    			return;
    		}

			this.questions = loader.getQuestionsForTopic(test, topic.getId());
    		if (!cache.isOrdered())
    			this.questions = shuffleQuestions(this.questions);
    		return;
    	}
    	
    	// Test types 2 and 9 always load the topic's questions, whatever the mode. They are
    	// shuffled only for modes 3, 4 and 5, and only when not sequential.
    	if (settings.getMode() == 2 || settings.getMode() == 9) {
			this.questions = loader.getQuestionsForTopic(test, topic.getId());
       		if ((4 == mode || 3 == mode || 5 == mode) && !cache.isOrdered())
       			this.questions = shuffleQuestions(this.questions);
       		return;
    	}
    	
    	// Mode 1 loads the whole test, 2 a topic, 3 an option filter, 101 a weighted pick and 102
    	// stored ids. The shuffle below is skipped when order is sequential.
    	if (mode == 1) {
			this.questions = loader.getQuestionsForTest(test.getId());
    	} else if (mode == 2) {
			this.questions = loader.getQuestionsForTopic(test, topic.getId());
    	} else if (mode == 3) {
			this.questions = loader.getQuestionsForOption(filter);
    	} else if (mode == 101) {
			this.loadWeighted(context, settings, cache.getQuestionCount(), idListString);
    	} else if (mode  == 102) {
			this.loadFromStorage(context, settings, cache.getQuestionCount());
    	}
		if (!cache.isOrdered())
			this.questions = shuffleQuestions(this.questions);
    }

    /**
     * Fisher–Yates shuffle done in place, so the same list is returned. The index falls in 0..i,
     * e.g. i = 3 gives 0 to 3.
     */
    private List<Question> shuffleQuestions(List<Question> list) {
    	for (int i = list.size() - 1; i >= 0; i--) {
    		double random = Math.random();
			int index = (int) Math.floor(random * (i + 1));
    		Question temp = list.get(i);
    		list.set(i, list.get(index));
    		list.set(index, temp);
    	}
    	return list;
    }

    private List<String> shuffleStrings(List<String> list) {
    	for (int i = list.size() - 1; i >= 0; i--) {
    		double random = Math.random();
			int index = (int) Math.floor(random * (i + 1));
    		String temp = list.get(i);
    		list.set(i, list.get(index));
    		list.set(index, temp);
    	}
    	return list;
    }
    

    private List<Test> shuffleEntries(List<Test> list) {
    	for (int i = list.size() - 1; i >= 0; i--) {
    		double random = Math.random();
			int index = (int) Math.floor(random * (i + 1));
    		Test temp = list.get(i);
    		list.set(i, list.get(index));
    		list.set(index, temp);
    	}
    	return list;
    }

    
    
    public QuestionSet(Context context, Preferences settings, String idListString) {
		this.initFromIds(context, settings, idListString.split(","));
	}

	/**
	 * Duplicate ids are dropped first, and the count is capped at the number of distinct ids. For
	 * example, a cached count of 20 with 12 distinct ids gives 12. The draw loop ends because it
	 * never asks for more distinct ids than exist.
	 */
	private void initFromIds(Context context, Preferences settings, String[] idList) {
    	SettingsStore cache = new SettingsStore(context);
		ReviewTracker loader = new ReviewTracker(context, settings);
		Set<String> idSet = new HashSet<String>();
		int numQuestions = 0;
		for (int i = 0; i < idList.length; i++) {
			idSet.add(idList[i]);
		}
		List<String> idChoices = new ArrayList<String>();
		idChoices.addAll(idSet);
		// read from cache.... 
		numQuestions = cache.getQuestionCount();
		if (idChoices.size() < numQuestions)
			numQuestions = idChoices.size();

		idChoices = this.shuffleStrings(idChoices);
		idSet = new HashSet<String>();
		
		while (idSet.size() < numQuestions) {
			String randomId = this.pickRandomString(idChoices);
			idSet.add(randomId);
		}
		String idSelList = "";
		Iterator<String> iter = idSet.iterator();
		while (iter.hasNext()) {
			idSelList += iter.next() + ", ";
		}
		idSelList = idSelList.substring(0, idSelList.length() - 2);

		this.questions = loader.getQuestionsByIds(idSelList);
		// subList is a view of the loaded list, and the shuffle reorders only that window.
		if (this.questions.size() > numQuestions)
			this.questions = shuffleQuestions(this.questions.subList(0, numQuestions));
		else
			this.questions = shuffleQuestions(this.questions);
    }
    
    /**
     * Draws count entries. No entry repeats until every index has been seen once, then the seen
     * set resets. For example, 3 entries and count 5 give all 3 entries once, then 2 more.
     */
    private List<Test> pickRandomEntries(List<Test> entries, int count) {
    	List<Test> ent = new ArrayList<Test>();

		Set<Integer> indexList = new HashSet<Integer>();
		while (ent.size() < count) {
	    	double random = Math.random();
        	int pos = (int) (random * entries.size());

        	if (!indexList.contains(pos)) {
        		ent.add(entries.get(pos));
    		}

        	indexList.add(pos);
        	if (indexList.size() == entries.size() && ent.size() < count)
        		indexList = new HashSet<Integer>();
	    }

    	return ent;
    }

    private String pickRandomString(List<String> list) {
    	double random = Math.random();
    	int index = (int) (random * list.size());

        return list.get(index);
    }
    
    
    
    /**
     * Expects ids separated by ", ". hasUnseenId instead splits on "," and trims each id.
     */
    private Integer pickRandomId(Test entry) {
    	String[] ids = entry.getQuestionIds().split(", ");

    	double random = Math.random();
    	int index = (int) (random * ids.length);
    	return Integer.valueOf(ids[index]);
    }

    /**
     * True if at least one id of the entry is not yet in the set. This keeps the do-while in
     * loadWeighted from spinning on an exhausted entry.
     */
    private boolean hasUnseenId(String idString, Set<Integer> indexSet) {
    	String[] ids = idString.split(",");
    	boolean result = false;
    	for (int i = 0; i < ids.length; i++) {
    		if (!indexSet.contains(Integer.valueOf(ids[i].trim()))) {
    			result = true;
    		}
    	}
    	return result;
    }

    
    
	/**
	 * Returns a copy, so callers cannot change this set's list.
	 */
	public ArrayList<Question> getQuestions() {
    	return new ArrayList<Question>(this.questions);
    }

    /**
     * With topics selected, each topic is asked for numQuestions / topics + 1 entries, e.g. 20
     * questions over 3 topics gives 7 each. Each picked entry adds at most one unused id, so the
     * result can be smaller than numQuestions.
     */
    public void loadWeighted(Context context, Preferences settings, int numQuestions, String idListString) {
		AchievementTracker score = new AchievementTracker(context, settings);
		TestRepository log = new TestRepository(context, settings);
		ReviewTracker loader = new ReviewTracker(context, settings);

    	List<Test> ent = new ArrayList<Test>();

    	ent = settings.hasTopicSelection()
    		? score.buildRandomTest(idListString, numQuestions / idListString.split(",").length + 1)
    		: log.getTests();
    	// sum the question counts of the entries until the requested amount is reached
    	int limit = 0;
    	for (int i = 0; i < ent.size() && limit < numQuestions; i++) {
			limit += ent.get(i).getQuestionCount();
		}
    	// The request is capped at the total question count of the fetched entries.
    	if (limit < numQuestions)
    		numQuestions = limit;

    	ent = shuffleEntries(ent);
    	ent = pickRandomEntries(ent, numQuestions);
    	
    	Set<Integer> indexList = new HashSet<Integer>();
    	for (int i = 0; i < ent.size(); i++) {
    		if (this.hasUnseenId(ent.get(i).getQuestionIds(), indexList)) {
    			Integer index = null;
    			do {
    				index = this.pickRandomId(ent.get(i));
    			} while (indexList.contains(index));
    			indexList.add(index);
    		}
    	}

		String idSelList = "";
		Iterator<Integer> iter = indexList.iterator();
		while (iter.hasNext()) {
			idSelList += iter.next() + ", ";
		}
		idSelList = idSelList.substring(0, idSelList.length() - 2);

		this.questions = loader.getQuestionsByIds(idSelList);
		if (this.questions.size() > numQuestions)
			this.questions = shuffleQuestions(this.questions.subList(0, numQuestions));
		else
			this.questions = shuffleQuestions(this.questions);
	}
    
    /**
     * Pools bookmarked, checked and exam ids, in that order, then draws up to numQuestions
     * distinct ids from them at random.
     */
    public void loadFromStorage(Context context, Preferences settings, int numQuestions) {
	    List<String> idList = new ArrayList<String>();
		ItemStateHelper bookmarks = new ItemStateHelper(context);
		idList.addAll(bookmarks.getIds());
		CheckActionHelper checks = new CheckActionHelper(context, settings);
		if (checks.hasIds()) {
			idList.addAll(checks.getIds());
		}
		ExamStore exams = new ExamStore(context);
		if (exams.hasIds()) {
			idList.addAll(exams.getIds());
		}
		ReviewTracker loader = new ReviewTracker(context, settings);
		int playSize = numQuestions;
		// An id can be both bookmarked and checked, so only distinct ids count.
		int distinctIds = new HashSet<String>(idList).size();
		if (distinctIds < playSize)
			playSize = distinctIds;
		
		idList = this.shuffleStrings(idList);
		Set<String> idSet = new HashSet<String>();
		
		while (idSet.size() < playSize) {
			String randomId = this.pickRandomString(idList);
			idSet.add(randomId);
		}
		String idSelList = "";
		Iterator<String> iter = idSet.iterator();
		while (iter.hasNext()) {
			idSelList += iter.next() + ", ";
		}
		idSelList = idSelList.substring(0, idSelList.length() - 2);

		this.questions = loader.getQuestionsByIds(idSelList);
		if (this.questions.size() > playSize)
			this.questions = shuffleQuestions(this.questions.subList(0, playSize));
		else
			this.questions = shuffleQuestions(this.questions);
	}

}

/*
 * Chooses and holds the questions for one quiz session. The main constructor picks a source from
 * the exam-mode flag, the test mode and the section number: a ReviewTracker query for a test, a
 * topic or an exam option, or loadWeighted or loadFromStorage. The id-string constructor draws
 * from the given ids through initFromIds. Each random draw joins the chosen ids with ", ", loads
 * those questions, cuts them to the wanted count and shuffles them. getQuestions hands out a copy,
 * so callers can reorder it without touching the held list.
 */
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

    /**
     * section is compared with int constants on every path, so it is unboxed and must not be null.
     */
    public QuestionSet(Context context, Preferences settings, Topic topic, Test test, Option realExam, Integer section, String idListString) {
		ReviewTracker loader = new ReviewTracker(context, settings);
    	SettingsStore settingsStore = new SettingsStore(context);
    	
    	// In exam mode, section 101 uses weighted selection and every other section uses the topic's
    	// questions. The result is shuffled unless the settings ask for sequential order.
    	if (settings.isExamMode()) {
    		if (section == 101) {
    			this.loadWeighted(context, settings, settingsStore.getQuestionCount(), idListString);
    			return;
    		}

			this.questions = loader.getQuestionsForTopic(test, topic.getId());
    		if (!settingsStore.isOrdered())
    			this.questions = shuffleQuestions(this.questions);
    		return;
    	}
    	
    	// Test types 2 and 9 always load the topic's questions, whatever the section. They are
    	// shuffled only for sections 3, 4 and 5, and only when not sequential.
    	if (settings.getMode() == 2 || settings.getMode() == 9) {
			this.questions = loader.getQuestionsForTopic(test, topic.getId());
       		if ((4 == section || 3 == section || 5 == section) && !settingsStore.isOrdered())
       			this.questions = shuffleQuestions(this.questions);
       		return;
    	}
    	
    	// Section 1 loads the whole test, 2 a topic, 3 a real exam, 101 a weighted pick and 102
    	// stored ids. The shuffle below is skipped when order is sequential.
    	if (section == 1) {
			this.questions = loader.getQuestionsForTest(test.getId());
    	} else if (section == 2) {
			this.questions = loader.getQuestionsForTopic(test, topic.getId());
    	} else if (section == 3) {
			this.questions = loader.getQuestionsForOption(realExam);
    	} else if (section == 101) {
			this.loadWeighted(context, settings, settingsStore.getQuestionCount(), idListString);
    	} else if (section  == 102) {
			this.loadFromStorage(context, settings, settingsStore.getQuestionCount());
    	}
		if (!settingsStore.isOrdered())
			this.questions = shuffleQuestions(this.questions);
    }

    /**
     * Fisher–Yates in place: walking down from the last index, each position swaps with a
     * uniformly chosen index at or below it, and the same list is returned. On a subList, the
     * swaps land in that range of the backing list. shuffleStrings and shuffleEntries repeat this
     * for their types.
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
	 * Removes duplicate ids with a set and caps the count at the smaller of SettingsStore's
	 * question count and the number of distinct ids. It then draws random ids until that many
	 * distinct ones are held. For ids "4,7,4,9" and a count of 2, three distinct ids remain and
	 * the draws stop at the second new one.
	 */
	private void initFromIds(Context context, Preferences settings, String[] idList) {
    	SettingsStore settingsStore = new SettingsStore(context);
		ReviewTracker loader = new ReviewTracker(context, settings);
		Set<String> idSet = new HashSet<String>();
		int numQuestions = 0;
		for (int i = 0; i < idList.length; i++) {
			idSet.add(idList[i]);
		}
		List<String> idChoices = new ArrayList<String>();
		idChoices.addAll(idSet);
		numQuestions = settingsStore.getQuestionCount();
		if (idChoices.size() < numQuestions)
			numQuestions = idChoices.size();

		idChoices = this.shuffleStrings(idChoices);
		idSet = new HashSet<String>();
		
		// Ends because numQuestions never exceeds the number of distinct choices.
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
		// If the loaded list holds more than numQuestions, only its first numQuestions questions
		// are kept and shuffled.
		if (this.questions.size() > numQuestions)
			this.questions = shuffleQuestions(this.questions.subList(0, numQuestions));
		else
			this.questions = shuffleQuestions(this.questions);
    }
    
    /**
     * Draws count entries at random without repeating a position until every position has been
     * used, then clears the seen set so entries can repeat. A draw that hits a seen position adds
     * nothing, and the loop tries again. With 3 entries and count 5, the first three picks are
     * distinct and the last two come from a fresh round.
     */
    private List<Test> pickRandomEntries(List<Test> entries, int count) {
    	List<Test> picked = new ArrayList<Test>();

		Set<Integer> seenPositions = new HashSet<Integer>();
		while (picked.size() < count) {
	    	double random = Math.random();
        	int pos = (int) (random * entries.size());

        	if (!seenPositions.contains(pos)) {
        		picked.add(entries.get(pos));
    		}

        	seenPositions.add(pos);
        	if (seenPositions.size() == entries.size() && picked.size() < count)
        		seenPositions = new HashSet<Integer>();
	    }

    	return picked;
    }

    private String pickRandomString(List<String> list) {
    	double random = Math.random();
    	int index = (int) (random * list.size());

        return list.get(index);
    }
    
    
    
    /**
     * Chooses one id uniformly from the entry's question ids, which must be separated by ", " for
     * Integer.valueOf to parse each piece.
     */
    private Integer pickRandomId(Test entry) {
    	String[] ids = entry.getQuestionIds().split(", ");

    	double random = Math.random();
    	int index = (int) (random * ids.length);
    	return Integer.valueOf(ids[index]);
    }

    /**
     * True when at least one comma-separated id, after trimming, is not yet in the set;
     * loadWeighted relies on this so that its do-while retry always has an id left to find.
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

    
    
	public ArrayList<Question> getQuestions() {
    	return new ArrayList<Question>(this.questions);
    }

    /**
     * Builds a pool of Test entries, either a random test over the selected topics or every test.
     * It then takes one unused question id from each of numQuestions randomly picked entries.
     */
    public void loadWeighted(Context context, Preferences settings, int numQuestions, String idListString) {
		AchievementTracker topicTests = new AchievementTracker(context, settings);
		TestRepository testRepository = new TestRepository(context, settings);
		ReviewTracker loader = new ReviewTracker(context, settings);

    	List<Test> tests = new ArrayList<Test>();

    	// Each selected topic is asked for numQuestions divided by the topic count, plus one; 30
    	// questions over 4 topics ask for 30/4+1 = 8 each.
    	tests = settings.hasTopicSelection()
    		? topicTests.buildRandomTest(idListString, numQuestions / idListString.split(",").length + 1)
    		: testRepository.getTests();
    	// sum the question counts of the entries until the requested amount is reached
    	int limit = 0;
    	for (int i = 0; i < tests.size() && limit < numQuestions; i++) {
			limit += tests.get(i).getQuestionCount();
		}
    	// If all entries together hold fewer questions than asked, the target drops to that total;
    	// entries of 5 and 5 against 30 asked give 10.
    	if (limit < numQuestions)
    		numQuestions = limit;

    	tests = shuffleEntries(tests);
    	// An entry picked more than once can still give a new id, but an entry whose ids are all
    	// taken is skipped, so fewer than numQuestions ids may result.
    	tests = pickRandomEntries(tests, numQuestions);
    	
    	Set<Integer> pickedIds = new HashSet<Integer>();
    	for (int i = 0; i < tests.size(); i++) {
    		if (this.hasUnseenId(tests.get(i).getQuestionIds(), pickedIds)) {
    			Integer questionId = null;
    			do {
    				questionId = this.pickRandomId(tests.get(i));
    			} while (pickedIds.contains(questionId));
    			pickedIds.add(questionId);
    		}
    	}

		String idSelList = "";
		Iterator<Integer> iter = pickedIds.iterator();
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
     * Pools the failed ids of tests, topic tests and exams, in that order, then draws up to numQuestions
     * distinct ids from them at random.
     */
    public void loadFromStorage(Context context, Preferences settings, int numQuestions) {
	    List<String> idList = new ArrayList<String>();
		ItemStateHelper testResults = new ItemStateHelper(context);
		idList.addAll(testResults.getIds());
		CheckActionHelper topicTestResults = new CheckActionHelper(context, settings);
		if (topicTestResults.hasIds()) {
			idList.addAll(topicTestResults.getIds());
		}
		ExamStore examResults = new ExamStore(context);
		if (examResults.hasIds()) {
			idList.addAll(examResults.getIds());
		}
		ReviewTracker loader = new ReviewTracker(context, settings);
		int playSize = numQuestions;
		// An id can have failed in more than one place, so only distinct ids count.
		int distinctIds = new HashSet<String>(idList).size();
		if (distinctIds < playSize)
			playSize = distinctIds;
		
		idList = this.shuffleStrings(idList);
		Set<String> idSet = new HashSet<String>();
		
		// Stops once playSize distinct ids are held, which ends because playSize was capped at the
		// distinct id count.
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

		// As in initFromIds, a larger loaded list is cut to its first playSize questions before
		// shuffling.
		this.questions = loader.getQuestionsByIds(idSelList);
		if (this.questions.size() > playSize)
			this.questions = shuffleQuestions(this.questions.subList(0, playSize));
		else
			this.questions = shuffleQuestions(this.questions);
	}

}

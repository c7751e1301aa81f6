/*
 * Reads and updates rows of a test table, where each row ties a test number to a topic and carries
 * a state, a question count, and optional question ids and active flag. Each query method opens a
 * database from one of two stores and runs SQL built by concatenating the test table name with the
 * arguments. It turns rows into Test objects through readTestRecord, then closes the cursor and
 * the database before returning. buildRandomTest is the busiest path: it draws random test numbers
 * per topic, fetches them in one query and pads short topics. State 0 is what the reset methods
 * write and what getStartedTests leaves out.
 */
package app.quiz.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quiz.model.Test;
import app.quiz.model.Topic;
import app.ui.Preferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AchievementTracker {

    /**
     * Store whose database is opened for the topic-related queries; its table name is also the
     * topic table that resetSeccionStates reads.
     */
    private AnswerRecorder temaStore;
    /**
     * Store that owns the test table name used in every query here and that performs the state
     * updates.
     */
    private TestRepository testStore;
    /**
     * Kept, with preferences, so buildRandomTest can build its own AnswerRecorder.
     */
    private Context context;
    private Preferences preferences;
    
    /**
     * Uses the table Temas for topics and TemaTest for tests.
     */
    public AchievementTracker(Context context, Preferences preferences) {
    	this(context, "Temas", "TemaTest", preferences);
    }

    public AchievementTracker(Context context,String temaTable,String testTable, Preferences preferences) {
    	temaStore = new AnswerRecorder(context, temaTable, preferences);
    	testStore = new TestRepository(context, testTable, preferences);
    	this.context = context;
    	this.preferences = preferences;
    }
    
    /**
     * Maps the cursor's current row without moving it. idTemaTest, idTema, idTest, estado and
     * numeroPreguntas are required, and getColumnIndexOrThrow throws if one is missing.
     * idsPregunta is copied only when the query selected it. A result without an activo column
     * counts as active, so only an activo value other than 1 makes the test inactive.
     */
    private Test readTestRecord(Cursor cursor) {
		Test test = new Test();
		test.setTemaTestId(cursor.getInt(cursor.getColumnIndexOrThrow("idTemaTest")));
		test.setTemaId(cursor.getInt(cursor.getColumnIndexOrThrow("idTema")));
		test.setTestId(cursor.getInt(cursor.getColumnIndexOrThrow("idTest")));
		test.setState(cursor.getInt(cursor.getColumnIndexOrThrow("estado")));
		test.setQuestionCount(cursor.getInt(cursor.getColumnIndexOrThrow("numeroPreguntas")));
		if (cursor.getColumnIndex("idsPregunta") != -1) {
			test.setQuestionIds(cursor.getString(cursor.getColumnIndexOrThrow("idsPregunta")));
		}
		if (cursor.getColumnIndex("activo") == -1 || cursor.getInt(cursor.getColumnIndexOrThrow("activo")) == 1) {
			test.setActive(true);
		} else {
			test.setActive(false);
		}
		return test;
	}

    /**
     * The update matches on idTest alone, so every row with that test number changes, whatever its
     * idTema.
     */
    public void updateTestState(int testId, Integer state) {
        testStore.setTestState(testId, state);
    }

    public void updateTestStates(List<Test> tests) {
        testStore.setTestStates(tests);
    }
    
    public boolean hasTests() {
		return testStore.hasData();
	}

	/**
	 * Returns the rows whose state is not 0, in database order, or an empty list when there are
	 * none.
	 */
	@SuppressLint("UseSparseArrays") public List<Test> getStartedTests() {
		List<Test> list = new ArrayList<Test>();
		SQLiteDatabase db = testStore.getDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + testStore.getTableName() + " where  estado<>0", null);
		if (cursor.moveToFirst()) {
			do {
				list.add(readTestRecord(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Draws numberPerTopic test numbers per topic and fetches the matching rows with one
	 * OR-joined query.
	 */
	public List<Test> buildRandomTest(String topicIds,int numberPerTopic) {
		// Topics come from an AnswerRecorder built with its default table, not from temaStore.
		List<Topic> topics = new AnswerRecorder(context,  preferences).loadTopics(topicIds);
	    // The false seed lets every pair below be appended with OR; with no topics the query
	    // matches nothing and an empty list is returned.
	    String where = " where (1!=1) ";
	    Set<Integer> used = new HashSet<Integer>();
	    
	    for (int i=0;i<topics.size();i++) {
	    	// Holds the numbers drawn for this topic only, so the same test number can be drawn
	    	// for different topics.
	    	Set<Integer> drawnNumbers = new HashSet<Integer>();
	    	int j = 0;
	    	// When numberPerTopic exceeds a topic's test count, repeats are added. The
	    	// database returns each row once, so that topic yields fewer rows than requested.
	    	while(j<numberPerTopic){
	    		// Gives 1..count. For a topic with 20 tests this is 1 to 20.
	    		int number = 1 + (int) (Math.random() * topics.get(i).getTestCount());
	    		// a repeated number is only accepted once every test of the topic has been used
		    	if(drawnNumbers.contains(number) && !( drawnNumbers.size()>=topics.get(i).getTestCount() && j<numberPerTopic) )continue;
		    	where+=" OR (idTema="+topics.get(i).getId()+" AND idTest="+number+")";
		    	drawnNumbers.add(number);
	    		j++;
	    	}
	    }
	    
	// lastTemaId and count follow the run of rows for the current topic; the padding assumes that
	// rows of one topic arrive next to each other.
	int lastTemaId = 0;
	int count=0;
	List<Test> list = new ArrayList<Test>();
	SQLiteDatabase db = temaStore.getDatabase();
	String selectQuery =
			"SELECT *  FROM "+testStore.getTableName()+
					where
			;
	
	Cursor cursor = db.rawQuery(selectQuery, null);
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do {
			Test test = readTestRecord(cursor);
			// pad a topic that returned fewer rows than requested by repeating its last test
			if(lastTemaId!=test.getTemaId() && count!=0){
				// Only one copy is added. With numberPerTopic 3, a topic that returned 2 rows gets
				// its last row once more and reaches 3; a topic that returned 1 row ends with 2.
				if(count!=numberPerTopic){
					list.add(list.get(list.size()-1));
				}
				// The row that starts a new topic is that topic's first.
				count=1;
			}else {
				count++;
			}
			lastTemaId = test.getTemaId();
			list.add(test);
		} while (cursor.moveToNext());
		// the last topic is padded the same way
		if(count!=numberPerTopic) list.add(list.get(list.size()-1));
	}
	cursor.close();
	db.close();
	return list;

	}
	/**
	 * Counts by fetching every matching row and reading the cursor size.
	 */
	public int countByState(int state) {
		SQLiteDatabase db = testStore.getDatabase();
		String selectQuery =
				"SELECT * FROM "+testStore.getTableName()+" WHERE estado="+state;
		Cursor cursor = db.rawQuery(selectQuery, null);
		int result = cursor.getCount();
		cursor.close();
		db.close();
		return result;
	}	
	
	/**
	 * Every row shares the ordering key, so rows come back in database order.
	 */
	public List<Test> getTestsByTema(Topic tema){
	    List<Test> tests = new ArrayList<Test>();
		SQLiteDatabase db = temaStore.getDatabase();

		StringBuffer selectQuery = new StringBuffer()
			.append("select * from "+ testStore.getTableName())
			
			.append(" where ")
			.append(" "+testStore.getTableName()+".idTema = "+tema.getId())
			.append(" order by "+testStore.getTableName()+".idTema");
		Cursor cursor = db.rawQuery(selectQuery.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				Test test = readTestRecord(cursor);
				tests.add(test);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return tests;
	}
	
	/**
	 * in is inserted verbatim after "estado in", so it must be a parenthesised list such as (1,2).
	 */
	public List<Test> getTestsByTemaAndStates(Topic tema, String in){
	    List<Test> tests = new ArrayList<Test>();
		SQLiteDatabase db = temaStore.getDatabase();

		StringBuffer selectQuery = new StringBuffer()
			.append("select * from "+ testStore.getTableName())
			
			.append(" where ")
			.append(" "+testStore.getTableName()+".idTema = "+tema.getId())
			.append("  AND estado in "+in+"  ")
			.append(" order by "+testStore.getTableName()+".idTema");
		Cursor cursor = db.rawQuery(selectQuery.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				Test test = readTestRecord(cursor);
				tests.add(test);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return tests;
	}	
	
	public boolean hasPendingTests() {
        return testStore.hasData();
    }
	
	public boolean isTemaComplete(Topic tema){

	    this.getTestsByTema(tema).size();
	    return false;
	}

	/**
	 * True only when each test of the topic has state 2 or 21; the loop stops at the first other
	 * state. A topic with no tests gives true, since the loop never runs and i equals the size 0.
	 */
	public boolean isTemaDone(Topic tema){
		
		List<Test> tests = this.getTestsByTema(tema);
		boolean finished = true;
		int i=0;
		while (i<tests.size() && finished) {
			Test test = tests.get(i);
			if(!(test.getState()==2  || test.getState()==21)){
				finished = false;
			}
			i++;
		}
		if(i==tests.size() ){
		    return finished;
		}else{
		    return false;
		}
	}
	/**
	 * Sets state 0 on every test row; the three reset methods differ only in which rows they
	 * select.
	 */
	public void resetAllStates(){
		SQLiteDatabase db = testStore.getDatabase();
		db.execSQL("UPDATE "+testStore.getTableName()+" set estado=0");
		db.close();
	}
	public void resetTemaStates(int temaId){
		SQLiteDatabase db = testStore.getDatabase();
		db.execSQL("UPDATE "+testStore.getTableName()+" set estado=0 WHERE idTema="+temaId);
		db.close();		
	}
	/**
	 * Selects the section's topics from the topic table and resets all their tests in one
	 * statement.
	 */
	public void resetSeccionStates(int idSeccion){
		SQLiteDatabase db = temaStore.getDatabase();
		db.execSQL("UPDATE "+testStore.getTableName()+" set estado=0 where idTema in (select idTema from "+temaStore.getTableName()+" where idSeccion="+idSeccion+")");
		db.close();		
	}
}

/*
 * Holds a topic row fixed at construction, except sectionId and state, which have setters. It also
 * holds a progress count that setProgress computes from a list of tests and getProgressText
 * formats.
 */
package app.quiz.model;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of a section (a row of Temas) with its state: 0 none, 1 in progress, 2 complete. The
 * progress (tests done of all) is filled from its tests and not stored.
 */
public class Topic implements Serializable{

	/**
	 * The int constructor arguments are boxed into these Integer fields.
	 */
	private Integer id,sectionId,examType;
	private String title,description;
	private int state,testCount,done,total;

	public Topic(int id,int sectionId,String title,String description,int state,int testCount,int examType) {
		this.id = id;
		this.sectionId = sectionId;
		this.title = title;
		this.description = description;
		this.state = state;
		this.testCount = testCount;
		this.examType = examType;
	}

	public Integer getId() {return id;}
	public Integer getSectionId() {return sectionId;}
	public String getTitle() {return title;}
	public String getDescription() {return description;}
	public int getStatus() {return state;}
	/**
	 * Number of tests of the topic (numeroTests).
	 */
	public int getTestCount() {return testCount;}
	public Integer getExamType() {return examType;}
	public void setSectionId(int sectionId) {this.sectionId = sectionId;}
	public void setState(int state) {this.state = state;}
	/**
	 * A test counts as done in state 2 or 21, as in AchievementTracker.isTemaDone.
	 */
	public void setProgress(List<Test> tests) {
		// The counts restart on every call. Tests in states 2, 0 and 21 give done 2, total 3 and
		// the text "Progresso: 2/3"; an empty list gives 0/0, the same as before any call.
		done = 0;
		for (Test test : tests) {
			if (test.getState() == 2 || test.getState() == 21) done++;
		}
		total = tests.size();
	}
	/**
	 * For example "Progresso: 1/2".
	 */
	public String getProgressText(String prefix) {
		return prefix + ": " + done + "/" + total;
	}
}

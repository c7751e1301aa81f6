/*
 * Serializable base for items with an id, a title, total, answered and correct counts, and a
 * level. The full constructor sets them all and marks the item valid; the empty one leaves the
 * counts at 0, the title empty and valid false.
 */
package app.quiz.model;

import java.io.Serializable;

public class BaseItem  implements Serializable{

	protected int id,total,answered,correct,level;
	protected String title = "";
	protected boolean valid;

	public BaseItem() {
		
	}
	public BaseItem(int id,String title,int total,int answered,int correct,int level) {
		this();
		this.id=id;
		this.title=title;
		this.total=total;
		this.answered = answered;
		this.correct=correct;
		this.level=level;
		valid=true;
	}
	

	public int getLevel() {return level;}
	public int getCorrect() {return correct;}
	public int getId() {return  id;}
	public int getTotal() {return  total;}
	public int getAnswered() {return  answered;}
	public void setId(int id) { this.id = id;}
	public void setTotal(int total) {this.total = total;}
	public void setAnswered(int answered) {	this.answered = answered;}

	
}

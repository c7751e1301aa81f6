/*
 * Extends BaseItem with an attempt limit, a weight, a time limit, a finished flag, a message and
 * instructions. Finished starts false and the message empty; the attempt limit and the
 * instructions can only be set.
 */
package app.quiz.model;

public class Exam extends BaseItem{
	private int maxAttempts,weight ,timeLimit;
	private boolean finished = false;
	private String message = "",instructions;
	
	public int getWeight() {return weight;}
	public String getMessage() {return message;}
	public int getTimeLimit() {return timeLimit;}
	public boolean isFinished() {return finished;}
	public void setWeight(int weight) {this.weight = weight;}
	public void setFinished(boolean finished) {	this.finished = finished;}
	public void setMessage(String message) {this.message = message;	}
	public void setMaxAttempts(int maxAttempts) {this.maxAttempts = maxAttempts;}
	public void setTimeLimit(int timeLimit) {this.timeLimit = timeLimit;}
	public void setInstructions(String instructions) {this.instructions = instructions;	}
	
}

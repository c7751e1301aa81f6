/*
 * Mutable pair of strings; the key can be set but not read here.
 */
package app.quiz.model;

import java.io.Serializable;

public class KeyValue implements Serializable{
	private String key;
	private String value;
	public String getValue() {
		return value;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setValue(String value) {
		this.value = value;
	}
}

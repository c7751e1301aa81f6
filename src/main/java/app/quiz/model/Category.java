/*
 * Serializable pair of a category id and name; the empty constructor gives id -1 and an empty
 * name. The id is stored boxed and the getter unboxes it.
 */
package app.quiz.model;

import android.annotation.SuppressLint;

import java.io.Serializable;

@SuppressLint("DefaultLocale")
public class Category implements Serializable{

	private Integer categoryId;
	private String categoryName; 

	public Category() {
		categoryId = -1;
		categoryName = "";
		
	}
	public Category(int categoryId,String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
	
	
	public int getCategoryId() {return categoryId;}
	public String getCategoryName() {return categoryName;}
	
	
	}

/*
 * Builds a new list on each call: the current app's category first, then the other ids from 1 to 3
 * in order, so a current category of 2 gives 2, 1, 3.
 */
package app.ui;

import app.quiz.model.Category;
import app.quiz.model.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the other apps (ids 1 to 3, as their position), the current app's first.
 * Each name is the drawable of its button.
 */
public class CategoryLoader {

	public static List<Category> getCategories(Theme currentApp) {
		List<Category> categories = new ArrayList<Category>();
		categories.add(new Category(currentApp.getCategory(), "boton_categoria_" + currentApp.getCategory()));
		for (int id = 1; id <= 3; id++) {
			// A current category outside 1 to 3 gives four entries.
			if (id != currentApp.getCategory()) categories.add(new Category(id, "boton_categoria_" + id));
		}
		return categories;
	}
}

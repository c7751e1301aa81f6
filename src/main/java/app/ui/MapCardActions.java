/*
 * Every card in the list is marked finished, even one without a message; getMessage must not
 * return null, because equals is called on it.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import app.quiz.model.Exam;

import java.util.List;

/**
 * What a passed map card does: it becomes finished and shows its message, if it has one.
 */
public class MapCardActions {

	public static void apply(Activity act, List<Exam> cards) {
		for (Exam card : cards) {
			card.setFinished(true);
			if (!card.getMessage().equals("")) Toast.makeText(act, card.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}

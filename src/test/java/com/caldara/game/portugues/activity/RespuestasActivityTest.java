/*
 * Opens the answers review with a hand-built three-question session: one correct, one wrong with a
 * reward link, one blank. It checks the header title, each row's text, the three kind filters in
 * the header, and the e-mail report. EmailReview enables e-mail in the preferences before the base
 * initialisation, so the same data shows a report control that stays empty in the plain review.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.quiz.model.Result2;
import app.quiz.model.TestSession;
import app.quiz2.ExamReviewActivity;
import app.ui.Preferences;
import com.caldara.game.portugues.R;
import com.caldara.game.portugues.util.UtilParametrosApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answers review of a finished test, with its filters and the e-mail report. */
@RunWith(RobolectricTestRunner.class)
public class RespuestasActivityTest {

	/** The review under parameters that enable reporting a question by e-mail. */
	public static class EmailReview extends ExamReviewActivity {
		/**
		 * super.onCreate is not called; initActivity does the set-up, with preferences that
		 * already have e-mail enabled.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			Preferences p = UtilParametrosApp.getMiInstancia();
			p.setEmailEnabled(true);
			initActivity(savedInstanceState, p);
		}
	}

	/**
	 * Every item shares the same four answers with "Noé" correct. Optional fields are empty
	 * strings rather than null.
	 */
	private static Result2 item(int number, String question, String selected, int kind) {
		Result2 r = new Result2();
		r.setNumber(number);
		r.setQuestion(question);
		r.setAnswers(new String[] {"Moisés", "Noé", "Abraão", "Davi"});
		r.setCorrectAnswer("Noé");
		r.setUserAnswer(selected);
		r.setReward("");
		r.setImage("");
		r.setExplanationTitle("");
		r.setExplanation("");
		r.setResult(kind);
		return r;
	}

	private static ListView open(Class<? extends ExamReviewActivity> screen) {
		TestSession exam = new TestSession("Resultado", "Gênesis", 60);
		exam.setTotal(3);
		List<Result2> items = new ArrayList<Result2>();
		items.add(item(1, "Quem construiu a arca?", "Noé", 0));
		items.add(item(2, "Quem construiu o altar?", "Davi", 1));
		// A blank answer is an empty user answer with kind 2.
		items.add(item(3, "Quem construiu a torre?", "", 2));
		items.get(1).setReward("a) Leia (http://biblia.example/gn6)");
		exam.setItems(items);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("examen", exam);
		intent.putExtra("titulo", "Gênesis - Teste 1 -");
		return Robolectric.buildActivity(screen, intent).setup().get().getListView();
	}

	/**
	 * Appends '|' after each child of a group, so texts from neighbouring views stay apart.
	 */
	private static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i))).append('|');
		return sb.toString();
	}

	/** The rows as shown, after the filter header. */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i < adapter.getCount(); i++) rows.add(text(adapter.getView(i, null, list)));
		return rows;
	}

	/**
	 * The click is made on a freshly inflated header; it still filters, because the check acts on
	 * the list's shared state.
	 */
	private static void toggle(ListView list, int check) {
		list.getAdapter().getView(0, null, list).findViewById(check).performClick();
	}

	@Test
	public void listsEachQuestionWithItsKindAndFilters() {
		ListView list = open(RespuestasActivity.class);
		// The header shows the title passed in the intent, in upper case.
		assertTrue(text(list.getAdapter().getView(0, null, list)).contains("RESPUESTAS GÊNESIS - TESTE 1 -"));
		List<String> rows = rows(list);
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).contains("Pergunta 1 (CORRETA)"));
		assertTrue(rows.get(1).contains("Pergunta 2 (ERRADA)"));
		assertTrue(rows.get(1).contains("Sua resposta: Davi"));
		assertTrue(rows.get(1).contains("a) Leia (http://biblia.example/gn6)"));
		assertTrue(rows.get(2).contains("Pergunta 3 (EM BRANCO)"));
		assertTrue(rows.get(2).contains("Resposta correta: Noé"));
		// With e-mail off, a row's layout_email container has no children.
		assertEquals(0, ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.layout_email)).getChildCount());

		// The filters stack. Hiding kind 0 leaves the wrong and blank rows; hiding kind 1 as well
		// leaves only the blank row; hiding all three leaves none; showing kind 1 again brings
		// back question 2.
		toggle(list, R.id.check_kind0);
		rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0).contains("Pergunta 2"));
		toggle(list, R.id.check_kind1);
		assertEquals(1, rows(list).size());
		assertTrue(rows(list).get(0).contains("Pergunta 3"));
		toggle(list, R.id.check_kind2);
		assertEquals(0, rows(list).size());
		toggle(list, R.id.check_kind1);
		assertTrue(rows(list).get(0).contains("Pergunta 2"));
	}

	@Test
	public void reportsAQuestionByEmailWhenTheParametersEnableIt() {
		ListView list = open(EmailReview.class);
		// Position 2 is question 2, because position 0 is the header.
		View email = ((ViewGroup) list.getAdapter().getView(2, null, list).findViewById(R.id.layout_email));
		email.performClick();
		// The chooser is read from the application's shadow rather than an activity's.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Quem construiu o altar?"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Davi"));
	}
}

/*
 * Tests the topic list of a section. The test seeds topic, test and statistics states with SQL and
 * opens section 1. It then reads each topic's progress text and badge, and checks that clicking a
 * topic opens its tests. It also unticks the state filters one by one and resets the section after
 * confirmation. Position 0 of the adapter is a header with the filter boxes and the reset action,
 * and the topics follow.
 */
package com.caldara.game.portugues.activity;

import static com.caldara.game.portugues.activity.TestSupport.click;
import static com.caldara.game.portugues.activity.TestSupport.sql;
import static com.caldara.game.portugues.activity.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.quiz.menu.Drawables;
import app.quiz.menu.Ids;
import app.quiz.model.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The topics of a section, their filters and the reset of their states. */
@RunWith(RobolectricTestRunner.class)
public class EligeTemaActivityTest {

	@Test
	public void topicsShowProgressFilterOpenAndReset() throws Exception {
		TestSupport.install();
		sql("UPDATE TemaTest SET estado=2 WHERE idTest=1", "UPDATE Temas SET estado=1 WHERE idTema=1",
				"UPDATE Temas SET estado=2 WHERE idTema IN (2, 3)",
				"INSERT INTO EstadisticasTemaTest (idTest, aciertos, numeroPreguntas) VALUES (1, 3, 3)");
		EligeTemaActivity a = Robolectric.buildActivity(EligeTemaActivity.class,
				new Intent().putExtra("seccion", 1)).setup().get();
		ListView list = a.getListView();
		ListAdapter adapter = list.getAdapter();
		// The header plus section 1's two topics; topic 3 is outside the section, as its state
		// survives the reset below.
		assertEquals(3, adapter.getCount());
		// Topic 1 has state 1, so it shows progress text and the half badge; the next topic has
		// state 2 and gets the full badge.
		View first = adapter.getView(1, null, list);
		assertEquals("Progresso: 1/2", ((TextView) first.findViewById(Ids.ITEM_TEXT)).getText().toString());
		assertEquals(Drawables.BADGE_HALF, shadowOf(first.findViewById(Ids.ITEM_ICON).getBackground()).getCreatedFromResId());
		View second = adapter.getView(2, null, list);
		assertEquals(Drawables.BADGE_FULL, shadowOf(second.findViewById(Ids.ITEM_ICON).getBackground()).getCreatedFromResId());

		click(first.findViewById(Ids.ITEM_ROW));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EligeTestPorTemaActivity.class.getName(), next.getComponent().getClassName());
		// The topic arrives as a serialized Topic, and the section extra the test expects is 2.
		assertEquals(1, ((Topic) next.getSerializableExtra("temaSeleccionado")).getId().intValue());
		assertEquals(2, next.getSerializableExtra("seccion"));

		// Unticking "in progress" leaves the done topic; unticking all leaves none.
		int[] boxes = {Ids.CHECK_ONE, Ids.CHECK_TWO, Ids.CHECK_ZERO};
		int[] counts = {2, 1, 1};
		for (int i = 0; i < 3; i++) {
			// The header is fetched again from the adapter each time, because every filter change
			// rebuilds the list. In progress off leaves the header plus the done topic (2), done
			// off leaves only the header (1), and the last box keeps it at 1.
			click(list.getAdapter().getView(0, null, list).findViewById(boxes[i]));
			assertEquals(counts[i], list.getAdapter().getCount());
		}

		click(list.getAdapter().getView(0, null, list).findViewById(Ids.ACTION_RIGHT));
		// The right action only asks for confirmation; topic 1 keeps state 1 until the positive
		// button.
		assertEquals("1", value("SELECT estado FROM Temas WHERE idTema=1"));
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// Every topic of section 1 and its tests go back to state 0 and the statistics are
		// deleted. Topic 3 keeps state 2, and a further dialog is showing afterwards.
		assertEquals("0", value("SELECT MAX(estado) FROM Temas WHERE idSeccion=1"));
		assertEquals("0", value("SELECT estado FROM TemaTest WHERE idTest=1"));
		assertEquals("0", value("SELECT COUNT(*) FROM EstadisticasTemaTest"));
		assertEquals("2", value("SELECT estado FROM Temas WHERE idTema=3"));
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}

/*
 * Tests the settings screen. TestSupport installs the databases and SQL seeds a test state, a
 * topic state and a statistics row. The test then clicks rows of the settings list and checks the
 * stored values through SettingsStore and SQL queries. Because every change rebuilds the rows,
 * click() looks each row up again by its text.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.quiz.SettingsStore;
import app.quiz.core.AppControls;
import app.quiz.core.AppStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionActivityTest {

	private ConfiguracionActivity activity;

	/** Clicks the row showing that text; every change rebuilds the rows. */
	private void click(int text) throws Exception {
		// The matching text may sit inside the row, so the loop climbs parents until it reaches
		// the view that holds the click listener.
		View v = TestSupport.withText(activity.findViewById(AppControls.settingsList), activity.getString(text));
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		TestSupport.click(v);
	}

	@Test
	public void rowsStoreEachChangeAndResetAsksThenClears() throws Exception {
		TestSupport.install();
		TestSupport.sql("UPDATE TemaTest SET estado=2 WHERE idTest=1", "UPDATE Temas SET estado=1 WHERE idTema=1",
				"INSERT INTO EstadisticasTemaTest (idTest, aciertos, numeroPreguntas) VALUES (1, 2, 3)");
		activity = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
		LinearLayout rows = activity.findViewById(AppControls.settingsList);
		// Order, font size, reset and time limit (this app shows no answer mode, count or pass percent),
		// each followed by its gap.
		assertEquals(8, rows.getChildCount());
		assertTrue(TestSupport.text(rows).contains(activity.getString(AppStrings.timeLimit)));
		assertFalse(TestSupport.text(rows).contains(activity.getString(AppStrings.passPercent)));
		// Defaults before any click: unordered, font size 1, time limit 30.
		SettingsStore settings = new SettingsStore(activity);
		assertFalse(settings.isOrdered());
		assertEquals(1, settings.getFontSize());
		assertEquals(30, settings.getTimeLimit());

		// A row shows the current state and clicking it switches: clicking the orderOff text turns
		// ordering on, and clicking orderOn later turns it off again.
		click(AppStrings.orderOff);
		click(AppStrings.fontSizeNormal);
		// Choosing the "10 min." radio button stores 10 and leaves that button checked after the
		// rows are rebuilt.
		TestSupport.click(TestSupport.withText(rows, "10 min."));
		assertTrue(settings.isOrdered());
		assertEquals(2, settings.getFontSize());
		assertEquals(10, settings.getTimeLimit());
		assertTrue(((RadioButton) TestSupport.withText(rows, "10 min.")).isChecked());
		click(AppStrings.orderOn);
		assertFalse(settings.isOrdered());

		// Reset only opens a confirmation first; the seeded state 2 is still there until the
		// positive button is pressed.
		click(AppStrings.resetButton);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertEquals("2", TestSupport.value("SELECT estado FROM TemaTest WHERE idTest=1"));
		TestSupport.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming zeroes test and topic states and deletes the statistics rows, but keeps
		// settings: the time limit is still 10.
		assertEquals("0", TestSupport.value("SELECT estado FROM TemaTest WHERE idTest=1"));
		assertEquals("0", TestSupport.value("SELECT estado FROM Temas WHERE idTema=1"));
		assertNull(TestSupport.value("SELECT idTest FROM EstadisticasTemaTest"));
		assertEquals(10, settings.getTimeLimit());
	}
}

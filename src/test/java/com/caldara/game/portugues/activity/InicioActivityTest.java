/*
 * Tests the splash screen. The first test runs it on a fresh start with no TestSupport.install. It
 * checks that the databases are created with seven topics and version 32, that the install and
 * last-update dates are today, that the loading bar is full with its label, and that the main menu
 * is started while the splash finishes. The second test installs the databases and seeds user
 * progress, settings, an install date and version 31. After the splash runs, all of that survives
 * and only the version moves to 32.
 */
package com.caldara.game.portugues.activity;

import static com.caldara.game.portugues.activity.TestSupport.sql;
import static com.caldara.game.portugues.activity.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import app.Drawables;
import app.Ids;
import app.ui.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash prepares the databases and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

	@Test
	public void firstStartCopiesDatabasesStoresDatesAndOpensMainMenu() {
		// No install call comes first, so the splash builds the databases from nothing.
		InicioActivity a = Robolectric.buildActivity(InicioActivity.class).setup().get();
		assertEquals("7", value("SELECT COUNT(*) FROM Temas"));
		assertEquals("32", value("SELECT valor FROM Configuracion WHERE clave='versionBD'"));
		// Today's date comes from the same ResourceUtils helper, so its format matches what the
		// splash stores.
		String today = ResourceUtils.getCurrentDate();
		assertEquals(today, value("SELECT valor FROM Configuracion WHERE clave='fechaInstalacionAplicacion'"));
		assertEquals(today, value("SELECT valor FROM Configuracion WHERE clave='ultimaFechactualizada'"));
		LinearLayout bar = a.findViewById(Ids.loadingBar);
		// By the end of setup the bar shows its full level drawable.
		assertEquals(Drawables.loadingLevelFull, shadowOf(bar.getBackground()).getCreatedFromResId());
		assertNotNull(TestSupport.withText(bar, a.getString(app.Strings.splashLabel)));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MenuPrincipalActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself once the menu is started.
		assertTrue(a.isFinishing());
	}

	@Test
	public void versionChangeKeepsUserDataAndStoresTheVersion() {
		TestSupport.install();
		sql("UPDATE TemaTest SET estado=2 WHERE idTest=1", "UPDATE Temas SET estado=1 WHERE idTema=1",
				"INSERT INTO EstadisticasTemaTest (idTest, aciertos, numeroPreguntas, idsPreguntasFalladas) VALUES (1, 2, 3, '3')",
				"UPDATE Configuracion SET valor='50' WHERE clave='numeroPreguntas'",
				"UPDATE Configuracion SET valor='2000-01-01' WHERE clave='fechaInstalacionAplicacion'",
				"UPDATE Configuracion SET valor='31' WHERE clave='versionBD'");
		Robolectric.buildActivity(InicioActivity.class).setup();
		// Test and topic states, failed ids, the question setting and the original install date
		// all come through unchanged.
		assertEquals("2", value("SELECT estado FROM TemaTest WHERE idTest=1"));
		assertEquals("1", value("SELECT estado FROM Temas WHERE idTema=1"));
		assertEquals("3", value("SELECT idsPreguntasFalladas FROM EstadisticasTemaTest WHERE idTest=1"));
		assertEquals("50", value("SELECT valor FROM Configuracion WHERE clave='numeroPreguntas'"));
		assertEquals("2000-01-01", value("SELECT valor FROM Configuracion WHERE clave='fechaInstalacionAplicacion'"));
		assertEquals("32", value("SELECT valor FROM Configuracion WHERE clave='versionBD'"));
	}
}

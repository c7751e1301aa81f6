/*
 * Checks the redirect screen's contract: it starts the class named in claseDestino with the same
 * extras and finishes itself. This must hold both on a fresh start and when the activity is
 * created with a saved-state bundle.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The redirect screen forwards every extra to claseDestino and closes. */
@RunWith(RobolectricTestRunner.class)
public class RedireccionActivityTest {

	@Test
	public void forwardsEveryExtraAndFinishes() {
		Intent in = new Intent().putExtra("claseDestino", TestTiempoActivity.class).putExtra("modoTest", 100)
				.putExtra("seccion", 2).putExtra("parametrosApp", com.caldara.game.portugues.util.UtilParametrosApp.getMiInstancia());
		RedireccionActivity a = Robolectric.buildActivity(RedireccionActivity.class, in).setup().get();
		Intent out = shadowOf(a).getNextStartedActivity();
		assertEquals(TestTiempoActivity.class.getName(), out.getComponent().getClassName());
		// The key sets are compared, so claseDestino is forwarded too and no key is added; only
		// two values are checked.
		assertEquals(in.getExtras().keySet(), out.getExtras().keySet());
		assertEquals(100, out.getSerializableExtra("modoTest"));
		assertEquals(2, out.getSerializableExtra("seccion"));
		assertTrue(a.isFinishing());
	}

	/** Started again with a saved state (after the process was killed), it still forwards. */
	@Test
	public void restoredStateStillForwards() {
		Intent in = new Intent().putExtra("claseDestino", PreguntaActivity.class);
		// setup(new Bundle()) passes a non-null savedInstanceState, and forwarding must still
		// happen.
		RedireccionActivity a = Robolectric.buildActivity(RedireccionActivity.class, in).setup(new Bundle()).get();
		assertEquals(PreguntaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Checks ResourceUtils lookups: getDrawableId finds a drawable by its entry name. toResourceName
 * turns " Boton Respuesta_A_Activa.PNG " into that same entry name by trimming, lower-casing,
 * using underscores for spaces and dropping the extension. An unknown name gives id 0 and a null
 * drawable.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

	@Test
	public void findsDrawablesByTheirStoredNames() {
		Context ctx = RuntimeEnvironment.getApplication();
		int id = ResourceUtils.getDrawableId(ctx, "boton_respuesta_a_activa");
		assertTrue(id > 0);
		assertEquals(id, ResourceUtils.getDrawableId(ctx, ResourceUtils.toResourceName(" Boton Respuesta_A_Activa.PNG ")));
		assertEquals(0, ResourceUtils.getDrawableId(ctx, "nao_existe"));
		assertNull(ResourceUtils.getDrawable(ctx, "nao_existe"));
	}
}

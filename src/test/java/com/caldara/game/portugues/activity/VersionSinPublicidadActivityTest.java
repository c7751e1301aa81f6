/*
 * Robolectric test that builds the info screen and the help screen through setup() and checks that
 * each window's view tree has a view showing that screen's whole string resource.
 */
package com.caldara.game.portugues.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info (remove-ads target) and help screens show their texts. */
@RunWith(RobolectricTestRunner.class)
public class VersionSinPublicidadActivityTest {

	@Test
	public void infoAndHelpShowTheirLayouts() {
		Activity info = Robolectric.buildActivity(VersionSinPublicidadActivity.class).setup().get();
		// The expected text comes from the activity's own resources, so changing the string needs
		// no change here.
		assertNotNull(TestSupport.withText(info.getWindow().getDecorView(), info.getString(R.string.info_text)));
		Activity help = Robolectric.buildActivity(AyudaActivity.class).setup().get();
		assertNotNull(TestSupport.withText(help.getWindow().getDecorView(), help.getString(R.string.help_text)));
	}
}

/*
 * Shows the test types by calling the inherited onCreate overload with the shared
 * UtilParametrosApp instance and, in this order, the topic list, topic tests and no-ads
 * information screens.
 */
package com.caldara.game.portugues.activity;

import android.os.Bundle;

import com.caldara.game.base.activity.MyEligeTipoTestActivity;
import com.caldara.game.portugues.util.UtilParametrosApp;

/**
 * Test-type screen: the two Testaments open their topic list, the other sections their first topic's tests.
 */
public class EligeTipoTestActivity extends MyEligeTipoTestActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), EligeTemaActivity.class, EligeTestPorTemaActivity.class,
				VersionSinPublicidadActivity.class);
	}

}

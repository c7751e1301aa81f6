/*
 * Sets up the screen, builds an ad request and loads an interstitial ad in the background.
 * InterstitialLoadCallback puts the loaded ad in the public interstitialAd field. The content
 * callback clears that field once the ad shows, closes or fails to show, and tells the supplied
 * listener when it closes or fails. The banner drawing area follows the screen size each time the
 * screen metrics are refreshed.
 */
package app.quiz.exam;

import android.content.res.Configuration;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.quiz.BaseActivity;
import app.quiz.SettingsStore;
import app.ui.Preferences;
import app.ui.ResourceUtils;

/**
 * Base screen that loads interstitial advertising.
 */
public class InterstitialActivity extends BaseActivity
{
	protected SettingsStore config;
	
	private boolean adLoading;

	public InterstitialAd interstitialAd;

	/**
	 * Drawing area of the game screens: the screen size, refreshed with the screen metrics.
	 */
	protected int bannerWidth, bannerHeight;

	@Override
	public void updateScreenMetrics()
	{
		super.updateScreenMetrics();
		// The base refresh has to run first so these copies take its fresh screen width and
		// height.
		bannerWidth = screenWidth;
		bannerHeight = screenHeight;
	}

	public boolean isLargeScreen()
	{
		// The mask keeps only the size bits, and the size constants rise with size, so both large
		// and extra-large layouts pass the >= test.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Sets up the screen and loads an interstitial ad.
	 */
	public void loadInterstitial(Bundle bundle, Preferences preferences, AdClosedListener listener)
	{
		// The base screen setup runs before the settings store is built from the same preferences.
		super.initActivity(bundle, preferences);
		adLoading= false;
		
		config= new SettingsStore(this, preferences);
				
		// The trim keeps stray whitespace in the stored ad id out of the load call, and the empty
		// default applies when no id is stored.
		String idAnuncio= config.getInterstitialAdId("").trim();
		
		// The initialization callback does nothing, and the load below starts without waiting for
		// it.
		MobileAds.initialize(this, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{

			}

		});


		AdRequest.Builder _peticionAnuncio= new AdRequest.Builder();
		if (config.isFamilyModeEnabled()
			&& ResourceUtils.allowsFamilyAds(this))
		{
			// Marks the request as designed for families
			Bundle extras = new Bundle();
			// The extras are added to the same builder, so the build() call in the load below
			// carries them.
			extras.putBoolean("is_designed_for_families", true);
			_peticionAnuncio.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}

		// Carga el anuncio
		InterstitialAd.load(
			this,
			idAnuncio,
			_peticionAnuncio.build(),
			new InterstitialLoadCallback(this, listener)
		);
	}
}

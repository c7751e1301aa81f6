package app.quiz.exam;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Publishes the loaded ad through the activity's public field. It keeps the listener for the
 * content callback.
 */
class InterstitialLoadCallback extends InterstitialAdLoadCallback
{
	final InterstitialActivity activity;
	final AdClosedListener listener;

	/**
	 * Stores the activity and callback for interstitial loading.
	 */
	InterstitialLoadCallback(InterstitialActivity activity, AdClosedListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Handles interstitial loading failure.
	 */
	@Override
	public void onAdFailedToLoad(LoadAdError adError) {
		// A failed load leaves no ad to show; the listener is not called.
		activity.interstitialAd = null;
	}

	/**
	 * Stores the loaded interstitial ad and attaches its content callback.
	 */
	@Override
	public void onAdLoaded(InterstitialAd ad) {
		activity.interstitialAd = ad;
		// The content callback reaches the activity and listener through this object.
		ad.setFullScreenContentCallback(new InterstitialContentCallback(this));
	}
}

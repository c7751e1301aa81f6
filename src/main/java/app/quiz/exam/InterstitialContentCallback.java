package app.quiz.exam;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback
{
	final InterstitialLoadCallback loadCallback;

	/**
	 * Stores the load callback that owns this content callback.
	 */
	InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}

	/**
	 * Clears the interstitial reference after it closes.
	 */
	@Override
	public void onAdDismissedFullScreenContent() {
		super.onAdDismissedFullScreenContent();

		// The reference is cleared before the listener runs, so the listener never sees a used ad.
		loadCallback.activity.interstitialAd = null;
		loadCallback.listener.onAdClosed();
	}

	/**
	 * Clears the reference when the advertisement fails to show.
	 */
	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		super.onAdFailedToShowFullScreenContent(adError);

		// The listener is called as on dismissal, so the flow goes on without the ad.
		loadCallback.activity.interstitialAd = null;
		loadCallback.listener.onAdClosed();
	}

	/**
	 * Clears the reference once the full-screen content is shown.
	 */
	@Override
	public void onAdShowedFullScreenContent() {
		super.onAdShowedFullScreenContent();

		// Cleared as soon as the ad is shown, so it cannot be shown twice; clearing again on
		// dismissal is harmless.
		loadCallback.activity.interstitialAd = null;
	}
}

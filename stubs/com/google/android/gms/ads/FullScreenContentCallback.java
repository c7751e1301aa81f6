package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' FullScreenContentCallback: empty hooks that subclasses override. */
public class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdShowedFullScreenContent() {
	}
}

package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for Google Mobile Ads' AdRequest: holds nothing, as no ad is ever served. */
public class AdRequest {
	public static class Builder {
		/**
		 * The extras are dropped here, unlike the real builder, which keeps them for the request.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

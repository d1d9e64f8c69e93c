// Stand-in for the AdMob SDK (not rebuilt): what a banner tells of its ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

// Stand-in for the AdMob SDK (not rebuilt): what a banner or a full-screen ad tells of its ad.
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and onAdLeftApplication, unlike the SDK's AdListener.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}

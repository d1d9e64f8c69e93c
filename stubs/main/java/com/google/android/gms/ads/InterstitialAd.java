// Stand-in for the AdMob SDK's full-screen ad (the ad service is not rebuilt): loadAd reports it
// loaded later, and show() shows a blank black full-screen placeholder, once; closing it tells the listener.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private boolean loaded;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Never calls onAdLoaded, unlike the SDK's InterstitialAd, which tells its listener when the
	 * ad loads, so callers learn of it only through isLoaded.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (adListener != null) adListener.onAdClosed();
			}
		});
		ad.show();
	}
}

// Stand-in for the Adam SDK's full-screen ad (the ad service is not rebuilt): loadAd shows a blank
// black full-screen placeholder later, on the main thread, and reports it loaded.
package net.daum.adam.publisher;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
	private final Context context;
	private AdView.OnAdLoadedListener loadedListener;

	public AdInterstitial(Context context) {
		this.context = context;
	}

	public void setClientId(String clientId) {
	}

	public void setOnAdLoadedListener(AdView.OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(AdView.OnAdFailedListener listener) {
	}

	public void setOnAdClosedListener(AdView.OnAdClosedListener listener) {
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
				if (loadedListener != null) loadedListener.OnAdLoaded();
			}
		});
	}
}

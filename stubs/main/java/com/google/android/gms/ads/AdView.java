// Stand-in for the AdMob SDK's banner (the ad service is not rebuilt): loadAd serves a blank
// grey placeholder of the banner's size and reports it loaded, later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Checks nothing before posting, unlike the SDK's AdView, which throws IllegalStateException
	 * when size or ad unit id is unset; an unset size fails later in the posted run.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				float density = getResources().getDisplayMetrics().density;
				setMinimumWidth((int) (adSize.width * density));
				setMinimumHeight((int) (adSize.height * density));
				setBackgroundColor(Color.GRAY);
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public void destroy() {
		adListener = null;
	}
}

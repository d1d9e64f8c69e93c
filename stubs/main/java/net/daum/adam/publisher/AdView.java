// Stand-in for the Adam SDK's banner (the ad service is not rebuilt): once attached to a window it
// serves a blank dark-blue placeholder and reports it loaded, later, on the main thread.
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.AdError;

/**
 * Every setter but setOnAdLoadedListener ignores its argument, so click, failure, will-load and
 * close callbacks never fire, unlike the Adam SDK, whose banner requests real ads.
 */
public class AdView extends FrameLayout {
	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	private OnAdLoadedListener loadedListener;

	public AdView(Context context) {
		super(context);
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
	}

	public void setClientId(String clientId) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAnimationType(AnimationType type) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			public void run() {
				setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
				setBackgroundColor(Color.rgb(0, 0, 128));
				if (loadedListener != null) loadedListener.OnAdLoaded();
			}
		});
	}

	public void destroy() {
		loadedListener = null;
	}
}

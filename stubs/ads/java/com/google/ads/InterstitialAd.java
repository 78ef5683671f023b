// Stand-in for the ad SDK: no registry here serves it. With no network, every load is
// received at once (posted to the main thread), and showing one only logs it and reports it
// presented. Closing it is the user's act, so nothing here calls onDismissScreen.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private AdListener listener;

	/**
	 * Both arguments are ignored in this stub; the SDK uses the ad unit id to request its ads.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "show");
		listener.onPresentScreen(this);
	}
}

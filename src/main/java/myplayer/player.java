/*
 * Full-screen player that plays the first ID of a "VIds" list passed in the launching intent's
 * extras. onCreate requests an interstitial, records the ID as watched, and streams an MP4 whose
 * URL is built from prefixes of the ID. When playback completes with more than one ID left, the
 * head is removed and a new player is started with the shorter list while this one finishes.
 * Otherwise the activity just closes. The activity is its own ad listener, so closing an ad
 * resumes playback.
 */
package myplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.lanvivel.trickforbsivccraft.R;

import java.util.ArrayList;

public class player extends BaseActivity implements AdListener {
	protected Bundle basket;
	protected String mVideoId = null;
	ArrayList<String> VIds = null;
	String tag = "mytag";
	VideoView mVideoView = null;
	AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PreloadInterstitialAd();
		showInterstitialAd();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.player);
		// The activity must be started with extras; without them this is null and the next line
		// throws.
		basket = getIntent().getExtras();
		VIds = basket.getStringArrayList("VIds");
		Log.i("tg", "VIds =>" + (VIds == null ? 0 : VIds.size()));
		// A missing or empty list closes the player before any view is set up.
		if (VIds == null || VIds.size() == 0) {
			finish();
			return;
		}
		String ID = VIds.get(0);
		addToWatched(ID);
		setupView(ID);
		setupView(ID);
	}

	@SuppressLint("NewApi")
	private void setupView(String ID) {
		// Videos are stored under folders named by prefixes of the ID
		String link = "http://media-host.example/vd/";
		// For ID "AbCdEf" the path becomes a/ab/abcd/abcdef.mp4 once lowercased. An ID shorter
		// than four characters throws StringIndexOutOfBoundsException.
		link += ID.subSequence(0, 1) + "/";
		link += ID.subSequence(0, 2) + "/";
		link += ID.subSequence(0, 4) + "/";
		link += ID + ".mp4";

		Uri uri = Uri.parse(link.toLowerCase());
		Point size = new Point();
		WindowManager w = getWindowManager();
		int Measuredwidth, Measuredheight;
		// Display.getSize exists from API 13; older devices use getWidth and getHeight instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			Measuredwidth = size.x;
		    Measuredheight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			Measuredwidth = d.getWidth();
		    Measuredheight = d.getHeight();
		}
		AdSize adSize;
		if (Measuredwidth <= 468) {
			// width up to 468: smart banner
			adSize = AdSize.SMART_BANNER;
		} else if (Measuredwidth <= 728) {
			// 468 < width <= 728: IAB banner
			adSize = AdSize.IAB_BANNER;
		} else {
			adSize = AdSize.IAB_BANNER;
		}
		Log.i("tg", "w => " + Measuredwidth);

		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(uri);
		mVideoView.requestFocus();
		mVideoView.start();
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i("tg", "onCompletion ==> OK");
				// The list is shared through the same extras bundle, so each relaunch receives the
				// remaining IDs in their original order.
				if (VIds.size() > 1) {
					VIds.remove(0);
					if (VIds.size() > 0) {
						Intent i = new Intent(player.this, player.class);
						basket.putStringArrayList("VIds", VIds);
						i.putExtras(basket);
						// CLEAR_TOP, together with finish, stops a stack of one player per video
						// from building up.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
						startActivity(i);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
		// Requests the interstitial created in onCreate; it is shown only if it arrives later
		// through onReceiveAd.
		OpenPreloadedInterstitialAd();
		super.onBackPressed();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		Log.i(tag, "onDismissScreen");
		// Playback resumes after an interstitial closes, if a video was set up.
		if (mVideoView != null)
			mVideoView.start();
		if (adView != null) {
			adView.destroy();
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.i(tag, "onFailedToReceiveAd");
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		Log.i(tag, "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		Log.i(tag, "onPresentScreen");
	}

}

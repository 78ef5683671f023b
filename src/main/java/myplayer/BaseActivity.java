/*
 * Base activity that runs an interstitial ad and keeps video ID lists in the app's private
 * preferences. A subclass creates the interstitial and requests it. This activity is registered as
 * the ad listener, so onReceiveAd shows the ad once it has loaded. Watched and favorite IDs are
 * each held as one semicolon-joined string under a fixed key, read back with a missing value
 * turned into an empty string and written through setPref. The static showRateDialog works on any
 * Context and uses three boolean flags to decide whether to prompt.
 */
package myplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.lanvivel.trickforbsivccraft.R;

public abstract class BaseActivity extends Activity implements
		AdListener {
	/**
	 * Assigned by PreloadInterstitialAd or showInterstitialAd. OpenPreloadedInterstitialAd needs
	 * one of them to run first, or it throws NullPointerException.
	 */
	InterstitialAd interstitial;

	protected void PreloadInterstitialAd() {
		interstitial = new InterstitialAd(this, getString(R.string.adID));
	}

	/**
	 * Requests an ad for the interstitial created earlier and does not show it; showing happens in
	 * onReceiveAd when the ad arrives.
	 */
	protected void OpenPreloadedInterstitialAd() {
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	}

	/**
	 * Builds a new interstitial on each call, replacing any earlier one in the field, then
	 * requests it.
	 */
	protected void showInterstitialAd() {
		interstitial = new InterstitialAd(this, getString(R.string.adID));
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");
		// Identity check: only the interstitial currently in the field is shown, so an ad arriving
		// for a replaced instance is only logged.
		if (ad == interstitial) {
			interstitial.show();
		}
	}

	private void OpenUrl(int urlRid) {
		System.out.println("Goooing");
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(getResources().getString(urlRid)));
		startActivity(browserIntent);
	}

	public void ClickEvent(View v) {
		// Expects each clicked view to carry a tag; a null tag throws NullPointerException.
		Log.i("tg", "v.getTag().toString() ==> " + v.getTag().toString());
	}

	public String getFavoriteVideosString() {
		SharedPreferences preferences = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		String temp = preferences.getString("FavoriteVideoIds", null);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	public String getwatchedVideosString() {
		SharedPreferences preferences = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		String temp = preferences.getString("watchedVideoIds", null);
		if (temp == null) {
			temp = "";
		}
		return temp;
	}

	public void addToWatched(String newVID) {
		SharedPreferences preferences = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		String watchedVideoIds = preferences.getString("watchedVideoIds", null);
		if (watchedVideoIds == null) {
			watchedVideoIds = "";
		}
		// The newest ID is put first: with "b;a" stored, adding "c" gives "c;b;a". When nothing is
		// stored yet, the result is "c;". Repeated IDs are not checked, so the same ID can appear
		// more than once.
		setPref("watchedVideoIds", newVID + ";" + watchedVideoIds);
	}

	public static void showRateDialog(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences(
				mContext.getPackageName(), Context.MODE_PRIVATE);
		final boolean hasRate = prefs.getBoolean("HAS_RATE", false);
		final boolean NoThanks = prefs.getBoolean("NoThanks", false);
		// A missing flag counts as true, so a fresh install reaches the else branch on its first
		// call.
		boolean firstTime = prefs.getBoolean("First", true);
		// The dialog is never shown on the first call; that call only clears the flag
		if (!firstTime) {
			// Once a user has rated or declined, they are never prompted again. "Later" sets no
			// flag, so the prompt returns on the next call.
			if (!hasRate && !NoThanks) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				String message = mContext.getString(R.string.AlterRate);
				builder.setMessage(message)
						.setTitle(mContext.getString(R.string.title_menu_rate))
						.setIcon(mContext.getApplicationInfo().icon)
						.setCancelable(false)
						.setPositiveButton(
								mContext.getString(R.string.rateNow),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// The flag is committed before the store intent starts, so
										// the prompt stays off even if starting that intent
										// throws.
										prefs.edit()
												.putBoolean("HAS_RATE", true)
												.commit();
										Intent marketIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ mContext
																.getPackageName()));
										marketIntent
												.setPackage("com.android.vending");
										// The context may not be an Activity, and starting an
										// activity from a non-Activity context requires NEW_TASK.
										marketIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(marketIntent);
										dialog.dismiss();
									}
								})
						.setNeutralButton(mContext.getString(R.string.later),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setNegativeButton(
								mContext.getString(R.string.noThanks),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										prefs.edit()
												.putBoolean("NoThanks", true)
												.commit();
										dialog.dismiss();
									}
								});
				builder.create().show();
			}
		} else
			prefs.edit().putBoolean("First", false).commit();

	}

	public void setPref(String name, String val) {
		Log.i("tg", "set " + name + "  val >>= " + val);
		SharedPreferences preferences = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		// commit writes synchronously before returning, so a read right after sees the new value.
		preferences.edit().putString(name, val).commit();
	}

	public String[] getFavoriteVideosArray() {
		SharedPreferences preferences = getSharedPreferences(getPackageName(),
				Activity.MODE_PRIVATE);
		String temp = preferences.getString("FavoriteVideoIds", null);
		if (temp == null) {
			temp = "";
		}
		// split drops trailing empty pieces, so "c;b;" yields two IDs. An empty stored value still
		// yields one empty string.
		String[] t = temp.split(";");
		if (t == null)
			t = new String[0];
		return t;
	}
}

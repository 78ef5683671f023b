/*
 * Launches the app the way the launcher would, builds every list row, waits for all thumbnails to
 * arrive from the image host and prints each row's title, duration, star, watched mark and
 * thumbnail state. Launch starts the host before the activity, so thumbnail requests made during
 * setup already have a server. AppTest reuses launch, rows, text, waitFor and thumbnailServed, so
 * changing them changes those tests too.
 */
package com.lanvivel.trickforbsivccraft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import imagehost.ImageHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, Android's stand-in here, with the image-host stand-in, and
 * prints the list screen. Run as: mvn -q test -Dtest=Start (Surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Activity activity = launch();
		View[] rows = rows(activity);
		// Every row must show a served thumbnail before printing, or waitFor's timeout runs out.
		waitFor(() -> {
			for (View row : rows) {
				if (!thumbnailServed(row)) {
					return false;
				}
			}
			return true;
		});
		System.out.println("== " + activity.getTitle());
		for (View row : rows) {
			System.out.println(text(row, R.id.itemDescription) + " | " + text(row, R.id.duration)
					+ " | " + (((CheckBox) row.findViewById(R.id.favbutton)).isChecked() ? "starred" : "not starred")
					+ " | " + (row.findViewById(R.id.watched).getVisibility() == View.VISIBLE ? "watched" : "not watched")
					+ " | thumbnail " + (thumbnailServed(row) ? "loaded" : "not loaded"));
		}
	}

	/** Starts the image host, then the activity of the manifest's launcher intent, as Android would. */
	static Activity launch() throws Exception {
		ImageHost.start();
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the manifest's main launcher activity; if the
		// manifest declares none, this is null and the next line throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Every row of the list, as its adapter builds it when the list scrolls to it. */
	static View[] rows(Activity activity) {
		ListView list = activity.findViewById(R.id.ListView2);
		ListAdapter adapter = list.getAdapter();
		// getView with a null convertView builds a new row each time, so rows share no views, and
		// none of them is attached to the list.
		View[] rows = new View[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getView(i, null, list);
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Image loads run on the loader's threads and show on the main looper. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 tries of 25 ms, about five seconds; on timeout it returns without failing,
		// so callers must assert afterwards.
		for (int tries = 0; tries < 200 && !done.getAsBoolean(); tries++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The host's thumbnails are 32 by 24; the stub, empty and error images are smaller squares. */
	static boolean thumbnailServed(View row) {
		Drawable d = ((ImageView) row.findViewById(R.id.photo)).getDrawable();
		// Only a 32 by 24 drawable counts as served, since every other image the row can show is a
		// smaller square.
		return d != null && d.getIntrinsicWidth() == 32 && d.getIntrinsicHeight() == 24;
	}
}

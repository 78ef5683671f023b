/*
 * Robolectric tests that drive the list screen and the player purely through intents, clicks and
 * shared preferences, asserting what each screen shows and which intent it starts next. Each test
 * launches MainActivity or player, idles the main looper so that posted work such as the ad stub's
 * receipt runs, and then reads rows back through the Start helpers. The tests share the preference
 * file named after the package, which starts empty in each test because Robolectric gives every
 * test a fresh application. Only the first test calls Start.launch, so it alone starts the image
 * host that thumbnails need.
 */
package com.lanvivel.trickforbsivccraft;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import myplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * JUnit builds a new instance per test, so these fields are read again from that test's fresh
	 * application.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * ids and names are parallel by index; the play test implies exactly twelve ids, since
	 * clicking row 9 hands over only ids 9 to 11.
	 */
	private final String[] ids = app.getResources().getStringArray(R.array.vURL);
	private final String[] names = app.getResources().getStringArray(R.array.vName);
	/**
	 * Mode 0 is private; the asserts on stars and watched marks only hold if the app keeps them in
	 * this same file.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);

	@Test
	public void listShowsTheCatalogueWithItsMarksAndThumbnails() throws Exception {
		// Each stored id ends in ";", so this stars row 1 and marks row 2 watched; commit writes
		// synchronously, before the activity reads the file.
		prefs.edit().putString("FavoriteVideoIds", ids[1] + ";")
				.putString("watchedVideoIds", ids[2] + ";").commit();
		MainActivity list = (MainActivity) Start.launch();
		View[] rows = Start.rows(list);
		assertEquals(names.length, rows.length);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(names[i], Start.text(rows[i], R.id.itemDescription));
			assertEquals(i == 1, ((CheckBox) rows[i].findViewById(R.id.favbutton)).isChecked());
			assertEquals(i == 2, rows[i].findViewById(R.id.watched).getVisibility() == View.VISIBLE);
		}
		// Durations show as minutes and seconds, for example 125 s gives 02:05.
		assertEquals("02:05", Start.text(rows[0], R.id.duration));
		assertEquals("00:48", Start.text(rows[1], R.id.duration));

		// An id the host has no file for gets the code's failure image; no durations leave it blank.
		View missing = list.new ItemAdapter(list, new String[] {"Gone"}, new String[] {"NoSuchId"}, null)
				.getView(0, null, (ListView) list.findViewById(R.id.ListView2));
		// The error image is recognised by its intrinsic width, because a freshly loaded drawable
		// is never the same object as the one fetched here.
		ImageView photo = missing.findViewById(R.id.photo);
		int errorWidth = list.getDrawable(R.drawable.ic_error).getIntrinsicWidth();
		// waitFor gives up silently after about five seconds, which is why both conditions are
		// asserted again below.
		Start.waitFor(() -> Start.thumbnailServed(rows[0])
				&& photo.getDrawable().getIntrinsicWidth() == errorWidth);
		assertTrue(Start.thumbnailServed(rows[0]));
		assertEquals(errorWidth, photo.getDrawable().getIntrinsicWidth());
		// A null durations array leaves the duration text empty.
		assertEquals("", Start.text(missing, R.id.duration));
		// The inner ItemAdapter needs an enclosing MainActivity, hence list.new.
		View hourLong = list.new ItemAdapter(list, new String[] {"Long"}, new String[] {ids[0]}, new int[] {3725})
				.getView(0, null, (ListView) list.findViewById(R.id.ListView2));
		// 3725 s is 1 h 2 min 5 s, so from one hour on an hours field is added in front.
		assertEquals("01:02:05", Start.text(hourLong, R.id.duration));
	}

	@Test
	public void ratePromptComesAfterTheFirstLaunchUntilAnswered() {
		// The very first launch shows no prompt; the second launch does.
		assertNull(launchForPrompt());
		// The neutral answer stores neither key, so the next launch prompts again.
		click(launchForPrompt(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs.contains("HAS_RATE") || prefs.contains("NoThanks"));
		click(launchForPrompt(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("NoThanks", false));
		assertNull(launchForPrompt());
	}

	@Test
	public void rateNowOpensTheStoreAndEndsThePrompt() {
		// Storing First as false skips the launch that would otherwise show no prompt.
		prefs.edit().putBoolean("First", false).commit();
		click(launchForPrompt(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("HAS_RATE", false));
		// The rating intent is expected to open this package's store page through the store app's
		// own package.
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.lanvivel.trickforbsivccraft", market.getDataString());
		assertEquals("com.android.vending", market.getPackage());
		assertNull(launchForPrompt());
	}

	@Test
	public void menuOpensFavouritesAndSearch() {
		MainActivity list = launch(new Intent(app, MainActivity.class));
		assertNotNull(list.getActionBar());
		// RoboMenu is an in-memory menu, so the activity can inflate its options without a real
		// window.
		Menu menu = new RoboMenu(list);
		assertTrue(list.onCreateOptionsMenu(menu));
		// Favourites and search reuse MainActivity, told apart only by the boolean extras myfav
		// and search.
		list.onOptionsItemSelected(menu.findItem(R.id.ic_favorite));
		Intent fav = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), fav.getComponent().getClassName());
		assertTrue(fav.getBooleanExtra("myfav", false));
		list.onOptionsItemSelected(menu.findItem(R.id.ic_search));
		assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("search", false));
	}

	@Test
	public void searchNarrowsRowsAndClicksFollowTheNarrowedRows() {
		// The controller is kept so the same activity can be recreated further down.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("search", true)).setup();
		MainActivity search = controller.get();
		assertEquals(app.getString(R.string.search_key), search.getTitle().toString());
		EditText box = search.findViewById(R.id.search_string);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Each setText is expected to refilter at once, with no idle, since rows are read straight
		// after.
		box.setText("zzz");
		assertEquals(0, Start.rows(search).length);
		box.setText("");
		assertEquals(names.length, Start.rows(search).length);
		box.setText("CASTLE");
		// The narrowed rows keep catalogue order: here catalogue rows 0, 2 and 9.
		assertEquals(Arrays.asList(names[0], names[2], names[9]), rowNames(search));

		// Position 1 of the narrowed list is catalogue row 2, and the queue holds only the
		// narrowed rows from there on, so ids 2 and 9 rather than ids 2 to 11.
		shadowOf((ListView) search.findViewById(R.id.ListView2)).performItemClick(1);
		assertEquals(Arrays.asList(ids[2], ids[9]), playerIds(shadowOf(search).getNextStartedActivity()));

		// Turning the screen keeps the typed text, and with it the narrowed rows.
		MainActivity turned = controller.recreate().get();
		assertEquals("CASTLE", ((EditText) turned.findViewById(R.id.search_string)).getText().toString());
		assertEquals(Arrays.asList(names[0], names[2], names[9]), rowNames(turned));
	}

	@Test
	public void starsKeepFavouritesThatTheirScreenListsInCatalogueOrder() {
		MainActivity list = launch(new Intent(app, MainActivity.class));
		View[] rows = Start.rows(list);
		// Starring row 5 before row 0 still lists 0 then 5, so favourites follow catalogue order,
		// not the order they were starred in.
		rows[5].findViewById(R.id.favbutton).performClick();
		rows[0].findViewById(R.id.favbutton).performClick();
		// Every favourites screen is a new launch, so each star click must already be saved by the
		// time it starts.
		assertEquals(Arrays.asList(names[0], names[5]), rowNames(launchFavourites()));
		rows[0].findViewById(R.id.favbutton).performClick();
		assertEquals(Arrays.asList(names[5]), rowNames(launchFavourites()));
		rows[5].findViewById(R.id.favbutton).performClick();
		assertEquals(0, Start.rows(launchFavourites()).length);
	}

	@Test
	public void rowClickPlaysUpToTenVideosOneAfterAnother() {
		MainActivity list = launch(new Intent(app, MainActivity.class));
		ListView listView = list.findViewById(R.id.ListView2);
		shadowOf(listView).performItemClick(0);
		// Row 0 hands over ten ids, rows 0 to 9, in catalogue order.
		assertEquals(Arrays.asList(ids).subList(0, 10), playerIds(shadowOf(list).getNextStartedActivity()));
		shadowOf(listView).performItemClick(9);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(player.class.getName(), play.getComponent().getClassName());
		List<String> handed = new ArrayList<>(playerIds(play));
		// From row 9 only three ids remain, so the queue is shorter than ten.
		assertEquals(Arrays.asList(ids[9], ids[10], ids[11]), handed);

		// The player plays the first id it is handed and is expected to be in the started state
		// straight after setup.
		player first = Robolectric.buildActivity(player.class, play).setup().get();
		assertEquals("http://media-host.example/vd/c/ca/cato/cato10se.mp4",
				shadowOf(video(first)).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(video(first)).getCurrentVideoState());
		// Starting playback is expected to mark the id watched, as a fresh list launch shows.
		assertTrue(Start.rows(launch(new Intent(app, MainActivity.class)))[9]
				.findViewById(R.id.watched).getVisibility() == View.VISIBLE);

		// Completion is fired by hand with a null MediaPlayer; the player should finish and pass
		// the rest of the queue to a new player.
		shadowOf(video(first)).getOnCompletionListener().onCompletion(null);
		assertTrue(first.isFinishing());
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(handed.subList(1, 3), playerIds(next));

		// With a single id left, completion finishes the player and starts nothing more.
		player last = Robolectric.buildActivity(player.class, new Intent(app, player.class)
				.putStringArrayListExtra("VIds", new ArrayList<>(handed.subList(2, 3)))).setup().get();
		shadowOf(video(last)).getOnCompletionListener().onCompletion(null);
		assertTrue(last.isFinishing());
		assertNull(shadowOf(last).getNextStartedActivity());

		// An empty queue makes the player finish during setup itself.
		player empty = Robolectric.buildActivity(player.class, new Intent(app, player.class)
				.putStringArrayListExtra("VIds", new ArrayList<String>())).setup().get();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void interstitialsShowOnListsAndPlaybackResumesWhenOneCloses() {
		launch(new Intent(app, MainActivity.class));
		// The ad stub logs one line under InterstitialAd for each show, so the count of those
		// lines counts interstitials shown.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		player play = Robolectric.buildActivity(player.class, new Intent(app, player.class)
				.putStringArrayListExtra("VIds", new ArrayList<>(Arrays.asList(ids[0])))).setup().get();
		// Idling runs the ad receipt that the stub posted, which is what makes the player's
		// interstitial show.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
		// The video is paused by hand, so the later START state can only come from
		// onDismissScreen.
		video(play).pause();
		play.onDismissScreen(null);
		assertEquals(ShadowVideoView.START, shadowOf(video(play)).getCurrentVideoState());

		// A player started with no ids still shows its ad, and closing it must not crash.
		player empty = Robolectric.buildActivity(player.class, new Intent(app, player.class)
				.putStringArrayListExtra("VIds", new ArrayList<String>())).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ShadowLog.getLogsForTag("InterstitialAd").size());
		// Nothing is asserted; the call only must not throw.
		empty.onDismissScreen(null);
	}

	/**
	 * setup runs create, start and resume; the idle then runs what they posted, such as the stub's
	 * ad receipt.
	 */
	private MainActivity launch(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private MainActivity launchFavourites() {
		MainActivity fav = launch(new Intent(app, MainActivity.class).putExtra("myfav", true));
		assertEquals(app.getString(R.string.myFavePageName), fav.getTitle().toString());
		return fav;
	}

	/** The rate prompt that a plain launch shows, or null. */
	private AlertDialog launchForPrompt() {
		// The latest dialog is compared by identity; if a launch shows none, the same object comes
		// back and null is returned.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		launch(new Intent(app, MainActivity.class));
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		return after == before ? null : after;
	}

	private static void click(AlertDialog dialog, int button) {
		assertNotNull(dialog);
		dialog.getButton(button).performClick();
		// Idling lets work posted by the click run before the caller checks preferences or
		// intents.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> rowNames(MainActivity activity) {
		List<String> shown = new ArrayList<>();
		for (View row : Start.rows(activity)) {
			shown.add(Start.text(row, R.id.itemDescription));
		}
		return shown;
	}

	private static List<String> playerIds(Intent intent) {
		// The queue of ids travels in the VIds string-list extra.
		return intent.getExtras().getStringArrayList("VIds");
	}

	private static VideoView video(player activity) {
		return activity.findViewById(R.id.video_view);
	}
}

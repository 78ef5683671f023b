/*
 * Base activity for the video list screens. It supplies the menu that reopens MainActivity in
 * favourites or search mode, and it stores favourites in shared preferences as one string of ids,
 * each followed by ";". Its ItemAdapter renders rows with title, duration, favourite checkbox,
 * watched marker and a thumbnail fetched through Universal Image Loader. favStringList and
 * watchStringList are cached copies that getView checks. They are refreshed in onStart and in each
 * adapter constructor, and addToFav and removeFromFav update them too. The pause flags survive
 * recreation through the saved instance state.
 */
package myplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanvivel.trickforbsivccraft.MainActivity;
import com.lanvivel.trickforbsivccraft.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AbsListViewBaseActivity extends BaseActivity  
{
	protected AbsListView listView;
	/**
	 * Process-wide loader singleton; onCreate configures it before any adapter asks it to display
	 * an image.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	/**
	 * These initial values match the defaults used when restoring, so a bundle missing either key
	 * gives the same state as a fresh start.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	/**
	 * Newest favourite first, for example "b;a;", the same format as the stored preference.
	 */
	public String favStringList  = "";
	public String watchStringList = "";

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
		@Override
		    public void onRestoreInstanceState(Bundle savedInstanceState) { 
		        super.onRestoreInstanceState(savedInstanceState);
		        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);    
		        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
		}
		public boolean onCreateOptionsMenu(Menu menu)
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.main, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{
			boolean handled = true;
			// Both handled items open a new MainActivity with one boolean extra set; any other
			// item goes to the superclass.
			if (item.getItemId() == R.id.ic_favorite ) 
			{
				Intent mySearch = new Intent(this, MainActivity.class);
				mySearch.putExtra("myfav", true);
				startActivity(mySearch);
				
			}
			else
			if (item.getItemId() == R.id.ic_search ) 
			{
				Intent mySearch = new Intent(this, MainActivity.class);
				mySearch.putExtra("search", true);
				startActivity(mySearch);

			}
			else
			{
				handled = super.onOptionsItemSelected(item); 
			}
			return handled; 
		}


		/**
		 * Prepends to the value re-read from preferences, so "a;" becomes "b;a;" after adding b.
		 * An id that is already present is prepended again.
		 */
		public void addToFav(String newVID) 
		{
			String favIds=     getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getString("FavoriteVideoIds", "");

			favStringList = newVID+";"+favIds;


			setPref("FavoriteVideoIds", newVID+";"+favIds);
		}
		/**
		 * String.replace removes every occurrence of id followed by ";", for example "b;a;" minus
		 * a gives "b;", and duplicates from addToFav go too.
		 */
		public void removeFromFav(String newVID) 
		{
			String favIds=     getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE).getString("FavoriteVideoIds", "");

			favIds = favIds.replace(newVID+";", "");
			favStringList = favIds;
			setPref("FavoriteVideoIds" , favIds);
		}

		@Override
		public void onResume() {
			super.onResume();

			applyScrollListener();
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			// Configured before super.onCreate because MainActivity's onCreate calls this first
			// and then builds an adapter whose rows call displayImage.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

			super.onCreate(savedInstanceState);

		}
		@Override 
		protected void onStart()
		{

			Log.i("tg", "getOnStart");
			// Re-read on every start so the list reflects favourite and watched changes made on
			// other screens before returning here.
			favStringList = getFavoriteVideosString();
			watchStringList = getwatchedVideosString();
			super.onStart();

		}

		private void applyScrollListener() {
		}
		
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
			outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
		}
		
		/**
		 * getCount uses ImgIDs, so Titles, and Durations when not null, must be at least as long
		 * as ImgIDs or getView indexes past their end.
		 */
		public class ItemAdapter extends BaseAdapter 
		{
			/**
			 * Three states: null means untried, true means the asset loaded, false means loading
			 * failed and later rows skip the attempt. While true, the typeface is still created
			 * again for every row.
			 */
			Boolean isFontExist = null;
			

			private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			private final Activity context;
			private final String[] Titles;
			private final String[] ImgIDs;
			private final int [] Durations;

			DisplayImageOptions options;

			public ItemAdapter(Activity context, String[] VTitles, String[] VImgIDs  ,	int [] VDurations) 
			{
				this.context = context;
				this.Titles = VTitles;
				this.ImgIDs = VImgIDs;
				this.Durations = VDurations;
				
				// Refreshing here means each new adapter, including one made per search keystroke,
				// sees the current preference values.
				favStringList = getFavoriteVideosString();
				watchStringList = getwatchedVideosString();

				// A stub is shown while loading, a separate image for an empty URI or a failure,
				// results are cached in memory and on disc, and corners are rounded with radius 5.
				options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.ic_stub)
						.showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.ic_error)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(5))
						.build();
			}

			@Override
			public int getCount() 
			{
				return ImgIDs.length;
			}

			@Override
			public Object getItem(int position) {
				// Returns the boxed position, not the video id.
				return position;

			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			private class ViewHolder 
			{
				public TextView text;
				public ImageView image;
				public CheckBox Favorite;
				public TextView duration;
				public ImageView watched;
			}
			/**
			 * Worked example: 125 seconds gives "02:05", and 3725 gives "01:02:05".
			 */
			private String getDurationString(int seconds)
			{
				// Hours are shown only when nonzero, so 59 seconds gives "00:59".
				int hours = seconds / 3600;
				int minutes = (seconds % 3600) / 60;
				seconds = seconds % 60;

				return (hours > 0 ? twoDigitString(hours) + ":" : "") + twoDigitString(minutes) + ":" + twoDigitString(seconds);
			} 

			/**
			 * Pads values 0 to 9 with a leading zero and returns larger values unchanged, so 100
			 * hours gives "100".
			 */
			private String twoDigitString(int number)
			{
				if (number == 0) {
					return "00"; 
				}
				if (number / 10 == 0) {
					return "0" + number; 
				}
				return String.valueOf(number);
			}


			@Override
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				View view = convertView;
				ViewHolder holder;
				if (convertView == null)
				{
					view = getLayoutInflater().inflate(R.layout.newitm, parent, false); 
					holder = new ViewHolder();
					holder.text = (TextView) view.findViewById(R.id.itemDescription);
					holder.duration= (TextView) view.findViewById(R.id.duration);
					holder.image = (ImageView) view.findViewById(R.id.photo);
					holder.Favorite = (CheckBox) view.findViewById(R.id.favbutton);
					holder.watched =  (ImageView)  view.findViewById(R.id.watched);
					view.setTag(holder); 
				} else
				{
					holder = (ViewHolder) view.getTag();
					// A recycled row still holds a listener that captured the previous row's id,
					// so it is cleared before this row is bound.
					holder.Favorite.setOnClickListener(null); 
					
				} 

				if(isFontExist == null || isFontExist == true)
				{
					String fontName = getString(R.string.fontName);

					// A font is tried only when the configured name contains a dot, such as
					// "x.ttf", and is loaded from assets/fonts.
					if(fontName.indexOf(".") !=-1)
					{
						try
						{ 
							Typeface font = Typeface.createFromAsset( getAssets(),  "fonts/" + fontName);
							holder.text.setTypeface(font); 
							isFontExist = true;
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							isFontExist = false;
						} 
					} 
				} 

				final String currentID = ImgIDs[position];

				holder.Favorite.setTag(currentID);
				Log.i("tg", "favStringList ==>"+favStringList);
				// Matching on id plus ";" uses the cached string, so a favourite appears checked
				// without reading preferences per row.
				if(favStringList.contains(currentID+";"))
				{
					holder.Favorite.setChecked(true);

				}
				else
				{
					holder.Favorite.setChecked(false);
				}
				if(watchStringList.contains(currentID+";"))
				{
					holder.watched.setVisibility(View.VISIBLE);

				}
				else
				{
					holder.watched.setVisibility(View.GONE);

				}

				holder.Favorite.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// isChecked already reflects the new state when the click arrives, so
						// checking adds and unchecking removes.
						if(cb.isChecked())
						{
							addToFav(currentID);
						}
						else
						{
							removeFromFav(currentID);
						}
					}
				});

				if (Durations != null)
				{
					holder.duration.setText(getDurationString(Durations[position]));
				}
				holder.text.setText(Titles[position]);

				String imageUrl = "http://images.example/Img/";
				// Directory levels come from the first 1, 2 and 4 characters of the id, for
				// example "AbCdE" gives a/ab/abcd/abcde.jpg after lowercasing. Ids shorter than 4
				// characters make substring throw.
				imageUrl	+= currentID.substring(0,1)+"/";
				imageUrl	+= currentID.substring(0,2)+"/";
				imageUrl	+= currentID.substring(0,4)+"/";
				imageUrl	+= currentID;
				imageUrl += ".jpg";

				imageLoader.displayImage(imageUrl.toLowerCase(), holder.image, options, animateFirstListener); 
				return view;
			}
		}

		/**
		 * The static list is shared by all adapters, so a URI fades in for 500 ms only the first
		 * time it finishes loading in the process.
		 */
		private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}
		}

		/**
		 * All four ad callbacks have empty bodies, so ad events have no effect here.
		 */
		public void onDismissScreen(Ad arg0) {
			
		}
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			
		}
		public void onLeaveApplication(Ad arg0) {
			
		}
		public void onPresentScreen(Ad arg0) {
			
		}
	}

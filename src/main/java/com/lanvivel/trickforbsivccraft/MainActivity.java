/*
 * Shows a list of videos drawn from three parallel resource arrays (ids, names, durations) and
 * runs in one of three modes picked from intent extras: search, favourites, or the full list. Each
 * mode fills the "real" arrays, which both the ItemAdapter and the click handler read. The two
 * filters rebuild those arrays from the full catalogue and keep index i in all three describing
 * the same video. A row click starts the player with a run of ids beginning at that row.
 */
package com.lanvivel.trickforbsivccraft;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import myplayer.AbsListViewBaseActivity;
import myplayer.player;

public class MainActivity extends AbsListViewBaseActivity 
{

	/**
	 * Upper bound on how many ids, counted from the clicked row, are handed to the player.
	 */
	int MaxLoopVedio = 10;
	/**
	 * Full catalogue; filterByName walks vName and filterByIds walks vURL while indexing the other
	 * two arrays, so all three must be at least that long.
	 */
	String[] 			vURL = null;
	String[]			vName = null;
	int[]				vDuration = null;
	

	/**
	 * Currently shown subset, null until onCreate; every branch below assigns these before the log
	 * reads vURLreal.length.
	 */
	String[] 			vURLreal = null;
	String[]			vNamereal = null ;
	int[]				vDurationreal = null;

	int AdShowCount = 0; 
	ListView listView;
	EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		listView = (ListView) findViewById(R.id.ListView2);
		// Load the video ids, names and durations from the resource arrays.
		vURL = getResources().getStringArray(R.array.vURL);
		vName = getResources().getStringArray(R.array.vName);
		vDuration = getResources().getIntArray(R.array.vDuration);
		// Check if Search or Fav
		boolean isSearch = getIntent().getBooleanExtra("search", false) ;
		boolean isMyFav = getIntent().getBooleanExtra("myfav", false);
		// Search wins when both extras are true; favourites mode is used only when search is
		// absent.
		if(isSearch)
		{
			setTitle(getString(R.string.search_key));
			editText = (EditText) findViewById(R.id.search_string);
			editText.setVisibility(View.VISIBLE);
			editText.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					// Each keystroke refilters from the full arrays, not from the previous result,
					// so deleting characters widens the list again.
					int textlength = s.length();
					Log.i("textlength=>", " "+textlength);
					filterByName(s);                
					Log.i("vName.length=>"," "+vName.length);
					// A new adapter is installed per change, and its constructor re-reads the
					// favourite and watched strings.
					listView.setAdapter(new ItemAdapter(MainActivity.this, vNamereal,vURLreal, vDurationreal ) );
					Log.i("ad"," List "+s.toString());           
				}

				public void afterTextChanged(Editable s) {}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) { } 

			}); 
			// Until the user types, search mode shows the whole catalogue.
			vURLreal = vURL;
			vNamereal= vName;
			vDurationreal= vDuration;

		}
		else
			if(isMyFav)
			{
				setTitle(getString(R.string.myFavePageName));
				String st  = getFavoriteVideosString();
				filterByIds(st);		

			}
			else
			{
				showRateDialog(this);
				vURLreal = vURL;
				vNamereal= vName;
				vDurationreal= vDuration;
			}
		Log.i("tg", "vURL.length > "+vURLreal.length);
		Log.i("tg", "options > Ready");

		listView.setAdapter(new ItemAdapter(this, vNamereal,vURLreal, vDurationreal ) );		
		showInterstitialAd();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				int countVreminder;
				Bundle bundle = new Bundle();
				// Pass up to MaxLoopVedio ids, starting at the clicked one, to the player.
				countVreminder = vURLreal.length - position;
				if(countVreminder > MaxLoopVedio) 
				{
					countVreminder = MaxLoopVedio;
				}
				Log.i("countVreminder=> ",countVreminder+"");
				// The end index is exclusive, so exactly countVreminder ids are copied.
				String[] vd = Arrays.copyOfRange(vURLreal, position, position + countVreminder);
				ArrayList<String> vIds = new ArrayList<String>(Arrays.asList(vd));    
				Log.i("vIds=> ",vIds.size()+"");
				Intent lVideoIntent = new Intent(MainActivity.this, player.class);
				bundle.putStringArrayList("VIds", vIds);    
				lVideoIntent.putExtras(bundle);
				startActivity(lVideoIntent);
			}
		}); 
	}
	/**
	 * Keeps rows whose name contains s, ignoring case, in catalogue order. An empty s matches
	 * every row because every string contains "". Durations are copied by hand because the list
	 * holds boxed Integers and the field is an int[].
	 */
	public void  filterByName(CharSequence s)
	{
		ArrayList<String> vURLrealTmp = new ArrayList<String>();
		ArrayList<String> vNamerealTmp = new ArrayList<String>();
		ArrayList<Integer> vDurationrealTmp = new ArrayList<Integer>();
		for(int i = 0;i < vName.length;i++)
		{
			String tmpL = vName[i].toLowerCase();
			if(tmpL.contains( (s.toString()).toLowerCase() ))
			{
				vURLrealTmp.add(vURL[i]);
				vNamerealTmp.add(vName[i]);
				vDurationrealTmp.add(vDuration[i]);
			}	
		}
		vURLreal = vURLrealTmp.toArray(new String[0]);
		vNamereal = vNamerealTmp.toArray(new String[0]);
		vDurationreal = new int[vDurationrealTmp.size()];
		
		Log.i("tg", "vDurationrealTmp ==>"+vDurationrealTmp.size());
		for (int i = 0 ; i < vDurationreal.length;i++)
		{
			vDurationreal[i]=vDurationrealTmp.get(i);
		}
		
		
	}
	/**
	 * Keeps each catalogue row whose id followed by ";" appears anywhere in ids. Example: ids
	 * "x;a;" keeps the rows for a and x in catalogue order, not in the order stored. An empty
	 * string keeps nothing.
	 */
	public void filterByIds(String ids )
	{
		
		
		ArrayList<String> vURLrealTmp = new ArrayList<String>();
		ArrayList<String> vNamerealTmp = new ArrayList<String>();
		ArrayList<Integer> vDurationrealTmp = new ArrayList<Integer>();
		
		for (int i = 0; i < vURL.length; i++)
		{
			
			if(ids.contains(vURL[i] + ";"))
			{
				vURLrealTmp.add(vURL[i]);
				vNamerealTmp.add(vName[i]);
				vDurationrealTmp.add(vDuration[i]);
				
				
			}
			
		}
		vURLreal = vURLrealTmp.toArray(new String[0]);
		vNamereal = vNamerealTmp.toArray(new String[0]);
		vDurationreal = new int[vDurationrealTmp.size()];
		
		Log.i("tg", "vDurationrealTmp ==>"+vDurationrealTmp.size());
		for (int i = 0 ; i < vDurationreal.length;i++)
		{
			vDurationreal[i]=vDurationrealTmp.get(i);
		}
		
	} 
	
}

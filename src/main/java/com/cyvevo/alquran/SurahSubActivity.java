/*
 * Shows the verses of one surah in a list and plays their audio one verse after another. The surah
 * index comes from the SURAH_POS extra. The previous/next buttons and the go-to dialog clear and
 * refill the shared surahSubList in place, so the one adapter keeps showing whichever surah
 * iSurahPos points at. Tapping a verse or pressing play starts at currentPlay, and onCompletion
 * moves on until the last verse. An interstitial ad is built in onResume when online, and a single
 * timed check shows it if it has loaded and the screen was not paused.
 */
package com.cyvevo.alquran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyvevo.alquran.adapter.QuranAdapter;
import com.cyvevo.alquran.entity.Quran;
import com.cyvevo.alquran.entity.Surah;

import java.util.ArrayList;

public class SurahSubActivity extends AbQuranActivity implements View.OnClickListener{
	ImageButton btnPre, btnNext;
	TextView tvSurahName;
	ImageView imgSurahName;
	QuranAdapter adapter;
	ArrayList<Surah> surahs;	
	ArrayList<String> spinList;
	ArrayAdapter<String> dataAdapter;
	/**
	 * surahSubList backs the adapter and is only ever cleared and refilled after onCreate.
	 * quransTemp holds the go-to dialog's choice until it is confirmed.
	 */
	ArrayList<Quran> surahSubList, quransTemp;
	/**
	 * Set before a prev/next load starts and cleared in onPostExecute, so a second tap cannot
	 * start an overlapping load.
	 */
	boolean isClicked = false;
	/**
	 * iSurahPos is an index into surahs, not a surah ID. iQuranPos is a 1-based verse position,
	 * where 0 means none was requested.
	 */
	int iSurahPos = 0, iQuranPos = 0;
	LinearLayout llContentSurahName;
	
	/**
	 * Delay in milliseconds before the one ad check: 40000 is 40 seconds.
	 */
	private static int Ads_TIME_OUT = 40000;
	ConnectionDetector cd;
	/**
	 * Set true in onPause and false in onResume, so the delayed check skips showing while the
	 * screen is away.
	 */
	boolean interstitialCanceled;
	InterstitialAd mInterstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		btnPre = (ImageButton)findViewById(R.id.img_btn_pre);
		btnNext = (ImageButton)findViewById(R.id.img_btn_next);
		tvSurahName = (TextView)findViewById(R.id.tv_surah_name);
		imgSurahName = (ImageView)findViewById(R.id.img_surah_name);
		llContentSurahName = (LinearLayout)findViewById(R.id.ll_content_surah_name);
		
		lvQuran =  (ListView)findViewById(R.id.lv_surah_sub);
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		llContentSurahName.setOnClickListener(this);
		
		cd = new ConnectionDetector(getApplicationContext());
		// Posted once per onCreate. It runs on the main thread after the delay and shows the ad
		// only if it exists and has finished loading.
		Handler handler = new Handler();
    	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!interstitialCanceled) {					
					if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					} else if(mInterstitialAd != null && mInterstitialAd.isLoaded())  {
						mInterstitialAd.show();
						Toast.makeText(getApplicationContext(), "hello123", Toast.LENGTH_SHORT).show();
					} 
				}
			}
		}, Ads_TIME_OUT);
    	
		// The intent must carry extras, because getExtras() is dereferenced directly. A missing
		// SURAH_POS reads as 0.
		iSurahPos = getIntent().getExtras().getInt("SURAH_POS");
		iQuranPos = getIntent().getExtras().getInt("QURAN_POS", 0);
		
		// Every surah except positions 0 and 8 gets a header row above its verses
		if (iSurahPos > 0 && iSurahPos != 8) {
			// The header is added as not selectable and sits at list position 0, so verse rows
			// shift by one while it is present.
			lvQuran.addHeaderView(listHeader, null, false);
			isAdderHeader = true;
		} 
		surahs = databaseHelper.getAllSurahs();
		
		// Throws if iSurahPos is outside the surah list.
		surahSubList = databaseHelper.getQuransBySurahNum(surahs.get(iSurahPos).getSurahID());
		adapter = new QuranAdapter(getApplicationContext(), surahSubList);
		lvQuran.setAdapter(adapter);
		if (iQuranPos != 0) {
			// QURAN_POS is 1-based: a value of 5 selects list position 4.
			lvQuran.setSelection(iQuranPos-1);
		}
		
		setView();
		spinList = new ArrayList<String>();
		
		for (Surah surah : surahs) {
			// Builds labels of the form "ID.name". Spinner positions therefore match indexes in
			// surahs, which lets GoTo use the spinner position as iSurahPos.
			spinList.add(surah.getSurahID()+"."+surah.getSurahName());
		}
		
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		lvQuran.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {	        
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on the header row is consumed without opening the dialog.
				if (iSurahPos > 0 && iSurahPos != 8 && position == 0) {
					return true;
				}	
				showAlertLongClick(surahSubList, position);
				return true;
			}
		});	
		
		lvQuran.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skip the header row when it is present
				if (iSurahPos > 0 && iSurahPos != 8) 
					position --;
				
				// Playback starts only when getQuranNotValid returns an empty list. Otherwise
				// AudioNotFound receives that list and nothing plays.
				ArrayList<Quran> qurans = getQuranNotValid(surahSubList);
				if (qurans.size() > 0) {
					AudioNotFound(qurans);
				} else {
					playMenu.setBackgroundResource(R.drawable.play);
					currentPlay = position;
					
					play(currentPlay, surahSubList, true);
					lvQuran.setSelection(currentPlay);
				}
				// The highlight moves to the tapped verse even when the audio was not found.
				adapter.setCur(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void setView() {
		// Builds a drawable name from the surah ID, for example ID 12 gives "sname_12".
		// getIdentifier returns 0 when no such drawable exists.
		String surahName = "sname_"+surahs.get(iSurahPos).getSurahID();
		int resId = getResources().getIdentifier(surahName, "drawable", getPackageName());
		imgSurahName.setImageResource(resId);
		tvSurahName.setText(surahs.get(iSurahPos).getSurahID()+"."+surahs.get(iSurahPos).getSurahName());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Toggles playback: it pauses if audio is playing, otherwise it resumes from currentPlay
		// after the same audio check.
		if (id == R.id.action_play) {
			if (soundPlayer.isPlaying()) {
				playMenu.setBackgroundResource(R.drawable.play);
				soundPlayer.pause();
			} else {				
				ArrayList<Quran> qurans = getQuranNotValid(surahSubList);
				if (qurans.size() > 0) {
					AudioNotFound(qurans);
				} else {
					play(currentPlay, surahSubList);
					lvQuran.setSelection(currentPlay);
				}
			}
			return true;
		} else if (id == R.id.action_goto) {
			GoTo();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_next:
			if (!isClicked) {
				isClicked = true;
				// At the last surah no task runs, so the guard is released at once. The pre button
				// below does the same at index 0.
				if (iSurahPos < surahs.size() - 1) {
					iSurahPos++;
					new DoGetNewSurahSub().execute();
				} else {
					isClicked = false;
				}
			}
			break;
		case R.id.img_btn_pre:
			if (!isClicked) {
				isClicked = true;
				if (iSurahPos > 0) {
					iSurahPos--;
					new DoGetNewSurahSub().execute();
				} else {
					isClicked = false;
				}
			}
			break;
		// Does the same as the play menu item and also moves the adapter highlight to currentPlay.
		case R.id.img_play:
			if (soundPlayer.isPlaying()) {
				playMenu.setBackgroundResource(R.drawable.play);
				soundPlayer.pause();
			} else {				
				ArrayList<Quran> qurans = getQuranNotValid(surahSubList);
				if (qurans.size() > 0) {
					AudioNotFound(qurans);
				} else {
					play(currentPlay, surahSubList);
					lvQuran.setSelection(currentPlay);
					adapter.setCur(currentPlay);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.img_goto:
			GoTo();
			break;
		case R.id.ll_content_surah_name:
			// Tapping the title area switches between the image and text forms of the surah name.
			if (imgSurahName.isShown()) {
				imgSurahName.setVisibility(View.GONE);				
				tvSurahName.setVisibility(View.VISIBLE);
			} else {
				imgSurahName.setVisibility(View.VISIBLE);
				tvSurahName.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Example: with 7 verses and currentPlay 5, verse 6 plays next. When verse 6 finishes,
		// currentPlay resets to 0 and the highlight is cleared with -1.
		if (currentPlay < surahSubList.size() - 1) {				
			currentPlay ++;
			play(currentPlay, surahSubList, true);
			lvQuran.setSelection(currentPlay);
			// smoothScrollToPositionFromTop exists only from API 11, so older devices fall back to
			// smoothScrollToPosition.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
				lvQuran.smoothScrollToPositionFromTop(currentPlay, currentPlay);
			} else {
				lvQuran.smoothScrollToPosition(currentPlay);
			}
			adapter.setCur(currentPlay);
			adapter.notifyDataSetChanged();
		} else {
			// Stopped and reset, so the next play can load the first verse.
			resetToFirstVerse();
			adapter.setCur(-1);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void GoTo() {
		// Works on a copy, so the visible list is unchanged unless the first button is pressed.
		// The neutral button leaves everything as it was.
		quransTemp = new ArrayList<Quran>();
		quransTemp.addAll(surahSubList);
		AlertDialog.Builder myDiag = new AlertDialog.Builder(this);
		LayoutInflater factory = getLayoutInflater();
		View updateview = factory.inflate(R.layout.custom_goto_dialog, null);					
		myDiag.setView(updateview);
		myDiag.setTitle("ወደ ሱራህ አያህ");

		final TextView tv = (TextView) updateview.findViewById(R.id.tv_cus_ayah);
		tv.setText("አያህ 1");
		
		final Spinner spinner = (Spinner) updateview.findViewById(R.id.spinner_surah);        
		final SeekBar seekBar = (SeekBar) updateview.findViewById(R.id.seekBar_ayah);        
		spinner.setAdapter(dataAdapter);
		spinner.setSelection(iSurahPos);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Choosing a surah reloads the staging list and resizes the seek bar to that
            	// surah's verse count.
            	quransTemp.clear();
            	quransTemp.addAll(databaseHelper.getQuransBySurahNum(surahs.get(position).getSurahID()));
            	seekBar.setMax(quransTemp.size());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
		});

		seekBar.setMax(quransTemp.size());
		// Progress is a 1-based verse number. Changes below 1 leave the label at its last value.
		seekBar.setProgress(1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		     @Override
		     public void onProgressChanged(SeekBar seekBar, int iPro, boolean fromUser) {
		    	 if (iPro >= 1)
		    		 tv.setText("አያህ "+iPro);
		     }		
		     @Override
		     public void onStartTrackingTouch(SeekBar seekBar) {}		
		     @Override
		     public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
		myDiag.setNegativeButton("እሺ",	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				surahSubList.clear();
				surahSubList.addAll(quransTemp);
				adapter.notifyDataSetChanged();
				
				// Example: progress 10 selects row 9.
				lvQuran.setSelection(seekBar.getProgress()-1);
				// iSurahPos follows the spinner, which keeps the title and later prev/next steps
				// on the chosen surah; the header and the player follow it as in DoGetNewSurahSub.
				iSurahPos = spinner.getSelectedItemPosition();
				resetToFirstVerse();
				setHeader();
				setView();
				dialog.dismiss();
			}
		});
		myDiag.setNeutralButton("ይቅርብኝ",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog diag = myDiag
				.create();
		diag.show();
	}
	
	/**
	 * Reads the verses of the current iSurahPos in the background. On the UI thread it then refills
	 * surahSubList with them, starts play over, adds or removes the header, refreshes the list,
	 * releases isClicked and updates the title.
	 */
	private class DoGetNewSurahSub extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return databaseHelper.getQuransBySurahNum(surahs.get(iSurahPos).getSurahID());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			surahSubList.clear();
			surahSubList.addAll((ArrayList<Quran>) result);
			// The index and the sound of the surah before do not belong to these rows.
			resetToFirstVerse();
			setHeader();
			adapter.notifyDataSetChanged();
			isClicked = false;
			setView();
			super.onPostExecute(result);

		}
	}

	private void setHeader() {
		// isAdderHeader ensures the header is added at most once and removed only if it is
		// present. It follows the same positions-0-and-8 rule as onCreate.
		if (iSurahPos > 0 && iSurahPos != 8 && !isAdderHeader) {
			lvQuran.addHeaderView(listHeader, null, false);
			isAdderHeader = true;
		}
		
		if ((iSurahPos == 0 || iSurahPos == 8) && isAdderHeader) {
			isAdderHeader = false;
			lvQuran.removeHeaderView(listHeader);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		
	@Override
	protected void OnClickHideTrans() {
		super.OnClickHideTrans();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	    protected void onPause() {
	    	// Dropping the ad and setting the flag prevents the pending timed check from showing
	    	// anything after the screen is left.
	    	mInterstitialAd =null;
			interstitialCanceled = true;
	        super.onPause();
	        
	    }
	 @Override
		protected void onResume() {
			// Each resume clears the flag and builds a fresh ad when a connection is available.
			interstitialCanceled = false;
			callNewInterstitial();
			super.onResume();
		}

		private void requestNewInterstitial() {
			 
			AdRequest adRequest = new AdRequest.Builder().build();

			// Requires mInterstitialAd to be non-null. It is only called right after
			// callNewInterstitial creates it.
			mInterstitialAd.loadAd(adRequest);
		}
		
		private void callNewInterstitial() {
			cd = new ConnectionDetector(this);
			// When offline, no ad is built, and the field keeps its previous value, which is null
			// after onPause.
			if (!cd.isConnectingToInternet()) {
				return;
			}
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));
			requestNewInterstitial();
			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {

				}
			});

		}
		
}

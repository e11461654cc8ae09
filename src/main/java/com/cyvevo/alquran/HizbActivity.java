/*
 * Shows the verses of one hizb in a list and plays their audio one after another, starting from
 * the number passed in the launching intent. Rows are loaded off the main thread by
 * DoGetNewQuranHizb, and its onPostExecute attaches or refreshes the adapter. The previous and
 * next buttons change iHizbNum and start that task again, with isClicked blocking new taps until
 * the load finishes. Row clicks, the play button, the options menu and onCompletion all share the
 * inherited currentPlay index. GoTo builds a pending list in quransTemp that replaces the shown
 * rows only when Ok is pressed.
 */
package com.cyvevo.alquran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import com.cyvevo.alquran.adapter.QuranAdapter;
import com.cyvevo.alquran.entity.Quran;
import com.cyvevo.alquran.entity.Surah;

import java.util.ArrayList;

/**
 * Uses members it does not declare, namely lvQuran, listHeader, playMenu, soundPlayer, currentPlay
 * and databaseHelper, so these come from AbQuranActivity.
 */
public class HizbActivity extends AbQuranActivity implements View.OnClickListener {
	
	ImageButton btnPre, btnNext;
	
	TextView tvSurahName;
	
	ImageView imgSurahName;
	
	LinearLayout llContentSurahName;
	
	ArrayList<String> spinList;
	
	ArrayAdapter<String> dataAdapter;
	
	/**
	 * quranHizbList is what the list shows and what playback walks through, while quransTemp holds
	 * the dialog's pending rows.
	 */
	ArrayList<Quran> quranHizbList, quransTemp;
	
	QuranAdapter adapter;
	
	/**
	 * Every surah, read once; setView names the surah of the first verse shown from it.
	 */
	ArrayList<Surah> surahs;
	
	/**
	 * A 1-based hizb number, which the previous and next buttons keep within 1 to 60.
	 */
	int iHizbNum = 0;
	
	/**
	 * True while a load started by previous or next is running, and cleared again in
	 * onPostExecute.
	 */
	boolean isClicked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
		btnPre = (ImageButton) findViewById(R.id.img_btn_pre);
		btnNext = (ImageButton) findViewById(R.id.img_btn_next);
		tvSurahName = (TextView) findViewById(R.id.tv_surah_name);
		imgSurahName = (ImageView) findViewById(R.id.img_surah_name);
		llContentSurahName = (LinearLayout) findViewById(R.id.ll_content_surah_name);
		lvQuran = (ListView) findViewById(R.id.lv_surah_sub);
		
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		llContentSurahName.setOnClickListener(this);
		
		// The launching intent must carry extras with HIZB_NUM, because getExtras() is
		// dereferenced directly.
		iHizbNum = getIntent().getExtras().getInt("HIZB_NUM");
		
		// The header is added here, before the task sets the adapter, and it occupies list
		// position 0, so every handler subtracts 1 to get a row index.
		lvQuran.addHeaderView(listHeader, null, false);
		
		surahs = databaseHelper.getAllSurahs();
		quranHizbList = new ArrayList<Quran>();
		new DoGetNewQuranHizb().execute();
		
		spinList = new ArrayList<String>();
		// Builds the labels "1" to "60" for the goto spinner, where spinner position p stands for
		// hizb p+1.
		for (int i = 1; i < 61; i++) {
			spinList.add(String.valueOf(i));
		}
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spinList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		lvQuran.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parentView, View itemView,
					int position, long id) {
				// position is offset by the list header
				showAlertLongClick(quranHizbList, position-1);
				return true;
			}
		});
		
		lvQuran.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Playback starts only when getQuranNotValid returns no rows, and otherwise the
				// failing rows go to AudioNotFound.
				ArrayList<Quran> notvalidList = getQuranNotValid(quranHizbList);
				if (notvalidList.size()>0) {
					AudioNotFound(notvalidList);
				} else {
					playMenu.setBackgroundResource(R.drawable.play);
					// A tap on list position 1, the first row under the header, becomes row index
					// 0.
					currentPlay = position-1;
					play(currentPlay,quranHizbList,true);
					lvQuran.setSelection(currentPlay);
					adapter.setCur(currentPlay);
					adapter.notifyDataSetChanged();
				}
			}
		});
    }
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// With 10 rows, finishing row 8 moves currentPlay to 9, and finishing row 9 resets it to 0
		// and clears the highlight with setCur(-1).
		if (currentPlay < quranHizbList.size()-1) {
			currentPlay++;
			play(currentPlay,quranHizbList,true);
			lvQuran.setSelection(currentPlay);
			// smoothScrollToPositionFromTop needs API 11, so older devices fall back to
			// smoothScrollToPosition, and currentPlay is also passed as the pixel offset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				lvQuran.smoothScrollToPositionFromTop(currentPlay, currentPlay);
			else
				lvQuran.smoothScrollToPosition(currentPlay);
			adapter.setCur(currentPlay);
			adapter.notifyDataSetChanged();
		} else {
			// Stopped and reset, so the next play can load the first verse.
			resetToFirstVerse();
			adapter.setCur(-1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_play) {
			// Acts as a toggle, pausing when audio is playing and otherwise resuming from
			// currentPlay.
			if (soundPlayer.isPlaying()) {
				playMenu.setBackgroundResource(R.drawable.play);
				soundPlayer.pause();
			} else {
				ArrayList<Quran> notvalidList = getQuranNotValid(quranHizbList);
				if (notvalidList.size()>0) {
					AudioNotFound(notvalidList);
				} else {
					play(currentPlay, quranHizbList);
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
		case R.id.img_btn_pre:
			// The flag is set before the bounds check and cleared in the else branch, so a tap at
			// hizb 1 does not leave the buttons locked.
			if (!isClicked) {
				isClicked = true;
				if (iHizbNum > 1) {
					iHizbNum--;
					new DoGetNewQuranHizb().execute();
				} else {
					isClicked = false;
				}
			}
			break;
		case R.id.img_btn_next:
			if (!isClicked) {
				isClicked = true;
				if (iHizbNum < 60) {
					iHizbNum++;
					new DoGetNewQuranHizb().execute();
				} else {
					isClicked = false;
				}
			}
			break;

		case R.id.img_play:
			// Does the same as the play menu item, but also highlights the current row.
			if (soundPlayer.isPlaying()) {
				playMenu.setBackgroundResource(R.drawable.play);
				soundPlayer.pause();
			} else {
				ArrayList<Quran> notvalidList = getQuranNotValid(quranHizbList);
				if (notvalidList.size()>0) {
					AudioNotFound(notvalidList);
				} else {
					play(currentPlay, quranHizbList);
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
			// isShown is true only while the view and all its ancestors are visible.
			if (imgSurahName.isShown()) {
				imgSurahName.setVisibility(View.GONE);
				tvSurahName.setVisibility(View.VISIBLE);
			} else {
				imgSurahName.setVisibility(View.VISIBLE);
				tvSurahName.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	private void GoTo() {
		// Works on a copy so that Cancel leaves quranHizbList unchanged.
		quransTemp = new ArrayList<Quran>();
		quransTemp.addAll(quranHizbList);
		AlertDialog.Builder builder = new AlertDialog.Builder(HizbActivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.custom_goto_dialog, null);
		builder.setView(view);
		builder.setTitle("Goto Surah Ayah");
		final TextView tv = (TextView) view.findViewById(R.id.tv_cus_ayah);
		tv.setText("Ayah 1");
		final Spinner spinner = (Spinner)view.findViewById(R.id.spinner_surah);
		final SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar_ayah);
		spinner.setAdapter(dataAdapter);
		spinner.setSelection(iHizbNum-1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Each spinner choice reloads the pending rows for hizb position+1 and makes the
				// seek bar range match their count.
				quransTemp.clear();
				quransTemp.addAll(databaseHelper.getQuransByHizbNum(position+1));
				seekBar.setMax(quransTemp.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
		});
		seekBar.setMax(quransTemp.size());
		// Progress counts ayahs from 1, and a progress of 0 leaves the previous label in place.
		seekBar.setProgress(1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress >= 1) {
					tv.setText("Ayah " + progress);
				}
			}
		});
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ok swaps the pending rows into the shown list, and a progress of 5 selects list
				// position 5, ayah 5 under the header.
				quranHizbList.clear();
				quranHizbList.addAll(quransTemp);
				adapter.notifyDataSetChanged();
				lvQuran.setSelection(seekBar.getProgress());
				// Prev and next step on from the chosen hizb, and play starts at its first row.
				iHizbNum = spinner.getSelectedItemPosition() + 1;
				resetToFirstVerse();
				setView();
				dialog.dismiss();
			}
		});
		
		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void OnClickHideTrans() {
		super.OnClickHideTrans();
		// Redraws the rows after the base class changes how translations are shown.
		adapter.notifyDataSetChanged();
	}
	
	private class DoGetNewQuranHizb extends AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread and reads iHizbNum when it runs, not when the task was
			// created. The rows go to onPostExecute, which refills the list the adapter holds.
			return databaseHelper.getQuransByHizbNum(iHizbNum);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			quranHizbList.clear();
			quranHizbList.addAll((ArrayList<Quran>) result);
			// The first load creates the adapter, and later loads only notify it and scroll back
			// to the top.
			if (adapter == null) {
				adapter = new QuranAdapter(getApplicationContext(), quranHizbList);
				lvQuran.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				lvQuran.setSelection(0);
				// The index and the sound of the hizb before do not belong to these rows.
				resetToFirstVerse();
			}
			// Lets the previous and next buttons respond again.
			isClicked = false;
			setView();
			super.onPostExecute(result);
		}
		
	}
	
	
	/**
	 * Like the siblings' title: the name image and "id.name" of the surah of the first verse shown.
	 * Surah ids run from 1 with no gap, so surah n is at index n - 1.
	 */
	private void setView() {
		if (quranHizbList.size() > 0) {
			Surah s = surahs.get(quranHizbList.get(0).getSurahNumber() - 1);
			int resID = getResources().getIdentifier("sname_" + s.getSurahID(), "drawable",
					getPackageName());
			imgSurahName.setImageResource(resID);
			tvSurahName.setText(s.getSurahID() + "." + s.getSurahName());
		}
	}

}

/*
 * Shows every ayah of one juzz in a scrolling list and plays its audio ayah by ayah. The juzz
 * number comes from the launching intent. A background task then keeps only the surahs with that
 * juzz number and joins their ayahs into surahSubList. The list adapter renders that list, and the
 * player walks it by the index currentPlay. Previous and next buttons step the juzz within 1..30
 * and rerun the task, while isClicked blocks further taps until the reload ends. A goto dialog can
 * replace the list with the ayahs of any surah and scroll to a chosen ayah.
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

public class JuzzActivity extends AbQuranActivity implements View.OnClickListener {

    ImageButton btnPre, btnNext;
    /**
     * Juzz number as received in the intent extra; the previous and next handlers keep it within
     * 1..30.
     */
    int iJuzzNum = 0;
    TextView tvSurahName;
    ImageView imgSurahName;
    LinearLayout llContentSurahName;
    // list of surah by juzz
    ArrayList<Surah> surahJuzzs;
    // list of surah sublist, all quran ayah
    ArrayList<Quran> surahSubList;
    /**
     * Created on the first load only and bound to the surahSubList instance itself, so later loads
     * refill that same list and just notify the adapter.
     */
    QuranAdapter adapter;
    /**
     * Every surah from the database, loaded once; spinner position p always refers to
     * surahs.get(p) because spinList is built from this list in the same order.
     */
    ArrayList<Surah> surahs;
    
    /**
     * Spinner entries for the goto dialog, one "id.name" string per surah, for example "2."
     * followed by that surah's name.
     */
    ArrayAdapter<String> dataAdapter;
    ArrayList<String> spinList;
    /**
     * Working list for the goto dialog: it starts as a copy of the displayed ayahs, is refilled
     * when a surah is picked, and is copied back only on Ok.
     */
    ArrayList<Quran> quransTemp;

    // prevent click event changed data too quick.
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
        // Requires the JUZZ_NUM extra; MainActivity sends the tapped list position plus one, so
        // the first row opens juzz 1.
        iJuzzNum = this.getIntent().getExtras().getInt("JUZZ_NUM");
        
        // Added before any adapter is set, which older Android versions require; the header takes
        // list position 0, so every item position below is one more than its index in
        // surahSubList.
        lvQuran.addHeaderView(listHeader,null,false);
        
        surahJuzzs = new ArrayList<Surah>();
        // Loaded on the UI thread before the task starts, because getsurahByJuzz inside the task
        // filters this list.
        surahs = databaseHelper.getAllSurahs();
        surahSubList = new ArrayList<Quran>();
        new DoGetNewSurahSub().execute();
        
        spinList = new ArrayList<String>();
        for(Surah surah: surahs){
        	spinList.add(surah.getSurahID() + "." + surah.getSurahName());
        }
        dataAdapter = new ArrayAdapter<String>(this, 
        		android.R.layout.simple_spinner_item, spinList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //end setup spinner
        lvQuran.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// Subtracts the header row: a long press on list position 3 refers to surahSubList
            	// index 2.
            	showAlertLongClick(surahSubList, position -1);
                return true;
            }
        });
        lvQuran.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Playback starts only when getQuranNotValid finds nothing for the whole loaded
                // list; otherwise the offending entries go to AudioNotFound and nothing plays.
                ArrayList<Quran> notvalidList = getQuranNotValid(surahSubList);
                if (notvalidList.size() > 0) {
                    AudioNotFound(notvalidList);
                } else {
                    playMenu.setBackgroundResource(R.drawable.play);
                    // Same header offset as above, so currentPlay is an index into surahSubList.
                    currentPlay = position - 1;
                    play(currentPlay, surahSubList, true);
                    lvQuran.setSelection(currentPlay + 1);
                    adapter.setCur(currentPlay);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebuilds surahJuzzs from surahs, keeping database order and matching the juzz number
     * exactly; clearing first stops repeated loads from piling up old surahs.
     */
    private void getsurahByJuzz() {
        surahJuzzs.clear();
        for (Surah s : surahs) {
            if (s.getJuzzNumber()==iJuzzNum) {
                surahJuzzs.add(s);
            }
        }
    }

    /**
     * Builds the ayahs to display by joining each matching surah's ayahs in surahJuzzs order. It
     * runs off the UI thread, so it fills a new list, which onPostExecute copies into the one the
     * adapter holds.
     */
    private ArrayList<Quran> getSurahSubList() {
        getsurahByJuzz();
        ArrayList<Quran> list = new ArrayList<Quran>();
        for (Surah s : surahJuzzs) {
            ArrayList<Quran> quran = databaseHelper.getQuransBySurahNum(s.getSurahID());
            list.addAll(quran);
        }
        return list;
    }

    private class DoGetNewSurahSub extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The database reads for the selected juzz run here, off the UI thread.
            return getSurahSubList();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            surahSubList.clear();
            surahSubList.addAll((ArrayList<Quran>) result);
            // After the first load the adapter already points at surahSubList, so a refresh plus a
            // scroll back to the top shows the new juzz.
            if (adapter == null) {
                adapter = new QuranAdapter(getApplicationContext(),
                        surahSubList);
                lvQuran.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                lvQuran.setSelection(0);
                // The index and the sound of the juzz before do not belong to these rows.
                resetToFirstVerse();
            }
            // cancel lock
            isClicked = false;
            // Runs only after the task, because surahJuzzs is refilled by getSurahSubList.
            setView();
            super.onPostExecute(result);
        }
    }

    /**
     * Header shows the first surah of the loaded juzz. The image is looked up by name at run time:
     * surah 2 gives "sname_2", and getIdentifier returns 0 when no such drawable exists. An empty
     * surahJuzzs leaves the header as it was.
     */
    private void setView() {
        if (surahJuzzs.size() > 0) {
        	Surah s = surahJuzzs.get(0);
        	
            String mDrawableName = "sname_" + s.getSurahID();
            int resID = getResources().getIdentifier(mDrawableName, "drawable",
                    getPackageName());
            imgSurahName.setImageResource(resID);
            tvSurahName.setText(s.getSurahID() + "." + s.getSurahName());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moves on while ayahs remain. With 10 ayahs, finishing index 8 plays index 9; finishing
        // index 9 takes the else branch.
        if (currentPlay < surahSubList.size() - 1) {
            currentPlay++;
            play(currentPlay, surahSubList, true);
            lvQuran.setSelection(currentPlay + 1);
            // smoothScrollToPositionFromTop exists only from API 11, so older devices fall back to
            // smoothScrollToPosition. The row sits one position below its index, under the header.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                lvQuran.smoothScrollToPositionFromTop(currentPlay + 1, 0);
            } else {
               
                lvQuran.smoothScrollToPosition(currentPlay + 1);
            }
            adapter.setCur(currentPlay);
            adapter.notifyDataSetChanged();
        } else {
            // End of list: the player is stopped and reset so the next play starts from the first
            // ayah, the row highlight is cleared with -1 and the play icon is restored.
            resetToFirstVerse();
            adapter.setCur(-1);
            adapter.notifyDataSetChanged();
        }
    }

    // menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_play) {
            // Toggles playback: a running player is paused, otherwise playback starts from
            // currentPlay once every ayah passes getQuranNotValid.
            if (soundPlayer.isPlaying()) {
                playMenu.setBackgroundResource(R.drawable.play);
                soundPlayer.pause();
            } else {
                ArrayList<Quran> notvalidList = getQuranNotValid(surahSubList);
                if (notvalidList.size() > 0) {
                    AudioNotFound(notvalidList);
                } else {
                    play(currentPlay, surahSubList);
                    lvQuran.setSelection(currentPlay + 1);
                    adapter.setCur(currentPlay);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        if(id == R.id.action_goto){
        	GoTo();
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_goto:
	        	GoTo();
        		break;
        case R.id.img_btn_pre:
            // The lock is taken before the task starts and released in onPostExecute. When the
            // juzz is already at its bound, no task runs, so the lock is released right away;
            // otherwise later taps would be ignored.
            if (!isClicked) {
                isClicked = true;
                if (iJuzzNum > 1) {
                    iJuzzNum--;
                    new DoGetNewSurahSub().execute();
                }else{
                	isClicked = false;
                }
            }
            break;
        case R.id.img_btn_next:
            if (!isClicked) {
                isClicked = true;
                // 30 is the upper bound; next does nothing on juzz 30.
                if (iJuzzNum < 30) {
                    iJuzzNum++;
                    new DoGetNewSurahSub().execute();
                }else{
                	isClicked = false;
                }
            }
            break;
        case R.id.ll_content_surah_name:
            // Swaps the header between the surah name image and its text form.
            if (imgSurahName.isShown()) {
                imgSurahName.setVisibility(View.GONE);
                tvSurahName.setVisibility(View.VISIBLE);
            } else {
                imgSurahName.setVisibility(View.VISIBLE);
                tvSurahName.setVisibility(View.GONE);
            }
            break;
        case R.id.img_play:
            if (soundPlayer.isPlaying()) {
            	playMenu.setBackgroundResource(R.drawable.play);
                soundPlayer.pause();
            } else {
            	ArrayList<Quran> notvalidList = getQuranNotValid(surahSubList);
                if (notvalidList.size() > 0) {
                    AudioNotFound(notvalidList);
                } else {
                    play(currentPlay, surahSubList);
                    lvQuran.setSelection(currentPlay + 1);
                }
            }
            break;
        default:
            break;
        }
    }

    // goto surah. using spinner and seekbar for searching
    private void GoTo() {
    	// init.
    	quransTemp = new ArrayList<Quran>();
    	// Starts from a copy so that Cancel leaves the displayed list untouched.
    	quransTemp.addAll(surahSubList);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.custom_goto_dialog, null);
        alertDialog.setView(dialoglayout);
        alertDialog.setTitle("Goto Surah Ayah");
        final TextView tv = (TextView) dialoglayout.findViewById(R.id.tv_cus_ayah);
        tv.setText("Ayah 1"); 
        final Spinner spinner = (Spinner)dialoglayout.findViewById(R.id.spinner_surah);
        final SeekBar seekBar = (SeekBar) dialoglayout.findViewById(R.id.seekBar_ayah);
        // Preselects the loaded juzz's first surah as position id - 1, for example surah 2 at
        // position 1, matching spinList's order when surahs run by id from 1. A juzz where no
        // surah starts leaves the first row.
        spinner.setAdapter(dataAdapter);
        //set default
        if (surahJuzzs.size() > 0)
            spinner.setSelection(surahJuzzs.get(0).getSurahID() -1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					// update sublist by selected surah.
				quransTemp.clear();
				// Position indexes surahs directly, since dataAdapter was built from that list in
				// the same order.
				quransTemp.addAll(databaseHelper.getQuransBySurahNum(surahs.get(position).getSurahID()));
				// The maximum equals the surah's ayah count, so progress values from 1 up to that
				// count are ayah numbers.
				seekBar.setMax(quransTemp.size());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        // set seek bar default value
        seekBar.setMax(quransTemp.size());
        // Starts at 1 to match the initial "Ayah 1" label.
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
				// Progress 0 is reachable by dragging, but the label only shows values of 1 or
				// more, so it keeps the last valid ayah.
				if(progress>=1)
				tv.setText("Ayah " + progress);
			}
		});
        // Ok replaces the displayed ayahs with the chosen surah's. iJuzzNum is left unchanged, so
        // the next previous or next tap reloads by juzz again.
        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// re-assign list surah to render by new data
            	surahSubList.clear();
            	surahSubList.addAll(quransTemp);
            	adapter.notifyDataSetChanged();
            	// Scrolls by the 1-based ayah number, so choosing ayah 5 selects list position 5,
            	// its row under the header.
            	lvQuran.setSelection(seekBar.getProgress());
            	// Play starts at the chosen surah's first ayah, and the header names that surah; the
            	// list is a new one, as a load may still be reading the old.
            	resetToFirstVerse();
            	surahJuzzs = new ArrayList<Surah>();
            	surahJuzzs.add(surahs.get(spinner.getSelectedItemPosition()));
            	setView();
                dialog.dismiss();
            }
        });
        alertDialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog ad = alertDialog.create();
        ad.show();
    }

    /**
     * Redraws the rows after the base class handles the translation toggle.
     */
    @Override
    protected void OnClickHideTrans() {
        super.OnClickHideTrans();
        adapter.notifyDataSetChanged();
    }
}

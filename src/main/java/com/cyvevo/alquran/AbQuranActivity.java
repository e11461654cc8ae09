/*
 * Base screen for lists of verses. onCreate builds a hidden custom action bar, wires the play,
 * goto, menu and back buttons, and creates the SoundPlayer and DatabaseHelper that the later calls
 * share. play starts verse audio from files in Util.SoundDir and sets playMenu. getQuranNotValid
 * compares file names to find verses with no audio, AudioNotFound offers to fetch them, and
 * DownloadAudioTask downloads them one after another behind a progress dialog. A popup menu and a
 * long-click dialog flip stored CSP flags, add bookmarks or share a verse as text, while onClick,
 * onCompletion and OnClickHideTrans are left empty for subclasses.
 */
package com.cyvevo.alquran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.alquran.database.DatabaseHelper;
import com.cyvevo.alquran.entity.Quran;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Receives playback completion and view clicks itself, but both handlers are empty here, so any
 * reaction to those events comes from a subclass.
 */
public abstract class AbQuranActivity extends AbtracActivity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener {
	/**
	 * Created in onCreate and used by play, paused in onPause and stopped in onDestroy; its
	 * MediaPlayer reports completion to this activity.
	 */
	public SoundPlayer soundPlayer;
	/**
	 * Used only by addBookmark, to store a verse id together with a note.
	 */
	DatabaseHelper databaseHelper;
	/**
	 * Replaced on each showStatusPopup call; the popup's item handlers dismiss it through this
	 * field, so it must point at the popup currently shown.
	 */
	public PopupWindow changeStatusPopUp;
	public ImageView playMenu;
	/**
	 * Index into the verse list now shown; onCreate and resetToFirstVerse set it to 0, and play
	 * does not change it.
	 */
	public int currentPlay = 0;
	/***************** Progress Dialog ****************/
	public static final int progress_bar_type = 0;
	/**
	 * These views belong to the download dialog and are assigned by createAlertDowload, so
	 * DownloadAudioTask may only write to them after its onPreExecute has built that dialog.
	 */
	private ProgressBar progressBar;
	AlertDialog alertDialogDowloading;
	private TextView tv_cur_pack, tv_cur_progress;
	/**
	 * Holds the task last started from AudioNotFound; each new download replaces the reference.
	 */
	DownloadAudioTask downloadAudioTask;

	/***************** Progress Dialog ****************/

	ListView lvQuran;
	/**
	 * Inflated once in onCreate with no parent; nothing here attaches it to a list.
	 */
	public View listHeader;
	
	/**
	 * When true the list has a header row at adapter position 0, so showAlertLongClick subtracts 1
	 * to get the list index; for example, position 3 reads list.get(2).
	 */
	public boolean isAdderHeader = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_sub);
		ActionBar actionBar = getSupportActionBar();
		// The bar is hidden but still given a custom view below, so the imgHome handler only fires
		// if the bar is shown again.
		actionBar.hide();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.indexproxy));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_action_bar_sub, null);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);

		ImageView imgHome = (ImageView) view.findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both objects must exist before any play or bookmark call; the completion listener is
		// registered right after, so the end of playback reaches onCompletion.
		soundPlayer = new SoundPlayer(getApplicationContext());
		databaseHelper = new DatabaseHelper(getApplicationContext());
		this.soundPlayer.getMediaPlayer().setOnCompletionListener(this);
		currentPlay = 0;
		playMenu = (ImageView) findViewById(R.id.img_play);
		playMenu.setOnClickListener(this);
		findViewById(R.id.img_goto).setOnClickListener(this);
		findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLocationOnScreen fills the array with the x and y of the menu icon's top-left
				// corner; showStatusPopup then adds the top bar's height to y.
				int location[] = new int[2];
				v.getLocationOnScreen(location);

				Point p = new Point();
				p.x = location[0];
				p.y = location[1];
				showStatusPopup(p);
			}
		});
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 // A hide_surah value of 0, which is also what an unset key reads as, shows the surah bar;
		 // any other value hides it. The popup toggle applies the same test.
		 if(csp.getInt(CSP.hide_surah)==0){
			 findViewById(R.id.ll_surah_bar).setVisibility(View.VISIBLE);
		} else findViewById(R.id.ll_surah_bar).setVisibility(View.GONE); 
		listHeader=  getLayoutInflater().inflate(R.layout.item_surah_sub_top, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_sub, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Opens the settings screen for this menu item; every other item goes to the superclass.
		if (id == R.id.action_settings) {
			Intent intent = new Intent(getApplicationContext(),
					SettingActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a dialog the user cannot cancel and stores its progress bar and two text views in
	 * fields for DownloadAudioTask. The bar runs from 0 to 100 to match the percent values the
	 * task publishes, and each call makes a new dialog and replaces those fields.
	 */
	private void createAlertDowload() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.custom_progres_dialog,
				null);
		builder.setView(convertView);
		progressBar = (ProgressBar) convertView.findViewById(R.id.pg_download);
		tv_cur_progress = (TextView) convertView
				.findViewById(R.id.tv_cur_progress);
		tv_cur_pack = (TextView) convertView.findViewById(R.id.tv_cur_pack);
		progressBar.setMax(100);
		builder.setTitle("\u12a0\u12cd\u12f2\u12ee\u12cd \u1260\u1218\u12cd\u1228\u12f5 \u120b\u12ed \u1290\u12c9...");
		builder.setCancelable(false);
		alertDialogDowloading = builder.create();
		alertDialogDowloading.show();

	}

	/* **************************Download Audio****************************** */
	public ArrayList<Quran> getQuranNotValid(ArrayList<Quran> listQuran) {
		ArrayList<Quran> list = new ArrayList<>();
		ArrayList<String> listName= new ArrayList<>();
		File dirSound = new File(Util.SoundDir(getApplicationContext()));
		if(!dirSound.exists()) dirSound.mkdirs();
		File file[] = dirSound.listFiles();
		for (int i=0; i < file.length; i++)
			listName.add(file[i].getName());
		for (Quran quran : listQuran) {
			if(!listName.contains(Util.getFileName(quran)))
				list.add(quran);
		}
		return list;
	}
	/**
	 * Asks whether to download the given verses. The negative button starts DownloadAudioTask only
	 * when ConnectionDetector reports a connection and otherwise shows that detector's alert; the
	 * neutral button only closes the dialog.
	 */
	public void AudioNotFound(final ArrayList<Quran> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u12a0\u12cd\u12f2\u12ee \u134b\u12ed\u120d \u1260\u121e\u1263\u12ed\u120e \u12a0\u120d\u1270\u1308\u1298\u121d");
		builder.setMessage("\u12e8\u12da\u1205 \u1231\u122b\u1205 \u12a0\u12cd\u12f2\u12ee \u12ed\u12cd\u1228\u12f5\u120e\u1275 \u12c8\u12ed ?");
		builder.setNegativeButton("\u12f3\u12cd\u1295\u120e\u12f5", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ConnectionDetector connectionDetector = new ConnectionDetector(AbQuranActivity.this);
				if (connectionDetector.isConnectingToInternet()) {
					downloadAudioTask = new DownloadAudioTask(list);
					downloadAudioTask.execute();
				}else {
					connectionDetector.showAlertDialog();
				}
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("\u12ed\u1245\u122d\u1265\u129d",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/* **************************Download Audio****************************** */
	private class DownloadAudioTask extends AsyncTask<String, Object, Object> {
		private ArrayList<Quran> list;
		private DownloadAudioTask(ArrayList<Quran> list) {
			this.list = list;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Must run before any onProgressUpdate, because it assigns progressBar, tv_cur_pack
			// and tv_cur_progress, which the update writes to.
			createAlertDowload();
			// The format takes two %d values, the verse number in progress and the list size, and
			// starts at 0.
			tv_cur_pack
					.setText(String.format("\u1260\u1218\u132b\u1295 \u120b\u12ed %d / %d \u12a0\u12cd\u12f2\u12e9", 0,
							list.size()));
			tv_cur_progress.setText(0 + "%");
		}

		@Override
		protected Object doInBackground(String... aurl) {
			int count = 0;
			// A failure on one verse is logged and that verse's file removed, then the loop moves
			// on, so one bad download does not stop the rest.
			for (Quran quran : list) {
				// count is raised before the download starts, so the dialog shows the verse now
				// loading, for example 1 of 5 during the first file.
				count++;
				int bytesRead;
				File fileAudio = null;
				InputStream input = null;
				OutputStream output = null;
				try {
					// Two connections are made per verse: the first only supplies the content
					// length, and url.openStream opens a second one for the bytes.
					URL url = new URL(Util.getSoundUrl(quran));
					URLConnection conection = url.openConnection();
					conection.connect();
					// this will be useful so that you can show a tipical 0-100% progress bar
					int lenghtOfFile = conection.getContentLength();

					// download the file
					input = new BufferedInputStream(url.openStream(), 8192);

					// The directory is checked for every verse, so it exists even if it was
					// removed while the loop ran.
					File dirSound = new File(Util.SoundDir(getApplicationContext()));
					if(!dirSound.exists()) dirSound.mkdirs();
					
					// This is the same name getQuranNotValid looks for, so a completed file stops
					// the verse from being listed as missing.
					fileAudio = new File(dirSound, Util.getFileName(quran));
					// Output stream
					output = new FileOutputStream(fileAudio);

					byte data[] = new byte[1024];

					long total = 0;

					// Percent is bytes read times 100 over the content length, e.g. 40960 of
					// 163840 bytes gives 25. The long multiply avoids int overflow on large files.
					// A length the server does not give (-1) shows 0.
					while ((bytesRead = input.read(data)) != -1) {
						total += bytesRead;
						// publishing the progress....
						// After this onProgressUpdate will be
						// called
						publishProgress(lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0, count);

						// writing data to file
						output.write(data, 0, bytesRead);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					// Reached only when the whole stream was read and written; any exception
					// before this goes to the cleanup below.
					input.close();

				} catch (Exception e) {
					Log.e("Error: ", e.getMessage());
					// A file cut short would count as downloaded: its streams are closed and it is
					// removed, so a later play asks for it again.
					try {
						if (output != null) output.close();
						if (input != null) input.close();
					} catch (Exception closeError) {
					}
					if (fileAudio != null) fileAudio.delete();
				}

			}
			// Nothing is returned; onPostExecute uses the call only to close the dialog.
			return null;
		}

		/**
		 * Values arrive boxed as Object, so each is turned to text and parsed back to an int:
		 * progress[1] is the verse number and progress[0] the percent. This runs for every buffer
		 * read, so many times per file.
		 */
		@Override
		protected void onProgressUpdate(Object... progress) {
			// progress[0] - update progress of file
			// progress[1]- count current pack
			tv_cur_pack.setText(String.format("\u1260\u1218\u132b\u1295 \u120b\u12ed %d / %d \u12a0\u12cd\u12f2\u12e9",
					Integer.parseInt(String.valueOf(progress[1])), list.size()));
			tv_cur_progress.setText(Integer.parseInt(String
					.valueOf(progress[0]))
					+ "%");
			progressBar.setProgress(Integer.parseInt(String
					.valueOf(progress[0])));
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Guarded so that a dialog that was never shown, or is already closed, is not
			// dismissed.
			if (alertDialogDowloading != null && alertDialogDowloading.isShowing())
				alertDialogDowloading.dismiss();
			super.onPostExecute(result);
		}

	}

	/* **************************Download Audio****************************** */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Stops and resets the player, puts currentPlay back to 0 and shows the play icon, so the next
	 * play loads the first verse of the list now shown.
	 */
	public void resetToFirstVerse() {
		currentPlay = 0;
		soundPlayer.OnStop();
		playMenu.setBackgroundResource(R.drawable.play);
	}

	/**
	 * Plays without stopping the current sound first; see the three-argument form.
	 */
	public void play(int index, ArrayList<Quran> list) {
		play(index, list, false);
	}

	/**
	 * Takes the verse at index, where list.get throws for an index outside the list, builds its
	 * path with Util.SoundPath and plays it only if that file exists. If the file is missing
	 * nothing plays and playMenu keeps its image. With OnStop true the current sound is stopped
	 * first, and currentPlay is never changed here.
	 */
	public void play(int index, ArrayList<Quran> list, boolean OnStop) {
		Quran quran = list.get(index);
		String sndPath = Util.SoundPath(getApplicationContext(), quran);
		File fileSound = new File(sndPath);
		if (OnStop){
			this.soundPlayer.isPlaying();
			this.soundPlayer.OnStop();
		}
		if (fileSound.exists()) {
			this.soundPlayer.playSoundSdcard(sndPath);
			// The button changes to the pause image only after playback has been started.
			playMenu.setBackgroundResource(R.drawable.selector_btn_pause);
		}
	}
	/**
	 * Empty here, so reaching the end of a sound neither advances currentPlay nor resets playMenu.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	/** Shows the popup menu just below the top bar at the given point */
	private void showStatusPopup(final Point p) {

		// Only this bar's height is used, to set the popup's vertical offset below.
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.topbar_main);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater
				.inflate(R.layout.menu_custom_sub, null);

		layout.findViewById(R.id.ll_menu_setting).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),SettingActivity.class);
						startActivity(intent);
						changeStatusPopUp.dismiss();
					}
				});
		layout.findViewById(R.id.ll_menu_hide_surah).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips hide_surah between 0 and 1 and commits it, then reads it back and
						// sets the bar with the same test as onCreate.
						csp.setInt(CSP.hide_surah, csp.getInt(CSP.hide_surah)==0 ? 1 :0);
						
						if(csp.getInt(CSP.hide_surah)==0){							
							 findViewById(R.id.ll_surah_bar).setVisibility(View.VISIBLE);
						} else findViewById(R.id.ll_surah_bar).setVisibility(View.GONE);
						changeStatusPopUp.dismiss();
					}
				});
		layout.findViewById(R.id.ll_menu_hide_trans).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any stored value other than 0 becomes 0, so the flag ends as 0 or 1: 0
						// becomes 1, 1 becomes 0, and 2 becomes 0.
						if (csp.getInt(CSP.trans_on_off) == 0) {
							csp.setInt(CSP.trans_on_off, 1);
						} else if (csp.getInt(CSP.trans_on_off) == 1) {
							csp.setInt(CSP.trans_on_off, 0);
						} else
							csp.setInt(CSP.trans_on_off, 0);
						// Called only after the new value is committed, so an override reads the
						// updated flag.
						OnClickHideTrans();
						changeStatusPopUp.dismiss();
					}
				});
		((CheckBox) layout.findViewById(R.id.cbox_menu_hide_surah))
				.setChecked(csp.getInt(CSP.hide_surah) != 0);
		((CheckBox) layout.findViewById(R.id.cbox_menu_hide_trans))
				.setChecked(csp.getInt(CSP.trans_on_off) != 0);

		changeStatusPopUp = new PopupWindow(this);
		changeStatusPopUp.setContentView(layout);

		changeStatusPopUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		changeStatusPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		changeStatusPopUp.setFocusable(true);

		// Offset the popup below the top bar
		int OFFSET_X = 0;
		int OFFSET_Y = viewGroup.getHeight() - 5;

		changeStatusPopUp.setBackgroundDrawable(new BitmapDrawable());
		// Placed at absolute screen coordinates: the icon's x, and its y plus the top bar height
		// less 5 pixels. For example, an icon at (600, 40) with a 120-pixel bar gives (600, 155).
		changeStatusPopUp.showAtLocation(layout, Gravity.NO_GRAVITY, p.x+ OFFSET_X, p.y + OFFSET_Y);

	}

	/**
	 * Runs after trans_on_off has been flipped; it is empty here, so the shown text changes only
	 * where a subclass overrides it.
	 */
	protected void OnClickHideTrans() {
		
	}

	/**
	 * Shows a dialog with a note field. The negative button trims the note and stores it with the
	 * verse id through databaseHelper, then shows a toast containing the dialog title. A blank
	 * note is stored as an empty string.
	 */
	public void addBookmark(final Quran quran) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.custom_ad_add_bm, null);
		builder.setView(convertView);
		
		final String title = "\u12e8\u1246\u12e8\u120d\u129d : \u1231\u122b\u1205 " + quran.getSurahNumber() + ", \u12a0\u12eb\u1205 "+ quran.getAyatNumber();
		builder.setTitle(title);
		
		final EditText edt = (EditText) convertView
				.findViewById(R.id.edit_note_bookmark);
		builder.setNegativeButton("\u1234\u126d (\u12ed\u1240\u1218\u1325)", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String note = edt.getText().toString().trim();
				databaseHelper.addBookmark(quran.getId(), note);
				Toast.makeText(getApplicationContext(), "You are "+ title, Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("\u12ed\u1245\u122d\u1265\u129d", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Pausing rather than stopping leaves the player able to resume; onDestroy below stops it.
	 */
	@Override
	protected void onPause() {
		this.soundPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.soundPlayer.OnStop();
		super.onDestroy();
	}
	/**
	 * Sends the verse as plain text to one named messaging package: the title between asterisks,
	 * then the Arabic text and the translation on separate lines, then a closing block with a
	 * store address built from getPackageName(). If that package is not installed, a toast is
	 * shown and a market URI for it is opened instead.
	 */
	public void shareSocial(Quran quran) {
		String whatsappPkgName = "com.whatsapp";

		boolean installed = false;
		PackageManager pm = this.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is the whole install test.
			pm.getPackageInfo(whatsappPkgName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		if (installed) {
			Intent sendIntent = new Intent();

			String share_title = "\u1231\u122b\u1205 "+quran.getSurahNumber()+", \u12a0\u12eb\u1205 "+quran.getAyatNumber();
			String share_ict = quran.getAyatArabic()+'\n'+ quran.getAyahTranslation();
			String share_lnk = "================================\n\u12ed\u1205\u1295 \u12e8\u1241\u122d\u12d3\u1295 \u12a0\u12eb\u1205 \u123c\u122d \u12eb\u1228\u12a9\u1275 \u12a8 AMHARIC QURAN PRO \u1290\u12c9 \n\u12a8\u1273\u127d \u12eb\u1208\u12cd\u1295 \u120a\u1295\u12ad \u1270\u132d\u1290\u12c9 \n\u12c8\u12f0 \u121e\u1263\u12ed\u120e \u12eb\u12c8\u122d\u12f1 \u1208\u120c\u120b\u12c9\u121d \u12eb\u1235\u1270\u120b\u120d\u1349 >>>> \nhttps://play.google.com/store/apps/details?id="+ getPackageName() +"\n\ud83d\udc46\ud83d\udc46\ud83d\udc46\ud83d\udc46\ud83d\udc46\ud83d\udc46\ud83d\udc46\ud83d\udc46";
			
			
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "*"+ share_title+"*\n"+share_ict+"\n" + share_lnk);
			sendIntent.setType("text/plain");
			// setPackage limits delivery of the send intent to that one package.
			sendIntent.setPackage(whatsappPkgName);
			startActivity(sendIntent);
		} else {
			Toast.makeText(this, "WhatsApp is not Installed",
					Toast.LENGTH_SHORT).show();
			Uri uri = Uri.parse("market://details?id=com.whatsapp");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		}
	}
	/**
	 * Shows a single-choice dialog from R.array.action_longClick: choice 0 bookmarks the verse and
	 * any other choice shares it. The preselected row is the trans_on_off value, so 0 or 1 marks
	 * the first or second entry. position is an adapter position, turned into a list index as
	 * described for isAdderHeader.
	 */
	public void showAlertLongClick(final ArrayList<Quran> list, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.choose_option));
		
		builder.setSingleChoiceItems(getResources().getStringArray(R.array.action_longClick), csp.getInt(CSP.trans_on_off),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0){
							Quran quran = null;
							if(isAdderHeader){
								quran = list.get(position-1);
							}else {
								quran = list.get(position);
							}
							addBookmark(quran);
						}else {
							Quran quran = null;
							if(isAdderHeader){
								quran = list.get(position-1);
							}else {
								quran = list.get(position);
							}
							shareSocial(quran);
						}
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}

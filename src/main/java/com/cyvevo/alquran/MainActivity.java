/*
 * Entry screen listing surahs, juzz (parah) and hizb 1..60; a tap on a row opens the matching
 * reader screen with a position or number extra. A bookmark dialog lists saved ayahs. From there,
 * a delete goes through a confirmation and reopens the list so it is re-read from the database. A
 * popup menu flips two stored integer flags in csp, and refreshView shows or hides the hizb and
 * juzz lists from them. Back asks for confirmation before closing the app's activities.
 */
package com.cyvevo.alquran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvevo.alquran.adapter.BookmarkAdapter;
import com.cyvevo.alquran.adapter.HizbAdapter;
import com.cyvevo.alquran.adapter.ParahAdapter;
import com.cyvevo.alquran.adapter.SurahAdapter;
import com.cyvevo.alquran.database.DatabaseHelper;
import com.cyvevo.alquran.entity.Parah;
import com.cyvevo.alquran.entity.Quran;
import com.cyvevo.alquran.entity.Surah;

import java.util.ArrayList;

public class MainActivity extends AbtracActivity implements View.OnClickListener {
	ListView lvSurah, lvPara, lvHizb;
	SurahAdapter surahAdapter;
	ParahAdapter parahAdapter;
	HizbAdapter hizbAdapter;
	DatabaseHelper databaseHelper;
	ArrayList<Surah> surahList;
	ArrayList<Parah> paraList; 
	ArrayList<String> hizbList;
	boolean isBack = true;
	
	// popup window
	PopupWindow changeStatusPopUp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        ActionBar ab = getSupportActionBar();
        // The bar is hidden right away, so the background and custom view set below only show if
        // it is shown again.
        ab.hide();
        ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.indexproxy));
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_bar, null);
        ab.setCustomView(v);
        ab.setDisplayShowCustomEnabled(true);
		// This screen keeps its own database helper and reads all surahs and parahs once at
		// creation.
		databaseHelper = new DatabaseHelper(getApplicationContext());
		surahList = databaseHelper.getAllSurahs();
		paraList = databaseHelper.getAllParahs();
		lvSurah = (ListView) findViewById(R.id.lv_surah_main1);
        surahAdapter = new SurahAdapter(getApplicationContext(), surahList);
		lvSurah.setAdapter(surahAdapter);
		lvSurah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						SurahSubActivity.class);
				// SURAH_POS is the 0-based row position, unlike JUZZ_NUM and HIZB_NUM below, which
				// are 1-based.
				intent.putExtra("SURAH_POS", position);
				startActivity(intent);
			}
		});
		// juzz listview
		lvPara = (ListView) findViewById(R.id.lv_surah_main3);
		parahAdapter = new ParahAdapter(getApplicationContext(), paraList);
		lvPara.setAdapter(parahAdapter);
		lvPara.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						JuzzActivity.class);
				// The first juzz row sends 1, matching JuzzActivity's 1..30 range.
				intent.putExtra("JUZZ_NUM", position+1);
				startActivity(intent);
			}
		});
		// hizb listview
		lvHizb = (ListView) findViewById(R.id.lv_surah_main2);
		hizbList = new ArrayList<String>();
		// Builds the labels "1" through "60", one per hizb.
		for (int i = 1; i< 61; i++){
			hizbList.add(String.valueOf(i));
		}
		hizbAdapter = new HizbAdapter(getApplicationContext(), hizbList);
		lvHizb.setAdapter(hizbAdapter);
		lvHizb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						HizbActivity.class);
				// Same +1 rule as the juzz list: the first hizb row sends 1.
				intent.putExtra("HIZB_NUM", position+1);
				startActivity(intent);
			}
		});

		// end listener
		findViewById(R.id.img_bookmark).setOnClickListener(this);
		findViewById(R.id.img_menu).setOnClickListener(this);
		// show or hide the hizb and juzz lists as configured
		refreshView();
	}
	
	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			startActivity(new Intent(getApplicationContext(),
					SettingActivity.class));
			return true;
		}
		if (id == R.id.action_bookmark) {
			getBookmark();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 *  list all books marked. 
	 */
	private void getBookmark(){
		// Queried fresh on every call, so reopening after a delete shows the current bookmarks.
		final ArrayList<Quran> bookmarks = databaseHelper.getQuransBookmark();
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.custom_aleart_dialog, null);
		alertDialog.setView(dialoglayout);
		alertDialog.setTitle(getResources().getString(R.string.title_bookmark));
		alertDialog.setNegativeButton("\u12ed\u1245\u122d\u1265\u129d", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		ListView lv = (ListView) dialoglayout.findViewById(R.id.lv_bookmark);
		TextView tvnodata = (TextView) dialoglayout.findViewById(R.id.tv_nodata);
		// An empty result shows the no-data text in place of the list.
		if(bookmarks.size()>0){
			tvnodata.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}else{
			tvnodata.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
		final BookmarkAdapter adapter = new BookmarkAdapter(getApplicationContext(), bookmarks);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	//show view surah that have bookmarked
            	Intent intent = new Intent(getApplicationContext(),
						SurahSubActivity.class);
				// The surah number is 1-based while SURAH_POS is a row position, hence the -1:
				// surah 2 is sent as 1. The ayah number goes through unchanged as QURAN_POS.
				intent.putExtra("SURAH_POS", bookmarks.get(position).getSurahNumber() -1);
				intent.putExtra("QURAN_POS", bookmarks.get(position).getAyatNumber());
				startActivity(intent);
            }
        });
		final AlertDialog ad = alertDialog.create();
		ad.show();
		// Registered after create so the callback can close this dialog; a delete tap closes it
		// and hands the item to the confirmation dialog.
		adapter.setOnBookmarkClick(new BookmarkAdapter.OnBookmarkClick() {
			@Override
			public void OnClickDel(final Quran item) {
				//confirm before deleting the bookmark. 
				deleteConfirm(item);
				ad.dismiss();
			}
		});
	}
	
	/**
	 * Confirmation for one bookmark; its message includes the surah and ayah numbers. Both buttons
	 * reopen the bookmark list. The negative button deletes by id first, so the reopened list no
	 * longer contains the item.
	 */
	private void deleteConfirm(final Quran item){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
		alertDialog.setTitle("\u12eb\u1246\u12e8\u12c9\u1275\u1295 \u12a0\u1325\u134b\u120d\u129d");
		alertDialog.setMessage("\u1208\u121b\u1325\u134b\u1275 \u12a5\u122d\u130d\u1320\u129b \u1296\u1275   \u1231\u122b\u1205 " + item.getSurahNumber() + ", \u12a0\u12eb\u1205 " + item.getAyatNumber());
		alertDialog.setNegativeButton("\u12a0\u12ce",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				databaseHelper.deleteBookmark(item.getId());
				dialog.dismiss();
				getBookmark();
			}
		});
		alertDialog.setNeutralButton("\u12a0\u12ed",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getBookmark();
			}
		});
		alertDialog.create().show();
	}
	// end menu
	@Override
	public void onClick(View v) {
		// Handles the activity's buttons and the popup's rows, since showStatusPopup registers
		// this activity on them too.
		switch (v.getId()) {
		case R.id.img_bookmark:
			getBookmark();
			break;
		case R.id.img_menu:
			int[] location = new int[2];
			// Screen coordinates of the tapped menu button, used as the popup's anchor.
			v.getLocationOnScreen(location);
			Point p = new Point();
			p.x = location[0];
			p.y = location[1];
			// open change status menu. 
			showStatusPopup(p);
			break;
			// toggle hizb list
		case R.id.ll_menu_hide_hizb:
			// Flips the flag between 0 and 1. The checkbox is ticked when the flag is nonzero,
			// which refreshView treats as hidden; v is the popup row, so the checkbox is looked up
			// inside it.
			csp.setInt(CSP.menu_show_hizb, (csp.getInt(CSP.menu_show_hizb)==0?1:0));
			((CheckBox) v.findViewById(R.id.cbox_menu_hide_hizb)).setChecked(csp.getInt(CSP.menu_show_hizb)!=0);
			// The popup is dismissed before the lists are re-laid out to the new flag.
			changeStatusPopUp.dismiss();
			refreshView();
			break;
			// toggle juzz list
		case R.id.ll_menu_hide_juzz:
			csp.setInt(CSP.menu_show_juzz, (csp.getInt(CSP.menu_show_juzz)==0?1:0));
			((CheckBox) v.findViewById(R.id.cbox_menu_hide_juzz)).setChecked(csp.getInt(CSP.menu_show_juzz)!=0);
			changeStatusPopUp.dismiss();
			refreshView();
			break;
		case R.id.ll_menu_setting:
			startActivity(new Intent(getApplicationContext(), SettingActivity.class));
			changeStatusPopUp.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	* Shows the main menu popup below the given screen point.
	* @param point screen location of the menu button
	*/
	private void showStatusPopup(Point point) {
		// get the layout for that activity
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.topbar_main);
		// choose to use Android.OS layout inflater here
		LayoutInflater layoutInflater = (LayoutInflater) 
				getSystemService(LAYOUT_INFLATER_SERVICE);
		View layoutView = layoutInflater.inflate(
				R.layout.menu_custom_main, null);
		layoutView.findViewById(R.id.ll_menu_hide_hizb).setOnClickListener(MainActivity.this);
		layoutView.findViewById(R.id.ll_menu_hide_juzz).setOnClickListener(MainActivity.this);
		layoutView.findViewById(R.id.ll_menu_setting).setOnClickListener(MainActivity.this);
		((CheckBox) layoutView.findViewById(R.id.cbox_menu_hide_hizb)).setChecked(csp.getInt(CSP.menu_show_hizb)!=0);
		((CheckBox) layoutView.findViewById(R.id.cbox_menu_hide_juzz)).setChecked(csp.getInt(CSP.menu_show_juzz)!=0);
		changeStatusPopUp = new PopupWindow(MainActivity.this);
		changeStatusPopUp.setContentView(layoutView); 
		changeStatusPopUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		changeStatusPopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable can be dismissed by touching outside it or
		// by pressing back.
		changeStatusPopUp.setFocusable(true); 
		// some other visual settings
		int OFFSET_X = 0;
		// Places the popup 5 pixels above the bottom edge of the top bar, below the button's top
		// edge.
		int OFFSET_Y = (viewGroup.getHeight() -5);
		// set the background drawable
		changeStatusPopUp.setBackgroundDrawable(new BitmapDrawable());
		changeStatusPopUp.showAtLocation(layoutView, Gravity.NO_GRAVITY, 
				point.x + OFFSET_X, point.y + OFFSET_Y);
	}
	/**
	 * A flag of 0 shows its list and any other value hides it, so a missing or zero setting leaves
	 * both lists visible.
	 */
	private void refreshView(){
		if(csp.getInt(CSP.menu_show_hizb)==0)
			lvHizb.setVisibility(View.VISIBLE);
		else
			lvHizb.setVisibility(View.GONE);
			
		if(csp.getInt(CSP.menu_show_juzz)==0)
			lvPara.setVisibility(View.VISIBLE);
		else
			lvPara.setVisibility(View.GONE);
	}
	
	/**
	 * Exit prompt that cannot be cancelled by tapping outside it. Yes closes every activity in the
	 * task on API 16 and above; on older versions it only closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				MainActivity.this);
		alertDialog
				.setMessage(getResources().getString(R.string.exit))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									finishAffinity();
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		AlertDialog ad = alertDialog.create();
		ad.show();
	}


}

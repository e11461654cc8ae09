/*
 * Lets the user view and change reading settings: ara and trans text colours and sizes, three
 * background colours, whether translation is shown, three hide flags and the oren and lands flags.
 * All of these are stored as ints through csp. A stored 0 means "use the resource default", so
 * setView, the dialogs and the reset paths substitute a colour or dimension resource whenever they
 * read 0. A row tap in onClick either flips a 0/1 flag in place, or sets curAction and opens a
 * colour, size or choice dialog. That dialog writes the key that curAction names, then calls
 * setView to redraw every current-value label from the store.
 */
package com.cyvevo.alquran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvevo.alquran.database.DatabaseHelper;
import com.cyvevo.alquran.entity.Quran;

/**
 * Serves as the click listener for every settings row and the two orientation checkboxes, so all
 * of their taps meet in the one onClick switch.
 */
public class SettingActivity extends AbtracActivity implements View.OnClickListener {
	/**
	 * Key of the setting that the open colour or size dialog should write. It is empty when no
	 * dialog has a target, and both setView and closing the colour picker reset it to empty.
	 */
	private String curAction = "";
	DatabaseHelper databaseHelper;
	/**
	 * Sample verse used only as preview text in the size dialog: the fourth entry of the list
	 * returned for surah 1.
	 */
	Quran quran;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ActionBar bar=getSupportActionBar();
		bar.hide();
		Drawable background = getResources().getDrawable(R.drawable.indexproxy);
		bar.setBackgroundDrawable(background);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_action_setting, null);

        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        
        // The home image in the custom bar closes the screen. Nothing is lost by leaving, because
        // every tap on this screen writes to csp immediately.
        ImageView homeImg = (ImageView) v.findViewById(R.id.imgHome);
        homeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
		
		// The three hide checkboxes get no listener of their own, so tapping their rows is what
		// toggles those flags.
		getViewById(R.id.img_back).setOnClickListener(this);
		getViewById(R.id.img_default).setOnClickListener(this);
		getViewById(R.id.ll_setting_ara_color).setOnClickListener(this);
		getViewById(R.id.ll_setting_ara_size).setOnClickListener(this);
		getViewById(R.id.ll_setting_trans_color).setOnClickListener(this);
		getViewById(R.id.ll_setting_trans_size).setOnClickListener(this);
		getViewById(R.id.ll_setting_trans_on_off).setOnClickListener(this);
		getViewById(R.id.ll_setting_bg_color).setOnClickListener(this);
		getViewById(R.id.ll_setting_bg_ayah).setOnClickListener(this);
		getViewById(R.id.ll_setting_bg_bookmark).setOnClickListener(this);
		getViewById(R.id.ll_setting_hide_notice).setOnClickListener(this);
		getViewById(R.id.ll_setting_hide_surah).setOnClickListener(this);
		getViewById(R.id.ll_setting_hide_tool_bar).setOnClickListener(this);
		getViewById(R.id.ll_st_oren).setOnClickListener(this);
		getViewById(R.id.ll_st_lands).setOnClickListener(this);
		getViewById(R.id.cbox_st_oren).setOnClickListener(this);
		getViewById(R.id.cbox_st_lands).setOnClickListener(this);

		// setView only reads csp, so it can run before the database is opened; quran is needed
		// only once a size dialog opens.
		setView();
		 databaseHelper = new DatabaseHelper(
				getApplicationContext());
		quran = databaseHelper.getQuransBySurahNum(1).get(3);
		
		
	}
	
	/**
	 * Redraws each current-value label from csp. A swatch whose stored int is 0 shows its resource
	 * colour; for example, a bg_color of 0 paints the bg_color resource as both the text and
	 * background of its swatch. Sizes show in brackets as whole pixels, so a default dimension of
	 * 20.6px displays as [20].
	 */
	private void setView(){
		((TextView)getViewById(R.id.tv_cur_st_ara_color)).setTextColor
			(csp.getInt(CSP.ara_color)==0?getResources().getColor(R.color.black):csp.getInt(CSP.ara_color));
		((TextView)getViewById(R.id.tv_cur_st_trans_color)).setTextColor
			(csp.getInt(CSP.trans_color)==0?getResources().getColor(R.color.black):csp.getInt(CSP.trans_color));
		
		((TextView)getViewById(R.id.tv_cur_st_bg_color)).setTextColor
			(csp.getInt(CSP.bg_color)==0?getResources().getColor(R.color.bg_color):csp.getInt(CSP.bg_color));
		((TextView)getViewById(R.id.tv_cur_st_bg_color)).setBackgroundColor
		(csp.getInt(CSP.bg_color)==0?getResources().getColor(R.color.bg_color):csp.getInt(CSP.bg_color));
		
		((TextView)getViewById(R.id.tv_cur_st_bg_ayah)).setBackgroundColor
		(csp.getInt(CSP.bg_ayah)==0?getResources().getColor(R.color.bg_select_ayah):csp.getInt(CSP.bg_ayah));
		((TextView)getViewById(R.id.tv_cur_st_bg_bookmark)).setBackgroundColor
		(csp.getInt(CSP.bg_bookmark)==0?getResources().getColor(R.color.bg_select_bookmark):csp.getInt(CSP.bg_bookmark));
		
		((TextView)getViewById(R.id.tv_cur_st_ara_size)).setText
		(String.format("[%d]",csp.getInt(CSP.ara_size)==0?(int)getResources().getDimension(R.dimen.tv_ara_size):csp.getInt(CSP.ara_size)));
		((TextView)getViewById(R.id.tv_cur_st_trans_size)).setText
		(String.format("[%d]",csp.getInt(CSP.trans_size)==0?(int)getResources().getDimension(R.dimen.tv_trans_size):csp.getInt(CSP.trans_size)));
		
		// trans_on_off is used directly as an index into choose_show_text, so it must stay within
		// that array; the reset value 0 selects the first entry.
		String[] arr = getResources().getStringArray(R.array.choose_show_text);
		((TextView)getViewById(R.id.tv_cur_st_trans_on_off)).setText(arr[csp.getInt(CSP.trans_on_off)]);
		
		((CheckBox)getViewById(R.id.cbox_setting_hide_notice)).setChecked
			(csp.getInt(CSP.hide_notice)!=0);
		((CheckBox)getViewById(R.id.cbox_setting_hide_surah)).setChecked
		(csp.getInt(CSP.hide_surah)!=0);
		((CheckBox)getViewById(R.id.cbox_setting_hide_tool_bar)).setChecked
		(csp.getInt(CSP.hide_tool_bar)!=0);
		((CheckBox)getViewById(R.id.cbox_st_lands)).setChecked
			(csp.getInt(CSP.st_lands)!=0);
		((CheckBox)getViewById(R.id.cbox_st_oren)).setChecked
		(csp.getInt(CSP.st_oren)!=0);
		
		// Clearing curAction here means a caller that needs the pending key must read it before
		// calling setView, as the size dialog's confirm button does.
		curAction = "";
	}
/********************************************** MENU *************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_setting, menu);
		return true;
	}

	/**
	 * Only the action_default item is handled here and returns true; every other item goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 int id = item.getItemId();
	        if (id == R.id.action_default) {
	        	// Asks for confirmation before the reset. The negative button carries the confirm
	        	// action and the neutral button only dismisses, the same as the img_default path
	        	// in onClick.
	        	AlertDialog.Builder adb = new AlertDialog.Builder(this);
	            adb.setTitle(getResources().getString(R.string.title_restore_setting));
	            adb.setMessage(getResources().getString(R.string.mess_restore_setting));
	            adb.setNegativeButton("እሺ", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialogInterface, int i) {
	                	// Writing 0 to all thirteen keys returns each one to its resource default,
	                	// because every reader treats 0 as the default; setView then redraws the
	                	// labels.
	                	csp.setInt(CSP.ara_color, 0);
	        			csp.setInt(CSP.ara_size, 0);
	        			csp.setInt(CSP.trans_color, 0);
	        			csp.setInt(CSP.trans_size, 0);
	        			csp.setInt(CSP.trans_on_off, 0);
	        			csp.setInt(CSP.bg_color, 0);
	        			csp.setInt(CSP.bg_ayah, 0);
	        			csp.setInt(CSP.bg_bookmark, 0);
	        			csp.setInt(CSP.hide_notice, 0);
	        			csp.setInt(CSP.hide_surah, 0);
	        			csp.setInt(CSP.hide_tool_bar, 0);
	        			csp.setInt(CSP.st_oren, 0);
	        			csp.setInt(CSP.st_lands, 0);
	        			
	        			setView();
	        			dialogInterface.dismiss();
	            }
	            });
	            adb.setNeutralButton("ይቅርብኝ", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialogInterface, int i) {
	                    dialogInterface.dismiss();
	                }
	            });
	            adb.create().show();
	        }else{
	        	return super.onOptionsItemSelected(item);
	        }
			return true;
	}
/********************************************** MENU *************************************************/
/********************************************** onCLICK *************************************************/
	
	private View getViewById(int id){
		return findViewById(id);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_back:
			finish();
			break;
		// Same reset dialog as the options-menu item, offered from the on-screen image.
		case R.id.img_default:	
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle(getResources().getString(R.string.title_restore_setting));
            adb.setMessage(getResources().getString(R.string.mess_restore_setting));
            adb.setNegativeButton("እሺ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                	csp.setInt(CSP.ara_color, 0);
        			csp.setInt(CSP.ara_size, 0);
        			csp.setInt(CSP.trans_color, 0);
        			csp.setInt(CSP.trans_size, 0);
        			csp.setInt(CSP.trans_on_off, 0);
        			csp.setInt(CSP.bg_color, 0);
        			csp.setInt(CSP.bg_ayah, 0);
        			csp.setInt(CSP.bg_bookmark, 0);
        			csp.setInt(CSP.hide_notice, 0);
        			csp.setInt(CSP.hide_surah, 0);
        			csp.setInt(CSP.hide_tool_bar, 0);
        			csp.setInt(CSP.st_oren, 0);
        			csp.setInt(CSP.st_lands, 0);
        			
        			setView();
        			dialogInterface.dismiss();
            }
            });
            adb.setNeutralButton("ይቅርብኝ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            adb.create().show();
			break;
		// curAction must be set before the picker opens, because the shared onColorChangedListener
		// chooses the key to write from it.
		case R.id.ll_setting_ara_color:
			curAction = CSP.ara_color;
			// The ara and trans colour pickers start from the raw stored value, which is 0 when
			// unset. The three background pickers below substitute their resource colour first.
			showColorPicker(csp.getInt(CSP.ara_color));
			break;
		case R.id.ll_setting_ara_size:
			curAction = CSP.ara_size;
			// Passes the effective size, which is the stored value or the truncated default
			// dimension when 0. The title also decides which text colour the preview uses.
			setTextSizeDialog(csp.getInt(CSP.ara_size)==0?(int)getResources().getDimension(R.dimen.tv_ara_size):csp.getInt(CSP.ara_size),"አረብኛ");
			break;
		case R.id.ll_setting_trans_color:
			curAction = CSP.trans_color;
			showColorPicker(csp.getInt(CSP.trans_color));
			break;
		case R.id.ll_setting_trans_size:
			curAction = CSP.trans_size;
			setTextSizeDialog(csp.getInt(CSP.trans_size)==0?(int)getResources().getDimension(R.dimen.tv_trans_size):csp.getInt(CSP.trans_size),"አማርኛ");
			break;
		case R.id.ll_setting_trans_on_off:
			// No curAction here; the choice dialog writes trans_on_off directly.
			showAlearShowHideTrans();
			break;
		case R.id.ll_setting_bg_color:
			curAction = CSP.bg_color;
			showColorPicker(csp.getInt(CSP.bg_color)==0?getResources().getColor(R.color.bg_color):csp.getInt(CSP.bg_color));
			break;
		case R.id.ll_setting_bg_ayah:
			curAction = CSP.bg_ayah;
			showColorPicker(csp.getInt(CSP.bg_ayah)==0?getResources().getColor(R.color.bg_select_ayah):csp.getInt(CSP.bg_ayah));
			break;
		case R.id.ll_setting_bg_bookmark:
			curAction = CSP.bg_bookmark;
			showColorPicker(csp.getInt(CSP.bg_bookmark)==0?getResources().getColor(R.color.bg_select_bookmark):csp.getInt(CSP.bg_bookmark));
			break;
		case R.id.ll_setting_hide_notice:
			// Each flag flips between 0 and 1. Its checkbox is then set from the stored value, so
			// the box and the store stay in step.
			csp.setInt(CSP.hide_notice, csp.getInt(CSP.hide_notice)==0?1:0);
			((CheckBox)getViewById(R.id.cbox_setting_hide_notice)).setChecked
			(csp.getInt(CSP.hide_notice)!=0);
			break;
		case R.id.ll_setting_hide_surah:
			csp.setInt(CSP.hide_surah, csp.getInt(CSP.hide_surah)==0?1:0);
			((CheckBox)getViewById(R.id.cbox_setting_hide_surah)).setChecked
			(csp.getInt(CSP.hide_surah)!=0);
			break;
		case R.id.ll_setting_hide_tool_bar:
			csp.setInt(CSP.hide_tool_bar, csp.getInt(CSP.hide_tool_bar)==0?1:0);
			((CheckBox)getViewById(R.id.cbox_setting_hide_tool_bar)).setChecked
			(csp.getInt(CSP.hide_tool_bar)!=0);
			break;
		case R.id.ll_st_oren:
			csp.setInt(CSP.st_oren, csp.getInt(CSP.st_oren)==0?1:0);
			((CheckBox)getViewById(R.id.cbox_st_oren)).setChecked
			(csp.getInt(CSP.st_oren)!=0);
			break;
		case R.id.ll_st_lands:
			csp.setInt(CSP.st_lands, csp.getInt(CSP.st_lands)==0?1:0);
			((CheckBox)getViewById(R.id.cbox_st_lands)).setChecked
			(csp.getInt(CSP.st_lands)!=0);
			break;
		// A CheckBox already toggles itself when tapped. Setting it from the freshly flipped value
		// leaves it matching the store, and the row and its box flip the same key.
		case R.id.cbox_st_oren:
			csp.setInt(CSP.st_oren, csp.getInt(CSP.st_oren)==0?1:0);
			((CheckBox)getViewById(R.id.cbox_st_oren)).setChecked
				(csp.getInt(CSP.st_oren)!=0);
			break;	
		case R.id.cbox_st_lands:
			csp.setInt(CSP.st_lands, csp.getInt(CSP.st_lands)==0?1:0);
		((CheckBox)getViewById(R.id.cbox_st_lands)).setChecked
			(csp.getInt(CSP.st_lands)!=0);
		break;

		default:
			break;
		}
	}
/********************************************** onCLICK *************************************************/
	
/********************************************** DIALOG *************************************************/
	private void showColorPicker(int color){
		ColorPickerDialog cp=new ColorPickerDialog(this, onColorChangedListener, color);
		// Clearing curAction on dismiss leaves no key pending once the picker closes, however it
		// closes.
		cp.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				curAction = "";
			}
		});
		cp.show();
	}
	/**
	 * Shared by every colour picker. It writes the picked colour under whichever of the five
	 * colour keys curAction names, or writes nothing if curAction names none of them.
	 */
	ColorPickerDialog.OnColorChangedListener onColorChangedListener = new ColorPickerDialog.OnColorChangedListener() {
		@Override
		public void colorChanged(int color) {
			if(curAction.equals(CSP.ara_color))
				csp.setInt(CSP.ara_color, color);
			else if (curAction.equals(CSP.trans_color))
				csp.setInt(CSP.trans_color, color);
			else if(curAction.equals(CSP.bg_color))
				csp.setInt(CSP.bg_color, color);
			else if(curAction.equals(CSP.bg_ayah))
				csp.setInt(CSP.bg_ayah, color);
			else if(curAction.equals(CSP.bg_bookmark))
				csp.setInt(CSP.bg_bookmark, color);
			
			// setView clears curAction, so a further colour change reported before another row tap
			// matches no key and stores nothing.
			setView();
		}
	};
	
	/**
	 * Builds a dialog with a live preview and a seek bar measured in pixels. Nothing is stored
	 * until the confirm button, which writes the bar's progress under the size key that curAction
	 * names.
	 */
	private void setTextSizeDialog(int textSize,String title){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 LayoutInflater inflater = getLayoutInflater();
		 View convertView = inflater.inflate(R.layout.dialog_textsize, null);
		 alertDialog.setView(convertView);
		alertDialog.setTitle(String.format(" %s የፁሁፍ መጠን", title));
		
		 final TextView tvPreview = (TextView) convertView.findViewById(R.id.tv_preview);
		 tvPreview.setText(quran.getAyatArabic());
		 // The preview starts at the size being edited; the seek bar overrides it once moved.
		 tvPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		 
		 // The title passed for the trans size gives the preview the trans colour; any other title
		 // uses the ara colour. Either falls back to black when the stored value is 0.
		 if(title.toLowerCase().equals("አማርኛ"))
			 tvPreview.setTextColor(csp.getInt(CSP.trans_color)==0?
					 getResources().getColor(R.color.black):csp.getInt(CSP.trans_color));
		 else
			 tvPreview.setTextColor(csp.getInt(CSP.ara_color)==0?
					 getResources().getColor(R.color.black):csp.getInt(CSP.ara_color));
		 
	        final TextView tv = (TextView) convertView.findViewById(R.id.tv_cur_size);
	        tv.setText("መጠን " + textSize);
	        final SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seekBar_textsize);
	        // The bar runs from 0 to the max_text_size dimension, truncated to whole pixels, and
	        // starts at the current size; the bar clamps a current size above that maximum.
	        seekBar.setMax((int)getResources().getDimension(R.dimen.max_text_size));
	        seekBar.setProgress(textSize);
	        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {
	            }
	            
	            @Override
	            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
	                // Positions below 1 leave the label and preview at their last size, but
	                // confirm still saves getProgress(). A stored 0 then reads back as the default
	                // dimension.
	                if(progress >= 1){
	                    // runOnUiThread runs the update at once when it is already on the UI
	                    // thread, and otherwise posts it.
	                    runOnUiThread(new Runnable(){
	                        @Override
	                        public void run() {
	                            tv.setText("መጠን " + progress);
	                            tvPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
	                        }
	                    });
	                }
	            }
 
	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            }
	        });
	        
	        
        alertDialog.setNegativeButton("እሺ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            	// Only ara_size or trans_size is written; any other curAction stores nothing but
            	// still refreshes the labels.
            	if(curAction.equals(CSP.ara_size))
            		csp.setInt(CSP.ara_size, seekBar.getProgress());
            	else if(curAction.equals(CSP.trans_size))
            		csp.setInt(CSP.trans_size, seekBar.getProgress());
            	
            	setView();
            	dialog.dismiss();
            }
        });
        // Leaving this way keeps csp unchanged, since moving the seek bar only changed the
        // preview.
        alertDialog.setNeutralButton("ይቅርብኝ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        alertDialog.create().show();
    }
	/**
	 * Unlike the size dialog, each choice is written to csp as soon as it is tapped. The starting
	 * value is captured so the neutral button or a cancel can put it back, while confirm keeps the
	 * last tap and redraws.
	 */
	private void showAlearShowHideTrans(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getResources().getString(R.string.choose_show_title));
            String[] items = getResources().getStringArray(R.array.choose_show_text);
            final int iCurSet = csp.getInt(CSP.trans_on_off);
            alertDialog.setSingleChoiceItems(items, iCurSet, new DialogInterface.OnClickListener() {                
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	csp.setInt(CSP.trans_on_off, which);
                    }
            });
            alertDialog.setNegativeButton("እሺ", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                	// Only confirm redraws. The restore paths need no redraw, because the labels
                	// were last drawn with the value that they restore.
                	setView();
                	dialog.dismiss();
                }
            });
            alertDialog.setNeutralButton("ይቅርብኝ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    csp.setInt(CSP.trans_on_off, iCurSet);
                    dialog.dismiss();
                }
            });
            // Back or a tap outside cancels too.
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    csp.setInt(CSP.trans_on_off, iCurSet);
                }
            });
            alertDialog.create().show();
	}
/********************************************** DIALOG *************************************************/
}

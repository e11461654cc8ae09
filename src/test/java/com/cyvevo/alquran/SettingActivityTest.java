/*
 * Tests SettingActivity's colour, size and show-mode rows, its check flags, restoring defaults and
 * closing the screen. Each test checks both the value stored in CSP and what a reader row draws
 * with it. readerRows draws surah 1 through a QuranAdapter, so the effect is seen without opening
 * a reader screen. swatch finds a ColorPickerDialog swatch by the colour of its drawable. Each
 * test starts from fresh settings and a new screen.
 */
package com.cyvevo.alquran;

import static com.cyvevo.alquran.AppTestSupport.idle;
import static com.cyvevo.alquran.AppTestSupport.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvevo.alquran.adapter.QuranAdapter;
import com.cyvevo.alquran.database.DatabaseHelper;
import com.cyvevo.alquran.entity.Quran;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity setting;
	private CSP csp;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// This is the screen's own CSP, so values it writes can be read here straight away.
		csp = setting.csp;
	}

	private void click(int id) {
		setting.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	/** The first rows of surah 1 as a reader draws them; row 1 is bookmarked, row 2 the current verse. */
	private View[] readerRows() {
		// The three rows each take a different background setting: row 0 is a plain verse, row 1
		// is bookmarked and row 2 is the current verse.
		ArrayList<Quran> verses = new DatabaseHelper(setting).getQuransBySurahNum(1);
		verses.get(1).setBookmark(true);
		QuranAdapter adapter = new QuranAdapter(setting, verses);
		adapter.setCur(2);
		// Rows are built with no parent and no recycled view, so each reads the settings as they
		// stand now.
		return new View[] { adapter.getView(0, null, null), adapter.getView(1, null, null), adapter.getView(2, null, null) };
	}

	private static int background(View row) {
		// The cast expects the content background to be a plain ColorDrawable; any other drawable
		// would throw.
		return ((ColorDrawable) row.findViewById(R.id.ll_content_quran).getBackground()).getColor();
	}

	/**
	 * Walks the view tree depth first. It compares the fill colour of each leaf's GradientDrawable
	 * and returns the first match, or null when no swatch has that colour.
	 */
	private static View swatch(ViewGroup group, int color) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			View found = child instanceof ViewGroup ? swatch((ViewGroup) child, color)
					: ((GradientDrawable) child.getBackground()).getColor().getDefaultColor() == color ? child : null;
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void colourRowsStoreThePickedColourWhichTheReaderUses() {
		int[] rows = { R.id.ll_setting_ara_color, R.id.ll_setting_trans_color, R.id.ll_setting_bg_color,
				R.id.ll_setting_bg_ayah, R.id.ll_setting_bg_bookmark };
		String[] keys = { CSP.ara_color, CSP.trans_color, CSP.bg_color, CSP.bg_ayah, CSP.bg_bookmark };
		// Each pick matches one of the picker's standard swatches, so swatch finds it in the grid.
		int[] picks = { 0xFFFF0000, 0xFF0000FF, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			Dialog picker = ShadowDialog.getLatestDialog();
			assertTrue(picker instanceof ColorPickerDialog);
			ViewGroup swatches = picker.findViewById(android.R.id.content);
			// An unset colour (0) is not one of the set: it is added in front, marked.
			assertTrue(i > 1 || swatch(swatches, 0).isSelected());
			swatch(swatches, picks[i]).performClick();
			idle();
			// Tapping a swatch reports its colour and closes the picker, and the screen stores the
			// colour under that row's key.
			assertFalse(picker.isShowing());
			assertEquals(picks[i], csp.getInt(keys[i]));
		}
		// The labels for the current value follow the new colours: a text colour for the Arabic
		// colour and a background for the ayah colour.
		assertEquals(0xFFFF0000, ((TextView) setting.findViewById(R.id.tv_cur_st_ara_color)).getCurrentTextColor());
		assertEquals(0xFF00FF00, ((ColorDrawable) setting.findViewById(R.id.tv_cur_st_bg_ayah).getBackground()).getColor());
		click(R.id.ll_setting_bg_color);
		// On reopening, the stored yellow is one of the standard colours, so no extra swatch is
		// added and that swatch is the one marked.
		assertTrue(swatch((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content), 0xFFFFFF00).isSelected());

		View[] reader = readerRows();
		assertEquals(0xFFFF0000, ((TextView) reader[0].findViewById(R.id.tv_quran)).getCurrentTextColor());
		assertEquals(0xFF0000FF, ((TextView) reader[0].findViewById(R.id.tv_quran_mean)).getCurrentTextColor());
		// The plain row uses bg_color, the bookmarked row bg_bookmark and the current row bg_ayah.
		assertEquals(0xFFFFFF00, background(reader[0]));
		assertEquals(0xFF00FFFF, background(reader[1]));
		assertEquals(0xFF00FF00, background(reader[2]));
	}

	@Test
	public void sizeRowsPreviewAndStoreOnOkOnly() {
		click(R.id.ll_setting_ara_size);
		AlertDialog dialog = latestAlert();
		TextView preview = dialog.findViewById(R.id.tv_preview);
		// The preview shows the Arabic of surah 1's fourth verse, index 3.
		assertEquals(new DatabaseHelper(setting).getQuransBySurahNum(1).get(3).getAyatArabic(), preview.getText().toString());
		((SeekBar) dialog.findViewById(R.id.seekBar_textsize)).setProgress(40);
		idle();
		// Moving the seek bar changes the preview at once, with the progress used as the text
		// size.
		assertEquals(40f, preview.getTextSize(), 0f);
		// Here the negative button is OK: the size is stored and the label shows [40].
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(40, csp.getInt(CSP.ara_size));
		assertEquals("[40]", text(R.id.tv_cur_st_ara_size));

		click(R.id.ll_setting_trans_size);
		dialog = latestAlert();
		((SeekBar) dialog.findViewById(R.id.seekBar_textsize)).setProgress(30);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// The neutral button cancels, so trans_size stays 0. The label shows [18] for that unset
		// value, and reader rows use the same 18.
		assertEquals(0, csp.getInt(CSP.trans_size));
		assertEquals("[18]", text(R.id.tv_cur_st_trans_size));

		View row = readerRows()[0];
		assertEquals(40f, ((TextView) row.findViewById(R.id.tv_quran)).getTextSize(), 0f);
		assertEquals(18f, ((TextView) row.findViewById(R.id.tv_quran_mean)).getTextSize(), 0f);
	}

	private void chooseShowMode(int choice, int button) {
		click(R.id.ll_setting_trans_on_off);
		AlertDialog dialog = latestAlert();
		dialog.getListView().performItemClick(null, choice, choice);
		// The tapped choice is stored as soon as the row is clicked, before any button is pressed.
		assertEquals(choice, csp.getInt(CSP.trans_on_off));
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void showModeIsStoredAtOnceShownOnOkAndRestoredOnCancel() {
		chooseShowMode(2, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Translation only", text(R.id.tv_cur_st_trans_on_off));
		View row = readerRows()[0];
		assertEquals(View.GONE, row.findViewById(R.id.tv_quran).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_quran_mean).getVisibility());

		chooseShowMode(1, AlertDialog.BUTTON_NEUTRAL);
		// Cancel puts back the earlier mode 2, although tapping had stored 1. The value is then
		// set to 1 directly to see the Arabic-only layout.
		assertEquals(2, csp.getInt(CSP.trans_on_off));
		csp.setInt(CSP.trans_on_off, 1);
		row = readerRows()[0];
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_quran).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_quran_mean).getVisibility());
	}

	@Test
	public void checkRowsFlipTheirFlagsFromRowAndCheckbox() {
		int[] rows = { R.id.ll_setting_hide_notice, R.id.ll_setting_hide_surah, R.id.ll_setting_hide_tool_bar,
				R.id.ll_st_oren, R.id.ll_st_lands, R.id.cbox_st_oren, R.id.cbox_st_lands };
		int[] boxes = { R.id.cbox_setting_hide_notice, R.id.cbox_setting_hide_surah, R.id.cbox_setting_hide_tool_bar,
				R.id.cbox_st_oren, R.id.cbox_st_lands, R.id.cbox_st_oren, R.id.cbox_st_lands };
		String[] keys = { CSP.hide_notice, CSP.hide_surah, CSP.hide_tool_bar, CSP.st_oren, CSP.st_lands, CSP.st_oren,
				CSP.st_lands };
		for (int i = 0; i < rows.length; i++) {
			int before = csp.getInt(keys[i]);
			click(rows[i]);
			// Each click flips the flag between 0 and 1, and the box is checked exactly when the
			// flag becomes 1. The orientation flags are flipped both from their row and from the
			// checkbox itself.
			assertEquals(1 - before, csp.getInt(keys[i]));
			assertEquals(before == 0, ((CheckBox) setting.findViewById(boxes[i])).isChecked());
		}
		SurahSubActivity reader = AppTestSupport.open(SurahSubActivity.class, "SURAH_POS", 0);
		// With the hide flags now set, a surah reader opens with its surah bar hidden.
		assertEquals(View.GONE, reader.findViewById(R.id.ll_surah_bar).getVisibility());
	}

	private void restoreDefaults(boolean fromMenu, int button) {
		if (fromMenu)
			shadowOf(setting).clickMenuItem(R.id.action_default);
		else
			click(R.id.img_default);
		latestAlert().getButton(button).performClick();
		idle();
	}

	@Test
	public void restoreDefaultsAfterConfirmation() {
		String[] keys = { CSP.ara_color, CSP.ara_size, CSP.trans_color, CSP.trans_size, CSP.trans_on_off, CSP.bg_color,
				CSP.bg_ayah, CSP.bg_bookmark, CSP.hide_notice, CSP.hide_surah, CSP.hide_tool_bar, CSP.st_oren,
				CSP.st_lands };
		// The image button and the options menu item each lead to the same confirmation.
		for (boolean fromMenu : new boolean[] { false, true }) {
			for (String key : keys)
				csp.setInt(key, key.equals(CSP.trans_on_off) ? 2 : 44);
			restoreDefaults(fromMenu, AlertDialog.BUTTON_NEUTRAL);
			// The neutral button cancels the restore, so the value stays 44.
			assertEquals(44, csp.getInt(CSP.ara_size));
			restoreDefaults(fromMenu, AlertDialog.BUTTON_NEGATIVE);
			for (String key : keys)
				assertEquals(key, 0, csp.getInt(key));
			// After the restore, the labels show the defaults: size 0 as [28] and mode 0 as
			// "Arabic and translation".
			assertEquals("[28]", text(R.id.tv_cur_st_ara_size));
			assertEquals("Arabic and translation", text(R.id.tv_cur_st_trans_on_off));
			assertFalse(((CheckBox) setting.findViewById(R.id.cbox_st_lands)).isChecked());
		}
	}

	@Test
	public void backAndHomeCloseTheScreen() {
		click(R.id.img_back);
		assertTrue(setting.isFinishing());
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The home icon lives in the action bar's custom view, not in the screen's own layout.
		setting.getSupportActionBar().getCustomView().findViewById(R.id.imgHome).performClick();
		assertTrue(setting.isFinishing());
	}
}

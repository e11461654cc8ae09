/*
 * Tests MainActivity: how each of its three lists opens a reader, the bookmark dialog, the popup
 * menu that hides lists or opens settings, and the confirmation before closing. Each test starts
 * from fresh settings and a newly set-up screen. The bookmark test writes its two bookmarks
 * directly through DatabaseHelper and removes them in a finally block, so they are gone even when
 * an assertion fails.
 */
package com.cyvevo.alquran;

import static com.cyvevo.alquran.AppTestSupport.idle;
import static com.cyvevo.alquran.AppTestSupport.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.alquran.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent tap(int listId, int position) {
		ListView list = main.findViewById(listId);
		// Clicks with no view, passing the position as the row id too. The list's item listener
		// gets both values.
		list.performItemClick(null, position, position);
		// The intent started by the tap, or null if it started none.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void eachListOpensItsReader() {
		Intent surah = tap(R.id.lv_surah_main1, 4);
		assertEquals(SurahSubActivity.class.getName(), surah.getComponent().getClassName());
		// The surah list passes its 0-based position, while juzz and hizb pass a 1-based number:
		// row 2 gives juz 3 and row 59 gives hizb 60.
		assertEquals(4, surah.getIntExtra("SURAH_POS", -1));
		Intent juzz = tap(R.id.lv_surah_main3, 2);
		assertEquals(JuzzActivity.class.getName(), juzz.getComponent().getClassName());
		assertEquals(3, juzz.getIntExtra("JUZZ_NUM", -1));
		Intent hizb = tap(R.id.lv_surah_main2, 59);
		assertEquals(HizbActivity.class.getName(), hizb.getComponent().getClassName());
		assertEquals(60, hizb.getIntExtra("HIZB_NUM", -1));
	}

	private ListView bookmarkList(AlertDialog dialog) {
		return dialog.findViewById(R.id.lv_bookmark);
	}

	private String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_bookmark_name)).getText().toString();
	}

	@Test
	public void bookmarkListShowsOpensAndDeletesAfterConfirmation() {
		main.findViewById(R.id.img_bookmark).performClick();
		AlertDialog dialog = latestAlert();
		// With no bookmarks stored, the dialog shows tv_nodata and hides the list.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(View.GONE, bookmarkList(dialog).getVisibility());
		dialog.dismiss();

		DatabaseHelper db = new DatabaseHelper(main);
		// Bookmarks are keyed by a verse number that runs across surahs. Al-Fatihah's fourth verse
		// is 4, and Al-Baqarah 255 comes after Al-Fatihah's 7 verses, giving 7 + 255 = 262.
		int fatihah4 = 4, baqarah255 = 7 + 255;
		db.addBookmark(fatihah4, "");
		db.addBookmark(baqarah255, "throne");
		try {
			shadowOf(main).clickMenuItem(R.id.action_bookmark);
			ListView list = bookmarkList(latestAlert());
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(2, list.getCount());
			// The row text joins the surah, the ayah and the note given when the bookmark was
			// added.
			assertEquals("Surah 2, Ayah 255, throne", row(list, 1));

			list.performItemClick(null, 1, 1);
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(SurahSubActivity.class.getName(), open.getComponent().getClassName());
			// The surah goes as its 0-based position, so surah 2 is sent as 1, and the ayah goes
			// as 255 in QURAN_POS.
			assertEquals(1, open.getIntExtra("SURAH_POS", -1));
			assertEquals(255, open.getIntExtra("QURAN_POS", -1));

			// The neutral button of the confirmation keeps the bookmark, the negative one deletes it.
			list.getAdapter().getView(0, null, list).findViewById(R.id.img_btn_delete_bookmark).performClick();
			latestAlert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			// After each confirmation the list is fetched again from the newest dialog instead of
			// reusing the old reference.
			list = bookmarkList(latestAlert());
			assertEquals(2, list.getCount());
			list.getAdapter().getView(0, null, list).findViewById(R.id.img_btn_delete_bookmark).performClick();
			latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			list = bookmarkList(latestAlert());
			assertEquals(1, list.getCount());
			assertEquals("Surah 2, Ayah 255, throne", row(list, 0));
			// The database holds one bookmark too, so the deletion reached storage and not just
			// the list.
			assertEquals(1, db.getQuransBookmark().size());
		} finally {
			db.deleteBookmark(fatihah4);
			db.deleteBookmark(baqarah255);
		}
	}

	private void popupRow(int rowId) {
		main.findViewById(R.id.img_menu).performClick();
		assertTrue(main.changeStatusPopUp.isShowing());
		main.changeStatusPopUp.getContentView().findViewById(rowId).performClick();
	}

	@Test
	public void popupMenuHidesListsAndOpensSettings() {
		popupRow(R.id.ll_menu_hide_hizb);
		// Tapping a row closes the popup, ticks its checkbox and hides the matching list.
		assertFalse(main.changeStatusPopUp.isShowing());
		assertTrue(((CheckBox) main.changeStatusPopUp.getContentView().findViewById(R.id.cbox_menu_hide_hizb)).isChecked());
		assertEquals(View.GONE, main.findViewById(R.id.lv_surah_main2).getVisibility());
		popupRow(R.id.ll_menu_hide_juzz);
		assertEquals(View.GONE, main.findViewById(R.id.lv_surah_main3).getVisibility());

		// A new screen reads the hide flags from CSP, so both lists start hidden. Tapping hide
		// hizb again clears its box and shows the list, while the juzz flag stays at 1.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.lv_surah_main2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.lv_surah_main3).getVisibility());
		popupRow(R.id.ll_menu_hide_hizb);
		assertFalse(((CheckBox) main.changeStatusPopUp.getContentView().findViewById(R.id.cbox_menu_hide_hizb)).isChecked());
		assertEquals(View.VISIBLE, main.findViewById(R.id.lv_surah_main2).getVisibility());
		assertEquals(1, main.csp.getInt(CSP.menu_show_juzz));

		popupRow(R.id.ll_menu_setting);
		// The popup's settings row and the options menu item both open SettingActivity.
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeClosing() {
		main.onBackPressed();
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button keeps the screen open; the positive one closes it once the main
		// looper runs.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}
}

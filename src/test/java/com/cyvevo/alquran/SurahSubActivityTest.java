/*
 * Drives the surah reader through Robolectric. Each test opens SurahSubActivity at a surah
 * position given by the SURAH_POS extra, acts through views, dialogs and the popup, then checks
 * the list view, the adapter's highlighted index and the intents started. Verse lists load off the
 * main thread, so idle() must run before reading counts that follow a list change. Rows below a
 * header row map to surahSubList one place lower, and the tap, bookmark and share checks rely on
 * that. AppTestSupport.freshApp resets app state before every test.
 */
package com.cyvevo.alquran;

import static com.cyvevo.alquran.AppTestSupport.click;
import static com.cyvevo.alquran.AppTestSupport.goTo;
import static com.cyvevo.alquran.AppTestSupport.idle;
import static com.cyvevo.alquran.AppTestSupport.latestAlert;
import static com.cyvevo.alquran.AppTestSupport.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyvevo.alquran.database.DatabaseHelper;
import com.cyvevo.alquran.entity.Quran;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SurahSubActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	/**
	 * Starts the reader at a zero-based surah position: position 0 shows 1.Al-Fatihah, and
	 * position 7 is surah 8, whose Next leads to 9.At-Tawbah.
	 */
	private static SurahSubActivity open(int surahPos) {
		return AppTestSupport.open(SurahSubActivity.class, "SURAH_POS", surahPos);
	}


	@Test
	public void surahReaderListsVersesWithHeaderRuleAndStepsThroughSurahs() {
		SurahSubActivity reader = open(0);
		assertEquals(7, reader.lvQuran.getCount());
		assertEquals("1.Al-Fatihah", reader.tvSurahName.getText().toString());
		// Previous on the first position leaves the seven-row list as it was.
		click(reader, R.id.img_btn_pre);
		assertEquals(7, reader.lvQuran.getCount());
		// The verses are read off the main thread; the shown list changes when they come back.
		reader.findViewById(R.id.img_btn_next).performClick();
		assertEquals(7, reader.surahSubList.size());
		// Running the looper delivers the second surah as one header row plus 286 verses, with its
		// name shown.
		idle();
		assertEquals(1 + 286, reader.lvQuran.getCount());
		assertEquals("2.Al-Baqarah", reader.tvSurahName.getText().toString());
		assertEquals(View.VISIBLE, reader.imgSurahName.getVisibility());
		// Tapping the name area swaps the name image for the text name.
		click(reader, R.id.ll_content_surah_name);
		assertEquals(View.GONE, reader.imgSurahName.getVisibility());
		assertEquals(View.VISIBLE, reader.tvSurahName.getVisibility());

		reader = open(7);
		assertEquals(1 + 75, reader.lvQuran.getCount());
		click(reader, R.id.img_btn_next);
		// Unlike the other counts after a step, this one is written without an added header row
		// term.
		assertEquals(129, reader.lvQuran.getCount());
		assertEquals("9.At-Tawbah", reader.tvSurahName.getText().toString());

		reader = open(113);
		// Next from the last position, 113, still yields a list of one header row plus six verses.
		click(reader, R.id.img_btn_next);
		assertEquals(1 + 6, reader.lvQuran.getCount());

		// QURAN_POS 5 with SURAH_POS 1 leaves list position 4 as the first visible row once the
		// looper has run.
		reader = Robolectric.buildActivity(SurahSubActivity.class,
				new Intent().putExtra("SURAH_POS", 1).putExtra("QURAN_POS", 5)).setup().get();
		idle();
		assertEquals(4, reader.lvQuran.getFirstVisiblePosition());
	}

	@Test
	public void goToReplacesVersesOnOkAndNotOnCancel() {
		SurahSubActivity reader = open(0);
		// The neutral button leaves the first surah's seven rows in place.
		assertEquals(0, goTo(reader, false, 2, 10, AlertDialog.BUTTON_NEUTRAL));
		assertEquals(7, reader.lvQuran.getCount());
		assertEquals(0, goTo(reader, true, 2, 10, AlertDialog.BUTTON_NEGATIVE));
		assertEquals(1 + 200, reader.lvQuran.getCount());
		// Surah argument 2 gives surah number 3, so goTo takes zero-based surah positions.
		assertEquals(3, reader.surahSubList.get(0).getSurahNumber());
		// Ayah 10 at the top, under the header that Go to added.
		assertEquals(1 + 9, reader.lvQuran.getFirstVisiblePosition());
		assertEquals("3.Ali 'Imran", reader.tvSurahName.getText().toString());

		// After Go to across the header rule, both ways, a tap highlights the verse on the row tapped.
		reader.lvQuran.performItemClick(null, 1, 1);
		assertSame(reader.lvQuran.getItemAtPosition(1), reader.surahSubList.get(reader.adapter.cur));
		goTo(reader, false, 0, 1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(7, reader.lvQuran.getCount());
		reader.lvQuran.performItemClick(null, 1, 1);
		assertSame(reader.lvQuran.getItemAtPosition(1), reader.surahSubList.get(reader.adapter.cur));
	}

	@Test
	public void longPressBookmarksWithNoteOrSharesTheVerseUnderTheHeader() {
		SurahSubActivity reader = open(1);
		// Long-pressing the header row at position 0 opens no dialog.
		reader.lvQuran.getOnItemLongClickListener().onItemLongClick(reader.lvQuran, null, 0, 0);
		assertNull(latestAlert());

		// Choice 0 on row 3 opens the bookmark dialog, and the note's surrounding spaces are
		// trimmed before saving.
		longPress(reader, 3, 0);
		AlertDialog bookmark = latestAlert();
		((EditText) bookmark.findViewById(R.id.edit_note_bookmark)).setText("  mine  ");
		bookmark.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		DatabaseHelper db = new DatabaseHelper(reader);
		Quran saved = db.getQuransBookmark().get(0);
		// Deleting the saved row leaves the bookmark table empty again. Both helpers must have
		// closed their database once their calls return.
		db.deleteBookmark(saved.getId());
		assertFalse(reader.databaseHelper.database.isOpen());
		assertFalse(db.database.isOpen());
		assertEquals(2, saved.getSurahNumber());
		assertEquals(3, saved.getAyatNumber());
		assertEquals("mine", saved.getNoteString());

		// Choice 1 shares. With the messaging package absent, a toast appears and a store page is
		// opened instead.
		longPress(reader, 3, 1);
		assertEquals("WhatsApp is not Installed", ShadowToast.getTextOfLatestToast());
		Intent market = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.whatsapp", market.getDataString());

		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(reader.getPackageManager()).installPackage(whatsapp);
		longPress(reader, 3, 1);
		Intent send = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("text/plain", send.getType());
		// Row 3 under the header is list index 2: the verse whose Arabic text and translation
		// follow the heading in asterisks that holds surah 2 and ayah 3.
		Quran verse = reader.surahSubList.get(2);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("*\u1231\u122b\u1205 2, \u12a0\u12eb\u1205 3*\n"
				+ verse.getAyatArabic() + "\n" + verse.getAyahTranslation() + "\n"));
	}

	@Test
	public void popupHidesSurahBarAndTranslationAndOpensSettings() {
		SurahSubActivity reader = open(0);
		click(reader, R.id.img_menu);
		// Each menu entry needs the popup opened again through img_menu. The hide entry toggles
		// the surah bar both ways.
		reader.changeStatusPopUp.getContentView().findViewById(R.id.ll_menu_hide_surah).performClick();
		assertEquals(View.GONE, reader.findViewById(R.id.ll_surah_bar).getVisibility());
		click(reader, R.id.img_menu);
		reader.changeStatusPopUp.getContentView().findViewById(R.id.ll_menu_hide_surah).performClick();
		assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_surah_bar).getVisibility());

		View firstRow = reader.lvQuran.getChildAt(0);
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.tv_quran_mean).getVisibility());
		click(reader, R.id.img_menu);
		reader.changeStatusPopUp.getContentView().findViewById(R.id.ll_menu_hide_trans).performClick();
		// The hidden-translation setting is stored as 1, and the rows are redrawn without the
		// translation after the looper runs.
		idle();
		assertEquals(1, reader.csp.getInt(CSP.trans_on_off));
		assertEquals(View.GONE, reader.lvQuran.getChildAt(0).findViewById(R.id.tv_quran_mean).getVisibility());

		click(reader, R.id.img_menu);
		reader.changeStatusPopUp.getContentView().findViewById(R.id.ll_menu_setting).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

		// Both the home icon in the action bar and img_back finish the reader.
		reader.getSupportActionBar().getCustomView().findViewById(R.id.imgHome).performClick();
		assertTrue(reader.isFinishing());
		reader = open(0);
		click(reader, R.id.img_back);
		assertTrue(reader.isFinishing());
	}

	@Test
	public void interstitialRunsThroughTheStandInOnlyWhenConnected() {
		SurahSubActivity reader = open(0);
		// With a network, the interstitial is created. Advancing the main looper 41 seconds runs
		// work scheduled that far ahead, and that work must not fail.
		assertNotNull(reader.mInterstitialAd);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));

		ConnectivityManager connectivity = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, no interstitial is created at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		reader = open(0);
		assertNull(reader.mInterstitialAd);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
	}
}

/*
 * Tests HizbActivity, the reader opened with a HIZB_NUM extra. It covers the verse list and the
 * surah name above it, the previous and next buttons that keep the number within 1 to 60, the Go
 * to dialog, which applies only on its OK button, and long-pressing a verse row. Each reader is
 * opened through AppTestSupport.open, which runs the main looper, and each test starts from fresh
 * settings.
 */
package com.cyvevo.alquran;

import static com.cyvevo.alquran.AppTestSupport.click;
import static com.cyvevo.alquran.AppTestSupport.goTo;
import static com.cyvevo.alquran.AppTestSupport.idle;
import static com.cyvevo.alquran.AppTestSupport.latestAlert;
import static com.cyvevo.alquran.AppTestSupport.longPress;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.cyvevo.alquran.entity.Quran;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HizbActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	private static HizbActivity open(int hizb) {
		return AppTestSupport.open(HizbActivity.class, "HIZB_NUM", hizb);
	}

	/** The verse the list shows in the first row under its header. */
	private static Quran firstShown(HizbActivity reader) {
		// Position 0 is the header row, so the first verse sits at position 1.
		return (Quran) reader.lvQuran.getAdapter().getItem(1);
	}

	@Test
	public void hizbReaderShowsEachHizbItStepsToWithin1To60() {
		HizbActivity reader = open(1);
		// Hizb 1 holds 81 verses, shown under the header row.
		assertEquals(1 + 81, reader.lvQuran.getCount());
		assertEquals("1.Al-Fatihah", reader.tvSurahName.getText().toString());
		// Previous on hizb 1 leaves the number at 1.
		click(reader, R.id.img_btn_pre);
		assertEquals(1, reader.iHizbNum);
		// The verses are read off the main thread; the shown list changes when they come back.
		reader.findViewById(R.id.img_btn_next).performClick();
		assertEquals(1, firstShown(reader).getId());
		idle();
		// Hizb 2 starts at verse id 82, one past the 81 verses of hizb 1.
		assertEquals(82, firstShown(reader).getId());
		assertEquals(1 + 67, reader.lvQuran.getCount());
		assertEquals("2.Al-Baqarah", reader.tvSurahName.getText().toString());

		reader = open(30);
		click(reader, R.id.img_btn_next);
		assertEquals(31, reader.iHizbNum);
		// Stepping from hizb 30 to 31 moves the first shown verse into surah 18, and the name
		// above the list follows it.
		assertEquals(18, firstShown(reader).getSurahNumber());
		assertEquals("18.Al-Kahf", reader.tvSurahName.getText().toString());

		reader = open(60);
		click(reader, R.id.img_btn_next);
		// Next on hizb 60 keeps the number at 60 and leaves its verses in place.
		assertEquals(60, reader.iHizbNum);
		assertEquals(87, firstShown(reader).getSurahNumber());
	}

	@Test
	public void goToReplacesVersesWithTheChosenHizbOnOkOnly() {
		HizbActivity reader = open(3);
		// The spinner opens on row 2, the row for hizb 3. The neutral button closes the dialog and
		// leaves hizb 3's verses; the negative button then loads row 59 (hizb 60, which starts in
		// surah 87) and scrolls so position 10 is the first one visible.
		assertEquals(2, goTo(reader, false, 59, 10, AlertDialog.BUTTON_NEUTRAL));
		assertEquals(2, firstShown(reader).getSurahNumber());
		assertEquals(2, goTo(reader, true, 59, 10, AlertDialog.BUTTON_NEGATIVE));
		assertEquals(87, firstShown(reader).getSurahNumber());
		assertEquals("87.Al-A'la", reader.tvSurahName.getText().toString());
		assertEquals(10, reader.lvQuran.getFirstVisiblePosition());
		// Previous steps on from the chosen hizb.
		click(reader, R.id.img_btn_pre);
		assertEquals(59, reader.iHizbNum);
	}

	@Test
	public void longPressSkipsTheHeaderRow() {
		HizbActivity reader = open(1);
		// Position 9 is the ninth verse once the header row is skipped. After Al-Fatihah's seven
		// verses that is surah 2, ayah 2, the two numbers the title ends with. Choice 0 picks
		// bookmark.
		longPress(reader, 9, 0);
		assertEquals("\u12e8\u1246\u12e8\u120d\u129d : \u1231\u122b\u1205 2, \u12a0\u12eb\u1205 2",
				shadowOf(latestAlert()).getTitle().toString());
	}
}

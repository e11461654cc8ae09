/*
 * Tests JuzzActivity, the reader opened with a JUZZ_NUM extra. It lists in full each surah that
 * starts in that juz, and surahSubList holds the verses in order. The previous and next buttons
 * keep the number within 1 to 30. Go to picks a surah and applies only on its OK button, and a
 * long-press on a verse row skips the header. Each test starts from fresh settings and opens
 * readers through AppTestSupport.open.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuzzActivityTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	private static JuzzActivity open(int juzz) {
		return AppTestSupport.open(JuzzActivity.class, "JUZZ_NUM", juzz);
	}

	@Test
	public void juzzReaderListsItsSurahsVersesAndStaysWithin1To30() {
		JuzzActivity reader = open(30);
		// Surahs 78 to 114 start in juz 30: 564 verses, under the header row.
		assertEquals(1 + 564, reader.lvQuran.getCount());
		assertEquals(78, reader.surahSubList.get(0).getSurahNumber());
		assertEquals(114, reader.surahSubList.get(563).getSurahNumber());
		assertEquals("78.An-Naba", reader.tvSurahName.getText().toString());
		click(reader, R.id.img_btn_next);
		// Next on juz 30 leaves the number at 30.
		assertEquals(30, reader.iJuzzNum);
		// The verses are read off the main thread; the shown list changes when they come back.
		reader.findViewById(R.id.img_btn_pre).performClick();
		assertEquals(78, reader.surahSubList.get(0).getSurahNumber());
		idle();
		assertEquals(29, reader.iJuzzNum);
		assertEquals(67, reader.surahSubList.get(0).getSurahNumber());
		assertEquals("67.Al-Mulk", reader.tvSurahName.getText().toString());

		reader = open(1);
		click(reader, R.id.img_btn_pre);
		assertEquals(1, reader.iJuzzNum);
		// Previous on juz 1 stays there. Juz 1 lists surahs 1 and 2 in full: 7 and 286 verses
		// under the header row.
		assertEquals(1 + 7 + 286, reader.lvQuran.getCount());
	}

	@Test
	public void goToReplacesVersesWithTheChosenSurahOnOkOnly() {
		JuzzActivity reader = open(30);
		// The spinner opens on row 77, surah 78, the first surah of the juz. The neutral button
		// keeps the list; the negative button loads row 2, surah 3, which has 200 verses, and
		// scrolls so position 10 is the first one visible.
		assertEquals(77, goTo(reader, false, 2, 10, AlertDialog.BUTTON_NEUTRAL));
		assertEquals(78, reader.surahSubList.get(0).getSurahNumber());
		assertEquals(77, goTo(reader, true, 2, 10, AlertDialog.BUTTON_NEGATIVE));
		assertEquals(3, reader.surahSubList.get(0).getSurahNumber());
		assertEquals(1 + 200, reader.lvQuran.getCount());
		assertEquals(10, reader.lvQuran.getFirstVisiblePosition());

		// No surah starts in juz 2: the spinner opens on its first row.
		reader = open(2);
		assertEquals(0, goTo(reader, true, 2, 10, AlertDialog.BUTTON_NEGATIVE));
		assertEquals(3, reader.surahSubList.get(0).getSurahNumber());
	}

	@Test
	public void longPressSkipsTheHeaderRow() {
		JuzzActivity reader = open(30);
		// Position 2 is the second verse of surah 78: position 1 holds its first verse and
		// position 0 the header.
		longPress(reader, 2, 0);
		assertEquals("\u12e8\u1246\u12e8\u120d\u129d : \u1231\u122b\u1205 78, \u12a0\u12eb\u1205 2",
				shadowOf(latestAlert()).getTitle().toString());
	}
}

/*
 * Runs the app's start path end to end: builds the splash screen, waits up to five seconds of real
 * time for it to start another screen, then builds MainActivity from that same intent. It then
 * checks the row counts of the surah, juzz and hizb lists and the text of the first surah row.
 * print writes the first five rows of each list to standard output so they can be read in the test
 * log.
 */
package com.cyvevo.alquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, as README's start command runs it: splash, then the main screen's lists. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainScreenWithItsLists() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// The splash starts its next screen after a delay, so the started intent is polled every
		// 50 ms until it appears or the deadline passes.
		for (long end = SystemClock.uptimeMillis() + 5000; next == null && SystemClock.uptimeMillis() < end; Thread.sleep(50))
			next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("splash starts nothing", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView surahs = main.findViewById(R.id.lv_surah_main1);
		ListView juzz = main.findViewById(R.id.lv_surah_main3);
		ListView hizb = main.findViewById(R.id.lv_surah_main2);
		print("Surahs", surahs, R.id.tv_surah_name1);
		print("Juzz", juzz, R.id.tv_para_name);
		print("Hizb", hizb, R.id.tv_surah1_name);
		assertEquals(114, surahs.getCount());
		// The surah row is drawn as the 1-based number, a dot and the name of the first surah
		// entry.
		assertEquals("1." + main.surahList.get(0).getSurahName(), text(surahs, 0, R.id.tv_surah_name1));
		assertEquals(30, juzz.getCount());
		assertEquals(60, hizb.getCount());
	}

	private static String text(ListView list, int position, int id) {
		// A fresh row is built from the adapter with no recycled view, so the text can be read
		// whether or not the list has laid out any children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void print(String title, ListView list, int id) {
		StringBuilder rows = new StringBuilder(title + ": " + list.getCount() + " rows:");
		for (int i = 0; i < Math.min(5, list.getCount()); i++)
			rows.append(" | ").append(text(list, i, id));
		System.out.println(rows.append(" | ..."));
	}
}

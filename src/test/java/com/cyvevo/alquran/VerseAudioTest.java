/*
 * Checks verse audio in the readers: downloading missing verse files over HTTP, and the sound
 * player's play, pause, resume, play-on and wrap-around after list changes. setUp serves a
 * temporary folder through a local AudioServer and points the JVM HTTP proxy properties at it, so
 * the app's requests reach that folder. tearDown clears those properties and stops the server.
 * Media players report one-second files and follow device state rules. storeAll writes each
 * verse's file name as its content, so a player's data source can be compared with
 * DataSource.toDataSource of the expected name.
 */
package com.cyvevo.alquran;

import static com.cyvevo.alquran.AppTestSupport.idle;
import static com.cyvevo.alquran.AppTestSupport.latestAlert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.cyvevo.alquran.entity.Quran;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import audioserver.AudioServer;

@RunWith(RobolectricTestRunner.class)
public class VerseAudioTest {

	/**
	 * Its root is the folder the audio server serves, and each test gets a fresh one.
	 */
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	private AudioServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshApp();
		// Every verse file is one second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Players follow a device's state rules, and a file set as a source is known by its content.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
		// A file descriptor data source becomes the file's text, which after storeAll is the verse
		// file name.
		DataSource.setFileDescriptorTransform((fd, offset) -> contentOf(fd));
		// Port 0 takes a free port, which getPort reads back for the proxy setting.
		server = new AudioServer(served.getRoot().toPath(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		// Clearing the proxy keeps later tests from sending HTTP to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	private static File soundFile(String name) {
		return new File(Util.SoundDir(RuntimeEnvironment.getApplication()), name);
	}

	/** Stores each verse's file with its name as its content. */
	private static void storeAll(ArrayList<Quran> verses) throws Exception {
		// soundFile with an empty name is the sound folder itself, which must exist before any
		// file is written into it.
		soundFile("").mkdirs();
		for (Quran quran : verses)
			Files.write(soundFile(Util.getFileName(quran)).toPath(), Util.getFileName(quran).getBytes());
	}

	private static String contentOf(FileDescriptor fd) {
		try {
			// IOException is rethrown unchecked so this method fits inside the transform lambda.
			return new String(new FileInputStream(fd).readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Presses play after the end of the list: the first verse's file is loaded again. */
	private static void playAgainLoadsTheFirstVerse(AbQuranActivity reader, ArrayList<Quran> verses) {
		reader.playMenu.performClick();
		assertTrue(reader.soundPlayer.isPlaying());
		// The data sources compare equal only because each stored file's content is its own name.
		assertEquals(DataSource.toDataSource(Util.getFileName(verses.get(0))),
				shadowOf(reader.soundPlayer.getMediaPlayer()).getDataSource());
	}

	private static void finishVerse() {
		// 1001 ms is one past the 1000 ms each file reports, so the player reaches the end of the
		// verse.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
	}

	@Test
	public void downloadFetchesTheMissingFilesOnlyWhenConnected() throws Exception {
		// The served folder holds ayahs 1 to 7 of the first surah, except ayah 4, each with
		// distinct content.
		for (int ayah = 1; ayah <= 7; ayah++)
			if (ayah != 4)
				Files.write(served.getRoot().toPath().resolve("00100" + ayah + ".mp3"), ("verse " + ayah).getBytes());
		SurahSubActivity reader = AppTestSupport.open(SurahSubActivity.class, "SURAH_POS", 0);

		ConnectivityManager connectivity = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network, the dialog's negative button shows the No internet connection
		// dialog and writes no file.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		reader.findViewById(R.id.img_play).performClick();
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("No internet connection", shadowOf(latestAlert()).getTitle().toString());
		assertFalse(soundFile("001001.mp3").exists());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Online again, a row tap asks to download. After the looper runs, the progress dialog is
		// closed, its counter has reached 7 / 7, and six files match the served bytes.
		reader.lvQuran.performItemClick(null, 0, 0);
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(reader.alertDialogDowloading.isShowing());
		assertTrue(((TextView) reader.alertDialogDowloading.findViewById(R.id.tv_cur_pack)).getText().toString()
				.contains("7 / 7"));
		for (int ayah = 1; ayah <= 7; ayah++)
			if (ayah != 4)
				assertArrayEquals(("verse " + ayah).getBytes(), Files.readAllBytes(soundFile("00100" + ayah + ".mp3").toPath()));
		// The server answers 404 for ayah 4, so no file is made for it.
		assertFalse(soundFile("001004.mp3").exists());

		// A server that drops the connection midway: the part received is not kept as the file.
		try (ServerSocket cutOff = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				while (true) {
					try (Socket socket = cutOff.accept()) {
						socket.getInputStream().read(new byte[8192]);
						socket.getOutputStream().write(
								"HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n".getBytes());
					} catch (IOException closed) {
						return;
					}
				}
			}).start();
			// Ayah 4 is the only file still missing locally, and requests now go to the cut-off
			// server.
			System.setProperty("http.proxyPort", String.valueOf(cutOff.getLocalPort()));
			reader.lvQuran.performItemClick(null, 0, 0);
			latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
		}
		assertFalse(soundFile("001004.mp3").exists());
	}

	@Test
	public void surahReaderPlaysPausesResumesAndPlaysOnToTheEnd() throws Exception {
		// The controller is kept so the activity can later be paused, stopped and destroyed.
		ActivityController<SurahSubActivity> controller = Robolectric.buildActivity(SurahSubActivity.class,
				new Intent().putExtra("SURAH_POS", 0)).setup();
		SurahSubActivity reader = controller.get();
		storeAll(reader.surahSubList);
		// A file that cannot be prepared starts nothing, and play stays on its verse.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Util.getFileName(reader.surahSubList.get(2))),
				new IOException("unreadable"));
		// The first surah's list has no header row, so row 2 is verse index 2.
		reader.lvQuran.performItemClick(null, 2, 2);
		finishVerse();
		assertFalse(reader.soundPlayer.isPlaying());
		assertEquals(2, reader.currentPlay);
		// A readable file plays, and both the highlight and the pause icon follow verse 5.
		reader.lvQuran.performItemClick(null, 5, 5);
		assertTrue(reader.soundPlayer.isPlaying());
		assertEquals(5, reader.currentPlay);
		assertEquals(5, reader.adapter.cur);
		assertEquals(R.drawable.selector_btn_pause, shadowOf(reader.playMenu.getBackground()).getCreatedFromResId());

		reader.playMenu.performClick();
		assertFalse(reader.soundPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(reader.playMenu.getBackground()).getCreatedFromResId());
		reader.playMenu.performClick();
		assertTrue(reader.soundPlayer.isPlaying());

		// Each finished verse moves play on by one. After index 6, the last of seven, play resets
		// to 0, clears the highlight and shows the play icon.
		finishVerse();
		assertEquals(6, reader.currentPlay);
		assertEquals(6, reader.adapter.cur);
		assertTrue(reader.soundPlayer.isPlaying());
		finishVerse();
		assertEquals(-1, reader.adapter.cur);
		assertEquals(0, reader.currentPlay);
		assertEquals(R.drawable.play, shadowOf(reader.playMenu.getBackground()).getCreatedFromResId());

		playAgainLoadsTheFirstVerse(reader, reader.surahSubList);
		controller.pause();
		assertFalse(reader.soundPlayer.isPlaying());
		// Destroying the activity leaves the player in the IDLE state.
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(reader.soundPlayer.getMediaPlayer()).getState());
	}

	/** Plays a reader's last verse but one, changes its list and presses play. */
	private static void playFarThenChange(AbQuranActivity reader, Supplier<ArrayList<Quran>> rows, Runnable change)
			throws Exception {
		storeAll(rows.get());
		// With a header at row 0, row size - 1 is the last verse but one. The files are stored
		// again after the change so the new list can play.
		reader.lvQuran.performItemClick(null, rows.get().size() - 1, 0);
		change.run();
		storeAll(rows.get());
		// The change has stopped play, so the next play starts over at the new list's first verse.
		assertEquals(R.drawable.play, shadowOf(reader.playMenu.getBackground()).getCreatedFromResId());
		playAgainLoadsTheFirstVerse(reader, rows.get());
	}

	@Test
	public void eachReaderPlaysAChangedListFromItsFirstVerse() throws Exception {
		// Each reader is changed once by a step button and once by goTo, both times from a far
		// verse.
		JuzzActivity juzz = AppTestSupport.open(JuzzActivity.class, "JUZZ_NUM", 30);
		playFarThenChange(juzz, () -> juzz.surahSubList, () -> AppTestSupport.click(juzz, R.id.img_btn_pre));
		playFarThenChange(juzz, () -> juzz.surahSubList,
				() -> AppTestSupport.goTo(juzz, false, 107, 1, AlertDialog.BUTTON_NEGATIVE));
		HizbActivity hizb = AppTestSupport.open(HizbActivity.class, "HIZB_NUM", 1);
		playFarThenChange(hizb, () -> hizb.quranHizbList, () -> AppTestSupport.click(hizb, R.id.img_btn_next));
		playFarThenChange(hizb, () -> hizb.quranHizbList,
				() -> AppTestSupport.goTo(hizb, false, 4, 1, AlertDialog.BUTTON_NEGATIVE));
		SurahSubActivity surah = AppTestSupport.open(SurahSubActivity.class, "SURAH_POS", 1);
		playFarThenChange(surah, () -> surah.surahSubList, () -> AppTestSupport.click(surah, R.id.img_btn_next));
		playFarThenChange(surah, () -> surah.surahSubList,
				() -> AppTestSupport.goTo(surah, false, 107, 1, AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void juzzAndHizbReadersPlayOnThroughTheirOwnCompletion() throws Exception {
		JuzzActivity juzz = AppTestSupport.open(JuzzActivity.class, "JUZZ_NUM", 9);
		HizbActivity hizb = AppTestSupport.open(HizbActivity.class, "HIZB_NUM", 5);
		storeAll(juzz.surahSubList);
		storeAll(hizb.quranHizbList);
		AbQuranActivity[] readers = { juzz, hizb };
		int[] sizes = { juzz.surahSubList.size(), hizb.quranHizbList.size() };
		for (int i = 0; i < readers.length; i++) {
			AbQuranActivity reader = readers[i];
			// The header takes list position 0, so position size - 1 is the last verse but one.
			reader.lvQuran.performItemClick(null, sizes[i] - 1, 0);
			// Row size - 1 minus the header row gives index size - 2. With 10 verses, row 9 plays
			// index 8, then 9, then wraps to 0.
			assertEquals(sizes[i] - 2, reader.currentPlay);
			finishVerse();
			assertEquals(sizes[i] - 1, reader.currentPlay);
			assertTrue(reader.soundPlayer.isPlaying());
			finishVerse();
			assertEquals(0, reader.currentPlay);
			assertEquals(R.drawable.play, shadowOf(reader.playMenu.getBackground()).getCreatedFromResId());
		}
		// Reaching the end also clears each adapter's highlight.
		assertEquals(-1, juzz.adapter.cur);
		assertEquals(-1, hizb.adapter.cur);
		playAgainLoadsTheFirstVerse(juzz, juzz.surahSubList);
		playAgainLoadsTheFirstVerse(hizb, hizb.quranHizbList);
	}
}

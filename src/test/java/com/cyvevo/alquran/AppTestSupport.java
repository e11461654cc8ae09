package com.cyvevo.alquran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the screen tests share: fresh settings, loads run in place, and the dialog on top. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * CSP keeps its preferences in a static field, which outlives a test's application: point it
	 * at this test's. AsyncTasks run on the calling thread, their results on the main looper.
	 */
	static void freshApp() {
		CSP.getInstance(RuntimeEnvironment.getApplication());
		new CSP(RuntimeEnvironment.getApplication());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestAlert() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static <T extends Activity> T open(Class<T> type, String extra, int value) {
		T activity = Robolectric.buildActivity(type, new Intent().putExtra(extra, value)).setup().get();
		idle();
		return activity;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Opens a reader's Go to dialog from img_goto or the options menu, picks a spinner row and an
	 * ayah on the seek bar, and presses a button. Gives the spinner's row on opening.
	 */
	static int goTo(Activity reader, boolean fromMenu, int row, int ayah, int button) {
		if (fromMenu)
			shadowOf(reader).clickMenuItem(R.id.action_goto);
		else
			click(reader, R.id.img_goto);
		AlertDialog dialog = latestAlert();
		Spinner spinner = dialog.findViewById(R.id.spinner_surah);
		int opened = spinner.getSelectedItemPosition();
		spinner.setSelection(row);
		idle();
		((SeekBar) dialog.findViewById(R.id.seekBar_ayah)).setProgress(ayah);
		dialog.getButton(button).performClick();
		idle();
		return opened;
	}

	/** Long-presses a reader's list row and picks a choice (0 bookmark, else share). */
	static void longPress(AbQuranActivity reader, int position, int choice) {
		reader.lvQuran.getOnItemLongClickListener().onItemLongClick(reader.lvQuran, null, position, position);
		latestAlert().getListView().performItemClick(null, choice, choice);
		idle();
	}
}

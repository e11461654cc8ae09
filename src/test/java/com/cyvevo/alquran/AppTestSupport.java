package com.cyvevo.alquran;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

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
		CSP.getInstant(RuntimeEnvironment.getApplication());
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
}

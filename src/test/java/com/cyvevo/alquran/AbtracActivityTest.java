/*
 * Checks under Robolectric how screens apply two CSP settings: st_lands sets the requested
 * orientation, and st_oren writes the system auto-rotate setting once WRITE_SETTINGS and
 * WRITE_EXTERNAL_STORAGE are both held. Each test starts from fresh settings, builds
 * SettingActivity or MainActivity, and reads ACCELEROMETER_ROTATION to see what was written. The
 * permission tests follow the order the screen needs: a runtime request with code 12, then its
 * callback; or the system write-settings screen, then its returned result.
 */
package com.cyvevo.alquran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** What every screen's base does on create and on a configuration change. */
@RunWith(RobolectricTestRunner.class)
public class AbtracActivityTest {

	/**
	 * The order matters, because assertArrayEquals compares the requested array element by
	 * element.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.WRITE_SETTINGS,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private CSP csp;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		csp = CSP.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Falls back to -1 when the key is absent, so -1 means nothing was written at all, unlike 0
	 * (off) or 1 (on).
	 */
	private static int rotation() {
		return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, -1);
	}

	@Test
	public void orientationFollowsTheLandscapeSettingOnCreateAndOnConfigurationChange() {
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity setting = controller.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, setting.getRequestedOrientation());
		// Set only after the screen is created, so the portrait check above shows the default and
		// landscape can only come from the configuration change.
		csp.setInt(CSP.st_lands, 1);
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The manifest's configChanges keep the screen: its onConfigurationChanged applies the setting.
		assertSame(setting, controller.get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, setting.getRequestedOrientation());
		// A screen created after the change reads the stored setting during its own create.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				Robolectric.buildActivity(MainActivity.class).setup().get().getRequestedOrientation());
	}

	@Test
	public void autoRotateIsWrittenWithBothPermissionsElseRequestedFirst() {
		csp.setInt(CSP.st_oren, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		// The callback below is fired with this same code 12, which is how the screen matches the
		// result to its request.
		assertEquals(12, request.requestCode);
		assertArrayEquals(PERMISSIONS, request.requestedPermissions);
		assertEquals(-1, rotation());

		// The grant is put in place before the callback runs, so the write to the system setting
		// can succeed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		main.onRequestPermissionsResult(12, PERMISSIONS,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals(1, rotation());

		// With st_oren off, a new screen requests nothing and writes 0, turning auto-rotate off.
		csp.setInt(CSP.st_oren, 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getLastRequestedPermission());
		assertEquals(0, rotation());
	}

	@Test
	public void writeSettingsIsAskedOnItsSystemScreenOnceStorageIsGranted() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// MODE_ERRORED makes WRITE_SETTINGS count as not held even though storage is granted, so
		// the screen opens the system settings screen for its package instead of making a runtime
		// request.
		AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ERRORED);
		csp.setInt(CSP.st_oren, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
		assertEquals("package:" + app.getPackageName(), asked.intent.getDataString());
		assertEquals(12, asked.requestCode);
		assertEquals(-1, rotation());

		// The op is allowed before the result is delivered, so the screen finds the permission
		// held when it handles RESULT_OK and writes 1.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertEquals(1, rotation());
	}
}

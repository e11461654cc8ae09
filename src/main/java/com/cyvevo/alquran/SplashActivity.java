/*
 * Shows the splash layout locked to portrait, then after a one-second pause on a background thread
 * opens MainActivity and finishes itself.
 */
package com.cyvevo.alquran;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_splash);
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// If this sleep is interrupted, control jumps to the empty catch, so
					// MainActivity is not started.
					sleep(1000);
					
					Intent intent = new Intent(getBaseContext(), MainActivity.class);
					startActivity(intent);
					finish();}
						
				catch (Exception e) {
				}
				}
		};
		splashThread.start();
	}
	
}
